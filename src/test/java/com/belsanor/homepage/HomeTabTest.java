/*
 * Robolectric tests of MainActivity's home tab against the stubbed backend. Each test signs in its
 * own seeded user, starts the activity and waits with waitFor for the lists and task data that
 * arrive asynchronously. The tests check the task text, count and percentage, the unread dot and
 * the list sizes. They also check that an uploaded blood pressure reading and an opened article
 * each advance today's tasks after a pause and resume, and that each home entry starts the
 * expected screen.
 */
package com.belsanor.homepage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanor.homepage.activity.HealthNewsActivity;
import com.belsanor.homepage.activity.HealthWEBActivity;
import com.belsanor.homepage.activity.TodayTaskActivity;
import com.belsanor.shopping.activity.ProductDetailsQBActivity;
import com.belsanor.shopping.activity.QIcurrencyActivity;
import com.belsanor.yiguo.AppTest;
import com.belsanor.yiguo.MainActivity;
import com.google.gson.JsonObject;
import com.jalvitra.health.ui.bloodglucose.BloodGlucoseHistoryDataActivity;
import com.jalvitra.health.ui.bloodoxygen.BloodOxygenHistoryDataActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureHistoryDataActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureInputActivity;
import com.jalvitra.health.ui.inspectionreport.InspectionReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;

import backend.HomeActions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTest {

    /**
     * The cast fails if the id belongs to a view that is not a TextView.
     */
    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric's getNextStartedActivity also removes the intent it returns, so each call sees
     * only the activity its own click started; if the click starts nothing the result is null and
     * this throws.
     */
    private static String opens(MainActivity a, View v) {
        v.performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Task progress, the unread dot (the seed's system messages), three news rows and three Qi-coin products. */
    @Test
    public void showsHomeTab() {
        JsonObject user = signIn("13800000017");
        // Marking the first of the user's three tasks done gives (1/3); the percentages in these
        // tests match integer division, 100 / 3 = 33 and 200 / 3 = 66.
        HomeActions.userTasks(backend, user).get(0).addProperty("task_status", "Y");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView news = a.findViewById(R.id.zixun_list);
        RecyclerView products = a.findViewById(R.id.product_qibi);
        // Waits for all three loads, the news list, the product list and the percentage text,
        // which is empty until the tasks arrive.
        waitFor(() -> news.getAdapter() != null && products.getAdapter() != null && text(a, R.id.baifenbi_yiguo).length() > 0);
        assertEquals("任务：测量一次血压", text(a, R.id.homePage_renwu_show));
        assertEquals("(1/3)", text(a, R.id.homePage_renwu_number));
        assertEquals("33%", text(a, R.id.baifenbi_yiguo));
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_hong).getVisibility());
        assertEquals(3, news.getAdapter().getCount());
        assertEquals(3, products.getAdapter().getItemCount());
    }

    /** A reading uploaded and an article opened with the user's token move today's task ring. */
    @Test
    public void readingAndArticleMoveTheRing() throws Exception {
        JsonObject user = signIn("13800000019");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = home.get();
        ListView news = a.findViewById(R.id.zixun_list);
        // The user signed in here starts with none of the three tasks done.
        waitFor(() -> news.getAdapter() != null && text(a, R.id.homePage_renwu_number).equals("(0/3)"));

        Intent in = new Intent(context(), BloodPressureInputActivity.class).putExtra("userid", user.get("userid").getAsString());
        BloodPressureInputActivity input = Robolectric.buildActivity(BloodPressureInputActivity.class, in).setup().get();
        ((TextView) input.findViewById(com.jalvitra.health.R.id.et_high_pressure)).setText("120");
        ((TextView) input.findViewById(com.jalvitra.health.R.id.et_low_pressure)).setText("80");
        ((TextView) input.findViewById(com.jalvitra.health.R.id.et_heart)).setText("70");
        input.findViewById(com.jalvitra.health.R.id.tv_submit).performClick();
        // The submit is taken as finished once the input screen starts another activity, so the
        // test waits for that rather than for a fixed time.
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        // The home tab picks up the new task state only after this pause and resume; the wait
        // below then expects one task done.
        home.pause().resume();
        waitFor(() -> text(a, R.id.homePage_renwu_number).equals("(1/3)"));

        // The row opens an article; its intent is used to build the article screen with the same
        // extras.
        shadowOf(news).performItemClick(1);
        HealthWEBActivity article = Robolectric.buildActivity(HealthWEBActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // the WebView's request for the page, which the host's WebView does not send
        String page = shadowOf((WebView) article.findViewById(R.id.web_showHealthNews)).getLastLoadedUrl();
        // The 200 confirms the stubbed server answered the page request, and after the next resume
        // the count moves to (2/3).
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
        home.pause().resume();
        waitFor(() -> text(a, R.id.homePage_renwu_number).equals("(2/3)"));
        assertEquals("66%", text(a, R.id.baifenbi_yiguo));
    }

    /** The home tab's entries open their screens. */
    @Test
    public void opensScreensFromHomeTab() {
        signIn("13800000018");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView news = a.findViewById(R.id.zixun_list);
        RecyclerView products = a.findViewById(R.id.product_qibi);
        waitFor(() -> news.getAdapter() != null && products.getAdapter() != null);
        // A RecyclerView creates its item views only when it is measured and laid out; without
        // these two calls getChildAt(0) below would be null.
        products.measure(0, 0);
        products.layout(0, 0, 1000, 300);
        assertEquals(TodayTaskActivity.class.getName(), opens(a, a.findViewById(R.id.re_renwu)));
        assertEquals(HealthNewsActivity.class.getName(), opens(a, a.findViewById(R.id.lineat_zixunMore)));
        assertEquals(QIcurrencyActivity.class.getName(), opens(a, a.findViewById(R.id.linear_qibiduihuan)));
        // Clicking the first product's item view must open that product's detail screen.
        assertEquals(ProductDetailsQBActivity.class.getName(), opens(a, products.getChildAt(0)));
        assertEquals(BloodPressureHistoryDataActivity.class.getName(), opens(a, a.findViewById(R.id.to_pressure)));
        assertEquals(BloodGlucoseHistoryDataActivity.class.getName(), opens(a, a.findViewById(R.id.to_glucose)));
        assertEquals(BloodOxygenHistoryDataActivity.class.getName(), opens(a, a.findViewById(R.id.to_oxygen)));
        assertEquals(InspectionReportActivity.class.getName(), opens(a, a.findViewById(R.id.to_report)));
        // The news row at position 1 must start the article screen with article id 2.
        shadowOf(news).performItemClick(1);
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(HealthWEBActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("2", article.getStringExtra("urlID"));
    }
}
