package app.security2;

/** The outcome of one check run: whether it allowed the device, and whether it failed to run. */
public final class Task {
    public final boolean allowed;
    public final Throwable failure;

    public Task(boolean allowed, Throwable failure) {
        this.allowed = allowed;
        this.failure = failure;
    }

    public boolean isFailed() {
        return failure != null;
    }
}
