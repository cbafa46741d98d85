/*
 * Drives the background-download plugin from one runBlocking block. It attaches the plugin to a
 * Messenger, sends method calls on its channel as the Dart side would, and prints each reply and
 * each background post. Tasks are enqueued before and after a holding queue is configured. A
 * progress update and a completion for t1 are then fed in where a transfer worker would report
 * them, and the queue is torn down. Later steps run retryDownload against a loopback server that
 * fails twice, run a batch collector and several SuspendWork calls, and then detach the plugin.
 * The steps share the plugin's static state, so their order matters.
 */
package app.example

import android.content.Context
import android.os.Looper
import androidx.work.WorkManager
import app.download.SuspendWork
import app.download2.BackgroundDownloader
import app.download2.DownloadService
import app.download2.PreferenceHelper
import app.download2.TaskProcessor
import app.download2.TaskRecord
import app.download2.TaskState
import app.download2.Updates
import app.download2.retryDownload
import app.downloader.DownloaderPlugin
import app.tasks2.pollTaskUntilDone
import channel.Payload
import com.sun.net.httpserver.HttpServer
import download.worker.batchCollect
import embedding.EngineBinding
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import messaging.Messenger
import model.TaskInfo
import model.TaskResult
import org.robolectric.Shadows.shadowOf
import streams.SuspendTask
import telemetry.settings.ResultJoiner

/** The background downloader: the example plays the Dart side and, where the missing transfer worker would call, that worker. */
object DownloaderExample {
    fun run(context: Context) = runBlocking {
        val messenger = Messenger()
        val plugin = BackgroundDownloader()
        plugin.onAttachedToEngine(EngineBinding(context, messenger))
        // Prints whatever the plugin posts on its background channel, which is where status and
        // progress updates become visible.
        messenger.listen(BackgroundDownloader.BACKGROUND_CHANNEL) { post, _ -> println("downloader post to Dart: $post") }
        fun call(method: String, args: Any?) = messenger.call(BackgroundDownloader.CHANNEL, Payload(method, args)) { println("downloader $method -> $it") }
        // Every task shares the group "default" and asks for both status and progress updates.
        fun task(id: String, url: String) = TaskRecord(id, url, "default", Updates.statusAndProgress)
        fun json(task: TaskRecord) = Json.encodeToString(TaskRecord.serializer(), task)
        call("enqueue", listOf(json(task("t1", "https://host-a.invalid/file")), null))
        // This task's URL is not a URL, so its printed reply shows how enqueue answers a malformed
        // task.
        call("enqueue", listOf(json(task("bad", "no url")), null))
        call("configHoldingQueue", listOf(4, 1, 4))
        // The non-null assertion relies on the configHoldingQueue call just before it having set
        // this static field.
        val manager = BackgroundDownloader.holdingQueue!!
        call("enqueue", listOf(json(task("a2", "https://host-a.invalid/two")), null))
        call("enqueue", listOf(json(task("a3", "https://host-a.invalid/three")), null))
        // Two more tasks go to host-a and one to host-b, so the started and waiting sets printed
        // below show how the queue spreads work across hosts.
        call("enqueue", listOf(json(task("b1", "https://host-b.invalid/file")), null))
        // Gives the queue's coroutines time to start tasks before its state is read.
        delay(300)
        println("holding queue started ${manager.started.keys}, waiting ${manager.queue.map { it.request.taskId }}")
        call("allTasks", null)
        val prefs = PreferenceHelper.getSharedPreferences(context)
        DownloaderPlugin.postProgressUpdate(task("t1", "https://host-a.invalid/file"), 0.5, prefs, 1000L, 2.0, 250L)
        // Completing t1 here stands in for the transfer worker finishing, and the delay after it
        // lets that settle before the task map is printed.
        DownloaderPlugin().processTask(task("t1", "https://host-a.invalid/file"), TaskState.complete, prefs, context = context)
        delay(300)
        println("task map after t1 completed: ${PreferenceHelper.loadTaskMap(prefs).keys}")
        // Cancelling the scope stops the queue's coroutines, and clearing the static field keeps
        // later calls from reaching a stopped queue.
        manager.scope.cancel()
        BackgroundDownloader.holdingQueue = null
        val stopped = CompletableDeferred<TaskState>()
        pollTaskUntilDone(task("t1", ""), TaskProcessor(Job()), this, stopped)
        // await suspends until pollTaskUntilDone completes the deferred, so the printed state is
        // the one it settled on.
        println("polling a task that no longer runs gives ${stopped.await()}")
        val attempts = AtomicInteger()
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // The counter is atomic because the handler runs on the server's threads. The first two
        // requests get 500 and every later one gets 200, with -1 meaning no body, so a retry that
        // ends in success reports 3 attempts.
        server.createContext("/f") { it.sendResponseHeaders(if (attempts.incrementAndGet() <= 2) 500 else 200, -1); it.close() }
        server.start()
        val service = DownloadService().apply { session = "session" }
        // The retry runs on its own thread with its own runBlocking, which leaves this thread free
        // to drive the main looper.
        val retry = Executors.newSingleThreadExecutor().submit { runBlocking { service.retryDownload("http://localhost:${server.address.port}/f", 1) } }
        // Under Robolectric the main looper runs posted work only when it is idled, so this loop
        // keeps draining it until the retry finishes.
        while (!retry.isDone) shadowOf(Looper.getMainLooper()).idle()
        server.stop(0)
        println("retryDownload succeeded after ${attempts.get()} attempts")
        batchCollect(CoroutineScope(Dispatchers.Default),
            arrayOf(SuspendTask { it.emit(TaskResult("a1")); it.emit(TaskResult("a2")) }, SuspendTask { it.emit(TaskResult("b1")) }),
            TaskInfo(listOf(1, 2)), ResultJoiner { _, results -> println("batch joined ${results.map { it?.value }}") }, { })
        println("work for task t1: " + SuspendWork(WorkManager.getInstance(context), "t1", null, 6).invoke(null, null))
        SuspendWork(plugin, "t1", null, 7).invoke(null, null)
        // get() blocks on the WorkManager future, and the printed states show what is left under
        // the tag after the plugin's call.
        println("after cancel by tag: " + WorkManager.getInstance(context).getWorkInfosByTag("taskId=t1").get().map { it.state })
        println("_data of a content uri with no provider: " + SuspendWork(context, android.net.Uri.parse("content://none/1"), null, 8).invoke(null, null))
        println("prepared connection: " + SuspendWork(URL("http://localhost/x"), null, null, 9).invoke(null, null))
        plugin.onDetachedFromEngine(EngineBinding(context, messenger))
    }
}
