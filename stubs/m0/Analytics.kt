// Stand-in for the media library's analytics: event time, metrics listener and collector.
package m0

import android.util.SparseArray

class a_2(@JvmField val b: Any?, @JvmField val d: Any?)

interface b_2

class g(@JvmField val b: SessionIds) : b_2 {
    /** Gives the session id of a timeline position. */
    interface SessionIds {
        fun c(timeline: Any?, mediaPeriod: Any?): String
    }

    @JvmField
    var o: Any? = null

    @JvmField
    var p: Any? = null

    @JvmField
    var q: Any? = null

    /** The player events received, in their order. */
    @JvmField
    val events = ArrayList<j0.w_2>()

    fun d(player: e0.K_2, events: j0.w_2) {
        this.events.add(events)
    }
}

class d_2(@JvmField val q: SparseArray<Any?>)
