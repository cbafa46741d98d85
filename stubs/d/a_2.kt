// Stand-in for the monitoring agent's URL parser: the url without its query and fragment.
package d

import java.net.URL

object a_2 {
    @JvmStatic
    fun C(url: String): app.dynatrace.bridge.ParsedUrl {
        val parsed = URL(url)
        return app.dynatrace.bridge.ParsedUrl(URL(parsed.protocol, parsed.host, parsed.port, parsed.path).toString())
    }
}
