// Stand-in for the monitoring agent's URL parser.
package d

object a_2 {
    @JvmStatic
    fun C(url: String): app.dynatrace.bridge.l0_2 {
        // TODO(transport)
        throw UnsupportedOperationException("C")
    }
}
