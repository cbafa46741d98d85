// Stand-in for the media library's merged mapping lambdas; kind 12, the one used here, turns a cue (its text) into a Bundle.
package c3

import android.os.Bundle
import com.google.common.base.Function

class c0_2(val kind: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? = Bundle().apply { putCharSequence("text", input as CharSequence) }
}
