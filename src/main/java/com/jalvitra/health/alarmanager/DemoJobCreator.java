/*
 * Maps the reminder notification tag to a new ShowNotificationJob for the job library. Any other
 * tag returns null, so this creator makes no job for it.
 */
package com.jalvitra.health.alarmanager;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class DemoJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        Job job;
        switch (tag) {

            case ShowNotificationJob.TAG:
                job = new ShowNotificationJob();
                break;

            default:
                job = null;
                break;
        }

        return job;
    }
}
