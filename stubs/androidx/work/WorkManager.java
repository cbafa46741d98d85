// Stand-in for androidx.work's WorkManager: the work scheduler singleton that start-up creates. Its work items and
// their tags live in its SQLite work database; enqueueing, status and cancelling run through the scheduler
// internals merged into the app's classes (MultiSupplier case 2, SecurityCheckTask kinds 4-6).
package androidx.work;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.work.impl.WorkDatabase;
import app.initializer.ComponentInitializer;
import app.security.EventSender;
import app.security.SecurityCheckTask;
import app.share.plugin.MultiSupplier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import runtime.IndexMixer;
import workmanager.WorkContinuation;
import workmanager.WorkManagerHelper;

public class WorkManager {
    static volatile WorkManager instance;
    public final WorkManagerHelper helper;

    public WorkManager(Context context) {
        WorkDatabase database = new WorkDatabase(new SQLiteOpenHelper(context, "androidx.work.workdb", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE workspec (id TEXT PRIMARY KEY, state INTEGER NOT NULL, schedule_requested_at INTEGER NOT NULL DEFAULT -1)");
                db.execSQL("CREATE TABLE worktag (tag TEXT NOT NULL, work_spec_id TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        });
        this.helper = new WorkManagerHelper(context, database, new IndexMixer(), new ArrayList<>());
    }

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

    /** Enqueues one work item with these tags as a continuation of its own. */
    public WorkInfo enqueue(Set<String> tags) {
        String id = UUID.randomUUID().toString();
        WorkContinuation continuation = new WorkContinuation(helper, Collections.singletonList(id), Collections.emptyList());
        continuation.tags.put(id, tags);
        new MultiSupplier(2, continuation).invoke();
        return new WorkInfo(UUID.fromString(id), tags, WorkInfo.State.ENQUEUED);
    }

    public Future<List<WorkInfo>> getWorkInfosByTag(String tag) {
        return CompletableFuture.completedFuture((List<WorkInfo>) new SecurityCheckTask(6, new EventSender(tag, 14), helper.workDatabase).invoke());
    }

    /** Cancels every unfinished work item with this tag. */
    public Operation cancelAllWorkByTag(String tag) {
        new SecurityCheckTask(5, helper, tag).invoke();
        return new Operation(CompletableFuture.completedFuture(Operation.SUCCESS));
    }

    public Operation cancelWorkById(UUID id) {
        new SecurityCheckTask(4, helper, id).invoke();
        return new Operation(CompletableFuture.completedFuture(Operation.SUCCESS));
    }
}
