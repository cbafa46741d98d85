// Stand-in for the downloader library's job service that runs user-initiated transfers.
package com.bbflight.background_downloader;

import android.app.job.JobParameters;
import android.app.job.JobService;
import java.util.HashMap;
import java.util.Map;

public final class UIDTJobService extends JobService {
    /** The running jobs by job id. */
    public final Map<Integer, Object> jobs = new HashMap<>();

    @Override
    public boolean onStartJob(JobParameters params) {
        // TODO(downloader)
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // TODO(downloader)
        return false;
    }
}
