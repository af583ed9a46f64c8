package kt;

/**
 * The one value of a call that returns nothing useful.
 */
public final class Unit {

    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
