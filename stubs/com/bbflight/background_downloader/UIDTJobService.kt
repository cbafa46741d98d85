// Stand-in for the downloader library's job service that runs user-initiated transfers: it keeps each job's task
// and, for the transfer the app does not have here, a job that stopping the service cancels.
package com.bbflight.background_downloader

import android.app.job.JobParameters
import android.app.job.JobService
import app.download2.TaskProcessor
import app.download2.TaskRecord
import app.download2.TaskState
import app.tasks2.finishUidtJob
import app.tasks2.pollTaskUntilDone
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class UIDTJobService : JobService() {
    /** The running jobs by job id. */
    val jobs: MutableMap<Int, TaskProcessor> = HashMap()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onStartJob(params: JobParameters): Boolean {
        val task = Json.decodeFromString(TaskRecord.serializer(), params.extras.getString("Task") ?: return false)
        val processor = TaskProcessor(Job())
        jobs[params.jobId] = processor
        scope.launch { pollTaskUntilDone(task, processor, this, CompletableDeferred<TaskState>()) }
        scope.launch { finishUidtJob(params, this@UIDTJobService, task, processor) }
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        jobs[params.jobId]?.job?.cancel()
        return false
    }
}
