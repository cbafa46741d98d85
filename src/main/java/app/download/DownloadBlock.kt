package app.download

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/** Runs the block in the launched scope and completes the job with its value or its failure. */
class DownloadBlock(
    private val job: CompletableDeferred<Any?>,
    private val block: Function2<*, *, *>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            @Suppress("UNCHECKED_CAST")
            job.complete((block as suspend CoroutineScope.() -> Any?).invoke(scope))
        } catch (e: Throwable) {
            job.completeExceptionally(e)
        }
    }
}
