package g.n.c;

/**
 * Base of a function object that knows how many arguments it takes.
 */
public abstract class h {

    public final int arity;

    public h(int arity) {
        this.arity = arity;
    }
}
