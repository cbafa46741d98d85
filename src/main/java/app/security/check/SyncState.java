package app.security.check;

import java.util.concurrent.atomic.AtomicReference;

/** The last time sync; its reference holds null until one has finished. */
public final class SyncState {
    public final Object reference = new AtomicReference<>();
}
