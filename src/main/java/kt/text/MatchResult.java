package kt.text;

/**
 * A match that TextPattern found.
 */
public interface MatchResult {
}
