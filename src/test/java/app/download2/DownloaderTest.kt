/*
 * Exercises the download plugin under Robolectric by sending method calls through an in-process
 * Messenger and recording each message the plugin posts back on its background channel in posts.
 * Each test first clears preferences, the static queues, the canceled and re-enqueue sets and the
 * WorkManager tables, then attaches the plugin, so leftovers from one test cannot satisfy another
 * test's waits. Tests drive the plugin either through call or by invoking processTask, enqueue and
 * the task helpers directly. They then poll shared state with waitFor, because much of the
 * plugin's work finishes on other threads.
 */
package app.download2

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.os.PersistableBundle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.download.SuspendWork
import app.downloader.DownloaderPlugin
import app.fallbacks.StatusUpdateFallback
import app.tasks2.collectUnfinishedTasks
import app.tasks2.finishUidtJob
import app.tasks2.pollTaskUntilDone
import channel.Payload
import com.bbflight.background_downloader.UIDTJobService
import com.sun.net.httpserver.HttpServer
import download.worker.batchCollect
import embedding.EngineBinding
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import messaging.Messenger
import model.TaskInfo
import model.TaskResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import streams.SuspendTask
import telemetry.settings.ResultJoiner

@RunWith(RobolectricTestRunner::class)
class DownloaderTest {
    val context: Context = RuntimeEnvironment.getApplication()
    val prefs = PreferenceHelper.getSharedPreferences(context)
    val messenger = Messenger()
    val plugin = BackgroundDownloader()
    val posts = CopyOnWriteArrayList<List<*>>()

    /**
     * Builds a task with a default host and group; tests change the URL host to exercise per-host
     * limits and the group to exercise filtering by group.
     */
    fun task(id: String, url: String = "https://host-a.test/f", group: String = "default") =
        TaskRecord(id, url, group, Updates.statusAndProgress, 0, NotificationConfig(true))

    /**
     * JSON text of a task, in the form the enqueue call takes as its first argument.
     */
    fun json(task: TaskRecord) = Json.encodeToString(TaskRecord.serializer(), task)

    @Before
    fun attach() {
        // commit rather than apply, so the cleared preferences are written before the plugin
        // attaches and reads them.
        prefs.edit().clear().commit()
        BackgroundDownloader.holdingQueue = null
        BackgroundDownloader.canceledTaskIds.clear()
        BackgroundDownloader.tasksToReEnqueue.clear()
        // Deletes WorkManager's tag and spec rows directly, so lookups such as the taskId=t1 tag
        // only see work enqueued by the current test.
        WorkManager.getInstance(context).helper.workDatabase.openHelper.writableDatabase.run { delete("worktag", null, null); delete("workspec", null, null) }
        // Drains ids left in the finished-task channel; otherwise the final-status test could
        // receive an id from an earlier test.
        while (UpdateQueue.finishedTaskIds.tryReceive().isSuccess) continue
        plugin.onAttachedToEngine(EngineBinding(context, messenger))
        // Registered after attaching; each background message is cast to a list whose first
        // element names the update, which the checks on it[0] depend on.
        messenger.listen(BackgroundDownloader.BACKGROUND_CHANNEL) { message, _ -> posts.add(message as List<*>) }
    }

    @After
    fun detach() {
        plugin.onDetachedFromEngine(EngineBinding(context, messenger))
        // Cancels the holding queue's scope so its coroutines stop before the next test resets the
        // static queue.
        BackgroundDownloader.holdingQueue?.scope?.cancel()
    }

    /**
     * The reply is captured in a local by the callback; if the messenger delivers it only after
     * messenger.call returns, this returns null instead.
     */
    fun call(method: String, args: Any?): Any? {
        var result: Any? = null
        messenger.call(BackgroundDownloader.CHANNEL, Payload(method, args)) { result = it }
        return result
    }

    /**
     * Checks every 20 ms and throws a timeout cancellation after 5000 ms, which fails the calling
     * test.
     */
    fun waitFor(done: () -> Boolean) = runBlocking { withTimeout(5000) { while (!done()) delay(20) } }

