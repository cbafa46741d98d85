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
    paused;

    fun isFinalState(): Boolean = this == complete || this == notFound || this == failed || this == canceled
}
