package g.n.c;

/**
 * Parameter checks.
 */
public final class g_2 {

    private g_2() {
    }

    /**
     * Throws NullPointerException naming the parameter when the value is null.
     */
    public static void f(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter " + name + " must not be null");
        }
    }
}
