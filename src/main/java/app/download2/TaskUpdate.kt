package app.download2

import kotlinx.serialization.Serializable

/** A task's status update for the Dart side. */
@Serializable
data class TaskUpdate(
    val task: TaskRecord,
    val taskStatus: TaskState,
    val exception: TaskException?,
    val responseBody: String?,
    val responseStatusCode: Int?,
    val responseHeaders: Map<String, String?>?,
    val mimeType: String?,
    val charSet: String?
) {
    /** The arguments of the status post, in the order the Dart side reads them. */
    fun argumentList(): ArrayList<Any?> = arrayListOf(
        taskStatus.ordinal, exception?.type?.name, responseBody, responseStatusCode,
        responseHeaders?.let { HashMap(it) }, mimeType, charSet
    )
}
