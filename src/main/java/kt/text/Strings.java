package kt.text;

/**
 * String helpers.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * Whether the text starts with the prefix; mask keeps the call form.
     */
    public static boolean startsWith(String text, String prefix, boolean ignoreCase, int mask) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
