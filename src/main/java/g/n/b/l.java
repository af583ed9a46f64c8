package g.n.b;

/**
 * Function of one argument.
 */
public interface l {

    Object e(Object it);
}