    @Test
    fun enqueueStoresAndSchedulesAGoodTaskAndRejectsABadUrl() {
        // Drops the closing brace of the task JSON and appends a baseDirectory field, so enqueue
        // is expected to accept the extra key, store the task and create exactly one work request
        // tagged with its id; a URL that cannot be parsed makes enqueue reply false.
        assertEquals(true, call("enqueue", listOf(json(task("t1")).dropLast(1) + ",\"baseDirectory\":\"temporary\"}", null)))
        assertTrue(PreferenceHelper.loadTaskMap(prefs).containsKey("t1"))
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosByTag("taskId=t1").get().size)
        assertEquals(false, call("enqueue", listOf(json(task("t2", "not a url")), null)))
    }

    @Test
    fun holdingQueueHoldsAndDispatchesWithinHostLimits() {
        // With this configuration, two host-a tasks and one host-b task end with a1 and b1 started
        // and a2 still queued, so at most one task per host runs here, and starting a task posts a
        // status update.
        assertEquals(true, call("configHoldingQueue", listOf(5, 1, 5)))
        val manager = BackgroundDownloader.holdingQueue!!
        call("enqueue", listOf(json(task("a1")), null))
        call("enqueue", listOf(json(task("a2")), null))
        call("enqueue", listOf(json(task("b1", "https://host-b.test/f")), null))
        waitFor { manager.started.size == 2 }
        assertEquals(setOf("a1", "b1"), manager.started.keys)
        assertEquals("a2", manager.queue.single().request.taskId)
        assertTrue(posts.any { it[0] == "statusUpdate" })
    }

    @Test
    fun reEnqueuedTasksWaitForTheirPlaceInTheHoldingQueue() = runBlocking {
        // Paused tasks listed in tasksToReEnqueue go back through the holding queue, configured
        // here with all ones; the test expects one task started, one waiting and an active count
        // of 1.
        call("configHoldingQueue", listOf(1, 1, 1))
        val manager = BackgroundDownloader.holdingQueue!!
        val waiting = listOf(task("r1"), task("r2", "https://host-b.test/f", "g"))
        BackgroundDownloader.tasksToReEnqueue.addAll(waiting)
        waiting.forEach { DownloaderPlugin().processTask(it, TaskState.paused, prefs, context = context) }
        waitFor { manager.queue.size == 1 }
        // Extra time so that a second start, if the queue made one, would appear before the counts
        // are checked.
        delay(200)
        assertEquals(1, manager.started.size)
        assertEquals(1, manager.active.get())
    }

    @Test
    fun finalStatusPostsCleansUpAndAnnouncesTheTask() = runBlocking {
        val t = task("t1")
        // A complete status is expected to give exactly two posts, first a fixed progress list and
        // then a status whose payload starts with the state's ordinal, to remove the task from the
        // stored map and to send its id on finishedTaskIds.
        tasks.enqueue(context, t, null, null, plugin)
        DownloaderPlugin().processTask(t, TaskState.complete, prefs, context = context)
        waitFor { posts.size == 2 }
        assertEquals(listOf(1.0, -1L, -1.0, -1000L), posts[0][2])
        assertEquals(TaskState.complete.ordinal, (posts[1][2] as List<*>)[0])
        assertFalse(PreferenceHelper.loadTaskMap(prefs).containsKey("t1"))
        assertEquals("t1", withTimeout(5000) { UpdateQueue.finishedTaskIds.receive() })
    }

    @Test
    fun statusRules() = runBlocking {
        val t = task("c1")
        // For a task marked as canceled, two running updates are expected to give exactly two
        // posts, the first with -2.0 as the leading value of its payload.
        BackgroundDownloader.canceledTaskIds.add("c1")
        DownloaderPlugin().processTask(t, TaskState.running, prefs, context = context)
        DownloaderPlugin().processTask(t, TaskState.running, prefs, context = context)
        waitFor { posts.size >= 2 }
        delay(200)
        assertEquals(2, posts.size)
        assertEquals(-2.0, (posts[0][2] as List<*>)[0])
        val failed = task("f1")
        tasks.enqueue(context, failed, null, null, plugin)
        DownloaderPlugin().processTask(failed, TaskState.failed, prefs, context = context)
        // A failed status is expected to cancel the task's WorkManager work.
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(context).getWorkInfosByTag("taskId=f1").get()[0].state)
        val again = task("r1")
        BackgroundDownloader.tasksToReEnqueue.add(again)
        DownloaderPlugin().processTask(again, TaskState.paused, prefs, context = context)
        // A paused task that is listed in tasksToReEnqueue is expected to be stored in the task
        // map again.
        waitFor { PreferenceHelper.loadTaskMap(prefs).containsKey("r1") }
    }

    @Test
    fun undeliveredPostsGoToTheFallbacks() = runBlocking {
        // Detaching first leaves no engine to post to, so resume data, the status update and
        // progress are expected to land in the local resume map and in preference keys instead.
        detach()
        val t = task("p1")
        DownloaderPlugin.postResumeData(ResumeData(t, "data", 10L, null), prefs)
        assertEquals("data", BackgroundDownloader.localResumeData["p1"]!!.data)
        StatusUpdateFallback(t, TaskUpdate(t, TaskState.paused, null, null, null, null, null, null), prefs).invoke()
        assertTrue(prefs.getString(StatusUpdateFallback.KEY, "")!!.contains("p1"))
        DownloaderPlugin.postProgressUpdate(t, 0.5, prefs, 100L, 1.0, 10L)
        // The progress fallback is written asynchronously, hence the wait rather than a direct
        // check.
        waitFor { prefs.getString(ProgressFallback.KEY, "")!!.contains("0.5") }
    }

    @Test
    fun unfinishedTasksFromQueueWorkAndJobsByGroup() = runBlocking {
        tasks.enqueue(context, task("w1", group = "g"), null, null, plugin)
        tasks.enqueue(context, task("w2", group = "other"), null, null, plugin)
        val extras = PersistableBundle().apply { putString("Task", json(task("j1", group = "g"))) }
        context.getSystemService(JobScheduler::class.java)!!.schedule(
            JobInfo.Builder(7, ComponentName(context, UIDTJobService::class.java)).setExtras(extras).build())
        // Group g collects w1 from WorkManager and j1 from the job's Task extra, while w2 in group
        // other is left out, giving a count of 2.
        val found = collectUnfinishedTasks(Payload("allTasks", "g"), plugin)
        assertEquals(2, found.size)
        assertTrue(found.any { it.contains("w1") } && found.any { it.contains("j1") })
        call("configHoldingQueue", listOf(1, 1, 1))
        val manager = BackgroundDownloader.holdingQueue!!
        val unattached = BackgroundDownloader()
        // Collecting with a plugin that was never attached is expected to fail, and the holding
        // queue's limiter must not be left locked by that failure.
        assertTrue(runCatching { collectUnfinishedTasks(Payload("allTasks", null), unattached) }.isFailure)
        assertFalse(manager.limiter.isLocked)
    }

    @Test
    fun pollingEndsOnCancelPauseOrStop() = runBlocking {
        val t = task("q1")
        // A cancelled handle is expected to end polling as failed, an id in the paused set as
        // paused, and neither as enqueued.
        val processor = TaskProcessor(Job())
        processor.handle.isCancelled = true
        val result = CompletableDeferred<TaskState>()
        pollTaskUntilDone(t, processor, this, result)
        assertEquals(TaskState.failed, result.await())
        val paused = CompletableDeferred<TaskState>()
        BackgroundDownloader.paused.add("q1")
        pollTaskUntilDone(t, TaskProcessor(Job()), this, paused)
        BackgroundDownloader.paused.clear()
        assertEquals(TaskState.paused, paused.await())
        val stopped = CompletableDeferred<TaskState>()
        pollTaskUntilDone(t, TaskProcessor(Job()), this, stopped)
        assertEquals(TaskState.enqueued, stopped.await())
    }

    @Test
    fun finishedUidtJobIsRemovedAndNotRescheduled() = runBlocking {
        val service = Robolectric.buildService(UIDTJobService::class.java).create().get()
        val params = Shadow.newInstanceOf(JobParameters::class.java)
        // Uses a processor whose job has already completed; finishing the job is expected to drop
        // it from service.jobs and finish it without asking for a reschedule.
        val processor = TaskProcessor(Job().apply { complete() })
        service.jobs[params.jobId] = processor
        finishUidtJob(params, service, task("u1"), processor)
        assertTrue(service.jobs.isEmpty())
        assertTrue(shadowOf(service).isJobFinished)
        assertFalse(shadowOf(service).isRescheduleNeeded)
    }

    @Test
    fun retryStopsAtTheFirstSuccessAndNeedsASession() {
        val attempts = AtomicInteger()
        // Port 0 picks a free port; the handler counts each request and answers 500 to the first
        // two and 200 from the third on.
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/f") { exchange ->
            exchange.sendResponseHeaders(if (attempts.incrementAndGet() <= 2) 500 else 200, -1)
            exchange.close()
        }
        server.start()
        val url = "http://localhost:${server.address.port}/f"
        val service = DownloadService()
        // Each run uses a new single-thread executor, so the blocking retry runs off the test
        // thread.
        val run = { Executors.newSingleThreadExecutor().submit { runBlocking { service.retryDownload(url, 1) } } }
        val withoutSession = run()
        // Keeps running the main looper's queued tasks while waiting, so the loop ends only once
        // the future is done.
        while (!withoutSession.isDone) shadowOf(Looper.getMainLooper()).idle()
        // Without a session the retry is expected to make no request at all.
        assertEquals(0, attempts.get())
        service.session = "session"
        val retried = run()
        while (!retried.isDone) shadowOf(Looper.getMainLooper()).idle()
        server.stop(0)
        // Responses 500, 500, then 200 give three attempts, and the retry stops at the success.
        assertEquals(3, attempts.get())
    }

    @Test
    fun batchJoinsTheLatestResultOfEverySlot() = runBlocking {
        val joined = CopyOnWriteArrayList<List<Any?>>()
        val first = SuspendTask { sink -> sink.emit(TaskResult("a1")); sink.emit(TaskResult("a2")) }
        val second = SuspendTask { sink -> sink.emit(TaskResult("b1")) }
        // Slot one emits a1 then a2 and slot two emits b1; the last joined list holds the newest
        // value of each slot in slot order, a2 then b1.
        batchCollect(CoroutineScope(Dispatchers.Default), arrayOf(first, second), TaskInfo(listOf(1, 2)),
            ResultJoiner { _, results -> joined.add(results.map { it?.value }) }, { })
        assertEquals(listOf<Any?>("a2", "b1"), joined.last())
    }

    @Test
    fun suspendWorkLabelsForWorkUrisAndConnections() {
        val work = WorkManager.getInstance(context).enqueue(setOf("taskId=s1"))
        // Each SuspendWork call pairs a different target with a different trailing number: work
        // infos for a tag, cancelling through the plugin, null for an unknown content URI, and a
        // connection for a URL that is an HttpURLConnection when a proxy is given.
        assertEquals(listOf(work.id), (SuspendWork(WorkManager.getInstance(context), "s1", null, 6).invoke(null, null) as List<WorkInfo>).map { it.id })
        SuspendWork(plugin, "s1", null, 7).invoke(null, null)
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(context).getWorkInfosByTag("taskId=s1").get()[0].state)
        assertNull(SuspendWork(context, android.net.Uri.parse("content://none/1"), null, 8).invoke(null, null))
        val direct = SuspendWork(URL("http://localhost/x"), null, null, 9).invoke(null, null) as java.net.URLConnection
        assertEquals("/x", direct.url.path)
        assertTrue(SuspendWork(URL("http://localhost/x"), Proxy.NO_PROXY, null, 9).invoke(null, null) is java.net.HttpURLConnection)
    }
}
