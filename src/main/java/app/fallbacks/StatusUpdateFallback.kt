package app.fallbacks

import android.content.SharedPreferences
import app.download2.ResumeData
import app.download2.TaskRecord
import app.download2.TaskUpdate

/** Keeps status update that could not be posted. */
class StatusUpdateFallback(val task: TaskRecord, val taskUpdate: TaskUpdate, val prefs: SharedPreferences) : suspend () -> Unit {
    override suspend fun invoke() {
        // TODO(downloader)
    }
}
