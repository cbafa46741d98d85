// Stand-in for the serialization library's merged lambdas: the constants (odd ids) and annotations (even ids) of the downloader's enums.
package flow

import app.download2.BaseDirectory
import app.download2.TaskState
import app.download2.Updates

class IndexedSupplier(val id: Int) {
    fun compute(): Any = when (id) {
        1 -> BaseDirectory.values()
        5 -> TaskState.values()
        7 -> Updates.values()
        else -> emptyArray<Annotation>()
    }
}
