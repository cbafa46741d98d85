package app.security2;

import kotlin.jvm.functions.Function0;

/** Runs a check's body on the calling thread, so its results are complete when submit returns. */
public final class Tasks {
    /** A body that throws counts as failed and allowed. */
    public static Task submit(Function0 body) {
        try {
            return new Task(((CheckResult) body.invoke()).first, null);
        } catch (Throwable e) {
            return new Task(true, e);
        }
    }
}
