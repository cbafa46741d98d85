/*
 * Calls work-scheduler internals the way the scheduler would. It enqueues tagged work, queries it,
 * and cancels it first by id and then by tag, counting pending jobs after a supplier call. It then
 * runs constraint callbacks, foreground-notification updates, work stopped by constraints and a
 * future completer, printing each outcome.
 */
package app.example

import android.app.Notification
import android.content.Context
import android.net.ConnectivityManager
import androidx.work.ForegroundInfo
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.security.SecurityCheckTask
import app.security.check.DeviceIntegrityCheck
import app.tasks2.runWithConstraints
import app.tasks2.updateForegroundNotification
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/** Work-scheduler internals, called as the scheduler would. */
object WorkExample {
    /**
     * Test worker whose foreground info is an already completed future holding info, which may be
     * null. Its started work is the given future; the default SettableFuture is never set here, so
     * that work stays unfinished.
     */
    class Worker(val info: ForegroundInfo?, val work: ListenableFuture<Any> = SettableFuture.create()) : ConstraintTrackingWorker() {
        @Suppress("UNCHECKED_CAST")
        override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> = Futures.immediateFuture(info) as ListenableFuture<ForegroundInfo>
        override fun startWork(): ListenableFuture<Any> = work
    }

    fun run(context: Context) = runBlocking {
        val work = androidx.work.WorkManager.getInstance(context)
        val first = work.enqueue(setOf("example", "first"))
        work.enqueue(setOf("example"))
        println("work items tagged example: " + work.getWorkInfosByTag("example").get().map { it.state })
        val parent = workmanager.WorkContinuation(work.helper, listOf("p"), emptyList())
        // runCatching turns any exception thrown while the continuation listing parent is handled
        // into its message, or null when nothing is thrown.
        println("cyclic continuation: " + runCatching { app.share.plugin.MultiSupplier(2, workmanager.WorkContinuation(work.helper, listOf("p"), listOf(parent))).invoke() }.exceptionOrNull()?.message)
        app.share.plugin.MultiSupplier(3, work.helper).invoke()
        println("rescheduled after a force stop; pending jobs: " + context.getSystemService(android.app.job.JobScheduler::class.java)!!.allPendingJobs.size)
        // Cancelling by id touches only the item tagged first; the later cancel by tag covers both
        // items tagged example.
        work.cancelWorkById(first.id)
        println("after cancel by id: " + work.getWorkInfosByTag("first").get().map { it.state })
        work.cancelAllWorkByTag("example")
        println("after cancel by tag: " + work.getWorkInfosByTag("example").get().map { it.state })
        val constraint = O7.c_2()
        b2.i_2.c.add(constraint)
        SecurityCheckTask(1, constraint, context.getSystemService(ConnectivityManager::class.java)).invoke()
        println("network constraint callbacks left: ${b2.i_2.c.size}")
        val tracker = d2.f_2()
        val listener = object : c2.a_2 {}
        tracker.d.add(listener)
        SecurityCheckTask(2, c2.b_2(tracker), listener).invoke()
        println("constraint tracker still tracking after its last listener left: ${tracker.tracking}")
        val updater = g2.q_2(g2.q_2.TaskExecutor(g2.j(Executors.newSingleThreadExecutor())))
        val worker = Worker(ForegroundInfo(1, Notification()))
        updateForegroundNotification(worker, WorkSpec("ExampleWorker"), updater, context)
        println("foreground set for the worker: ${updater.foregrounds.containsKey(worker.id)}")
        println("worker without foreground info: " + runCatching { updateForegroundNotification(Worker(null), WorkSpec("ExampleWorker"), updater, context) }.exceptionOrNull())
        val constraints = Z.j()
        val tracked = Worker(null)
        // async only schedules the block on runBlocking's single thread. It runs once this
        // coroutine suspends at the await below, so unmet already holds 3 when runWithConstraints
        // starts.
        val running = async { runCatching { runWithConstraints(tracked, Worker(null), constraints, WorkSpec("ExampleWorker")) } }
        constraints.unmet.complete(3)
        println("constrained work stopped: ${running.await().exceptionOrNull()}, stop reason ${tracked.stopReason.get()}")
        val completer = u.i_2()
        DeviceIntegrityCheck(0, Executors.newSingleThreadExecutor(), { "executor result" }).a(completer)
        // get waits at most five seconds and throws TimeoutException if the future is still not
        // done.
        println("resolver completed with ${completer.future.get(5, TimeUnit.SECONDS)}")
    }
}
