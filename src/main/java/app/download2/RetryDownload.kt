/*
 * Retries a download up to five times, running each DownloadBlock on the main thread and awaiting
 * its Boolean outcome, pausing longer after each failure.
 */
package app.download2

import android.util.Log
import app.download.DownloadBlock
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun DownloadService.retryDownload(url: String, notificationId: Int) {
    repeat(5) { index ->
        var result = false
        var exception: Exception? = null
        // the download attempt, in its own block to reduce scope
        session?.run {
            try {
                CompletableDeferred<Boolean>().let { currentJob ->
                    withContext(Dispatchers.Main) {
                        DownloadBlock(this@retryDownload, url, notificationId, currentJob).invoke()
                    }
                    result = currentJob.await()
                }
            } catch (e: Exception) {
                exception = e
            }
        }
        exception?.let {
            Log.v("BackgroundDownloader", "Exception in handleIntent: $it")
        }
        if (result) return
        // For index 0 to 4 this waits 100, 200, 400, 800 and 1600 ms, including after the fifth
        // failure.
        delay(100L shl index)    // Back off, doubling the wait after each attempt
    }
}
