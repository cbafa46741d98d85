// Stand-in for androidx.work's WorkInfo: a work item's id, tags and state.
package androidx.work;

import java.util.Set;
import java.util.UUID;

public final class WorkInfo {
    public enum State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

        public boolean isFinished() {
            return this == SUCCEEDED || this == FAILED || this == CANCELLED;
        }
    }

    public final UUID id;
    public final Set<String> tags;
    /**
     * Reassignable here; androidx.work's WorkInfo fixes its state at construction.
     */
    public State state;

    public WorkInfo(UUID id, Set<String> tags, State state) {
        this.id = id;
        this.tags = tags;
        this.state = state;
    }
}
