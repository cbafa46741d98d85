// Stand-in for the monitoring agent's web-request tracking: the tracker with its settings and one tracked request.
package q3

import java.net.HttpURLConnection

class d_2(
    @JvmField val a: Settings,
    @JvmField val e: Long,
    @JvmField val f: Long,
    @JvmField val j: Any?,
    @JvmField val k: Any?,
    @JvmField val l: Any?
) {
    /** a: the session start in ms; j_2: the data-collection level. */
    class Settings(@JvmField val a: Long, @JvmField val j_2: Collection)

    /** Whether the data-collection level allows a feature. */
    interface Collection {
        fun a(feature: app.dynatrace.bridge.DataCollectionFeature): Boolean
    }
}

class e_2(@JvmField val n: HttpURLConnection?, @JvmField val k: Any?, @JvmField val d_3: Any?, @JvmField val f: Any?)
