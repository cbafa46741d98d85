/*
 * Robolectric tests that reach library internals in two ways: by building a DeviceIntegrityCheck
 * from a number and two arguments and calling one of its methods, and through DownloaderPlugin's
 * static and instance helpers. Assertions read returned values or side effects on the objects
 * passed in, such as a listener's fields, a map's keys or rows in an in-memory SQLite database.
 * The transport store tests share that database between the store and their own inserts, so rows
 * the test writes directly are what the store loads and deletes.
 */
package app.security.check

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Parcel
import android.util.SparseArray
import androidx.preference.ListPreference
import app.downloader.DownloaderPlugin
import app.dynatrace.bridge.TaskThread
import com.google.common.collect.ImmutableList
import java.nio.ShortBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MediaInternalsTest {
    /**
     * Three formats in descending size; the lists asserted below follow this order, 1920x1080
     * first.
     */
    val group = e0.Q_2(arrayOf(e0.o_2(1920, 1080), e0.o_2(1280, 720), e0.o_2(640, 360)))

    /**
     * Runs the same call for a given viewport and maps the three returned entries to their
     * suitable flags; intArrayOf(4, 4, 4) has one value per format.
     */
    fun suitable(parameters: E0.k_2) =
        DeviceIntegrityCheck(4, parameters, intArrayOf(7)).k(0, group, intArrayOf(4, 4, 4)).map { (it as E0.q_2).suitable }

    @Test
    fun videoTracksFitTheViewport() {
        // A 1280x720 viewport rejects only the 1920x1080 format, which is larger in both
        // dimensions.
        assertEquals(listOf(false, true, true), suitable(E0.k_2(1280, 720, false)))
        // Swapped width and height with the third argument true give the same answer as the
        // 1280x720 case.
        assertEquals(listOf(false, true, true), suitable(E0.k_2(720, 1280, true)))
        // Int.MAX_VALUE in both dimensions lets all three formats through.
        assertEquals(listOf(true, true, true), suitable(E0.k_2(Int.MAX_VALUE, Int.MAX_VALUE, false)))
        // With number 3 and the string de, every returned entry carries de as its language.
        val text = DeviceIntegrityCheck(3, E0.k_2(0, 0, false), "de").k(1, group, intArrayOf(4, 4, 4))
        assertEquals(listOf("de", "de", "de"), text.map { (it as E0.n_2).language })
    }

    @Test
    fun formatChangesGoToTheirTrackTypeAndEventsAreForwarded() {
        // The session id embeds the media period, so a label of session-p1 shows which period an
        // event was tied to.
        val listener = m0.g(object : m0.g.SessionIds {
            override fun c(timeline: Any?, mediaPeriod: Any?) = "session-$mediaPeriod"
        })
        val format = e0.o_2(640, 360)
        DeviceIntegrityCheck(0, m0.a_2("timeline", "p1"), B0.y_2(1, 2, format)).b(listener)
        DeviceIntegrityCheck(0, m0.a_2("timeline", "p1"), B0.y_2(3, 0, format)).b(listener)
        // After the two calls with 1 and 3 as first arguments, p and q are filled while o stays
        // null.
        assertNull(listener.o)
        assertEquals("session-p1", (listener.p as B0.j0_2).label)
        assertSame(format, (listener.q as B0.j0_2).format)
        // A null media period with first argument 0 still leaves o unset.
        DeviceIntegrityCheck(0, m0.a_2("timeline", null), B0.y_2(0, 0, format)).b(listener)
        assertNull(listener.o)
        val flags = e0.m_2()
        // With an empty SparseArray the listener gets exactly one event, carrying the same flags
        // object that was passed in.
        DeviceIntegrityCheck(0, m0.d_2(SparseArray()), object : e0.K_2 {}).e(listener, flags)
        assertSame(flags, listener.events.single().flags)
    }

    @Test
    fun decoderThreadPollsUntilDoneAndFailsOnInterrupt() {
        var polls = 0
        // The task returns ++polls < 3, true after polls 1 and 2 and false after 3, so the thread
        // stops at exactly three polls; join(5000) keeps a hang from stalling the suite.
        val thread = TaskThread(media.PollingTask { ++polls < 3 })
        thread.start()
        thread.join(5000)
        assertEquals(3, polls)
        var failure: Throwable? = null
        // An InterruptedException from the task escapes the thread as an IllegalStateException,
        // caught by the uncaught-exception handler; join makes the handler's write to failure
        // visible.
        val interrupted = TaskThread(media.PollingTask { throw InterruptedException() })
        interrupted.setUncaughtExceptionHandler { _, e -> failure = e }
        interrupted.start()
        interrupted.join(5000)
        assertTrue(failure is IllegalStateException)
    }

    @Test
    fun cueBytesAudioPassThroughAndDateParsing() {
        val bytes = DownloaderPlugin.encodeBundleList(5000L, ImmutableList.of("hello", "world"))
        val parcel = Parcel.obtain()
        // The bytes are a marshalled Parcel; after unmarshall the read position sits at the end,
        // so it is reset to 0 before readBundle.
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0)
        val bundle = parcel.readBundle(javaClass.classLoader)!!
        assertEquals(5000L, bundle.getLong("d"))
        // Each cue is its own Bundle in the list under c, with its text under the text key.
        assertEquals(listOf("hello", "world"), bundle.getParcelableArrayList<Bundle>("c")!!.map { it.getCharSequence("text").toString() })
        val input = ShortBuffer.wrap(shortArrayOf(1, 2, 3))
        // c(3) must give exactly 3, since the whole backing array is compared with the three input
        // samples.
        val output = ShortBuffer.allocate(DownloaderPlugin().c(3))
        DownloaderPlugin().f(input, output)
        assertArrayEquals(shortArrayOf(1, 2, 3), output.array())
        fun parse(text: String) = DownloaderPlugin().g(android.net.Uri.EMPTY, j0.j(text.byteInputStream()))
        // The +01:00 offset is subtracted and the .5 adds 500 ms, so this result lies 3,599,500 ms
        // before the UTC one below; text after the newline is ignored.
        assertEquals(1797685200500L, parse("2026-12-19T14:00:00.5+01:00\nrest"))
        assertEquals(1797688800000L, parse("2026-12-19T14:00:00Z"))
        // A non-ISO layout and a month of 13 are both rejected with e0.E_2.
        assertThrows(e0.E_2::class.java) { parse("19.12.2026 14:00") }
        assertThrows(e0.E_2::class.java) { parse("2026-13-19T14:00:00Z") }
    }

    @Test
    fun schedulerConfigHasEveryPriority() {
        val config = DownloaderPlugin().get() as h4.b_2
        // The config has an entry for every Y3.d_2 constant; VERY_LOW carries DEVICE_IDLE while
        // DEFAULT and HIGHEST carry no flags.
        assertEquals(Y3.d_2.values().toSet(), config.values.keys)
        assertEquals(setOf(h4.d_2.DEVICE_IDLE), config.values[Y3.d_2.VERY_LOW]!!.flags)
        assertTrue(config.values[Y3.d_2.DEFAULT]!!.flags.isEmpty() && config.values[Y3.d_2.HIGHEST]!!.flags.isEmpty())
        assertEquals(1000L, config.values[Y3.d_2.HIGHEST]!!.delta)
        // The config's clock must read within 5000 ms of the system wall clock.
        assertTrue(Math.abs(config.clock.d() - System.currentTimeMillis()) < 5000)
    }
}

