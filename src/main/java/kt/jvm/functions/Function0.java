package kt.jvm.functions;

/**
 * Function of no arguments.
 */
public interface Function0<R> {

    R invoke();
}
