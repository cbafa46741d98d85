// Stand-in for the Room library's collector that passes on the names of the changed tables.
package R7

import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.flow.FlowCollector

class j(val last: ObjectRef<Any?>, val downstream: FlowCollector<*>, val tableNames: Array<String>, val tableIds: IntArray) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // TODO(sqlite)
    }
}
