// Stand-in for the AlarmManagerClock library's alarm receiver: shows the alarm's tips as a
// notification (the library opens its own ringing screen).
package com.loonggg.lib.alarmmanager.clock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class LoongggAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("alarm_clock", "闹钟", NotificationManager.IMPORTANCE_HIGH));
            b = new Notification.Builder(context, "alarm_clock");
        } else {
            b = new Notification.Builder(context);
        }
        int sv = intent.getIntExtra("soundOrVibrator", 1);
        b.setSmallIcon(android.R.drawable.ic_lock_idle_alarm).setContentTitle("闹钟")
                .setContentText(intent.getStringExtra("msg")).setAutoCancel(true)
                .setDefaults(sv == 0 ? Notification.DEFAULT_VIBRATE : sv == 1 ? Notification.DEFAULT_SOUND : Notification.DEFAULT_ALL);
        nm.notify(intent.getIntExtra("id", 0), b.build());
    }
}
