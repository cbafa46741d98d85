// Stand-in for the work scheduler's access to its own job-scheduler namespace (API 34 and later).
package jobs;

import android.app.job.JobScheduler;
import android.content.Context;

public final class JobSchedulerAccess {
    public static JobScheduler forContext(Context context) {
        return context.getSystemService(JobScheduler.class).forNamespace("androidx.work.systemjobscheduler");
    }
}
