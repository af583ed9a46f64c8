/*
 * A Kotlin one-argument function whose two shared instances reject a null Throwable and otherwise
 * ignore it, returning null.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/* Function that checks its Throwable argument is not null and otherwise ignores it. */
public final class NoOpThrowableHandler extends Lambda implements Function1 {
    public static final NoOpThrowableHandler VARIANT_ZERO = new NoOpThrowableHandler(0);

    public static final NoOpThrowableHandler VARIANT_ONE = new NoOpThrowableHandler(1);

    public NoOpThrowableHandler(int variant) {
        // Passes arity 1 to the Kotlin Lambda base, matching invoke's single parameter.
        super(1);
        this.variant = variant;
    }

    public final int variant;

    @Override
    public final Object invoke(Object it) {
        switch (this.variant) {
            // Variants 0 and 1 behave identically; a non-Throwable argument fails the cast.
            case 0:
            case 1:
                Intrinsics.checkNotNullParameter((Throwable) it, "it");
                return null;
            default:
                throw null;
        }
    }
}
