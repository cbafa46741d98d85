package app.download2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tasks.enqueue

/** A task waiting to be enqueued, with its config and resume data. */
class EnqueueRequest(
    val context: Context,
    val request: TaskRecord,
    val configJson: String?,
    val resumeData: ResumeData?,
    val plugin: BackgroundDownloader? = null
) {
    /** Enqueues the task now; the holding queue counts it as started until it finishes. */
    fun dispatch(slot: Int) {
        BackgroundDownloader.holdingQueue?.started?.put(request.taskId, this)
        CoroutineScope(Dispatchers.Default).launch {
            enqueue(context, request, configJson, resumeData, plugin)
        }
    }
}
