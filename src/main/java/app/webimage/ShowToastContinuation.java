/*
 * Coroutine body, written as a Kotlin suspend lambda, that shows a toast with a fixed message and
 * duration on the activity. invoke uses create to build a fresh copy bound to the given completion
 * and runs it straight through invokeSuspend. invokeSuspend never suspends and returns Unit.
 */
package app.webimage;

import android.widget.Toast;

import com.pixiv.starter.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowToastContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MainActivity activity;
    public final String message;
    public final int duration;

    public ShowToastContinuation(MainActivity activity, String message, int duration, Continuation completion) {
        // Arity 2 matches the scope and continuation parameters of Function2.
        super(2, completion);
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The scope value is not stored; only the captured activity, message and duration are
        // copied, together with the new completion.
        return (Continuation<Unit>) (Continuation) new ShowToastContinuation(activity, message, duration, completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ShowToastContinuation) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        Toast.makeText(activity, message, duration).show();
        return Unit.INSTANCE;
    }
}
