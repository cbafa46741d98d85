// Stand-in for the work library's constraints tracker: completes with the stop reason once the constraints are no longer met.
package Z

import kotlinx.coroutines.CompletableDeferred

class j {
    val unmet = CompletableDeferred<Int>()
}
