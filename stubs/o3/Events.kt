// Stand-in for the monitoring agent's request-event builder and its session lookup.
package o3

import org.json.JSONObject
import registry.SessionRegistry
import timing.Closer

/** Builds one request event: a url, scheme, status code, sizes, method, and optional trace ids h, i, j. */
class a_2(val type: String) {
    @JvmField var a: Any? = null
    @JvmField var b: Any? = null
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null
    @JvmField var f: Any? = null
    @JvmField var g: Any? = null
    @JvmField var h: Any? = null
    @JvmField var i: Any? = null
    @JvmField var j: Any? = null

    /** The event, or null without a url. */
    fun a(): JSONObject? {
        if (a == null) {
            return null
        }
        return JSONObject()
            .put("characteristics.has_request", true)
            .put("request.type", type)
            .put("url.full", a)
            .put("url.scheme", b)
            .put("http.request.method", f)
            .put("http.response.status_code", g)
            .put("http.request.body.size", c)
            .put("http.response.body.size", d)
            .putOpt("trace.id", h)
            .putOpt("span.id", i)
            .putOpt("span.parent_id", j)
    }
}

/** The session a tracked request belongs to: the current one. */
object e_2 {
    @JvmStatic
    fun j(settings: Any?): app.session.EventContext = Closer.currentSession(SessionRegistry.instance)
}
