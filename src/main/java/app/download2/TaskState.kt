package app.download2

import kotlinx.serialization.Serializable

/** Status of a download task as the Dart side knows it. */
@Serializable
enum class TaskState {
    enqueued,
    running,
    complete,
    notFound,
    failed,
    canceled,
    waitingToRetry,
    paused
}
