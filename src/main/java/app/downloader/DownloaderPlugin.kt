package app.downloader

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.work.WorkManager
import app.download2.BackgroundDownloader
import app.download2.BackgroundPost
import app.download2.EnqueueRequest
import app.download2.ExceptionType
import app.download2.NotificationService
import app.download2.ProgressFallback
import app.download2.ReEnqueuer
import app.download2.ResumeData
import app.download2.TaskException
import app.download2.PreferenceHelper
import app.download2.TaskRecord
import app.download2.TaskState
import app.download2.TaskUpdate
import app.download2.UpdateQueue
import app.dynatrace.bridge.NetworkType
import app.fallbacks.ResumeDataFallback
import app.fallbacks.StatusUpdateFallback
import com.google.common.collect.ImmutableList
import logging.Logger
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Serializable
import java.nio.ShortBuffer
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Callable
import kotlin.concurrent.write
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Holds static helpers in its companion object and also implements several small interfaces;
 * processTask ties them together by posting progress and status updates through runUpdateCoroutine
 * and by sharing state kept in BackgroundDownloader, UpdateQueue and ReEnqueuer.
 */
class DownloaderPlugin : f6.a_2, d4.b_2, k3.e_2, k4.a_2, m.p_2, n6.a_2, F0.t_2, s6.a_2, t1.a_2, u1.a_2, q7.g {

