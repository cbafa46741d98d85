/*
 * Drives the JSON-backed preference store and the SQLite helpers from one blocking coroutine. The
 * store is started and connected, then updated through sync, with its acknowledgement awaited. It
 * is then disconnected and closed, and its state is shown to stay final. The later steps open a
 * database through a schema callback, run a count query on the IO dispatcher, and watch a
 * table-change flow until one change arrives.
 */
package app.example

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.download.BroadcastSender
import app.download.BundleList
import app.download.DataState
import app.download.DispatchCallback
import app.download.SuspendWork
import app.downloader.DownloaderPlugin
import app.share.plugin.MultiSupplier
import app.share.plugin.ObjectFactory
import app.tasks2.observeTables
import common.Query
import database.DatabaseFactory
import java.io.File
import java.util.concurrent.Callable
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import migration.KeySets
import prefs.MutablePrefs
import prefs.PrefKey
import sqlite.DatabaseConfig
import sqlite.DatabaseHelper
import storage.Fetcher
import storage.LocalDatabase
import storage.StoredPair

/** The preferences store and the SQLite helpers, called as their library callers would. */
object StoreExample {
    /**
     * Hands the current coroutine's continuation to a continuation-style function such as
     * BundleList.connect. If that returns COROUTINE_SUSPENDED, the caller suspends until the
     * continuation is resumed; otherwise the returned value is the result at once.
     */
    suspend fun cps(block: (Continuation<Any?>) -> Any?): Any? = suspendCoroutineUninterceptedOrReturn { block(it) }

    /**
     * Version 1 schema; its create step makes table t with an integer key id and a text column v,
     * and its upgrade step does nothing.
     */
    object Schema : DatabaseHelper.Callback {
        override fun version() = 1
        override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE t (id INTEGER PRIMARY KEY, v TEXT)")
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun run(context: Context) = runBlocking {
        val list = BundleList(File(context.filesDir, "example-store.json"))
        list.start()
        // The first connect raises the collector count from 0 to 1, which launches the job
        // collecting update notifications; resume below brings it back to 0.
        cps { BundleList.connect(list, it) }
        val ack = CompletableDeferred<Any>()
        // sync itself returns Unit, so the outcome, the written map or the failure, arrives only
        // through ack.
        cps { BundleList.sync(list, BundleList.Update({ it.set(PrefKey("greeting"), "hello") }, ack), it) }
        // On success the file holds the same keys as a JSON object, e.g. {"greeting":"hello"} when
        // the file started absent.
        println("store synced ${ack.await()}; file ${list.file.readText()}")
        // sync emits its notification only after unlocking, and the collector runs on the default
        // dispatcher, so this pause gives it time to handle it.
        delay(200)
        println("store version after the update notification refreshed it: ${list.stateHolder.current().version}")
        cps { BundleList.resume(list, it) }
        DispatchCallback(1, Consumer<Any?> { println("consumer got $it") }).emit("value")
        // close installs FinalState and cancels the store's scope. advance never replaces
        // FinalState and refresh returns early on it, so the emit below leaves the state class
        // unchanged.
        list.close()
        DispatchCallback(0, list).emit(Unit)
        println("closed store stays ${list.stateHolder.current().javaClass.simpleName}")
        val prefs = MutablePrefs().apply { set(PrefKey("a"), 1) }
        println("newer data? " + SuspendWork(DataState().apply { version = 3 }, null, 0).invoke(BroadcastSender().apply { version = 2 }, null))
        println("migrate all keys? " + SuspendWork(KeySets.ALL, null, 1).invoke(prefs, null) + ", empty set? " + SuspendWork(emptySet<String>(), null, 1).invoke(prefs, null))
        SuspendWork(StoredPair("x", "y"), null, 2).invoke(prefs, null)
        SuspendWork(listOf("a"), null, 4).invoke(prefs, null)
        println("preferences after pair write and removal: ${prefs.asMap()}")
        val helper = MultiSupplier(1, DatabaseConfig(context, "example.db", Schema, true, false, true)).invoke() as DatabaseHelper
        println("helper database at ${helper.writableDatabase.path}, WAL ${helper.writableDatabase.isWriteAheadLoggingEnabled}")
        println("in-memory database: " + (MultiSupplier(11, DatabaseFactory()).invoke() as SQLiteDatabase).path)
        println("store closed or in a transaction? " + MultiSupplier(9, Fetcher(helper.writableDatabase)).invoke())
        val count = withContext(Dispatchers.IO) { MultiSupplier(10, Query(LocalDatabase(helper), "SELECT count(*) FROM t")).invoke() as android.database.sqlite.SQLiteStatement }
        println("compiled query gives ${count.simpleQueryForLong()}")
        println("thread session lookup: ${ObjectFactory(1).invoke()}, beginTransaction lookup: ${ObjectFactory(2).invoke()}")
        val db = x1.u_2(SQLiteDatabase.create(null), CoroutineScope(Dispatchers.Default))
        println("execute gives ${DownloaderPlugin().execute(db, false, Callable { "ran" })}, cancellable gives ${DownloaderPlugin().executeCancellable(db, null, Callable { "ran too" })}")
        SuspendWork(Callable<Any> { "callable result" }, object : Continuation<Any?> {
            override val context = kotlin.coroutines.EmptyCoroutineContext
            override fun resumeWith(result: Result<Any?>) = println("label 11 callback got $result")
        }, null, 11).invoke(null, null)
        // A suspend lambda with a receiver is also a function of that receiver and a continuation,
        // which the cast to Function2 relies on.
        val block: suspend CoroutineScope.() -> Any? = { "block done" }
        @Suppress("UNCHECKED_CAST")
        println("label 12: " + withContext(Dispatchers.IO) { SuspendWork(block as Function2<Any?, Any?, Any?>, null).invoke(this, null) })
        val tracker = x1.J_2(db, 2)
        val seen = CompletableDeferred<Any?>()
        // The collector completes seen with the first value and then throws, which ends
        // observeTables; runCatching keeps that as a failed Result with message done.
        val observing = async(Dispatchers.Default) {
            runCatching { FlowCollector<Any?> { seen.complete(it); throw IllegalStateException("done") }.observeTables(tracker, intArrayOf(1), arrayOf("items")) }
        }
        // Polls every 10 ms until the changes flow has a subscriber, so the emit below has someone
        // to receive it.
        while (tracker.i.changes.subscriptionCount.value == 0) delay(10)
        tracker.i.changes.emit(setOf(1))
        println("observed change of ${seen.await()}; observer count after the collector ended ${(tracker.h.c as LongArray)[1]} (${observing.await().exceptionOrNull()?.message})")
    }
}
