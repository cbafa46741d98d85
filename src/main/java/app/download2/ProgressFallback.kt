/*
 * Saves a progress update that could not be posted. When invoked as a BackgroundPost's fallback,
 * it writes the task id, progress and expected size as one JSON string into the preferences map
 * named by KEY, keyed by task id.
 */
package app.download2

import android.content.SharedPreferences
import app.downloader.DownloaderPlugin
import org.json.JSONObject

/** Keeps a progress update that could not be posted, under the task's id. */
class ProgressFallback(
    val task: TaskRecord,
    val progress: Double,
    val expectedFileSize: Long,
    val prefs: SharedPreferences
) : suspend () -> Unit {
    override suspend fun invoke() {
        val json = JSONObject().put("taskId", task.taskId).put("progress", progress).put("expectedFileSize", expectedFileSize)
        DownloaderPlugin.putStringInMap(KEY, task.taskId, json.toString(), prefs)
    }

    companion object {
        const val KEY = "com.bbflight.background_downloader.progressUpdateMap.v2"
    }
}
