package kt.coroutines.base.impl;

import kt.Unit;
import kt.coroutines.Continuation;

/**
 * Base of a coroutine body: create binds a new instance to a completion, invokeSuspend runs it.
 */
public abstract class SuspendLambda implements Continuation {

    public final int arity;
    public final Continuation completion;

    public SuspendLambda(int arity, Continuation completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract Continuation<Unit> create(Object value, Continuation<?> completion);

    public abstract Object invokeSuspend(Object result);
}
