/*
 * Calls internal classes of the app directly, with hand-built arguments and small anonymous
 * implementations, and prints what each returns. The sections run in sequence: format groups, a
 * listener with stubbed session ids, a polling thread, and a cue list read back from a Parcel.
 * They continue with audio and time-sync helpers, event tables in an in-memory SQLite database,
 * component lookups, byte strings and a list preference. Sections share only the context; the
 * database lives within its own section and is closed when that section ends.
 */
package app.example

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Parcel
import android.util.SparseArray
import app.downloader.DownloaderPlugin
import app.dynatrace.bridge.TaskThread
import app.security.check.DeviceIntegrityCheck
import com.google.common.collect.ImmutableList
import java.nio.ShortBuffer

/** The library internals merged into the app's classes, called as their libraries would call them. */
object MediaExample {
    fun run(context: Context) {
        // Three formats, largest first, make up the one group that both track queries below read.
        val group = e0.Q_2(arrayOf(e0.o_2(1920, 1080), e0.o_2(1280, 720), e0.o_2(640, 360)))
        val tracks = DeviceIntegrityCheck(4, E0.k_2(1280, 720, true), intArrayOf(7)).k(0, group, intArrayOf(4, 4, 4))
        println("video tracks suitable for a 1280x720 viewport: " + tracks.map { (it as E0.q_2).suitable })
        println("text tracks: " + DeviceIntegrityCheck(3, E0.k_2(0, 0, false), "de").k(1, group, intArrayOf(4, 4, 4)).map { (it as E0.n_2).language })

        val listener = m0.g(object : m0.g.SessionIds {
            // Any id asked for comes back as "session-" plus the media period, whatever the
            // timeline, so p1 always maps to session-p1.
            override fun c(timeline: Any?, mediaPeriod: Any?) = "session-$mediaPeriod"
        })
        DeviceIntegrityCheck(0, m0.a_2("timeline", "p1"), B0.y_2(2, 0, e0.o_2(640, 360))).b(listener)
        DeviceIntegrityCheck(0, m0.a_2("timeline", "p1"), B0.y_2(1, 0, e0.o_2(0, 0))).b(listener)
        DeviceIntegrityCheck(0, m0.d_2(SparseArray()), object : e0.K_2 {}).e(listener, e0.m_2())
        println("pending video format of " + (listener.o as B0.j0_2).label + ", audio format set " + (listener.p != null) + ", events forwarded " + listener.events.size)

        var polls = 0
        // The lambda answers true on its first two calls and false on the third, which leaves
        // polls at 3 once it has answered false.
        val decoder = TaskThread(media.PollingTask { ++polls < 3 })
        decoder.start()
        // The join is bounded at five seconds so that a thread which never stops cannot hang the
        // example.
        decoder.join(5000)
        println("decoder thread polled $polls times and ended")

        val bytes = DownloaderPlugin.encodeBundleList(5000L, ImmutableList.of("hello", "world"))
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the position at the end of the data, so it is reset to zero before the
        // bundle is read.
        parcel.setDataPosition(0)
        val cues = parcel.readBundle(javaClass.classLoader)!!
        // The bundle is read out before recycle returns the parcel to the pool.
        parcel.recycle()
        println("cue list read back: " + cues.getParcelableArrayList<Bundle>("c")!!.map { it.getCharSequence("text") } + ", duration " + cues.getLong("d"))
        val remixed = ShortBuffer.allocate(DownloaderPlugin().c(2))
        DownloaderPlugin().f(ShortBuffer.wrap(shortArrayOf(7, 9)), remixed)
        println("audio passed through: " + remixed.array().toList())
        // runCatching turns the failure on unparseable input into a printed exception instead of
        // ending the run.
        println("time-sync response: " + DownloaderPlugin().g(android.net.Uri.EMPTY, j0.j("2026-12-19T14:00:00Z\n".byteInputStream()))
            + "; a bad one: " + runCatching { DownloaderPlugin().g(android.net.Uri.EMPTY, j0.j("yesterday".byteInputStream())) }.exceptionOrNull())

        // Passing null creates an in-memory database, which is gone once it is closed below.
        val database = SQLiteDatabase.create(null)
        val store = i4.h_2(database, i4.h_2.Config(2))
        database.insert("transport_contexts", null, ContentValues().apply { put("_id", 1); put("backend_name", "cct"); put("priority", Y3.d_2.DEFAULT.ordinal) })
        // Both contexts share one backend name and differ only in priority, and each gets one
        // event, so the printed batch shows which event the DEFAULT-priority query returns.
        database.insert("transport_contexts", null, ContentValues().apply { put("_id", 2); put("backend_name", "cct"); put("priority", Y3.d_2.HIGHEST.ordinal) })
        val first = database.insert("events", null, ContentValues().apply { put("context_id", 1); put("transport_name", "crash") })
        // insert returns the new row id, so this metadata row belongs to the first event.
        database.insert("event_metadata", null, ContentValues().apply { put("event_id", first); put("name", "app"); put("value", "1.0") })
        database.insert("events", null, ContentValues().apply { put("context_id", 2); put("transport_name", "log") })
        val batch = DeviceIntegrityCheck(0, store, b4.i_2("cct", null, Y3.d_2.DEFAULT)).apply(database) as List<*>
        println("event batch: " + batch.map { (it as i4.b_2).c })
        DeviceIntegrityCheck(9, h4.h_2(store, store), listOf(first)).d()
        DeviceIntegrityCheck(0, h4.h_2(store, store), hashMapOf("log" to 2)).d()
        // The query is run a second time after the two calls above, and the cursor is closed by
        // use, with only the first dropped-count row printed.
        println("after sending the first: " + (DeviceIntegrityCheck(0, store, b4.i_2("cct", null, Y3.d_2.DEFAULT)).apply(database) as List<*>).size + " left; dropped "
            + database.rawQuery("SELECT log_source, events_dropped_count FROM log_event_dropped", null).use { it.moveToNext(); it.getString(0) + "=" + it.getLong(1) })
        database.close()

        val config = DownloaderPlugin().get() as h4.b_2
        println("scheduler configuration: " + config.values.mapValues { (_, value) -> "${value.delta} ms ${value.flags}" })

        val container = object : W4.F_2 {
            // Every lookup gets the context back, whatever type is asked for.
            override fun a(type: Class<*>): Any? = context
        }
        println("library-version components: " + listOf(7, 8, 9, 10).map { (DeviceIntegrityCheck(2, "value", app.dynatrace.bridge.LibraryVersionExtractor(it)).g(container) as C5.a_2).version })
        println("traced component: " + DeviceIntegrityCheck(0, "made", i5.b_2(object : i5.e_2 {
            override fun g(container: W4.F_2) = "component"
        })).g(container))
        // The map starts with one entry under "token", and its keys are printed after the call to
        // show what remains.
        val inFlight = s.e_2().apply { put("token", "request") }
        DeviceIntegrityCheck(0, A5.o_2(inFlight), "token").h(G4.i_2())
        println("requests in flight after completion: " + inFlight.keys)
        DeviceIntegrityCheck(0, object : A5.l_2 {
            override fun a(intent: android.content.Intent) = println("intent service task finished: " + intent.action)
        }, android.content.Intent("sync")).o(G4.i_2())
        println("primitive: " + DeviceIntegrityCheck(0, object : W4.D {
            override fun a(input: Any?, key: Any?) = "$input sealed with $key"
        }, object : W4.E_2 {
            override fun a() = "key"
        }).c(object : N4.f_2 {
            override fun a() = "data"
        }))

        println("byte strings: " + DownloaderPlugin.byteString("hi").data.toList() + " " + DownloaderPlugin.hexToByteString("0aff").data.toList()
            + "; odd hex: " + runCatching { DownloaderPlugin.hexToByteString("abc") }.exceptionOrNull())
        // The preference has one entry and its value. The first call below sees it before any
        // value is set, and the second sees it after "wifi" is chosen.
        val preference = androidx.preference.ListPreference(context).apply { setEntries(arrayOf("Wi-Fi only")); setEntryValues(arrayOf("wifi")) }
        val unset = DownloaderPlugin().i(preference)
        preference.setValue("wifi")
        println("list preference summary: $unset, then " + DownloaderPlugin().i(preference))
        DownloaderPlugin().b(m.j(), true)
        DownloaderPlugin().k()
        DownloaderPlugin().o(0, null)
        println("callbacks: a=" + DownloaderPlugin().a() + ", h=" + DownloaderPlugin().h(m.j()))
    }
}
