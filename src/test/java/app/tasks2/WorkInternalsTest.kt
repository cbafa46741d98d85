/*
 * These tests check the work-library internals that the app's worker code depends on, together
 * with scheduling against WorkManager's own database. Worker is a ConstraintTrackingWorker whose
 * foreground info is fixed and whose work future is controlled by the test, so each test decides
 * when work finishes. WorkSchedulerTest reads workspec rows directly through state and scheduled
 * to see what enqueuing, rescheduling and cancelling stored. WorkManager state numbers run
 * ENQUEUED 0, RUNNING 1, SUCCEEDED 2, FAILED 3, BLOCKED 4 and CANCELLED 5.
 */
package app.tasks2

import android.app.Notification
import android.content.Context
import android.net.ConnectivityManager
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import app.security.SecurityCheckTask
import app.security.check.DeviceIntegrityCheck
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WorkInternalsTest {
    val context: Context = RuntimeEnvironment.getApplication()

    /**
     * info may be null to trigger the missing-info error. work defaults to a SettableFuture that
     * stays pending until the test completes it.
     */
    class Worker(val info: ForegroundInfo?, val work: ListenableFuture<Any> = SettableFuture.create()) : ConstraintTrackingWorker() {
        @Suppress("UNCHECKED_CAST")
        override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> = Futures.immediateFuture(info) as ListenableFuture<ForegroundInfo>
        override fun startWork(): ListenableFuture<Any> = work
    }

    @Test
    fun constraintCallbacksAreDroppedAndTrackingStopsWithTheLast() {
        val constraint = O7.c_2()
        b2.i_2.c.add(constraint)
        b2.i_2.e = true
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        connectivity.registerDefaultNetworkCallback(b2.i_2.a)
        // After kind 1 runs for the only added constraint, the test expects the list to be empty,
        // the flag to be false and the default network callback to be unregistered.
        SecurityCheckTask(1, constraint, connectivity).invoke()
        assertTrue(b2.i_2.c.isEmpty())
        assertFalse(b2.i_2.e)
        assertFalse(org.robolectric.Shadows.shadowOf(connectivity).networkCallbacks.contains(b2.i_2.a))
        val tracker = d2.f_2()
        val first = object : c2.a_2 {}
        val second = object : c2.a_2 {}
        tracker.d.addAll(listOf(first, second))
        // Kind 2 with the first of two listeners leaves tracking on. With the second, the last
        // one, it turns tracking off.
        SecurityCheckTask(2, c2.b_2(tracker), first).invoke()
        assertTrue(tracker.tracking)
        SecurityCheckTask(2, c2.b_2(tracker), second).invoke()
        assertFalse(tracker.tracking)
    }

    @Test
    fun foregroundIsSetOnTheExecutorAndMissingInfoIsAnError() = runBlocking {
        // A single-thread executor runs the foreground updates one at a time, in order.
        val updater = g2.q_2(g2.q_2.TaskExecutor(g2.j(Executors.newSingleThreadExecutor())))
        val info = ForegroundInfo(1, Notification())
        val worker = Worker(info)
        // The foreground info is stored under the worker's id. A worker that gives null info makes
        // the update throw IllegalStateException.
        updateForegroundNotification(worker, WorkSpec("Worker"), updater, context)
        assertEquals(info, updater.foregrounds[worker.id])
        assertTrue(runCatching { updateForegroundNotification(Worker(null), WorkSpec("Worker"), updater, context) }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun constrainedWorkGivesItsResultOrStopsWithTheStopReasonStoredFirst() = runBlocking {
        val done = SettableFuture.create<Any>()
        // Work is started in async so that the test can complete the delegate's future afterwards;
        // the delegate's result is what comes back.
        val finishing = async { runWithConstraints(Worker(null), Worker(null, done), Z.j(), WorkSpec("Worker")) }
        done.set("result")
        assertEquals("result", finishing.await())
        val tracker = Z.j()
        val worker = Worker(null)
        val delegateWork = SettableFuture.create<Any>()
        val seenOnCancel = AtomicInteger(-1)
        // Runnable::run calls the listener on the thread that cancels the delegate, so it records
        // the stop reason at that exact moment. Seeing 7 shows the reason was stored before
        // cancellation.
        delegateWork.addListener({ seenOnCancel.set(worker.stopReason.get()) }, Runnable::run)
        val running = async { runCatching { runWithConstraints(worker, Worker(null, delegateWork), tracker, WorkSpec("Worker")) } }
        // Completing unmet with 7 reports the constraints as no longer met, with stop reason 7.
        tracker.unmet.complete(7)
        // The constrained run ends in CancellationException, and the delegate's future is
        // cancelled too.
        assertTrue(running.await().exceptionOrNull() is java.util.concurrent.CancellationException)
        assertEquals(7, seenOnCancel.get())
        assertTrue(delegateWork.isCancelled)
    }

    @Test
    fun resolverRunsTheBlockUnlessCancelled() {
        val done = u.i_2()
        // The block's result becomes the future's value, read within 5 s.
        DeviceIntegrityCheck(0, Executors.newSingleThreadExecutor(), { "value" }).a(done)
        assertEquals("value", done.future.get(5, TimeUnit.SECONDS))
        val stopped = u.i_2()
        // The future is cancelled before the resolver runs, so the block must never execute. The
        // 200 ms sleep gives the executor time to show that it does not.
        stopped.future.cancel(true)
        val ran = AtomicInteger()
        DeviceIntegrityCheck(0, Executors.newSingleThreadExecutor(), { ran.incrementAndGet() }).a(stopped)
        Thread.sleep(200)
        assertEquals(0, ran.get())
    }
}

@RunWith(RobolectricTestRunner::class)
class WorkSchedulerTest {
    val context: Context = RuntimeEnvironment.getApplication()
    val work = androidx.work.WorkManager.getInstance(context)
    /**
     * A getter, so each use asks the helper for the writable database again.
     */
    val db get() = work.helper.workDatabase.openHelper.writableDatabase

    /**
     * Both helpers assume the row exists. moveToFirst's result is ignored, so a missing id makes
     * the column read throw.
     */
    fun state(id: String) = db.rawQuery("SELECT state FROM workspec WHERE id=?", arrayOf(id)).use { it.moveToFirst(); it.getInt(0) }

    fun scheduled(id: String) = db.rawQuery("SELECT schedule_requested_at FROM workspec WHERE id=?", arrayOf(id)).use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun continuationsAreStoredInOneTransactionAndScheduledUnlessCyclic() {
        // The schedule time is positive once the stored work has been handed to a scheduler.
        val stored = work.enqueue(setOf("t"))
        assertTrue(scheduled(stored.id.toString()) > 0)
        val again = workmanager.WorkContinuation(work.helper, listOf(stored.id.toString()), emptyList())
        // Enqueuing a continuation again for an id that is already stored fails and adds no second
        // row for tag "t".
        assertTrue(runCatching { app.share.plugin.MultiSupplier(2, again).invoke() }.isFailure)
        assertEquals(1, work.getWorkInfosByTag("t").get().size)
        val parent = workmanager.WorkContinuation(work.helper, listOf("p"), emptyList())
        // A child that reuses its parent's id "p" forms a cycle and must fail with
        // IllegalStateException.
        val cyclic = workmanager.WorkContinuation(work.helper, listOf("p"), listOf(parent))
        assertTrue(runCatching { app.share.plugin.MultiSupplier(2, cyclic).invoke() }.exceptionOrNull() is IllegalStateException)
        val first = workmanager.WorkContinuation(work.helper, listOf(java.util.UUID.randomUUID().toString()), emptyList())
        val child = workmanager.WorkContinuation(work.helper, listOf(java.util.UUID.randomUUID().toString()), listOf(first))
        app.share.plugin.MultiSupplier(2, child).invoke()
        // The parent is stored as 0, ENQUEUED, and the child waits on it as 4, BLOCKED.
        assertEquals(listOf(0, 4), listOf(first, child).map { state(it.ids.single()) })
    }

    @Test
    fun forceStopRescheduleResetsAndSchedulesAgain() {
        val stored = work.enqueue(setOf("r"))
        // -1 marks the work as not yet scheduled, which the reschedule must replace with a
        // positive time.
        db.execSQL("UPDATE workspec SET schedule_requested_at = -1 WHERE id = ?", arrayOf(stored.id.toString()))
        val scheduler = work.helper.context.getSystemService(android.app.job.JobScheduler::class.java)!!
        fun job(id: Int, service: String) = android.app.job.JobInfo.Builder(id, android.content.ComponentName(context, service)).build()
        // One job belongs to WorkManager's own job service and one to another service.
        scheduler.schedule(job(1, "androidx.work.impl.background.systemjob.SystemJobService"))
        scheduler.schedule(job(2, com.bbflight.background_downloader.UIDTJobService::class.java.name))
        app.share.plugin.MultiSupplier(3, work.helper).invoke()
        assertTrue(scheduled(stored.id.toString()) > 0)
        // Afterwards only the other service's job, id 2, is pending.
        assertEquals(listOf(2), scheduler.allPendingJobs.map { it.id })
    }

    @Test
    fun cancelByIdAndByTagThenQueryStatus() {
        val one = work.enqueue(setOf("a"))
        val two = work.enqueue(setOf("b"))
        val three = work.enqueue(setOf("b"))
        work.cancelWorkById(one.id)
        // Cancelling by id touches only "a", while cancelling by tag covers both "b" items.
        work.cancelAllWorkByTag("b")
        assertEquals(androidx.work.WorkInfo.State.CANCELLED, work.getWorkInfosByTag("a").get().single().state)
        assertEquals(setOf(two.id, three.id), work.getWorkInfosByTag("b").get().filter { it.state == androidx.work.WorkInfo.State.CANCELLED }.map { it.id }.toSet())
        // Kind 6 for tag "b" gives an empty list once all its work is cancelled.
        assertEquals(emptyList<String>(), SecurityCheckTask(6, app.security.EventSender("b", 13), work.helper.workDatabase).invoke())
    }
}
