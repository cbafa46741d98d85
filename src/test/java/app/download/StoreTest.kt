/*
 * Robolectric tests for the JSON file store, the SuspendWork and DispatchCallback kinds, the
 * database suppliers and reflective lookups, the transaction-aware callable runner and the
 * table-change observer. cps bridges to methods that take an explicit Continuation so their
 * results can be awaited inline. Each store test rewrites store.json to {"a":1} first.
 */
package app.download

import android.content.Context
import android.database.sqlite.SQLiteDatabase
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
import kotlinx.coroutines.withTimeout
import migration.KeySets
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.MutablePrefs
import prefs.PrefKey
import sqlite.DatabaseConfig
import sqlite.DatabaseHelper
import storage.Fetcher
import storage.LocalDatabase
import storage.StoredPair
import telemetry.settings.PairKeys

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Passes the current continuation to block. If block returns a value, that value is the result
     * at once; if it returns the suspension marker, the coroutine waits until the continuation is
     * resumed.
     */
    suspend fun cps(block: (Continuation<Any?>) -> Any?): Any? = suspendCoroutineUninterceptedOrReturn { block(it) }

    /**
     * Overwriting the file each time gives every test the same starting contents.
     */
    fun store(): BundleList {
        val file = File(context.filesDir, "store.json")
        file.writeText(JSONObject().put("a", 1).toString())
        return BundleList(file)
    }

    @Test
    fun startReadsSyncWritesAndCollectorsRefresh() = runBlocking {
        val list = store()
        list.start()
        // After start, the first read is published as version 1 and holds the file's map.
        assertEquals(1, list.stateHolder.current().version)
        assertEquals(1, ((list.stateHolder.current() as BroadcastSender).data as Map<*, *>)["a"])
        cps { BundleList.connect(list, it) }
        cps { BundleList.connect(list, it) }
        // Each connect adds one collector, so two connects give a count of 2.
        assertEquals(2, list.collectors)
        delay(100)
        val ack = CompletableDeferred<Any>()
        // The update's lambda edits the preferences, and the ack completes with the resulting map
        // once it is written.
        cps { BundleList.sync(list, BundleList.Update({ prefs -> prefs.set(PrefKey("b"), "x") }, ack), it) }
        assertEquals("x", (ack.await() as Map<*, *>)["b"])
        // The update reaches the file on disk, not just the in-memory state.
        assertTrue(list.file.readText().contains("\"b\":\"x\""))
        // Waits, with a five-second cap, until the state version reaches 3.
        withTimeout(5000) { while (list.stateHolder.current().version < 3) delay(20) }
        cps { BundleList.resume(list, it) }
        // With two connects made, the collector is expected to stay active after one resume and to
        // be gone after a second.
        assertTrue(list.collector!!.isActive)
        cps { BundleList.resume(list, it) }
        assertNull(list.collector)
    }

    @Test
    fun updatesLoseNoDataAndAClosedStoreStaysClosed() = runBlocking {
        val list = store()
        // Sends one key update and returns its ack without awaiting it, so many updates can be
        // started at once.
        suspend fun update(key: String, value: Any): CompletableDeferred<Any> {
            val ack = CompletableDeferred<Any>()
            cps { BundleList.sync(list, BundleList.Update({ prefs -> prefs.set(PrefKey(key), value) }, ack), it) }
            return ack
        }
        // The ack carries the whole map, including the old key: {a=1, c=3}.
        assertEquals(mapOf("a" to 1, "c" to 3), update("c", 3).await())
        cps { BundleList.connect(list, it) }
        (1..200).map { i -> async(Dispatchers.Default) { update("k" + i, i).await() } }.forEach { it.await() }
        assertEquals(202, JSONObject(list.file.readText()).length())
        list.close()
        // Once the store is closed, an update fails.
        assertTrue(runCatching { update("d", 4).await() }.isFailure)
        list.start()
        // Starting the store again does not reopen it; the state stays final.
        assertTrue(list.stateHolder.current() is FinalState)
    }

    @Test
    fun dispatchCallbackRefreshesUntilFinalAndForwards() = runBlocking {
        val list = store()
        // Kind 0 refreshes the store's state from the file, giving version 1.
        DispatchCallback(0, list).emit(Unit)
        assertEquals(1, list.stateHolder.current().version)
        list.close()
        // After close, the same callback leaves the state final.
        DispatchCallback(0, list).emit(Unit)
        assertTrue(list.stateHolder.current() is FinalState)
        val seen = mutableListOf<Any?>()
        // Kind 1 passes the emitted value unchanged to the wrapped consumer.
        DispatchCallback(1, Consumer<Any?> { seen.add(it) }).emit("v")
        assertEquals(listOf<Any?>("v"), seen)
    }

    @Test
    fun suspendWorkLabelsOnPreferences() {
        val old = DataState().apply { version = 3 }
        // Kind 0 compares versions: true when the given state's version equals the old one (3 and
        // 3), false for 3 and 4.
        assertEquals(true, SuspendWork(old, null, 0).invoke(BroadcastSender().apply { version = 3 }, null))
        assertEquals(false, SuspendWork(old, null, 0).invoke(BroadcastSender().apply { version = 4 }, null))
        val prefs = MutablePrefs()
        prefs.set(PrefKey("a"), 1)
        // Kind 1 tests the preferences for any of the keys: ALL and {a, b} match because a is set,
        // and the empty set gives false.
        assertEquals(true, SuspendWork(KeySets.ALL, null, 1).invoke(prefs, null))
        assertEquals(true, SuspendWork(setOf("a", "b"), null, 1).invoke(prefs, null))
        assertEquals(false, SuspendWork(emptySet<String>(), null, 1).invoke(prefs, null))
        // Kind 2 stores the pair, and its second value lands under PairKeys.SECOND.
        SuspendWork(StoredPair("x", "y"), null, 2).invoke(prefs, null)
        assertEquals("y", prefs.asMap()[PairKeys.SECOND])
        // Kind 4 removes the listed keys; with null it clears every key.
        SuspendWork(listOf("a"), null, 4).invoke(prefs, null)
        assertFalse(prefs.asMap().containsKey(PrefKey("a")))
        SuspendWork(null, null, 4).invoke(prefs, null)
        assertTrue(prefs.asMap().isEmpty())
    }

    /**
     * Minimal version-1 schema: one empty table t and no upgrade steps.
     */
    object Schema : DatabaseHelper.Callback {
        override fun version() = 1
        override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE t (id INTEGER PRIMARY KEY, v TEXT)")
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    @Test
    fun multiSupplierOpensHelpersAndDatabasesAndCompilesQueries() = runBlocking {
        // Kind 1 builds a helper from the config, and the test expects its file under
        // noBackupFilesDir with write-ahead logging on.
        val helper = MultiSupplier(1, DatabaseConfig(context, "kept.db", Schema, true, false, true)).invoke() as DatabaseHelper
        assertTrue(helper.writableDatabase.path.startsWith(context.noBackupFilesDir.path))
        assertTrue(helper.writableDatabase.isWriteAheadLoggingEnabled)
        // Kind 11 opens an in-memory database, whose path reads ":memory:".
        val memory = MultiSupplier(11, DatabaseFactory()).invoke() as SQLiteDatabase
        assertEquals(":memory:", memory.path)
        // Kind 9 reports whether the database is in a transaction: false before beginTransaction
        // and true inside it.
        assertEquals(false, MultiSupplier(9, Fetcher(helper.writableDatabase)).invoke())
        helper.writableDatabase.beginTransaction()
        assertEquals(true, MultiSupplier(9, Fetcher(helper.writableDatabase)).invoke())
        helper.writableDatabase.endTransaction()
        // Kind 10 compiles the query into a statement off the main thread; counting the rows of
        // the new table gives 0.
        val statement = withContext(Dispatchers.IO) { MultiSupplier(10, Query(LocalDatabase(helper), "SELECT count(*) FROM t")).invoke() }
        assertEquals(0L, (statement as android.database.sqlite.SQLiteStatement).simpleQueryForLong())
        // The same kind is required to fail for SELECT 1.
        assertTrue(runCatching { MultiSupplier(10, Query(LocalDatabase(helper), "SELECT 1")).invoke() }.isFailure)
    }

    @Test
    fun reflectiveLookupsGiveAMethodOrNull() {
        // Kinds 1 and 2 look up methods by reflection: getThreadSession, then beginTransaction
        // declared on SQLiteSession.
        assertEquals("getThreadSession", (ObjectFactory(1).invoke() as java.lang.reflect.Method).name)
        val begin = ObjectFactory(2).invoke() as java.lang.reflect.Method
        assertEquals(listOf("beginTransaction", "SQLiteSession"), listOf(begin.name, begin.declaringClass.simpleName))
    }

    @Test
    fun databaseCallablesRunDirectlyOrOnTheScope() = runBlocking {
        val db = x1.u_2(SQLiteDatabase.create(null), CoroutineScope(Dispatchers.Default))
        // Outside a transaction, both calls return the callable's value.
        assertEquals(1, DownloaderPlugin().execute(db, false, Callable { 1 }))
        assertEquals(2, DownloaderPlugin().executeCancellable(db, null, Callable { 2 }))
        db.database.beginTransaction()
        val caller = Thread.currentThread()
        // Inside a transaction with the flag true, the callable runs on the calling thread.
        assertEquals(caller, DownloaderPlugin().execute(db, true, Callable { Thread.currentThread() }))
        db.database.endTransaction()
        val failed = CompletableDeferred<Result<Any?>>()
        // Kind 11 reports a throwing callable by resuming the given continuation with a failure
        // instead of throwing from invoke.
        SuspendWork(Callable<Any> { throw IllegalStateException("boom") }, object : Continuation<Any?> {
            override val context = kotlin.coroutines.EmptyCoroutineContext
            override fun resumeWith(result: Result<Any?>) { failed.complete(result) }
        }, null, 11).invoke(null, null)
        assertTrue(failed.await().isFailure)
    }

    @Test
    fun blockRunsToCompletionOnTheCallersThread() = runBlocking {
        val block: suspend CoroutineScope.() -> Any? = { "done" }
        // The two-argument SuspendWork runs the block to completion inside invoke and returns its
        // value.
        val result = withContext(Dispatchers.IO) { @Suppress("UNCHECKED_CAST") SuspendWork(block as Function2<Any?, Any?, Any?>, null).invoke(this, null) }
        assertEquals("done", result)
    }

    @Test
    fun observersAreCountedSyncedAndTakenBackOnFailure() = runBlocking {
        val tracker = x1.J_2(x1.u_2(SQLiteDatabase.create(null), this), 3)
        val seen = java.util.concurrent.CopyOnWriteArrayList<Any?>()
        val collecting = async(Dispatchers.Default) {
            runCatching {
                // The collector throws on its second value, which ends observeTables so the test
                // can check what is left afterwards.
                FlowCollector<Any?> { seen.add(it); if (seen.size == 2) throw IllegalStateException("stop") }.observeTables(tracker, intArrayOf(1, 2), arrayOf("one", "two"))
            }
        }
        // Emitting before the observer subscribes would lose the changes, so the test waits for a
        // subscriber.
        withTimeout(5000) { while (tracker.i.changes.subscriptionCount.value == 0) delay(10) }
        assertFalse(tracker.h.a)
        // Only ids 1 and 2 are observed, mapping to "one" and "two"; the change for id 0 produces
        // nothing, so the two changes for id 2 give two values.
        tracker.i.changes.emit(setOf(2))
        tracker.i.changes.emit(setOf(0))
        tracker.i.changes.emit(setOf(2))
        withTimeout(5000) { while (seen.size < 2) delay(10) }
        assertEquals(listOf(setOf("two"), setOf("two")), seen)
        // The collector's exception ends the collection, so the async result holds a failure.
        assertTrue(collecting.await().isFailure)
        assertEquals(0L, (tracker.h.c as LongArray)[1])
        assertTrue(tracker.h.a)
    }
}