@RunWith(RobolectricTestRunner::class)
class TransportStoreTest {
    /**
     * SQLiteDatabase.create(null) opens an in-memory database that the store and the test's own
     * inserts both use.
     */
    val database: SQLiteDatabase = SQLiteDatabase.create(null)
    /**
     * The loads below return three events at a time, matching Config(3).
     */
    val store = i4.h_2(database, i4.h_2.Config(3))

    fun context(backend: String, priority: Y3.d_2) = b4.i_2(backend, null, priority)

    /**
     * Inserts an event row plus one event_metadata row per entry, keyed by the new event's row id,
     * which it returns.
     */
    fun insert(contextId: Long, name: String, metadata: Map<String, String> = emptyMap()): Long {
        val id = database.insert("events", null, ContentValues().apply { put("context_id", contextId); put("transport_name", name) })
        for ((key, value) in metadata) {
            database.insert("event_metadata", null, ContentValues().apply { put("event_id", id); put("name", key); put("value", value) })
        }
        return id
    }

    @Test
    fun batchIsToppedUpFromOtherPrioritiesWithMetadataAndSentEventsAreDeleted() {
        // Three contexts on the same backend, stored with the priority's ordinal.
        for ((id, priority) in listOf(1L to Y3.d_2.DEFAULT, 2L to Y3.d_2.HIGHEST, 3L to Y3.d_2.VERY_LOW)) {
            database.insert("transport_contexts", null, ContentValues().apply { put("_id", id); put("backend_name", "cct"); put("priority", priority.ordinal) })
        }
        val first = insert(1, "a", mapOf("k" to "v"))
        insert(1, "b")
        insert(2, "c")
        insert(3, "d")
        // A DEFAULT load takes a and b from its own context and tops up to three with d from
        // VERY_LOW; c from HIGHEST is left out here.
        val loaded = DeviceIntegrityCheck(0, store, context("cct", Y3.d_2.DEFAULT)).apply(database) as List<*>
        val events = loaded.map { ((it as i4.b_2).c as i4.Event) }
        assertEquals(listOf("a", "b", "d"), events.map { it.name })
        assertEquals(mapOf("k" to "v"), events[0].metadata)
        // Deleting a frees a place, so the next load is b, d, then c.
        DeviceIntegrityCheck(9, h4.h_2(store, store), listOf(first)).d()
        val after = DeviceIntegrityCheck(0, store, context("cct", Y3.d_2.DEFAULT)).apply(database) as List<*>
        assertEquals(listOf("b", "d", "c"), after.map { ((it as i4.b_2).c as i4.Event).name })
        val last = insert(1, "e", mapOf("user" to "alice"))
        DeviceIntegrityCheck(9, h4.h_2(store, store), listOf(last)).d()
        // The assertion shows f receives the same row id as the deleted e.
        assertEquals(last, insert(1, "f"))
        val reused = (DeviceIntegrityCheck(0, store, context("cct", Y3.d_2.DEFAULT)).apply(database) as List<*>).map { (it as i4.b_2).c as i4.Event }
        // f has no metadata, so e's metadata rows went with e and are not inherited through the
        // reused id.
        assertEquals(emptyMap<String, String>(), reused.single { it.name == "f" }.metadata)
    }

