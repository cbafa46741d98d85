// Stand-in for the work scheduler's continuation: its work ids with their tags and the continuations it waits for.
package workmanager;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WorkContinuation {
    public final WorkManagerHelper helper;
    public final Collection<String> ids;
    public final List<WorkContinuation> parents;
    /** The tags of each work item to store. */
    public final Map<String, Set<String>> tags = new HashMap<>();

    public WorkContinuation(WorkManagerHelper helper, Collection<String> ids, List<WorkContinuation> parents) {
        this.helper = helper;
        this.ids = ids;
        this.parents = parents;
    }

    /** The ids of every continuation this one waits for, directly or not. */
    public static HashSet collectAllIds(WorkContinuation continuation) {
        HashSet ids = new HashSet();
        for (WorkContinuation parent : continuation.parents) {
            ids.addAll(parent.ids);
            ids.addAll(collectAllIds(parent));
        }
        return ids;
    }

    @Override
    public String toString() {
        return "WorkContinuation(ids=" + ids + ")";
    }
}
