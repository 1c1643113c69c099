/*
 * Shows a reminder notification each time its periodic job runs, and schedules or cancels that
 * job. DemoJobCreator builds this job when the library fires a request that carries TAG.
 * schedulePeriodic returns the job id that cancelJob needs later.
 */
package com.jalvitra.health.alarmanager;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.jalvitra.health.R;
import com.jalvitra.health.ui.medicationmremind.UserDefinedRemindListActivity;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ShowNotificationJob extends Job {

    /**
     * Must match the case label in DemoJobCreator, or scheduled runs would find no job to create.
     */
    static final String TAG = "show_notification_job_tag";

    @Override
    protected Result onRunJob(Params params) {
        // Tapping the notification opens the user defined reminder list. Auto cancel removes the
        // notification after the tap.
        PendingIntent pi = PendingIntent.getActivity(getContext(), 0,
                new Intent(getContext(), UserDefinedRemindListActivity.class), 0);

        Notification notification = new NotificationCompat.Builder(getContext())
                .setContentTitle("闹钟响了")
                .setContentText("提示的内容")
                .setAutoCancel(true)
                .setContentIntent(pi)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setShowWhen(true)
                .setColor(Color.RED)
                .setLocalOnly(true)
                .setDefaults(Notification.DEFAULT_SOUND|Notification.DEFAULT_VIBRATE)
                .build();

        // A random id gives each run its own notification rather than replacing the previous one,
        // unless two ids happen to collide.
        NotificationManagerCompat.from(getContext()).notify(new Random().nextInt(), notification);
        return Result.SUCCESS;
    }

    /**
     * Treats time as minutes. For example, 60 becomes 3,600,000 ms, and the five minute flex lets
     * each run happen in the last five minutes of the interval. Update current replaces a pending
     * job with the same tag, so only one such job exists. Persisted keeps it scheduled after a
     * reboot.
     */
    public static int schedulePeriodic(long time) {
        int jobId = new JobRequest.Builder(ShowNotificationJob.TAG)
                .setPeriodic(TimeUnit.MINUTES.toMillis(time), TimeUnit.MINUTES.toMillis(5))
                .setUpdateCurrent(true)
                .setPersisted(true)
                .build()
                .schedule();


        Log.e("time111111111",time+"");
        return jobId;
    }

    public static void cancelJob(int jobId) {
        JobManager.instance().cancel(jobId);
    }
}
