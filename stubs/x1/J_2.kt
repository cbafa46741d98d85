// Stand-in for the Room library's invalidation tracker: observer counts per table and the stream of changed table ids.
package x1

import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class J_2(val a: u_2, tableCount: Int) {
    /** a: a sync is needed; b: the lock of the counts; c: the observer count of each table. */
    class States(tableCount: Int) {
        @JvmField var a = false
        @JvmField val b: Any = ReentrantLock()
        @JvmField val c: Any = LongArray(tableCount)
    }

    /** The stream of changed table ids; collecting it never ends normally. */
    class Invalidations {
        val changes = MutableSharedFlow<Set<Int>>(extraBufferCapacity = 16)

        suspend fun a(collector: FlowCollector<Any?>): Nothing = changes.collect(collector)
    }

    val h = States(tableCount)
    val i = Invalidations()
}
