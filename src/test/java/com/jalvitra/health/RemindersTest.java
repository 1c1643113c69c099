/*
 * Drives the medication and user-defined reminder screens under Robolectric. Each test goes from a
 * list activity into an add form, then to a details screen, and checks results in three places:
 * the shadow AlarmManager's scheduled alarms, the backend's medicine_reminds and define_reminds
 * tables, and the toasts shown for incomplete input. Each test passes a different number to
 * member. The medication tests pick a plan in the ChoseDataPopup before any time, dosage or date.
 * Order matters there, because the alarm switch is expected to refuse when no dose time has been
 * picked. The user-defined test rebuilds the JobManager singleton and pushes its V_14 alarm
 * through PlatformAlarmReceiver and PlatformAlarmService by hand, so the daily job posts a
 * notification.
 */
package com.jalvitra.health;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobApi;
import com.evernote.android.job.v14.PlatformAlarmReceiver;
import com.evernote.android.job.v14.PlatformAlarmService;
import com.jalvitra.health.scrollwheel.ChoseDataPopup;
import com.jalvitra.health.ui.medicationmremind.AddMedicationToRemindActivity;
import com.jalvitra.health.ui.medicationmremind.AddUserDefinedRemindListActivity;
import com.jalvitra.health.ui.medicationmremind.DrugUseDetailsActivity;
import com.jalvitra.health.ui.medicationmremind.MedicationToRemindListActivity;
import com.jalvitra.health.ui.medicationmremind.UserDefinedDetailsActivity;
import com.jalvitra.health.ui.medicationmremind.UserDefinedRemindListActivity;
import com.loonggg.lib.alarmmanager.clock.LoongggAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends HealthTest {

    /**
     * Fetches the AlarmManager from context() on each call; the tests read it only through
     * shadowOf, to see what the activities scheduled.
     */
    private static AlarmManager alarms() {
        return (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Returns the list only once its adapter reports exactly one row, so a second leftover
     * reminder keeps the condition false.
     */
    private static ListView listed(android.app.Activity a, int id) {
        ListView rows = a.findViewById(id);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Measuring with zero specs and laying out in a fixed 600 by 800 box makes the ListView
        // create its row views; without this pass getChildAt(0) has nothing to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 800);
        return rows;
    }

    /**
     * Clicks the positive button of the latest dialog; the cast requires a support-library
     * AlertDialog, and any other dialog ends the test with a ClassCastException.
     */
    private static void confirmDialog() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Covers the three-times-a-day plan end to end: create, schedule alarms, check the stored
     * type, then the list row, the details text and the delete.
     */
    @Test
    public void medicationThreeTimesADay() {
        member("13800000061");
        MedicationToRemindListActivity list = Robolectric.buildActivity(MedicationToRemindListActivity.class).setup().get();
        click(list, R.id.img_medication_to_remind);
        AddMedicationToRemindActivity add = next(list, AddMedicationToRemindActivity.class);
        type(add, R.id.et_drug_names, "阿司匹林");
        click(add, R.id.ll_action_plan);
        // The plan wheel is read as the application's latest popup window, so this must run right
        // after clicking ll_action_plan and before any other popup opens.
        ChoseDataPopup plan = (ChoseDataPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Wheel index 2 is the plan the later assertions store as OD3 and show with three daily
        // doses.
        plan.setWvCurrentItem(2);
        plan.getContentView().findViewById(R.id.tv_ok).performClick();
        // Each pair holds a time view id and the hour confirmed with minute 0, giving 08:00, 12:00
        // and 20:00; three entries lead to the three alarms asserted below.
        int[][] times = {{R.id.tv_first_time, 8}, {R.id.tv_two_time, 12}, {R.id.tv_three_time, 20}};
        for (int[] t : times) {
            click(add, t[0]);
            confirmPicker(add, "year_month_day", t[1], 0);
        }
        type(add, R.id.tv_first_dosage, "100");
        type(add, R.id.tv_two_dosage, "50");
        type(add, R.id.tv_three_dosage, "25");
        click(add, R.id.ll_start_time);
        confirmPicker(add, "year_month_day");
        click(add, R.id.ll_end_time);
        confirmPicker(add, "year_month_day");
        // The switch is turned on only after all three times are set; the count of 3 is one alarm
        // per picked time.
        click(add, R.id.switch_alarm);
        assertEquals(3, shadowOf(alarms()).getScheduledAlarms().size());
        // Only the next scheduled alarm is checked for the daily repeat interval.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms()).getNextScheduledAlarm().interval);
        click(add, R.id.tv_complete);
        waitFor(add::isFinishing);
        // remind_type is read from row 0, so this relies on the table holding just this reminder.
        assertEquals("OD3", backend.table("medicine_reminds").get(0).get("remind_type").getAsString());

        // A fresh list activity loads from the backend instead of reusing the finished add flow.
        MedicationToRemindListActivity again = Robolectric.buildActivity(MedicationToRemindListActivity.class).setup().get();
        ListView rows = listed(again, R.id.lv_medication_remind_list);
        // The row's dosage text must end with the third dose, 25, the last of the 100, 50 and 25
        // typed above.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.tv_dosage)).getText().toString().endsWith("第三次25mg"));
        shadowOf(rows).performItemClick(0);
        DrugUseDetailsActivity details = next(again, DrugUseDetailsActivity.class);
        assertEquals("每天3次", text(details, R.id.tv_action_plane));
        click(details, R.id.btn_delete_drug_use_details);
        // The delete waits on a confirmation dialog; the row leaves medicine_reminds only after
        // its positive button is clicked.
        confirmDialog();
        waitFor(details::isFinishing);
        assertEquals(0, backend.table("medicine_reminds").size());
    }

    /**
     * With a plan chosen but no dose time, the alarm switch must show the expected toast and
     * schedule nothing.
     */
    @Test
    public void alarmSwitchBeforeTheDoseTimeAsksForIt() {
        member("13800000066");
        MedicationToRemindListActivity list = Robolectric.buildActivity(MedicationToRemindListActivity.class).setup().get();
        click(list, R.id.img_medication_to_remind);
        AddMedicationToRemindActivity add = next(list, AddMedicationToRemindActivity.class);
        click(add, R.id.ll_action_plan);
        ((ChoseDataPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView().findViewById(R.id.tv_ok).performClick();
        click(add, R.id.switch_alarm);
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(alarms()).getScheduledAlarms().size());
    }

    /**
     * Turning the switch on schedules one alarm for the single picked time, and turning it off
     * again must cancel it, leaving zero.
     */
    @Test
    public void alarmSwitchedOffAgainCancelsTheAlarm() {
        member("13800000068");
        MedicationToRemindListActivity list = Robolectric.buildActivity(MedicationToRemindListActivity.class).setup().get();
        click(list, R.id.img_medication_to_remind);
        AddMedicationToRemindActivity add = next(list, AddMedicationToRemindActivity.class);
        click(add, R.id.ll_action_plan);
        ((ChoseDataPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView().findViewById(R.id.tv_ok).performClick();
        click(add, R.id.tv_first_time);
        confirmPicker(add, "year_month_day", 8, 0);
        click(add, R.id.switch_alarm);
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
        click(add, R.id.switch_alarm);
        assertEquals(0, shadowOf(alarms()).getScheduledAlarms().size());
    }

    /**
     * Completing the form without any dose time is refused with a toast and stores no row, even
     * with name, dosage and dates filled.
     */
    @Test
    public void medicationWithoutADoseTimeIsNotPosted() {
        member("13800000067");
        MedicationToRemindListActivity list = Robolectric.buildActivity(MedicationToRemindListActivity.class).setup().get();
        click(list, R.id.img_medication_to_remind);
        AddMedicationToRemindActivity add = next(list, AddMedicationToRemindActivity.class);
        type(add, R.id.et_drug_names, "阿司匹林");
        click(add, R.id.ll_action_plan);
        ((ChoseDataPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).getContentView().findViewById(R.id.tv_ok).performClick();
        type(add, R.id.tv_first_dosage, "100");
        click(add, R.id.ll_start_time);
        confirmPicker(add, "year_month_day");
        click(add, R.id.ll_end_time);
        confirmPicker(add, "year_month_day");
        // There is no wait on isFinishing here, because the form is expected to stay open; the
        // toast and the empty table are read straight after the click.
        click(add, R.id.tv_complete);
        assertEquals("请选择第一次时间", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.table("medicine_reminds").size());
    }

    /**
     * Creates a daily user-defined reminder and follows both its alarm paths: the
     * LoongggAlarmReceiver alarm, and the JobManager job whose alarm runs through
     * PlatformAlarmReceiver and PlatformAlarmService to post one notification.
     */
    @Test
    public void userDefinedReminderWithItsDailyNotification() throws Exception {
        member("13800000062");
        // the job manager is a process-wide singleton: make it again for this test's application
        java.lang.reflect.Field instance = JobManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // getDeclaredField throws NoSuchFieldException when the field is absent, and the method's
        // throws clause lets that fail the test.
        instance.set(null, null);
        // The creator is registered before the add activity schedules anything, so the tagged job
        // can be built when it runs.
        JobManager.create(context()).addJobCreator(new com.jalvitra.health.alarmanager.DemoJobCreator());
        // Forcing V_14 puts the job's trigger into AlarmManager, which the loop below can then
        // find and deliver by hand.
        JobManager.instance().forceApi(JobApi.V_14);
        UserDefinedRemindListActivity list = Robolectric.buildActivity(UserDefinedRemindListActivity.class).setup().get();
        click(list, R.id.img_user_defined_remind);
        AddUserDefinedRemindListActivity add = next(list, AddUserDefinedRemindListActivity.class);
        type(add, R.id.et_user_defined_remind_title, "喝水");
        type(add, R.id.et_user_defined_remind_remark, "一杯温水");
        click(add, R.id.tv_user_defined_remind_time);
        // Hour 9 and minute 30 set the reminder to 09:30.
        confirmPicker(add, "year_month_day", 9, 30);
        click(add, R.id.switch1_alarm_remind_define);
        click(add, R.id.tv_user_defined_remind_type);
        // tv_everyday is the repeat choice that the backend row stores as repeat_date all.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_everyday).performClick();
        click(add, R.id.tv_add_user_defined_remind_complete);
        waitFor(add::isFinishing);
        assertEquals("all", backend.table("define_reminds").get(0).get("repeat_date").getAsString());
        // Alarms are filtered by the receiver class in their saved intent, because the job's own
        // alarm sits in the same AlarmManager.
        assertEquals(1, shadowOf(alarms()).getScheduledAlarms().stream().filter(alarm -> LoongggAlarmReceiver.class.getName()
                .equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())).count());

        // The job is found by its tag, and its interval must be one day, 86,400,000 ms.
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("show_notification_job_tag");
        assertEquals(TimeUnit.DAYS.toMillis(1), jobs.iterator().next().getIntervalMs());
        // The shadow only records alarms, so each PlatformAlarmReceiver alarm is delivered by
        // calling onReceive with its saved intent.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms()).getScheduledAlarms()) {
            Intent due = shadowOf(alarm.operation).getSavedIntent();
            if (PlatformAlarmReceiver.class.getName().equals(due.getComponent().getClassName())) {
                new PlatformAlarmReceiver().onReceive(context(), due);
            }
        }
        Intent run;
        // Started services are drained in order until the PlatformAlarmService intent appears; if
        // the queue runs out, getNextStartedService returns null and the loop fails with a
        // NullPointerException.
        do {
            run = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!run.getComponent().getClassName().equals(PlatformAlarmService.class.getName()));
        // Creating the service and calling startCommand runs the job, which must post exactly one
        // notification.
        Robolectric.buildService(PlatformAlarmService.class, run).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).size() == 1);

        // Reopens the list to check the stored title, then deletes the reminder through the
        // details screen and its confirmation dialog.
        UserDefinedRemindListActivity again = Robolectric.buildActivity(UserDefinedRemindListActivity.class).setup().get();
        shadowOf(listed(again, R.id.lv_user_defined_remind)).performItemClick(0);
        UserDefinedDetailsActivity details = next(again, UserDefinedDetailsActivity.class);
        assertEquals("喝水", text(details, R.id.tv_defined_remind_title));
        click(details, R.id.btn_delete_define);
        confirmDialog();
        waitFor(details::isFinishing);
        assertEquals(0, backend.table("define_reminds").size());
    }
}
