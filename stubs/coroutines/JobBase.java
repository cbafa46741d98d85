// Stand-in for the coroutine library's job state: read as incomplete, failed with a cause, or the completed value.
package coroutines;

import kotlinx.coroutines.CompletableDeferred;

public final class JobBase {
    public static final StateReader STATE = new StateReader();

    public static final class StateReader {
        public Object get(Object job) {
            CompletableDeferred deferred = (CompletableDeferred) job;
            if (!deferred.isCompleted()) {
                return new IncompleteState();
            }
            Throwable cause = deferred.getCompletionExceptionOrNull();
            return cause != null ? new FailedState(cause) : deferred.getCompleted();
        }
    }
}
