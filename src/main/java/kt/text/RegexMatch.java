package kt.text;

import java.util.List;

/**
 * A regular expression match; groupValues is built by its first reader.
 */
public final class RegexMatch implements MatchResult {

    public final java.util.regex.MatchResult result;
    public List<String> groupValues;

    public RegexMatch(java.util.regex.MatchResult result) {
        this.result = result;
    }
}
