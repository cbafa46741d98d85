package app.security2;

import kotlin.jvm.functions.Function0;

/** Runs a check's body on the calling thread, so its results are complete when submit returns. */
public final class Tasks {
    public static Task submit(Function0 body) {
        // TODO(security-setup)
        throw new UnsupportedOperationException("submit");
    }
}
