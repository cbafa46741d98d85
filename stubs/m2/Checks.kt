// Stand-in for the security library's VPN check and its JSON detail record.
package m2

import app.security.check.ContextHolder
import app.security2.BaseVerifier
import app.security2.BroadcastSender
import app.security2.DownloadTask
import org.json.JSONObject

class r_2(contextHolder: ContextHolder, sender: BroadcastSender) : BaseVerifier(contextHolder, sender) {
    companion object {
        /** Hidden-string helper: the bytes stay as they are. */
        @JvmStatic
        fun h(data: ByteArray, key: ByteArray) {
        }
    }
}

class f_2(val key: String, val details: JSONObject) : DownloadTask() {
    override fun putCertificates(sections: JSONObject) {
        sections.put(key, details)
    }
}
