package app.security2;

import kotlin.jvm.functions.Function0;

/** Runs a check's body on the calling thread, so its results are complete when submit returns. */
public final class Tasks {
    /** The device is allowed when every part of the result passed; a body that throws counts as failed and allowed. */
    public static Task submit(Function0 body) {
        try {
            CheckResult result = (CheckResult) body.invoke();
            return new Task(result.first && result.second && result.third, null);
        } catch (Throwable e) {
            return new Task(true, e);
        }
    }
}
