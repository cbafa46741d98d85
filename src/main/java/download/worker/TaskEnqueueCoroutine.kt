/*
 * Decodes a channel payload into a task record, an optional file argument and optional resume
 * data, then checks that the task url parses. A valid task goes to the holding queue when one is
 * set, and otherwise straight to enqueue. With a holding queue, the task is reported as enqueued
 * right away.
 */
package download.worker

import android.util.Log
import app.download2.BackgroundDownloader
import app.download2.ResumeData
import app.download2.EnqueueRequest
import app.download2.PreferenceHelper
import app.download2.TaskRecord
import app.download2.TaskState
import channel.Payload
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import tasks.enqueue
import app.downloader.DownloaderPlugin

/**
 * Decodes the task in [payload], validates its url and enqueues it, either directly or
 * through the holding queue when one is set.
 */
suspend fun enqueueTask(payload: Payload, downloader: BackgroundDownloader): Boolean {
    val args = payload.args as List<*>
    val task = Json.decodeFromString(TaskRecord.serializer(), args[0] as String)
    val file = args[1] as String?
    var request: ResumeData? = null
    // Exactly five arguments means resume data follows in args[2] to args[4].
    if (args.size == 5) {
        // The id may arrive as either Long or Int, so it is widened to Long.
        val parallelDownloadTaskId = if (args[3] is Long) (args[3] as Long) else (args[3] as Int).toLong()
        request = ResumeData(
                task, args[2] as String, parallelDownloadTaskId, args[4] as String?)
    }
    try {
        // Parsing and decoding act as checks: a malformed url or an undecodable escape logs a
        // message and returns false before anything is enqueued.
        val url = URL(task.url)
        val urlDecoded = URLDecoder.decode(task.url, "UTF-8")
    } catch (e: MalformedURLException) {
        Log.i("BackgroundDownloader", "MalformedURLException for taskId ${task.taskId}")
        return false
    } catch (e: IllegalArgumentException) {
        Log.i("BackgroundDownloader", "Could not url-decode url for taskId ${task.taskId}")
        return false
    }
    val context = downloader.applicationContext
    val enqueuer = BackgroundDownloader.holdingQueue
    if (enqueuer != null) {
        Log.i("BackgroundDownloader", "Enqueueing task with id ${task.taskId} to the HoldingQueue")
        enqueuer.enqueue(EnqueueRequest(context, task, file, request, downloader))
        val prefs = PreferenceHelper.getSharedPreferences(context)
        // The enqueued state is recorded here, and the method then returns true whatever the queue
        // later does.
        DownloaderPlugin().processTask(task, TaskState.enqueued, prefs, null, context = context)
        return true
    }
    return enqueue(context, task, file, request, downloader)
}
