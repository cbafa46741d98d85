// Stand-in for androidx.work's WorkManager: the work scheduler singleton that start-up creates.
package androidx.work;

import android.content.Context;

import app.initializer.ComponentInitializer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class WorkManager {
    static volatile WorkManager instance;
    /** Every work item known to the scheduler, finished ones included. */
    public final List<WorkInfo> works = new ArrayList<>();

    /** The instance that start-up created; created through start-up when it has not run yet. */
    public static WorkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ComponentInitializer.lock) {
                if (instance == null) {
                    ComponentInitializer.getInstance(context).initializeComponent(WorkManagerInitializer.class, new HashSet());
                }
            }
        }
        return instance;
    }

    /** Schedules one work item with these tags. */
    public synchronized WorkInfo enqueue(Set<String> tags) {
        WorkInfo work = new WorkInfo(UUID.randomUUID(), tags, WorkInfo.State.ENQUEUED);
        works.add(work);
        return work;
    }

    public synchronized Future<List<WorkInfo>> getWorkInfosByTag(String tag) {
        List<WorkInfo> found = new ArrayList<>();
        for (WorkInfo work : works) {
            if (work.tags.contains(tag)) {
                found.add(work);
            }
        }
        return CompletableFuture.completedFuture(found);
    }

    /** Cancels every unfinished work item with this tag. */
    public synchronized Operation cancelAllWorkByTag(String tag) {
        for (WorkInfo work : works) {
            if (work.tags.contains(tag) && !work.state.isFinished()) {
                work.state = WorkInfo.State.CANCELLED;
            }
        }
        return new Operation(CompletableFuture.completedFuture(Operation.SUCCESS));
    }
}
