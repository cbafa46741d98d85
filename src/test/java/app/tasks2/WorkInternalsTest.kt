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
        SecurityCheckTask(1, constraint, context.getSystemService(ConnectivityManager::class.java)).invoke()
        assertTrue(b2.i_2.c.isEmpty())
        assertFalse(b2.i_2.e)
        val tracker = d2.f_2()
        val first = object : c2.a_2 {}
        val second = object : c2.a_2 {}
        tracker.d.addAll(listOf(first, second))
        SecurityCheckTask(2, c2.b_2(tracker), first).invoke()
        assertTrue(tracker.tracking)
        SecurityCheckTask(2, c2.b_2(tracker), second).invoke()
        assertFalse(tracker.tracking)
    }

    @Test
    fun foregroundIsSetOnTheExecutorAndMissingInfoIsAnError() = runBlocking {
        val updater = g2.q_2(g2.q_2.TaskExecutor(g2.j(Executors.newSingleThreadExecutor())))
        val info = ForegroundInfo(1, Notification())
        val worker = Worker(info)
        updateForegroundNotification(worker, WorkSpec("Worker"), updater, context)
        assertEquals(info, updater.foregrounds[worker.id])
        assertTrue(runCatching { updateForegroundNotification(Worker(null), WorkSpec("Worker"), updater, context) }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun stopReasonIsStoredBeforeTheFutureIsCancelledAndTheDelegateStopsWithIt() = runBlocking {
        val tracker = Z.j()
        val reason = AtomicInteger()
        val future = SettableFuture.create<Any>()
        val seenOnCancel = AtomicInteger(-1)
        future.addListener({ seenOnCancel.set(reason.get()) }, Runnable::run)
        val recording = async { recordStopReason(tracker, WorkSpec("Worker"), reason, future) }
        val delegateWork = SettableFuture.create<Any>()
        val running = runWithConstraints(Worker(null), Worker(null, delegateWork), tracker, WorkSpec("Worker")) as ListenableFuture<*>
        tracker.unmet.complete(7)
        recording.await()
        assertEquals(7, seenOnCancel.get())
        assertTrue(future.isCancelled && running.isCancelled)
    }

    @Test
    fun resolverRunsTheBlockUnlessCancelled() {
        val done = u.i_2(null)
        DeviceIntegrityCheck(0, Executors.newSingleThreadExecutor(), { "value" }).a(done)
        assertEquals("value", done.future.get(5, TimeUnit.SECONDS))
        val cancellable = SettableFuture.create<Any>()
        val stopped = u.i_2(object : u.i_2.Cancellation {
            override fun a(listener: Runnable, executor: java.util.concurrent.Executor) = cancellable.addListener(listener, executor)
        })
        cancellable.cancel(true)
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
    val db get() = work.helper.workDatabase.openHelper.writableDatabase

    fun scheduled(id: String) = db.rawQuery("SELECT schedule_requested_at FROM workspec WHERE id=?", arrayOf(id)).use { it.moveToFirst(); it.getLong(0) }

    @Test
    fun continuationsAreStoredInOneTransactionAndScheduledUnlessCyclic() {
        work.clear()
        val stored = work.enqueue(setOf("t"))
        assertTrue(scheduled(stored.id.toString()) > 0)
        val again = workmanager.WorkContinuation(work.helper, listOf(stored.id.toString()), emptyList())
        assertTrue(runCatching { app.share.plugin.MultiSupplier(2, again).compute() }.isFailure)
        assertEquals(1, work.getWorkInfosByTag("t").get().size)
        val parent = workmanager.WorkContinuation(work.helper, listOf("p"), emptyList())
        val cyclic = workmanager.WorkContinuation(work.helper, listOf("p"), listOf(parent))
        assertTrue(runCatching { app.share.plugin.MultiSupplier(2, cyclic).compute() }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun forceStopRescheduleResetsAndSchedulesAgain() {
        work.clear()
        val stored = work.enqueue(setOf("r"))
        app.share.plugin.MultiSupplier(3, work.helper).compute()
        assertTrue(scheduled(stored.id.toString()) > 0)
        assertTrue(context.getSystemService(android.app.job.JobScheduler::class.java)!!.allPendingJobs.isEmpty())
    }

    @Test
    fun cancelByIdAndByTagThenQueryStatus() {
        work.clear()
        val one = work.enqueue(setOf("a"))
        val two = work.enqueue(setOf("b"))
        val three = work.enqueue(setOf("b"))
        work.cancelWorkById(one.id)
        work.cancelAllWorkByTag("b")
        assertEquals(androidx.work.WorkInfo.State.CANCELLED, work.getWorkInfosByTag("a").get().single().state)
        assertEquals(setOf(two.id, three.id), work.getWorkInfosByTag("b").get().filter { it.state == androidx.work.WorkInfo.State.CANCELLED }.map { it.id }.toSet())
        assertEquals(emptyList<String>(), SecurityCheckTask(6, app.security.EventSender("b", 13), work.helper.workDatabase).invoke())
    }
}
