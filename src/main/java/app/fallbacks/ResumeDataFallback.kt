package app.fallbacks

import android.content.SharedPreferences
import app.download2.ResumeData
import app.download2.TaskRecord
import app.download2.TaskUpdate

/** Keeps resume data that could not be posted. */
class ResumeDataFallback(val resumeData: ResumeData, val prefs: SharedPreferences) : suspend () -> Unit {
    override suspend fun invoke() {
        // TODO(downloader)
    }
}
