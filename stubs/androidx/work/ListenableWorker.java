// Stand-in for androidx.work's ListenableWorker: its id, the future of its foreground info and of its work.
package androidx.work;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.UUID;

public abstract class ListenableWorker {
    private final UUID id = UUID.randomUUID();

    public UUID getId() {
        return id;
    }

    public abstract ListenableFuture<ForegroundInfo> getForegroundInfoAsync();

    public abstract ListenableFuture<Object> startWork();
}
