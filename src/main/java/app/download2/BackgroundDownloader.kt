package app.download2

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

/** The downloader plugin's instance and the state it shares across tasks. */
class BackgroundDownloader {
    lateinit var applicationContext: Context

    companion object {
        val localResumeData: MutableMap<String, ResumeData> = ConcurrentHashMap()
        val prefsLock = ReentrantReadWriteLock()
        val tasksToReEnqueue: MutableSet<TaskRecord> = ConcurrentHashMap.newKeySet()
        val configJsonForTaskId: MutableMap<String, String> = ConcurrentHashMap()
        val canceledTaskIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
        var cancelUpdateSentForTaskId: MutableMap<String, Long> = HashMap()
        val paused: MutableSet<String> = ConcurrentHashMap.newKeySet()

        /** Set when tasks wait in a holding queue for their group and host limits. */
        var holdingQueue: DownloadManager? = null
    }
}
