package tasks

import android.content.Context
import app.download2.BackgroundDownloader
import app.download2.ResumeData
import app.download2.TaskRecord

/** Stores the task in the task map and schedules its work; true once it is scheduled. */
suspend fun enqueue(
    context: Context,
    task: TaskRecord,
    configJson: String?,
    resumeData: ResumeData?,
    downloader: BackgroundDownloader
): Boolean {
    // TODO(downloader)
    throw UnsupportedOperationException("enqueue")
}
