package app.download2

import android.content.Context

/** A task waiting to be enqueued, with its config and resume data. */
class EnqueueRequest(
    val context: Context,
    val request: TaskRecord,
    val configJson: String?,
    val resumeData: ResumeData?,
    val plugin: BackgroundDownloader? = null
) {
    fun dispatch(slot: Int) {
        // TODO(downloader)
    }
}
