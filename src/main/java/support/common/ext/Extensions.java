package support.common.ext;

import java.util.concurrent.Executor;

import async.core.Scope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * Character and task helpers.
 */
public final class Extensions {

    private Extensions() {
    }

    /**
     * Whitespace as Unicode has it, space separators such as U+00A0 included.
     */
    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Runs the block in the scope on the executor; start, mask and marker keep the call form.
     */
    public static void launch(Scope scope, Executor context, Object start,
                              Function2<Scope, Continuation<? super Unit>, Object> block, int mask, Object marker) {
        context.execute(() -> block.invoke(scope, null));
    }
}
