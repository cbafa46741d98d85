// Stand-in for the futures library's completer and its resolver.
package u

import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.Executor

interface j {
    fun a(completer: i_2): Any?
}

/** Completes its future; c is the future whose cancellation it reports, if any. */
class i_2(@JvmField val c: Cancellation?) {
    interface Cancellation {
        fun a(listener: Runnable, executor: Executor)
    }

    val future: SettableFuture<Any?> = SettableFuture.create()

    fun set(value: Any?) = future.set(value)

    fun setException(error: Throwable) = future.setException(error)
}
