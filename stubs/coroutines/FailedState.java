// Stand-in for the coroutine library's state of a job that completed with an exception.
package coroutines;

public final class FailedState {
    public final Throwable cause;

    public FailedState(Throwable cause) {
        this.cause = cause;
    }
}
