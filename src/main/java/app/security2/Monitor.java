package app.security2;

import scheduling.PeriodicTask;

/** The security monitor: its periodic check task, once set. */
public final class Monitor {
    public PeriodicTask task;

    /** Hidden-string helper: the bytes stay as they are. */
    public static void decode(byte[] data, byte[] key) {
    }
}
