package app.callback;

import kotlin.jvm.functions.Function0;

/** Merged lambdas, told apart by kind: kind 7 provides the wrapped context. */
public final class ContextCallback implements Function0<Object> {
    public final int kind;
    public final Object target;

    public ContextCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        return target;
    }
}
