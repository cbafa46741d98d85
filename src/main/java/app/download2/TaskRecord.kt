package app.download2

import java.net.URL
import kotlinx.serialization.Serializable

/** Which updates a task sends to the Dart side. */
enum class Updates {
    none,
    status,
    progress,
    statusAndProgress
}

/** A task's notification settings. */
@Serializable
data class NotificationConfig(val enabled: Boolean = false) {
    fun isEnabled(): Boolean = enabled
}

/** A download task as the Dart side sends it and the task map stores it. */
@Serializable
data class TaskRecord(
    val taskId: String = "",
    val url: String = "",
    val group: String = "default",
    val updates: Updates = Updates.status,
    val retriesRemaining: Int = 0,
    val notificationConfig: NotificationConfig? = null,
    val baseDirectory: BaseDirectory = BaseDirectory.applicationDocuments
) {
    fun providesStatusUpdates(): Boolean = updates == Updates.status || updates == Updates.statusAndProgress

    fun providesProgressUpdates(): Boolean = updates == Updates.progress || updates == Updates.statusAndProgress

    fun groupKey(): String = group

    /** The url's host, or "" when the url has none. */
    fun hostKey(): String = try {
        URL(url).host
    } catch (e: Exception) {
        ""
    }
}
