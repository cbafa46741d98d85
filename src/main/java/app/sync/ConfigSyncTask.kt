package app.sync

import android.content.Context
import app.policy.PolicyConfig
import app.security2.SecurityHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Kind 3 gives the time check the SDK's synced time source. */
class ConfigSyncTask(
    val context: Context,
    val holder: SecurityHolder,
    val config: PolicyConfig,
    completion: Continuation<*>?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.registry.timeCheck.timeSource = holder.timeSource
    }
}
