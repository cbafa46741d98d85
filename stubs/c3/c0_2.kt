// Stand-in for the media library's merged mapping lambdas (kind 12 turns a cue into a Bundle).
package c3

import com.google.common.base.Function

class c0_2(val kind: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? {
        // TODO(media)
        throw UnsupportedOperationException("apply")
    }
}
