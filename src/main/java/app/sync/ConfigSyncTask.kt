package app.sync

import android.content.Context
import app.policy.PolicyConfig
import app.security2.SecurityHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import timeserver.TimeServer

/** Kind 3 syncs the SDK's time source from the time server and gives it to the time check. */
class ConfigSyncTask(
    val context: Context,
    val holder: SecurityHolder,
    val config: PolicyConfig,
    completion: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.timeSource.sync(TimeServer.currentTimeMillis())
        holder.registry.timeCheck.timeSource = holder.timeSource
    }
}
