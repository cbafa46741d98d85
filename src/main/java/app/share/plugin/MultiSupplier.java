/*
 * Wraps one stored argument and an integer id as a no-argument function whose invoke() casts the
 * argument to the type that id expects and runs that branch. The branches build a package-based
 * name string, open a SQLite helper, enqueue or reschedule work inside a database transaction,
 * hash a serial descriptor, build flows and lists, test store state, or compile a SQL statement.
 * The object holds nothing beyond its two final fields, so each call repeats its branch's work.
 */
package app.share.plugin;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import sqlite.DatabaseConfig;
import sqlite.DatabaseHelper;

import common.Session;
import common.Query;

import runtime.DatabaseCalls;
import runtime.IndexMixer;

import workmanager.WorkContinuation;
import workmanager.WorkEnqueuer;
import workmanager.WorkManagerHelper;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import androidx.work.impl.WorkDatabase;

import serializers.Serializers;


import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import flow.FlowExtensions;

import kotlin.Unit;

import app.events.dispatch.EventDispatcher;

import metrics.MetricsCache;

import attributes.AttributeCollector;

import storage.Fetcher;
import storage.LocalDatabase;

import descriptors.SerialDescriptorBuilder;

import handlers.SqlErrorHandler;

import enqueue.ListenerHolder;
import enqueue.TaskRunner;

import actions.TaskAction;

import jobs.JobSchedulerAccess;
import jobs.JobSchedulerHelper;

import database.DatabaseFactory;

// Runs one of several deferred computations, chosen by id.
public final class MultiSupplier implements Function0<Object> {

    /**
     * Selects the branch that invoke() runs; any value outside 0 to 10 falls through to the
     * default branch.
     */
    public final int id;

    /**
     * Argument for the selected branch; each case casts it to a different type, so an object that
     * does not match the id fails with ClassCastException when invoke() runs.
     */
    public final Object negotiationDSL;

