package app.tasks2

import kotlin.jvm.internal.Ref.ObjectRef
import I2.a_2
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.download2.BackgroundDownloader
import app.download2.TaskRecord
import app.download2.PreferenceHelper
import app.download2.TaskProcessor
import app.download2.TaskState
import com.bbflight.background_downloader.UIDTJobService
import channel.Payload
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import x1.J_2

/**
 * Fetches the [worker]'s ForegroundInfo and hands it to [updater] on its executor
 */
suspend fun updateForegroundNotification(
    worker: ListenableWorker,
    workSpec: WorkSpec,
    updater: g2.q_2,
    context: Context,
): Any? {
    val workerClassName = workSpec.workerClassName
    // A missing ForegroundInfo is an error because the worker was marked important.
    val foregroundInfo = Y1.I_2.a(worker.foregroundInfoAsync, worker)
        ?: throw IllegalStateException("Worker was marked important ($workerClassName) but did not provide ForegroundInfo")
    X1.v_2.e().a(g2.o_2.a, "Updating notification for $workerClassName")
    val executor = updater.a.n as g2.j
    val fgFuture = o0.i_2.g(
        A5.v_2(executor, "setForegroundAsync", g2.p_2(updater, worker.id, foregroundInfo, context, 0), 1)
    )
    return fgFuture.await()
}

// Stores the stop reason once it is known and cancels [future]
suspend fun recordStopReason(
    tracker: Z.j,
    workSpec: WorkSpec,
    stopReason: AtomicInteger,
    future: ListenableFuture<*>,
) {
    val reason = i2.g.a(tracker, workSpec)
    // The reason is stored before cancelling, so anything reacting to the cancellation can already
    // read it.
    stopReason.set(reason)
    future.cancel(true)
}

// Runs the [delegate] worker under the constraints of [workSpec]
suspend fun runWithConstraints(
    worker: ConstraintTrackingWorker,
    delegate: ListenableWorker,
    tracker: Z.j,
    workSpec: WorkSpec,
): Any? {
    return ConstraintTrackingWorker.D(worker, delegate, tracker, workSpec)
}

// Returns the encoded tasks that are not finished yet: those waiting in the holding queue,
// those in WorkManager and, from Android 14 on, those pending in JobScheduler.
// If the group passed in [call] is not null, only tasks within that group are returned
suspend fun collectUnfinishedTasks(call: Payload, plugin: BackgroundDownloader): MutableList<String> {
    val group = call.args as String?
    val encodedTaskList = mutableListOf<String>()

    // first collect tasks waiting in the holding queue and in WorkManager
    BackgroundDownloader.holdingQueue?.limiter?.lock()
    try {
    BackgroundDownloader.holdingQueue?.queue?.let { queue ->
        val groupQueue =
            if (group == null) queue else queue.filter { it.request.group == group }
        groupQueue.forEach { encodedTaskList.add(Json.encodeToString(TaskRecord.serializer(), it.request)) }
    }
    val workInfos = WorkManager.getInstance(plugin.applicationContext)
        .getWorkInfosByTag("BackgroundDownloader").get()
        .filter { !it.state.isFinished }
        // if group != null, filter
        .filter {
            // Group membership is read from a "group=<name>" tag on the work item.
            group == null || it.tags.contains("group=$group")
        }
    val prefs = PreferenceHelper.getSharedPreferences(plugin.applicationContext)
    val taskMap = BackgroundDownloader.prefsLock.read {
        PreferenceHelper.loadTaskMap(prefs)
    }
    workInfos.forEach { workInfo ->
        val taskIdTags =
            workInfo.tags.filter { it.startsWith("taskId=") }
        if (taskIdTags.isNotEmpty()) {
            // Drops the 7-character "taskId=" prefix; if a work item carries several such tags,
            // the last one wins.
            val taskId = taskIdTags.last().substring(7)
            // Work items with no request in the stored task map are left out.
            val retrievedRequest = taskMap[taskId]
            if (retrievedRequest != null) {
                encodedTaskList.add(
                    Json.encodeToString(
                        TaskRecord.serializer(),
                        retrievedRequest
                    )
                )
            }
        }
    }

    // then add all UIDT tasks pending in JobScheduler
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        val jobScheduler =
            (plugin.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler)
        jobScheduler.allPendingJobs.forEach { jobInfo ->
            jobInfo.extras.getString("Task")?.let { encodedTask ->
                try {
                    val retrievedRequest = Json.decodeFromString(
                        TaskRecord.serializer(),
                        encodedTask
                    )
                    if (group == null || retrievedRequest.group == group) {
                        // Adds the string exactly as stored in the job extras; decoding only
                        // serves the group check, and undecodable entries are logged and skipped.
                        encodedTaskList.add(encodedTask)
                    }
                } catch (e: Exception) {
                    Log.e("BackgroundDownloader", "Error decoding task from JobScheduler: $e")
                }
            }
        }
    }

    // The limiter stays locked for the whole collection, so the holding queue cannot change while
    // the list is built; it is unlocked even when collecting fails.
    } finally {
    BackgroundDownloader.holdingQueue?.limiter?.unlock()
    }
    Log.v("BackgroundDownloader", "Returning ${encodedTaskList.size} unfinished tasks in group $group")
    return encodedTaskList
}

