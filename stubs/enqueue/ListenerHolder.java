// Stand-in for the work scheduler's enqueue runnable: its log tag and the insertion of a continuation's work.
package enqueue;

import workmanager.WorkContinuation;

public final class ListenerHolder {
    public static final String tag = "EnqueueRunnable";

    public static boolean isEnqueueable(WorkContinuation continuation) {
        // TODO(work)
        throw new UnsupportedOperationException("isEnqueueable");
    }
}
