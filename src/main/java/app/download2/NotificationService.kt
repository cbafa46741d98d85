package app.download2

import android.content.Context

/** Shows a task's notification for its final state. */
object NotificationService {
    /** The service handles the updates itself. */
    val handler = this

    suspend fun updateNotification(context: Context, taskUpdate: TaskUpdate) {
        // TODO(downloader)
    }
}
