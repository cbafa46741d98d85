package tasks

import android.content.Context
import androidx.work.WorkManager
import app.download2.BackgroundDownloader
import app.download2.PreferenceHelper
import app.download2.ResumeData
import app.download2.TaskRecord
import app.downloader.DownloaderPlugin
import kotlin.concurrent.write
import kotlinx.serialization.json.Json

/**
 * Stores the task in the task map, records its config and resume data, and schedules its work
 * tagged "BackgroundDownloader", "taskId=<id>" and "group=<group>"; true once it is scheduled.
 */
suspend fun enqueue(
    context: Context,
    task: TaskRecord,
    configJson: String?,
    resumeData: ResumeData?,
    downloader: BackgroundDownloader?
): Boolean {
    val prefs = PreferenceHelper.getSharedPreferences(context)
    BackgroundDownloader.prefsLock.write {
        val tasksMap = PreferenceHelper.loadTaskMap(prefs)
        tasksMap[task.taskId] = task
        prefs.edit().putString(DownloaderPlugin.keyTaskMap, Json.encodeToString(tasksMap)).apply()
    }
    if (configJson != null) {
        BackgroundDownloader.configJsonForTaskId[task.taskId] = configJson
    }
    if (resumeData != null) {
        BackgroundDownloader.localResumeData[task.taskId] = resumeData
    }
    WorkManager.getInstance(context).enqueue(setOf("BackgroundDownloader", "taskId=${task.taskId}", "group=${task.group}"))
    return true
}
