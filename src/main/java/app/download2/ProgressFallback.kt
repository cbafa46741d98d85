package app.download2

import android.content.SharedPreferences

/** Keeps a progress update that could not be posted. */
class ProgressFallback(
    val task: TaskRecord,
    val progress: Double,
    val expectedFileSize: Long,
    val prefs: SharedPreferences
) : suspend () -> Unit {
    override suspend fun invoke() {
        // TODO(downloader)
    }
}
