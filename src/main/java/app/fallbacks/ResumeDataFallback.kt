package app.fallbacks

import android.content.SharedPreferences
import app.download2.ResumeData
import app.downloader.DownloaderPlugin
import kotlinx.serialization.json.Json

/** Keeps resume data that could not be posted, as JSON under the task's id. */
class ResumeDataFallback(val resumeData: ResumeData, val prefs: SharedPreferences) : suspend () -> Unit {
    override suspend fun invoke() {
        DownloaderPlugin.putStringInMap(KEY, resumeData.task.taskId, Json.encodeToString(ResumeData.serializer(), resumeData), prefs)
    }

    companion object {
        const val KEY = "com.bbflight.background_downloader.resumeDataMap.v2"
    }
}
