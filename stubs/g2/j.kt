// Stand-in for the work library's serial executor.
package g2

import java.util.concurrent.Executor

class j(private val executor: Executor) : Executor {
    override fun execute(command: Runnable) = executor.execute(command)
}
