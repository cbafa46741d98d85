// Stand-in for the Kotlin runtime's suspend lambda under an obfuscated name: p is invokeSuspend.
package s7;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class g extends SuspendLambda {
    protected g(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Object p(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return p(result);
    }
}
