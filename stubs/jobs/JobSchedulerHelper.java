// Stand-in for the work scheduler's job-scheduler helpers.
package jobs;

import android.app.job.JobScheduler;
import android.content.Context;
import java.util.ArrayList;

public final class JobSchedulerHelper {
    public static final String tag = "SystemJobScheduler";

    public static ArrayList getPendingJobs(Context context, JobScheduler scheduler) {
        return new ArrayList(scheduler.getAllPendingJobs());
    }

    public static void cancelJob(JobScheduler scheduler, int id) {
        scheduler.cancel(id);
    }
}
