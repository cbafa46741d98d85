// Stand-in for the Room library's collector that passes on the names of the observed tables that changed, each non-empty change.
package R7

import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.flow.FlowCollector

class j(val last: ObjectRef<Any?>, val downstream: FlowCollector<*>, val tableNames: Array<String>, val tableIds: IntArray) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val changed = value as Set<*>
        val names = tableIds.indices.filter { changed.contains(tableIds[it]) }.map { tableNames[it] }.toSet()
        if (names.isNotEmpty()) {
            last.element = names
            @Suppress("UNCHECKED_CAST")
            (downstream as FlowCollector<Any?>).emit(names)
        }
    }
}
