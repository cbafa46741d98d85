// Stand-in for Firebase messaging's request de-duplicator and intent service.
package A5

import android.content.Intent

class o_2(@JvmField val b: Any?)

interface l_2 {
    fun a(intent: Intent)
}