// Checks the task every 100 ms while [scope] is active and completes [result] with the
// status once the task is stopped, paused or no longer running
suspend fun pollTaskUntilDone(
    task: TaskRecord,
    taskProcessor: TaskProcessor,
    scope: CoroutineScope,
    result: CompletableDeferred<TaskState>,
) {
    val handle = taskProcessor.handle
    while (scope.isActive) {
        // stop if cancelled
        if (handle.isCancelled) {
            Log.w("TaskRunner", "Task ${task.taskId} stopped")
            result.complete(TaskState.failed)
            break
        }
        // if paused, post update and end
        if (BackgroundDownloader.paused.contains(task.taskId)) {
            result.complete(TaskState.paused)
            break
        }
        // if no longer running, it is enqueued again
        if (taskProcessor.isActive && !handle.isRunning) {
            result.complete(TaskState.enqueued)
            break
        }
        delay(100)  // stop annoying the CPU
    }
}

// make sure UIDT is notified of final result
suspend fun finishUidtJob(
    params: JobParameters,
    jobService: UIDTJobService,
    task: TaskRecord,
    taskProcessor: TaskProcessor
) {
    // Waits for processing to end before telling JobScheduler the job is done.
    taskProcessor.await()
    Log.d("TaskRunner", "UIDT JobService finished for taskId ${task.taskId}")
    jobService.jobs.remove(params.jobId)
    // Passing false tells JobScheduler not to reschedule this job.
    jobService.jobFinished(params, false)
}

// Counts an observer on each of [tableIds] while this collector receives the table changes,
// syncing first if a table got its first observer; the counts are taken back when collecting fails
suspend fun <T> FlowCollector<T>.observeTables(
    tracker: J_2,
    tableIds: IntArray,
    tableNames: Array<String>,
): Nothing {
    val states = tracker.h
    var firstObserverAdded = false
    (states.b as ReentrantLock).withLock {
        for (tableId in tableIds) {
            // Postfix increment compares the old count: 0 means this collector is the table's
            // first observer, so the tracker must sync.
            if ((states.c as LongArray)[tableId]++ == 0L) {
                firstObserverAdded = true
                states.a = true
            }
        }
    }
    if (firstObserverAdded) {
        // The sync runs after the lock is released, and only when some table went from 0 to 1
        // observers.
        withContext(X1.I_2.s(tracker.a, false), a_2(tracker, null, 11))
    }
    try {
        tracker.i.a(R7.j(ObjectRef(), this, tableNames, tableIds))
    } catch (e: Throwable) {
        (states.b as ReentrantLock).withLock {
            for (tableId in tableIds) {
                // Old count 1 means the count just fell to 0, so the table lost its last observer
                // and needs a sync as well.
                if ((states.c as LongArray)[tableId]-- == 1L) {
                    states.a = true
                }
            }
        }
        // Counts are rolled back before rethrowing, so a failed collector leaves no observer
        // registered.
        throw e
    }
}
