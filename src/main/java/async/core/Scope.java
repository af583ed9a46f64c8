package async.core;

/**
 * What a launched task runs in; the activity is one.
 */
public interface Scope {
}
