/*
 * Posts an Android notification showing a task's url and final status. On API 26 and later, where
 * channels exist, it first creates the low-importance channel. If no notification manager is
 * available, nothing is shown.
 */
package app.download2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/** Shows a task's notification for its final state. */
object NotificationService {
    const val CHANNEL_ID = "background_downloader"

    /** The service handles the updates itself. */
    val handler = this

    fun updateNotification(context: Context, taskUpdate: TaskUpdate) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW))
        }
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(taskUpdate.task.url)
            .setContentText(taskUpdate.taskStatus.name)
            .build()
        // The notification id is the hash of the task id, so a later update for the same task
        // replaces its notification instead of adding a new one. Two task ids with the same hash
        // share one notification.
        manager.notify(taskUpdate.task.taskId.hashCode(), notification)
    }
}
