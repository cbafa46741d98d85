/*
 * Coroutine body that calls scanInstallers with the stored context on each check from the
 * registry, one after another.
 */
package app.tasks

import android.content.Context
import app.security2.SecurityHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Kind 15 runs every registered security check on the context. */
class InitTask(val holder: SecurityHolder, val context: Context, completion: Continuation<*>?, val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (check in holder.registry.checks()) {
            // A check that throws ends the loop, so the checks after it do not run.
            check.scanInstallers(context)
        }
    }
}
