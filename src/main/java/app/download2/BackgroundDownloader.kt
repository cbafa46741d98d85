package app.download2

import android.content.Context
import channel.Payload
import download.worker.enqueueTask
import embedding.EngineBinding
import embedding.EnginePlugin
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import messaging.Messenger

/**
 * The downloader plugin the engine attaches: it keeps the context, answers the Dart side's
 * "enqueue", "allTasks" and "configHoldingQueue" calls, delivers the queued posts to the Dart side
 * (or to their fallbacks when nothing listens) and enqueues the tasks handed back for re-enqueueing.
 */
class BackgroundDownloader : EnginePlugin {
    lateinit var applicationContext: Context
    private var scope: CoroutineScope? = null

    override fun onAttachedToEngine(binding: EngineBinding) {
        applicationContext = binding.applicationContext
        messenger = binding.messenger
        binding.messenger.setMessageHandler(CHANNEL) { message, reply ->
            val call = message as Payload
            reply.reply(runBlocking {
                when (call.method) {
                    "enqueue" -> enqueueTask(call, this@BackgroundDownloader)
                    "allTasks" -> app.tasks2.collectUnfinishedTasks(call, this@BackgroundDownloader)
                    // Maximum concurrent tasks, per host and per group.
                    "configHoldingQueue" -> {
                        val limits = (call.args as List<*>).map { (it as Number).toInt() }
                        holdingQueue?.scope?.cancel()
                        holdingQueue = DownloadManager(limits[0], limits[2], limits[1])
                        true
                    }
                    else -> null
                }
            })
        }
        val pluginScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        scope = pluginScope
        pluginScope.launch {
            for (request in ReEnqueuer.requests) {
                // Through the holding queue, which reserves the task's place, when there is one.
                request?.let { holdingQueue?.enqueue(it) ?: it.dispatch(0) }
            }
        }
    }

    override fun onDetachedFromEngine(binding: EngineBinding) {
        binding.messenger.setMessageHandler(CHANNEL, null)
        scope?.cancel()
        messenger = null
    }

    companion object {
        const val CHANNEL = "com.bbflight.background_downloader"
        const val BACKGROUND_CHANNEL = "com.bbflight.background_downloader.background"

        val localResumeData: MutableMap<String, ResumeData> = ConcurrentHashMap()
        val prefsLock = ReentrantReadWriteLock()
        val tasksToReEnqueue: MutableSet<TaskRecord> = ConcurrentHashMap.newKeySet()
        val configJsonForTaskId: MutableMap<String, String> = ConcurrentHashMap()
        val canceledTaskIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
        var cancelUpdateSentForTaskId: MutableMap<String, Long> = HashMap()
        val paused: MutableSet<String> = ConcurrentHashMap.newKeySet()

        /** Set when tasks wait in a holding queue for their group and host limits. */
        var holdingQueue: DownloadManager? = null

        /** The attached engine's messenger; null while no engine is attached. */
        @Volatile
        var messenger: Messenger? = null

        /** Delivers a post to the Dart side, or runs its fallback when no Dart side listens. */
        suspend fun deliver(post: BackgroundPost) {
            val dart = messenger
            if (dart != null && dart.dartListeners.containsKey(BACKGROUND_CHANNEL)) {
                dart.send(BACKGROUND_CHANNEL, arrayListOf(post.methodName, Json.encodeToString(TaskRecord.serializer(), post.task), post.args), null)
            } else {
                post.fallback()
            }
        }
    }
}
