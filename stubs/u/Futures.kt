// Stand-in for the futures library's completer and its resolver.
package u

import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.Executor

interface j {
    fun a(completer: i_2): Any?
}

/** Completes its future; c reports the future's cancellation. */
class i_2 {
    interface Cancellation {
        fun a(listener: Runnable, executor: Executor)
    }

    val future: SettableFuture<Any?> = SettableFuture.create()

    /** Runs a listener once the future is cancelled. */
    @JvmField
    val c: Cancellation = object : Cancellation {
        override fun a(listener: Runnable, executor: Executor) = future.addListener({ if (future.isCancelled) listener.run() }, executor)
    }

    fun set(value: Any?) = future.set(value)

    fun setException(error: Throwable) = future.setException(error)
}
