/*
 * Represents a failed outcome by wrapping the throwable in Failure, so a plain Object can hold
 * either a success value or a Failure. exceptionOrNull tells the two apart: it returns the wrapped
 * throwable for a Failure and null for anything else.
 */
package kt;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.Objects;

public final class Result<T> implements Serializable {

    /**
     * Any non-Failure value, null included, counts as success and yields null.
     */
    public static final Throwable exceptionOrNull(Object value) {
        Failure failure = value instanceof Failure ? (Failure) value : null;
        if (failure != null) {
            return failure.exception;
        }
        return null;
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Failure && Objects.equals(exception, ((Failure) obj).exception);
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            // For example, an IOException with message "x" prints as "Failure(java.io.IOException:
            // x)".
            return StringUtils.newStringBuilder("Failure(").append(exception).append(')').toString();
        }
    }
}
