// Stand-in for the work library's completer lambdas and direct executor.
package X1

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/** Marks the work cancelled. */
class o_2(val cancelled: AtomicBoolean, val kind: Int) : Runnable {
    override fun run() {
        cancelled.set(true)
    }
}

/** Runs the block unless cancelled and hands its result to the completer. */
class p_2(val cancelled: AtomicBoolean, val completer: u.i_2, val block: () -> Any?, val kind: Int) : Runnable {
    override fun run() {
        if (cancelled.get()) {
            return
        }
        try {
            completer.set(block())
        } catch (e: Throwable) {
            completer.setException(e)
        }
    }
}

object k_2 : Executor {
    val INSTANCE: Executor
        get() = this

    override fun execute(command: Runnable) = command.run()
}
