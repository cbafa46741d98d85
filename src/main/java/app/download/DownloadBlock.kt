package app.download

import app.download2.DownloadService
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Merged class: with a job and a block it runs the block in the launched scope and completes the
 * job with its value or its failure; with a service it is one download attempt of a url.
 */
class DownloadBlock private constructor(
    private val job: CompletableDeferred<Any?>?,
    private val block: Function2<*, *, *>?,
    private val service: DownloadService?,
    private val url: String?,
    private val notificationId: Int,
    private val attempt: CompletableDeferred<Boolean>?
) : suspend (CoroutineScope) -> Unit {
    constructor(job: CompletableDeferred<Any?>, block: Function2<*, *, *>, completion: Continuation<*>?) :
        this(job, block, null, null, 0, null)

    constructor(service: DownloadService, url: String, notificationId: Int, attempt: CompletableDeferred<Boolean>) :
        this(null, null, service, url, notificationId, attempt)

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            @Suppress("UNCHECKED_CAST")
            job!!.complete((block as suspend CoroutineScope.() -> Any?).invoke(scope))
        } catch (e: Throwable) {
            job!!.completeExceptionally(e)
        }
    }

    /** Starts the download attempt off this thread: a 2xx answer for the url completes the attempt with true. */
    fun invoke() {
        val target = url!!
        val outcome = attempt!!
        Thread {
            val ok = try {
                val connection = URL(target).openConnection() as HttpURLConnection
                val status = connection.responseCode
                connection.inputStream.use { it.readBytes() }
                status in 200..299
            } catch (e: Exception) {
                false
            }
            outcome.complete(ok)
        }.start()
    }
}
