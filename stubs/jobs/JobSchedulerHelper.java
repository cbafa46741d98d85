// Stand-in for the work scheduler's job-scheduler helpers.
package jobs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import java.util.ArrayList;

public final class JobSchedulerHelper {
    public static final String tag = "SystemJobScheduler";
    /** The work scheduler's job service, which runs its jobs. */
    public static final String SERVICE = "androidx.work.impl.background.systemjob.SystemJobService";

    /** The pending jobs of the work scheduler's own job service; other services' jobs are not its to touch. */
    public static ArrayList getPendingJobs(Context context, JobScheduler scheduler) {
        ArrayList jobs = new ArrayList();
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(SERVICE)) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    public static void cancelJob(JobScheduler scheduler, int id) {
        scheduler.cancel(id);
    }
}
