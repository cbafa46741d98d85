// Stand-in for the work library's logger.
package X1

import android.util.Log

class v_2 {
    fun a(tag: String, message: String) {
        Log.d(tag, message)
    }

    companion object {
        @JvmStatic
        fun e(): v_2 = v_2()
    }
}
