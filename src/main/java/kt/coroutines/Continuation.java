package kt.coroutines;

/**
 * What a coroutine body completes into.
 */
public interface Continuation<T> {
}
