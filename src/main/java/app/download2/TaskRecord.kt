package app.download2

import kotlinx.serialization.Serializable

/** A download task as the Dart side sends it and the task map stores it. */
@Serializable
data class TaskRecord(
    val taskId: String = "",
    val url: String = "",
    val group: String = "default",
    val retriesRemaining: Int = 0
)
