// Stand-in for the work library's foreground updater: its task executor holds the serial executor; it keeps the
// foreground info set for each worker.
package g2

import androidx.work.ForegroundInfo
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class q_2(val a: TaskExecutor) {
    class TaskExecutor(@JvmField val n: Any)

    val foregrounds: MutableMap<UUID, ForegroundInfo> = ConcurrentHashMap()
}
