// Stand-in for the AlarmManagerClock library's AlarmManagerUtil (com.loonggg.lib.alarmmanager.clock),
// which no registry serves: sets a local alarm with AlarmManager; when it goes off,
// LoongggAlarmReceiver shows the tips as a notification.
package com.loonggg.lib.alarmmanager.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmManagerUtil {
    public static final String ALARM_ACTION = "com.loonggg.alarm.clock";

    /**
     * flag 0: once, 1: every day, 2: every week on week (1 = Monday ... 7 = Sunday; 0 = today's weekday),
     * 3: every other day.
     * The alarm goes off at the next hour:minute; id tells alarms apart (the same id replaces one).
     * soundOrVibrator: 0 vibrate, 1 sound, 2 both.
     */
    public static void setAlarm(Context context, int flag, int hour, int minute, int id, int week, String tips,
                                int soundOrVibrator) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (flag == 2 && week != 0) {
            int target = week % 7 + 1;
            int ahead = (target - c.get(Calendar.DAY_OF_WEEK) + 7) % 7;
            c.add(Calendar.DAY_OF_MONTH, ahead);
        }
        long interval = flag == 1 ? AlarmManager.INTERVAL_DAY : flag == 2 ? AlarmManager.INTERVAL_DAY * 7
                : flag == 3 ? AlarmManager.INTERVAL_DAY * 2 : 0;
        if (c.getTimeInMillis() < System.currentTimeMillis()) {
            c.setTimeInMillis(c.getTimeInMillis() + (interval == 0 ? AlarmManager.INTERVAL_DAY : interval));
        }
        Intent intent = new Intent(ALARM_ACTION).setClass(context, LoongggAlarmReceiver.class);
        intent.putExtra("msg", tips);
        intent.putExtra("id", id);
        intent.putExtra("soundOrVibrator", soundOrVibrator);
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (interval == 0) {
            am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), interval, sender);
        }
    }

    public static void cancelAlarm(Context context, String action, int id) {
        Intent intent = new Intent(action).setClass(context, LoongggAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
    }
}
