// Stand-in for androidx.work's WorkSpec: the work item's worker class.
package androidx.work.impl.model;

public final class WorkSpec {
    public final String workerClassName;

    public WorkSpec(String workerClassName) {
        this.workerClassName = workerClassName;
    }
}
