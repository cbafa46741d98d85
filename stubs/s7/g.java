// Stand-in for the Kotlin runtime's suspend lambda under an obfuscated name: p is invokeSuspend, k is create.
package s7;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class g extends SuspendLambda {
    protected g(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Object p(Object result);

    /** create for arity 2; the lambdas that kotlinx starts override it. */
    public Continuation k(Object value, Continuation completion) {
        return super.create(value, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return k(value, completion);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return p(result);
    }
}
