// Stand-in for the work library's constraint helpers: waits until a work item's constraints are no longer met.
package i2

import androidx.work.impl.model.WorkSpec

object g {
    /** The stop reason once the tracker reports the constraints unmet. */
    suspend fun a(tracker: Z.j, workSpec: WorkSpec): Int = tracker.unmet.await()
}
