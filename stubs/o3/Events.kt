// Stand-in for the monitoring agent's request-event builder and its session lookup.
package o3

import org.json.JSONObject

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

    fun a(): JSONObject? {
        // TODO(transport)
        throw UnsupportedOperationException("a")
    }
}

object e_2 {
    @JvmStatic
    fun j(settings: Any?): app.session.EventContext {
        // TODO(transport)
        throw UnsupportedOperationException("j")
    }
}
