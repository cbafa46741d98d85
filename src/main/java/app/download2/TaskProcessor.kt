package app.download2

import kotlinx.coroutines.Job

/** Runs one task's transfer in its job; the handle tells whether the transfer runs or was cancelled. */
class TaskProcessor(val job: Job) {
    class Handle {
        @Volatile
        var isCancelled = false

        @Volatile
        var isRunning = false
    }

    val handle = Handle()

    val isActive: Boolean
        get() = job.isActive

    suspend fun await() {
        job.join()
    }
}