    @Test
    fun droppedEventsAreCountedPerName() {
        val guard = h4.h_2(store, store)
        // Counts for the same name add up across calls: log 2 + 3 = 5, other 1.
        DeviceIntegrityCheck(0, guard, hashMapOf("log" to 2)).d()
        DeviceIntegrityCheck(0, guard, hashMapOf("log" to 3, "other" to 1)).d()
        // ORDER BY fixes the row order for the list comparison, and use closes the cursor.
        database.rawQuery("SELECT log_source, events_dropped_count FROM log_event_dropped ORDER BY log_source", null).use {
            val counts = generateSequence { if (it.moveToNext()) it.getString(0) to it.getLong(1) else null }.toList()
            assertEquals(listOf("log" to 5L, "other" to 1L), counts)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class ComponentInternalsTest {
    val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Returns the app context for any requested type.
     */
    val container = object : W4.F_2 {
        override fun a(type: Class<*>): Any? = context
    }

    @Test
    fun libraryVersionComponentsAndTracedFactory() {
        // With 7 the version is the app's targetSdkVersion as text; with 10 it is empty here, and
        // with 9 it becomes tv once the television feature is declared.
        val target = DeviceIntegrityCheck(2, "target-sdk", app.dynatrace.bridge.LibraryVersionExtractor(7)).g(container) as C5.a_2
        assertEquals(context.applicationInfo.targetSdkVersion.toString(), target.version)
        assertEquals("", (DeviceIntegrityCheck(2, "installer", app.dynatrace.bridge.LibraryVersionExtractor(10)).g(container) as C5.a_2).version)
        org.robolectric.Shadows.shadowOf(context.packageManager).setSystemFeature("android.hardware.type.television", true)
        assertEquals("tv", (DeviceIntegrityCheck(2, "form", app.dynatrace.bridge.LibraryVersionExtractor(9)).g(container) as C5.a_2).version)
        // The wrapper's g hands back what the wrapped g made, so the outcome is made.
        val component = i5.b_2(object : i5.e_2 {
            override fun g(container: W4.F_2) = "made"
        })
        assertEquals("made", DeviceIntegrityCheck(0, "traced", component).g(container))
    }

    @Test
    fun requestKeyIsRemovedServiceTaskFinishedAndPrimitiveBuilt() {
        val inFlight = s.e_2().apply { put("key", "request"); put("other", "request") }
        val task = G4.i_2()
        // h returns the task it was given and removes only the entry for key from the map.
        assertSame(task, DeviceIntegrityCheck(0, A5.o_2(inFlight), "key").h(task))
        assertEquals(setOf("other"), inFlight.keys)
        val finished = ArrayList<Intent>()
        val intent = Intent("work")
        // o passes the intent once to the callback's a.
        DeviceIntegrityCheck(0, object : A5.l_2 {
            override fun a(intent: Intent) {
                finished.add(intent)
            }
        }, intent).o(task)
        assertEquals(listOf(intent), finished)
        val factory = object : W4.D {
            override fun a(input: Any?, key: Any?) = "$input+$key"
        }
        val key = object : W4.E_2 {
            override fun a() = "key"
        }
        // c joins the input from the f_2 and the key from the E_2 through the factory's a, giving
        // input+key.
        assertEquals("input+key", DeviceIntegrityCheck(0, factory, key).c(object : N4.f_2 {
            override fun a() = "input"
        }))
    }

    @Test
    fun byteStringsAndListPreferenceSummary() {
        // é takes two bytes in UTF-8, so data is three bytes long, while o gives the text back.
        val text = DownloaderPlugin.byteString("hé")
        assertArrayEquals("hé".toByteArray(), text.data)
        assertEquals("hé", text.o)
        // Hex digits may be in either case: 0a is 10 and Ff is 255, which as a signed byte is -1;
        // an odd number of digits throws.
        assertArrayEquals(byteArrayOf(10, -1), DownloaderPlugin.hexToByteString("0aFf").data)
        assertThrows(IllegalArgumentException::class.java) { DownloaderPlugin.hexToByteString("abc") }
        val preference = ListPreference(context).apply { setEntries(arrayOf("Wi-Fi only")); setEntryValues(arrayOf("wifi")) }
        // Before a value is chosen the summary reads Not set; afterwards it is the entry text
        // matching the value, not the value itself.
        assertEquals("Not set", DownloaderPlugin().i(preference))
        preference.setValue("wifi")
        assertEquals("Wi-Fi only", DownloaderPlugin().i(preference))
        assertTrue(DownloaderPlugin().a())
        assertFalse(DownloaderPlugin().h(m.j()))
    }
}
