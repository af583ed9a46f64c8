package kt.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A regular expression.
 */
public final class TextPattern {

    public final Pattern pattern;

    public TextPattern(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    /**
     * The first match in the input, or null.
     */
    public MatchResult find(CharSequence input) {
        Matcher matcher = pattern.matcher(input);
        return matcher.find() ? new RegexMatch(matcher.toMatchResult()) : null;
    }
}
