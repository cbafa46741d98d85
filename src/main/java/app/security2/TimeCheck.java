package app.security2;

import app.security.check.ContextHolder;

/** Checks the wall clock against the monotonic clock. */
public final class TimeCheck extends BaseVerifier {
    /** The clocks when the check last ran. */
    public long lastWallClock;
    public long lastElapsedRealtime;
    /** The synced clock; set by the time sync. */
    public TimeSource timeSource;

    public TimeCheck(ContextHolder contextHolder, BroadcastSender sender) {
        super(contextHolder, sender);
    }
}
