// Stand-in for the event-transport library's SQLite event store: persisted events, their metadata and the store's queries.
package i4

import android.database.sqlite.SQLiteDatabase
import android.util.Base64

interface f_2 {
    fun apply(o: Any?): Any?
}

class g(@JvmField val a: String, @JvmField val b: String)

/** An event as stored: its builder adds metadata entries. */
interface StoredEvent {
    fun c(): Builder

    interface Builder {
        fun g(name: String, value: String): Builder

        fun k(): StoredEvent
    }
}

/** A stored event: its transport name, payload and metadata. */
data class Event(val name: String, val payload: ByteArray?, val metadata: Map<String, String>) : StoredEvent {
    override fun c(): StoredEvent.Builder = object : StoredEvent.Builder {
        val entries = LinkedHashMap(metadata)

        override fun g(name: String, value: String): StoredEvent.Builder = apply { entries[name] = value }

        override fun k(): StoredEvent = Event(this@Event.name, payload, entries)
    }
}

class b_2(@JvmField val a: Long, @JvmField val b: b4.i_2, @JvmField val c: StoredEvent)

class h_2(private val database: SQLiteDatabase, @JvmField val p: Config) {
    /** b is the largest number of events loaded at once. */
    class Config(@JvmField val b: Int)

    init {
        // An event's metadata goes with it.
        database.setForeignKeyConstraintsEnabled(true)
        database.execSQL("CREATE TABLE IF NOT EXISTS transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)")
        database.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, payload BLOB)")
        database.execSQL("CREATE TABLE IF NOT EXISTS event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL REFERENCES events (_id) ON DELETE CASCADE, name TEXT NOT NULL, value TEXT NOT NULL)")
        database.execSQL("CREATE TABLE IF NOT EXISTS log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))")
    }

    fun a(): SQLiteDatabase = database

    /** Up to limit events of the transport context (backend, priority and extras), oldest first. */
    fun n(db: SQLiteDatabase, context: b4.i_2, limit: Int): MutableList<Any?> {
        val extras = context.b?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
        val cursor = db.rawQuery(
            "SELECT e._id, e.transport_name, e.payload FROM events e JOIN transport_contexts c ON e.context_id = c._id " +
                "WHERE c.backend_name = ? AND c.priority = ? AND c.extras " + (if (extras == null) "IS NULL" else "= ?") + " ORDER BY e._id LIMIT ?",
            listOfNotNull(context.a, context.c.ordinal.toString(), extras, limit.toString()).toTypedArray(),
        )
        val events = ArrayList<Any?>()
        cursor.use {
            while (it.moveToNext()) {
                events.add(b_2(it.getLong(0), context, Event(it.getString(1), it.getBlob(2), emptyMap())))
            }
        }
        return events
    }

    /** Adds count to the events dropped for the log source name and the reason. */
    fun p(count: Long, reason: e4.c_2, name: String) {
        database.execSQL(
            "INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?) " +
                "ON CONFLICT (log_source, reason) DO UPDATE SET events_dropped_count = events_dropped_count + excluded.events_dropped_count",
            arrayOf(name, reason.ordinal, count),
        )
    }

    companion object {
        @JvmStatic
        fun v(ids: Iterable<*>): String = ids.joinToString(",", "(", ")")
    }
}
