// Stand-in for the work library's constraint helpers: waits until a work item's constraints are no longer met.
package i2

import androidx.work.impl.model.WorkSpec

object g {
    suspend fun a(tracker: Z.j, workSpec: WorkSpec): Int {
        // TODO(work)
        throw UnsupportedOperationException("a")
    }
}
