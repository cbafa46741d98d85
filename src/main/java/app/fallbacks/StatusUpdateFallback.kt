package app.fallbacks

import android.content.SharedPreferences
import app.download2.TaskRecord
import app.download2.TaskUpdate
import app.downloader.DownloaderPlugin
import kotlinx.serialization.json.Json

/** Keeps a status update that could not be posted, as JSON under the task's id. */
class StatusUpdateFallback(val task: TaskRecord, val taskUpdate: TaskUpdate, val prefs: SharedPreferences) : suspend () -> Unit {
    override suspend fun invoke() {
        DownloaderPlugin.putStringInMap(KEY, task.taskId, Json.encodeToString(TaskUpdate.serializer(), taskUpdate), prefs)
    }

    companion object {
        const val KEY = "com.bbflight.background_downloader.statusUpdateMap.v2"
    }
}
