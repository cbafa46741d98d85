// Stand-in for the futures library's completer and its resolver.
package u

import java.util.concurrent.Executor

interface j {
    fun a(completer: i_2): Any?
}

class i_2(@JvmField val c: Cancellation?) {
    /** The future whose cancellation the completer reports. */
    interface Cancellation {
        fun a(listener: Runnable, executor: Executor)
    }
}
