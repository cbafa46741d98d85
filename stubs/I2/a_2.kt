// Stand-in for the Room library's merged suspend lambdas (kind 11 syncs the tracker's triggers).
package I2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class a_2(val tracker: x1.J_2, completion: Continuation<*>?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // TODO(sqlite)
    }
}
