// Stand-in for the reporting library's retry policy.
package retry;

public final class Backoff {
    public final int attempts;

    public Backoff(int attempts) {
        this.attempts = attempts;
    }
}
