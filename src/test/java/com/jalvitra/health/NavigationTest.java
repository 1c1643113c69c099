/*
 * Checks where the health screens lead without entering any readings. It covers each hub tile's
 * target activity and the pages that the report, analysis and guide screens load into their
 * WebViews. It also covers the blood-pressure history switching to another family member and the
 * page counts of the two image viewers. opened clicks a view and returns the class name of the
 * activity that click started. url returns the last address recorded on a WebView's shadow.
 */
package com.jalvitra.health;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvitra.health.fragment.HealthFragment;
import com.jalvitra.health.ui.MeasureTextGuideActivity;
import com.jalvitra.health.ui.MoreMeasureActivity;
import com.jalvitra.health.ui.ViewPagerImage;
import com.jalvitra.health.ui.bloodglucose.BloodGlucoseHistoryDataActivity;
import com.jalvitra.health.ui.bloodglucose.GloucoseMeasureReportsActivity;
import com.jalvitra.health.ui.bloodoxygen.BloodOxygenHistoryDataActivity;
import com.jalvitra.health.ui.bloodoxygen.OxygenMeasureReportsActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureHistoryDataActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureMeasureResultActivity;
import com.jalvitra.health.ui.bloodpressure.MeasureAnalyzeResultActivity;
import com.jalvitra.health.ui.bloodpressure.MeasureReportsActivity;
import com.jalvitra.health.ui.temperature.EarTemperatureHistoryActivity;
import com.jalvitra.health.ui.temperature.MeasureTemperatureActivity;
import com.jalvitra.health.ui.weightorbodyfat.WeightBodyfatHistoryDataActivity;
import com.jalvitra.health.ui.inspectionreport.InspectionReportActivity;
import com.jalvitra.health.ui.bloodglucose.BloodsugarInputSelectStateActivity;
import com.jalvitra.health.ui.medicationmremind.MedicationToRemindListActivity;
import com.jalvitra.health.ui.medicationmremind.UserDefinedRemindListActivity;
import com.jalvitra.health.ui.otherreport.OtherReportActivity;
import com.jalvitra.health.view.ViewPagerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends HealthTest {

    /**
     * getNextStartedActivity removes the intent it returns, so repeated calls each see only their
     * own click. If a click starts nothing, the null intent ends the test with a
     * NullPointerException instead of an assertion message.
     */
    private static String opened(Activity from, View clicked) {
        clicked.performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String url(Activity a, int web) {
        // This is the address passed to the WebView's load call, not proof that a page rendered.
        return shadowOf((WebView) a.findViewById(web)).getLastLoadedUrl();
    }

    @Test
    public void hubOpensItsScreens() {
        member("13800000031");
        // HealthFragment is hosted in a plain AppCompatActivity and added with commitNow, so its
        // view exists at once. The activities its tiles start are recorded on this host.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        HealthFragment tab = new HealthFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Pairs each hub view id with the activity class it must open. The Object rows need the
        // casts in the loop below.
        Object[][] hub = {{R.id.ll_blood_glucose_input, BloodsugarInputSelectStateActivity.class},
                {R.id.ll_more_measure, MoreMeasureActivity.class}, {R.id.ll_inspection_report, InspectionReportActivity.class},
                {R.id.ll_other_report, OtherReportActivity.class}, {R.id.ll_medication_rmemind, MedicationToRemindListActivity.class},
                {R.id.ll_user_defined_remind, UserDefinedRemindListActivity.class}, {R.id.rl_blood_pressure, BloodPressureHistoryDataActivity.class},
                {R.id.rl_weight_fat, WeightBodyfatHistoryDataActivity.class}, {R.id.rl_blood_glouse, BloodGlucoseHistoryDataActivity.class},
                {R.id.rl_blood_oxygen, BloodOxygenHistoryDataActivity.class}};
        // Each click's intent is consumed as it is checked, so no reset is needed between entries.
        for (Object[] entry : hub) {
            assertEquals(((Class<?>) entry[1]).getName(), opened(host, tab.getView().findViewById((Integer) entry[0])));
        }
        // The temperature tile sits on MoreMeasureActivity, not on the hub, and opens the
        // ear-temperature history.
        MoreMeasureActivity more = Robolectric.buildActivity(MoreMeasureActivity.class).setup().get();
        assertEquals(EarTemperatureHistoryActivity.class.getName(), opened(more, more.findViewById(R.id.ll_temperature)));
    }

    @Test
    public void reportAnalysisAndGuidePages() {
        member("13800000032");
        BloodPressureHistoryDataActivity history = Robolectric.buildActivity(BloodPressureHistoryDataActivity.class).setup().get();
        // The blood-pressure history's report entry opens a page bundled in the app's assets.
        click(history, R.id.ll_bloodgpressure);
        MeasureReportsActivity report = next(history, MeasureReportsActivity.class);
        assertEquals("file:///android_asset/health-report.html", url(report, R.id.web_week_report));
        // The glucose and oxygen report hosts each hold a two-page ViewPager. Their
        // web_week_report view loads the report matching the host, and endsWith pins only the file
        // name.
        for (Class<? extends FragmentActivity> host : new Class[]{GloucoseMeasureReportsActivity.class, OxygenMeasureReportsActivity.class}) {
            FragmentActivity a = Robolectric.buildActivity(host).setup().get();
            assertEquals(2, ((ViewPager) a.findViewById(R.id.blood_pressure_viewPager)).getAdapter().getCount());
            assertTrue(url(a, R.id.web_week_report).endsWith(host == OxygenMeasureReportsActivity.class
                    ? "health_oxygen_report.html" : "health_glucose_report.html"));
        }
        // The result screen is built straight from its extras (readings, verdict and time),
        // without a save step before it.
        Intent result = new Intent(context(), BloodPressureMeasureResultActivity.class).putExtra("highValue", "120")
                .putExtra("lowValue", "80").putExtra("heartRate", "70").putExtra("measure_msg", "normal")
                .putExtra("measure_result", "ok").putExtra("blood_pressure_time", "2026-01-02 08:05:30");
        BloodPressureMeasureResultActivity shown = Robolectric.buildActivity(BloodPressureMeasureResultActivity.class, result).setup().get();
        click(shown, R.id.ll_measure_analyze);
        MeasureAnalyzeResultActivity analysis = next(shown, MeasureAnalyzeResultActivity.class);
        // The analysis screen loads a second bundled asset page.
        assertEquals("file:///android_asset/health-reference1.html", url(analysis, R.id.web_measure_report));

        MeasureTemperatureActivity temperature = Robolectric.buildActivity(MeasureTemperatureActivity.class).setup().get();
        click(temperature, R.id.img_graphic_guide);
        MeasureTextGuideActivity guide = next(temperature, MeasureTextGuideActivity.class);
        // The temperature guide loads a remote page rather than an asset.
        assertEquals("https://api.health-vendor.example/tw/erwenyi.html", url(guide, R.id.web_guide));
    }

    @Test
    public void historyFollowsTheChosenMember() throws Exception {
        JsonObject user = member("13800000033");
        JsonObject reading = new JsonObject();
        reading.addProperty("type", "pressure");
        reading.addProperty("high_pressure", "118");
        reading.addProperty("low_pressure", "76");
        // The reading's userid matches the child's family id, so only the child has a
        // blood-pressure reading. download then holds both the user and the child locally.
        reading.addProperty("userid", "child-1");
        reading.addProperty("measure_msg", "normal");
        reading.addProperty("measure_result", "血压正常");
        reading.addProperty("create_time", "2026-01-02 08:05:30");
        backend.table("health_data").add(reading);
        JsonObject child = new JsonObject();
        child.addProperty("id", "child-1");
        child.addProperty("name", "小明");
        child.addProperty("sex", "0");
        child.addProperty("birth", "2015-05-01");
        child.addProperty("height", "120");
        child.add("owner", user.get("userid"));
        backend.table("family").add(child);
        download(user);

        BloodPressureHistoryDataActivity history = Robolectric.buildActivity(BloodPressureHistoryDataActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.lv_blood_pressure_history_data)).getRefreshableView();
        // Lets the first load for the user finish; the user has no readings, so no reading rows
        // appear yet.
        settle();
        click(history, R.id.ll_select_person);
        ListView picker = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_dialog);
        // Position 1 in the member picker popup selects the child.
        shadowOf(picker).performItemClick(1);
        // Rows appear only after the switch, because the child is the only member with a reading.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        assertEquals("小明", text(history, R.id.tv_select_name));
    }

    @Test
    public void imageViewersPageThroughPictures() throws Exception {
        // The three bytes do not form a real image; the viewers are checked only for page count
        // and starting page, not for what they draw.
        File picture = new File(context().getCacheDir(), "report.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Adding the same path twice gives two pages, and "number" 1 opens the viewer on the
        // second.
        ArrayList<String> local = new ArrayList<>();
        local.add(picture.getPath());
        local.add(picture.getPath());
        ViewPagerImage viewer = Robolectric.buildActivity(ViewPagerImage.class,
                new Intent(context(), ViewPagerImage.class).putExtra("number", 1).putExtra("list", local)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPagerIMGADD);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The server viewer takes a String array of relative upload paths rather than a list, and
        // shows one page for each entry.
        ViewPagerImageView server = Robolectric.buildActivity(ViewPagerImageView.class, new Intent(context(), ViewPagerImageView.class)
                .putExtra("number", 0).putExtra("list", new String[]{"upload/1.jpg", "upload/2.jpg", "upload/3.jpg"})).setup().get();
        assertEquals(3, ((ViewPager) server.findViewById(R.id.viewPagerIMG)).getAdapter().getCount());
    }
}
