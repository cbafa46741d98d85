// Stand-in for the work library's set-foreground body: records the worker's foreground info with the updater.
package g2

import android.content.Context
import androidx.work.ForegroundInfo
import java.util.UUID

class p_2(val updater: q_2, val id: UUID, val foregroundInfo: ForegroundInfo, val context: Context, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        updater.foregrounds[id] = foregroundInfo
        return null
    }
}
