// Stand-in for the Room library's invalidation tracker: observer counts per table and the invalidation stream.
package x1

import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.flow.FlowCollector

class J_2(val a: u_2, tableCount: Int) {
    /** a: a sync is needed; b: the lock of the counts; c: the observer count of each table. */
    class States(tableCount: Int) {
        @JvmField var a = false
        @JvmField val b: Any = ReentrantLock()
        @JvmField val c: Any = LongArray(tableCount)
    }

    /** The invalidation stream; collecting it never ends normally. */
    class Invalidations {
        suspend fun a(collector: FlowCollector<Any?>): Nothing {
            // TODO(sqlite)
            throw UnsupportedOperationException("a")
        }
    }

    val h = States(tableCount)
    val i = Invalidations()
}
