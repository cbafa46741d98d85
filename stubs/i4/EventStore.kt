// Stand-in for the event-transport library's SQLite event store: persisted events, their metadata and the store's queries.
package i4

import android.database.sqlite.SQLiteDatabase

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

class b_2(@JvmField val a: Long, @JvmField val b: b4.i_2, @JvmField val c: StoredEvent)

class h_2(private val database: SQLiteDatabase, @JvmField val p: Config) {
    /** b is the largest number of events loaded at once. */
    class Config(@JvmField val b: Int)

    fun a(): SQLiteDatabase = database

    fun n(db: SQLiteDatabase, context: b4.i_2, limit: Int): MutableList<Any?> {
        // TODO(media)
        throw UnsupportedOperationException("n")
    }

    fun p(count: Long, reason: e4.c_2, name: String) {
        // TODO(media)
    }

    companion object {
        @JvmStatic
        fun v(ids: Iterable<*>): String = ids.joinToString(",", "(", ")")
    }
}
