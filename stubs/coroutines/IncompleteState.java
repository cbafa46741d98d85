// Stand-in for the coroutine library's state of a job that has not completed.
package coroutines;

public final class IncompleteState {
}
