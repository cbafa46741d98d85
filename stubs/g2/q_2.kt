// Stand-in for the work library's foreground updater: its task executor holds the serial executor.
package g2

class q_2(val a: TaskExecutor) {
    class TaskExecutor(@JvmField val n: Any)
}
