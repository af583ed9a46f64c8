/*
 * Computes a value on first request and caches it, using double-checked locking on the volatile
 * value field. Until the initializer has run, value holds the UNINITIALIZED_VALUE marker, and
 * toString reports that without forcing the computation.
 */
package kt;

import java.io.Serializable;

import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;

public final class LazyValue<T> implements Lazy<T>, Serializable {

    public Function0<? extends T> initializer;
    public volatile Object value = UNINITIALIZED_VALUE.INSTANCE;
    public final Object lock;

    @Override
    public String toString() {
        return value != UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    public LazyValue(Function0<? extends T> initializer, Object lock, int flags) {
        this.initializer = initializer;
        // Locking always uses this instance.
        this.lock = this;
    }

    @Override
    public T getValue() {
        Object v1 = this.value;

        // Fast path: once the value is set, it is read without locking.
        if (v1 != UNINITIALIZED_VALUE.INSTANCE) {
            return (T) v1;
        }

        synchronized (lock) {
            Object v2 = this.value;
            // Rechecking under the lock makes concurrent callers run the initializer once. If it
            // throws, value stays unset and the next call retries.
            if (v2 == UNINITIALIZED_VALUE.INSTANCE) {
                v2 = initializer.invoke();
                value = v2;
                // Dropping the initializer releases whatever it captured.
                initializer = null;
            }
            return (T) v2;
        }
    }
}
