/*
 * Robolectric tests of the health news list. Each test opens HealthNewsActivity with a token and
 * waits for the first page, then drives pull-down and pull-up drags. It checks row counts, the
 * intent a row starts and recovery after a failed request, using the AppTest helpers waitFor, drag
 * and settle and the stubbed backend.
 */
package com.belsanor.homepage;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanor.homepage.activity.HealthNewsActivity;
import com.belsanor.homepage.activity.HealthWEBActivity;
import com.belsanor.yiguo.AppTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthNewsTest extends AppTest {

    /** Seven articles a page; pulling down reloads the first, pulling up appends the next. */
    @Test
    public void pagesThroughNews() {
        Intent in = new Intent(context(), HealthNewsActivity.class).putExtra("token", " ");
        HealthNewsActivity a = Robolectric.buildActivity(HealthNewsActivity.class, in).setup().get();
        PullToRefreshListView pull = a.findViewById(R.id.healthnews_list);
        ListView list = pull.getRefreshableView();
        // The count holds one row besides the seven articles of the first page.
        waitFor(() -> list.getCount() == 1 + 7);
        // A downward pull reloads; the count staying at 1 + 7 afterwards shows that the first page
        // replaced the rows rather than being appended.
        drag(pull, 100, 300);
        waitFor(() -> !pull.isHeaderShown());
        assertEquals(1 + 7, list.getCount());
        // The list is moved to its last row and settled first so that the upward drag below acts
        // as a pull-up for the next page.
        list.setSelection(list.getCount() - 1);
        settle();
        drag(pull, 400, -300);
        // The next page brings three more rows, giving 1 + 10.
        waitFor(() -> list.getCount() == 1 + 10);

        // Clicking this row must start HealthWEBActivity with that article's id and title as
        // extras.
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HealthWEBActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("urlID"));
        assertEquals("如何正确测量血压", next.getStringExtra("title"));
    }

    /** A pull-up whose request fails loads that same page on the next pull-up. */
    @Test
    public void failedPullUpLoadsThePageNextTime() {
        Intent in = new Intent(context(), HealthNewsActivity.class).putExtra("token", " ");
        HealthNewsActivity a = Robolectric.buildActivity(HealthNewsActivity.class, in).setup().get();
        PullToRefreshListView pull = a.findViewById(R.id.healthnews_list);
        ListView list = pull.getRefreshableView();
        waitFor(() -> list.getCount() == 1 + 7);
        // The normal stub action is saved so the finally block restores it even if the wait for
        // the toast fails; without that, the later pull-up would still hit the failing action.
        StubBackend.Action news = backend.action("getHealthNewsList");
        try {
            backend.action("getHealthNewsList", req -> {
                throw new IllegalStateException("server down");
            });
            list.setSelection(list.getCount() - 1);
            settle();
            drag(pull, 400, -300);
            // The failure shows only as the network-anomaly toast; the rows stay as they were.
            waitFor(() -> a.getString(R.string.Network_anomalies).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.action("getHealthNewsList", news);
        }
        // With the normal action back, the next pull-up must still bring the second page, giving 1
        // + 10 rows rather than skipping a page.
        settle();
        drag(pull, 400, -300);
        waitFor(() -> list.getCount() == 1 + 10);
    }
}
