// Stand-in for the security library's runnable that runs a periodic task (kind 18) with its context.
package runners;

import android.content.Context;
import scheduling.PeriodicTask;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final PeriodicTask task;
    public final Context context;

    public TaskRunnable(int kind, PeriodicTask task, Context context) {
        this.kind = kind;
        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        task.run(context);
    }
}