    companion object {
        @JvmField
        var instance: DownloaderPlugin? = null

        /** Shared preferences key of the stored task map */
        const val keyTaskMap = "com.bbflight.background_downloader.taskMap.v2"

        /** Convert NetworkType string representation */
        @JvmStatic
        fun networkTypeFromString(nt: String): NetworkType {
            // Matching is exact and case-sensitive, so "wifi" gives WIFI but "WiFi" or "" falls to
            // the else branch, which logs the value and returns NONE instead of throwing.
            return when (nt) {
                "unavailable" -> NetworkType.NONE  // no network connectivity
                "cell" -> NetworkType.CELLULAR // mobile data connection
                "wifi" -> NetworkType.WIFI     // WiFi connection
                "wired" -> NetworkType.ETHERNET
                "unknown" -> NetworkType.OTHER
                else -> {
                    Logger.log("dtxEnrichment", "failed to resolve network type '${nt}'")
                    NetworkType.NONE
                }
            }
        }

        /** Encode string as UTF-8 ByteString, caching the string */
        @JvmStatic
        fun byteString(string: String): s8.i_2 {
            // The bytes are UTF-8, so a non-ASCII character such as 'é' takes two bytes and the
            // byte length can exceed the string length.
            val byteString = s8.i_2(string.toByteArray(Charsets.UTF_8))
            byteString.o = string
            return byteString
        }

        /** Queue a post of [methodName] with [args] for [task]; [updaterCallback] is handed along with it */
        @JvmStatic
        suspend fun runUpdateCoroutine(
            methodName: String,
            task: TaskRecord,
            args: Serializable,
            updaterCallback: suspend () -> Unit,
        ) {
            // The method name, task, arguments and callback travel together as one BackgroundPost,
            // so whoever takes posts from pendingPosts gets the callback with the data it belongs
            // to.
            UpdateQueue.pendingPosts.send(BackgroundPost(task, methodName, args, updaterCallback))
        }

        /**
         * Posts nothing unless the task provides progress updates; processTask passes 1.0 for
         * complete, -1.0 for failed, -2.0 for canceled, -3.0 for notFound and -5.0 for paused,
         * always with -1, -1.0 and -1000 for the last three arguments.
         */
        @JvmStatic
        suspend fun postProgressUpdate(
            task: TaskRecord,
            progress: Double,
            prefs: SharedPreferences,
            expectedFileSize: Long,
            networkSpeed: Double,
            timeRemaining: Long,
        ) {
            if (task.providesProgressUpdates()) {
                runUpdateCoroutine(
                    "progressUpdate",
                    task,
                    arrayListOf(progress, expectedFileSize, networkSpeed, timeRemaining),
                    ProgressFallback(task, progress, expectedFileSize, prefs)
                )
            }
        }

        @JvmStatic
        suspend fun postResumeData(
            resumeData: ResumeData,
            prefs: SharedPreferences
        ) {
            // Stored before posting, replacing any earlier entry for the same taskId, so
            // processTask can hand this data to ReEnqueuer if the task is re-enqueued later.
            BackgroundDownloader.localResumeData[resumeData.task.taskId] = resumeData
            runUpdateCoroutine(
                "resumeData",
                resumeData.task,
                arrayListOf(resumeData.data, resumeData.requiredStartByte, resumeData.eTag),
                ResumeDataFallback(resumeData, prefs)
            )
        }

        /** Stores [mapValue] under [mapKey] in the JSON string map kept in [prefs] under [key] */
        @JvmStatic
        fun putStringInMap(key: String, mapKey: String, mapValue: String, prefs: SharedPreferences) {
            // The read, change and write happen under the write lock, so they cannot interleave
            // with processTask removing a task from the task map, which takes the same lock.
            BackgroundDownloader.prefsLock.write {
                // A missing key yields "{}", so the first call starts from an empty map; a stored
                // value that is not a JSON object of strings makes the decode below throw.
                val jsonString = prefs.getString(key, "{}") as String
                val stringMap = Json.decodeFromString<MutableMap<String, String>>(jsonString)
                // An existing mapKey is overwritten: {"a":"1"} with mapKey "a" and value "2"
                // becomes {"a":"2"}, while mapKey "b" gives {"a":"1","b":"2"}.
                stringMap[mapKey] = mapValue
                val editor = prefs.edit()
                editor.putString(key, Json.encodeToString(stringMap))
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply()
            }
        }

        /** Marshalls the mapped items and the duration into a parcel's bytes */
        @JvmStatic
        fun encodeBundleList(duration: Long, items: ImmutableList<*>): ByteArray {
            val mapper = c3.c0_2(12)
            val bundles = ArrayList<Bundle>(items.size)
            val size = items.size
            for (i in 0 until size) {
                // Each item goes through the mapper in list order and is cast to Bundle, so a
                // mapper result of another type throws ClassCastException.
                bundles.add(mapper.apply(items[i]) as Bundle)
            }
            // The bundles go under key "c" and the duration under "d"; a reader of the bytes must
            // use the same keys.
            val bundle = Bundle().apply {
                putParcelableArrayList("c", bundles)
                putLong("d", duration)
            }
            val parcel = Parcel.obtain()
            parcel.writeBundle(bundle)
            // The bytes are copied out before recycle, so the returned array stays valid after the
            // parcel goes back to the pool.
            val bytes = parcel.marshall()
            parcel.recycle()
            return bytes
        }

        /** Decode a hex string into a ByteString */
        @JvmStatic
        fun hexToByteString(hex: String): s8.i_2 {
            // An odd length throws IllegalArgumentException before any decoding, so "abc" is
            // rejected while "" gives an empty result.
            require(hex.length % 2 == 0) { "Unexpected hex string: $hex" }

            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                // Byte i comes from characters 2i and 2i+1, the first one's value shifted left
                // four bits and added to the second's; "abcd" has length 4 and gives two bytes,
                // from "ab" and "cd".
                val d1 = t8.b_2.a(hex[i * 2]) shl 4
                val d2 = t8.b_2.a(hex[i * 2 + 1])
                // toByte keeps the low eight bits, so a sum of 255 is stored as -1.
                result[i] = (d1 + d2).toByte()
            }
            return s8.i_2(result)
        }
    }

    override fun a(): Boolean {
        return true
    }

    override fun b(menu: m.j, closeAll: Boolean) {}

    override fun c(size: Int): Int {
        return size
    }

    /**
     * Wall-clock time, so the value can jump backwards or forwards if the device clock is changed.
     */
    override fun d(): Long {
        return System.currentTimeMillis()
    }

    override fun f(input: ShortBuffer, output: ShortBuffer) {
        // Copies all remaining input into output and advances both positions; if output has less
        // room than input has left, put throws BufferOverflowException.
        output.put(input)
    }

    @Throws(e0.E_2::class)
    override fun g(uri: Uri, stream: j0.j): Any {
        // Only the first line is read; an empty stream makes readLine return null, which is passed
        // on unchanged.
        return h0.u_2.O(BufferedReader(InputStreamReader(stream)).readLine())
    }

    override fun get(): Any {
        // A new instance is passed as the first argument; its d() returns
        // System.currentTimeMillis().
        val clock = DownloaderPlugin()
        val configs = HashMap<Y3.d_2, h4.c_2>()
        val noFlags = Collections.emptySet<h4.d_2>()
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        // DEFAULT and HIGHEST share 86400000 as second value with no flags, differing only in the
        // first value, 30000 against 1000; VERY_LOW below uses 86400000 for both and requires
        // DEVICE_IDLE.
        configs[Y3.d_2.DEFAULT] = h4.c_2(30000L, 86400000L, noFlags)
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        configs[Y3.d_2.HIGHEST] = h4.c_2(1000L, 86400000L, noFlags)
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        val deviceIdleFlags = Collections.unmodifiableSet(HashSet(Arrays.asList(h4.d_2.DEVICE_IDLE)))
        if (deviceIdleFlags == null) {
            throw NullPointerException("Null flags")
        }
        configs[Y3.d_2.VERY_LOW] = h4.c_2(86400000L, 86400000L, deviceIdleFlags)
        // every priority needs a configuration
        if (configs.keys.size < Y3.d_2.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Any, Any>()
        return h4.b_2(clock, configs)
    }

    override fun h(menu: m.j): Boolean {
        return false
    }

    override fun i(preference: Preference): CharSequence? {
        // Throws ClassCastException if the preference is not a ListPreference; an entry that is
        // null or empty yields the string resource instead.
        val listPreference = preference as ListPreference
        if (TextUtils.isEmpty(listPreference.entry)) {
            return listPreference.context.getString(2131689565)
        }
        return listPreference.entry
    }

    override fun k() {}

    override fun o(index: Int, value: Any?) {}

    suspend fun <R> executeCancellable(
        db: x1.u_2,
        cancellationSignal: CancellationSignal?,
        callable: Callable<R>,
    ): R {
        // When both checks hold the callable runs at once on the calling coroutine, with no
        // context switch and no cancellation hook.
        if (db.s() && db.q()) {
            return callable.call()
        }
        val context = X1.I_2.s(db, false)
        return suspendCancellableCoroutine { continuation ->
            val job = db.coroutineScope.launch(context) {
                try {
                    // The result or any throwable is delivered through the continuation, so an
                    // exception thrown by the callable is rethrown to the suspended caller.
                    continuation.resume(callable.call())
                } catch (e: Throwable) {
                    continuation.resumeWithException(e)
                }
            }
            // cancelling the caller cancels the signal and the launched work
            continuation.invokeOnCancellation {
                cancellationSignal?.cancel()
                job.cancel()
            }
        }
    }

    suspend fun <R> execute(db: x1.u_2, inTransaction: Boolean, callable: Callable<R>): R {
        if (db.s() && db.q()) {
            return callable.call()
        }
        // Unlike executeCancellable, inTransaction is passed through to the context lookup, and
        // cancelling the caller cancels the withContext block.
        val context = X1.I_2.s(db, inTransaction)
        return withContext(context) { callable.call() }
    }

    suspend fun processTask(
        task: TaskRecord,
        status: TaskState,
        prefs: SharedPreferences,
        taskException: TaskException? = null,
        responseBody: String? = null,
        responseHeaders: Map<String?, String?>? = null,
        responseStatusCode: Int? = null,
        mimeType: String? = null,
        charSet: String? = null,
        context: Context,
    ) {
        // remove returns true only if the task was waiting to be re-enqueued; for paused, canceled
        // or failed it is handed to ReEnqueuer with its stored config JSON and resume data, either
        // possibly null, and no update is posted at all.
        val tasksToReEnqueue = BackgroundDownloader.tasksToReEnqueue
        if (tasksToReEnqueue.remove(task)) {
            if (status == TaskState.paused || status == TaskState.canceled || status == TaskState.failed) {
                ReEnqueuer.requests.send(
                    EnqueueRequest(
                        context,
                        task,
                        BackgroundDownloader.configJsonForTaskId[task.taskId],
                        BackgroundDownloader.localResumeData[task.taskId]
                    )
                )
                // a null request marks that no tasks are left waiting
                if (BackgroundDownloader.tasksToReEnqueue.isEmpty()) {
                    ReEnqueuer.requests.send(null)
                }
                return
            }
            // For any other status the task has still left the waiting set, so the empty marker is
            // sent here too and normal processing continues.
            if (tasksToReEnqueue.isEmpty()) {
                ReEnqueuer.requests.send(null)
            }
        }
        var newStatus = status
        // A task id listed as canceled overrides the status passed in, so a failed or complete
        // report becomes canceled.
        if (BackgroundDownloader.canceledTaskIds.contains(task.taskId)) {
            newStatus = TaskState.canceled
        }
        // For example, failed with retriesRemaining 2 is a pending retry: the final -1.0 progress
        // is skipped and the status update is still posted even if the task does not provide
        // status updates.
        val retryPending = newStatus == TaskState.failed && task.retriesRemaining > 0
        var postUpdate = true
        when (newStatus) {
            TaskState.complete -> postProgressUpdate(task, 1.0, prefs, -1L, -1.0, -1000L)
            TaskState.failed -> if (!retryPending) postProgressUpdate(task, -1.0, prefs, -1L, -1.0, -1000L)
            TaskState.canceled -> {
                // only one cancel update per task within 3 seconds
                val now = System.currentTimeMillis()
                // filter builds a new map keeping entries under 3000 ms old: an entry from time
                // 10000 survives at 12500 and blocks the update, but is dropped at 13000.
                BackgroundDownloader.cancelUpdateSentForTaskId =
                    BackgroundDownloader.cancelUpdateSentForTaskId
                        .filter { now - it.value < 3000L } as MutableMap<String, Long>
                // A false value here suppresses the status update below as well, not only the
                // progress update.
                postUpdate = BackgroundDownloader.cancelUpdateSentForTaskId[task.taskId] == null
                if (postUpdate) {
                    BackgroundDownloader.cancelUpdateSentForTaskId[task.taskId] = System.currentTimeMillis()
                    postProgressUpdate(task, -2.0, prefs, -1L, -1.0, -1000L)
                }
            }
            TaskState.notFound -> postProgressUpdate(task, -3.0, prefs, -1L, -1.0, -1000L)
            TaskState.paused -> postProgressUpdate(task, -5.0, prefs, -1L, -1.0, -1000L)
            else -> {}
        }
        val taskUpdate = if (newStatus.isFinalState()) {
            val exception =
                if (newStatus == TaskState.failed) taskException ?: TaskException(ExceptionType.general)
                else null
            val statusCode =
                if (newStatus == TaskState.complete || newStatus == TaskState.notFound) responseStatusCode
                else null
            // Entries with a null key or value are dropped and keys are lowercased, so
            // "Content-Type" and "content-type" collapse into one key, the later one in iteration
            // order winning.
            val headers = responseHeaders
                ?.filter { it.key != null && it.value != null }
                ?.mapKeys { (it.key as String).lowercase() }
            TaskUpdate(task, newStatus, exception, responseBody, statusCode, headers, mimeType, charSet)
        } else {
            TaskUpdate(task, newStatus, null, null, null, null, null, null)
        }
        if (postUpdate && (task.providesStatusUpdates() || retryPending)) {
            runUpdateCoroutine(
                "statusUpdate",
                task,
                taskUpdate.argumentList(),
                StatusUpdateFallback(task, taskUpdate, prefs)
            )
        }
        // Non-final states stop here, leaving the stored task map, the finished-task channel and
        // the notification untouched.
        if (!newStatus.isFinalState()) {
            return
        }
        if (newStatus == TaskState.failed) {
            // cancel any work still scheduled for this task
            val operation = WorkManager.getInstance(context).cancelAllWorkByTag("taskId=${task.taskId}")
            try {
                // Waiting for the cancel result blocks, so it runs on Dispatchers.IO; a failure is
                // only logged and processing continues.
                withContext(Dispatchers.IO) { operation.result.get() }
            } catch (e: Throwable) {
                Log.w("BackgroundDownloader", "Could not kill task wih id ${task.taskId} in operation: $operation")
            }
        }
        BackgroundDownloader.prefsLock.write {
            // The finished task is removed from the stored map under the same lock used by
            // putStringInMap, then the whole map is written back.
            val tasksMap = PreferenceHelper.loadTaskMap(prefs)
            tasksMap.remove(task.taskId)
            val editor = prefs.edit()
            editor.putString(keyTaskMap, Json.encodeToString(tasksMap))
            editor.apply()
        }
        UpdateQueue.lastTaskFinishedTime = System.currentTimeMillis()
        // Sent after the timestamp is set, so a reader of finishedTaskIds sees an updated
        // lastTaskFinishedTime.
        UpdateQueue.finishedTaskIds.send(task.taskId)
        val notificationConfig = task.notificationConfig
        // The notification gets the same TaskUpdate as the status post, and only when the task has
        // a notification config that is enabled.
        if (notificationConfig == null || !notificationConfig.isEnabled()) {
            return
        }
        NotificationService.handler.updateNotification(context, taskUpdate)
    }
}