    public MultiSupplier(int inId, Object inNegotiationDSL_) {
        this.id = inId;
        this.negotiationDSL = inNegotiationDSL_;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object negotiationDSL = this.negotiationDSL;
        // Starts true and is cleared only by the cycle check in case 2; case 9 returns it as its
        // fallback value.
        boolean found = true;
        switch (this.id) {
            case 0: {
                Session capability = (Session) negotiationDSL;
                Context activity = (Activity) capability.activity;
                // Falls back to the application context when no activity is attached
                return (activity == null ? (Context) capability.context : activity).getPackageName() + ".flutter.share_provider";
            }
            case 1: {
                DatabaseConfig configuration = (DatabaseConfig) negotiationDSL;
                String str = configuration.name;
                SQLiteOpenHelper instance;
                // The no-backup directory is used only when a name is present and noBackup is set;
                // otherwise the name is passed through unchanged, which may be null.
                if (str != null && configuration.noBackup) {
                    Context context2 = configuration.context;
                    Intrinsics.checkNotNullParameter(context2, "context");
                    File noBackupFilesDir = context2.getNoBackupFilesDir();
                    Intrinsics.checkNotNullExpressionValue(noBackupFilesDir, "getNoBackupFilesDir(...)");
                    File file = new File(noBackupFilesDir, str);
                    String path = file.getAbsolutePath();
                    instance = new DatabaseHelper(configuration.context, path, new SqlErrorHandler(8), configuration.options, configuration.flag);
                }
                else {
                    instance = new DatabaseHelper(configuration.context, configuration.name, new SqlErrorHandler(8), configuration.options, configuration.flag);
                }
                // Write-ahead logging is applied after construction, to whichever helper the
                // branch above built.
                instance.setWriteAheadLoggingEnabled(configuration.writeAheadLogging);
                return instance;
            }
            case 2: {
                WorkContinuation key = (WorkContinuation) negotiationDSL;
                String logSafeTag = ListenerHolder.tag;
                WorkManagerHelper manager = key.helper;
                HashSet ids = new HashSet<>();
                ids.addAll(key.ids);
                HashSet allIds = WorkContinuation.collectAllIds(key);
                // Cycle check: if any id of this continuation also appears in the set from
                // collectAllIds, the loop breaks with found still true and the method throws. For
                // ids {a, b} and a gathered set {c}, the iterator runs out, found becomes false
                // and enqueueing goes on.
                Iterator iterator = ids.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        ids.removeAll(key.ids);
                        found = false;
                        break;
                    }
                    if (allIds.contains(iterator.next())) {
                        break;
                    }
                }
                if (found) {
                    throw new IllegalStateException("WorkContinuation has cycles (" + key + ")");
                }
                WorkDatabase database2 = manager.workDatabase;
                IndexMixer foregroundUtilsKt = manager.mixer;
                database2.beginTransaction();
                boolean enqueueable;
                // Running the task and asking whether it is enqueueable share one transaction;
                // setTransactionSuccessful is reached only if both return normally, and
                // endTransaction in finally closes the transaction either way.
                try {
                    TaskRunner.run(database2, foregroundUtilsKt, key);
                    enqueueable = ListenerHolder.isEnqueueable(key);
                    database2.setTransactionSuccessful();
                }
                finally {
                    database2.endTransaction();
                }
                // Scheduling runs only after the transaction has ended, and only when
                // isEnqueueable reported true.
                if (enqueueable) {
                    WorkEnqueuer.schedule(foregroundUtilsKt, manager.workDatabase, manager.overrides);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                WorkManagerHelper manager = (WorkManagerHelper) negotiationDSL;
                WorkDatabase workDatabase = manager.workDatabase;
                Context applicationContext = manager.context;
                String logSafeTag2 = JobSchedulerHelper.tag;
                // On API 34 and above every job is first cancelled through JobSchedulerAccess; the
                // per-job loop below still runs on all versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    JobSchedulerAccess.forContext(applicationContext).cancelAll();
                }
                JobScheduler servicegetSystemService = (JobScheduler) applicationContext.getSystemService("jobscheduler");
                ArrayList jobs = JobSchedulerHelper.getPendingJobs(applicationContext, servicegetSystemService);
                // A null or empty pending list skips this loop; otherwise each pending job is
                // cancelled by its id.
                if (jobs != null && !jobs.isEmpty()) {
                    for (Object job : jobs) {
                        JobSchedulerHelper.cancelJob(servicegetSystemService, ((JobInfo) job).getId());
                    }
                }
                ((Number) DatabaseCalls.performBlocking(workDatabase.workSpecDao().database, false, true, new TaskAction(25))).intValue();
                // Rescheduling runs after the blocking database call above has returned; that
                // call's Number result is unboxed and dropped.
                WorkEnqueuer.schedule(manager.mixer, workDatabase, manager.overrides);
                return Unit.INSTANCE;
            }
            case 4: {
                SerialDescriptorBuilder builder = (SerialDescriptorBuilder) negotiationDSL;
                return Serializers.hashCodeOf(builder, builder.parameterDescriptors);
            }
            case 5:
                ((Function0) negotiationDSL).invoke();
                return Unit.INSTANCE;
            case 6:
                return ArraysKt.toList((Object[]) negotiationDSL);
            case 7: {
                MetricsCache metricsCache = ((EventDispatcher) negotiationDSL).sessionInfoProvider.metricsCache;
                Intrinsics.checkNotNullParameter(metricsCache, "metricsCache");
                // Cases 7 and 8 both wrap an AttributeCollector in a flow; 7 reaches the cache
                // through the dispatcher's session info provider and passes 0, while 8 takes the
                // cache directly and passes 1.
                return FlowExtensions.toFlow(new AttributeCollector(metricsCache, 0));
            }
            case 8:
                return FlowExtensions.toFlow(new AttributeCollector((MetricsCache) negotiationDSL, 1));
            case 9: {
                Fetcher perf = (Fetcher) negotiationDSL;
                // Returns false only when the store is open and not in a transaction; any other
                // state yields true through found.
                return perf.store.isOpen() && !perf.store.inTransaction() ? false : found;
            }
            case 10: {
                Query filters = (Query) negotiationDSL;
                String sql = filters.getSql();
                LocalDatabase cacheQuery = filters.database;
                // Thread and transaction checks run before the writable database is opened and the
                // statement compiled.
                cacheQuery.assertNotMainThread();
                cacheQuery.assertNotSuspendingTransaction();
                return cacheQuery.getOpenHelper().getWritableDatabase().compileStatement(sql);
            }
            default:
                // :memory: is SQLite's name for a private in-memory database, so any id outside 0
                // to 10 asks the factory for one.
                return ((DatabaseFactory) negotiationDSL).create(":memory:");
        }
    }

}
