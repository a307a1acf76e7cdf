// Stand-in for datatransport's job service (served only as an AAR): a plain JobService.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.app.job.JobParameters
import android.app.job.JobService

class JobInfoSchedulerService : JobService() {
    /**
     * Starts no upload, unlike the real service.
     */
    override fun onStartJob(params: JobParameters?): Boolean = true

    override fun onStopJob(params: JobParameters?): Boolean = false
}
