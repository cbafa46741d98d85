// Stand-in for the Room library's merged suspend lambdas: kind 11 syncs the tracker, which then needs no sync.
package I2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class a_2(val tracker: x1.J_2, completion: Continuation<*>?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        tracker.h.a = false
    }
}
