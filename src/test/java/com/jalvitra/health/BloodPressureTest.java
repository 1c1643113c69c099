/*
 * Covers blood pressure taken by hand. In the valid case, the values are typed and submitted, the
 * result screen grades them and recommends goods, and a recommended good leads to its product
 * page. The stored record then appears in the history list and reopens its result. In the invalid
 * case, a low value above the high one is refused with a toast before anything is stored or
 * started. Users come from member() of the health base, and screens are followed through next().
 */
package com.jalvitra.health;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.belsanor.shopping.activity.ProductDetailsQBActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvitra.health.ui.bloodpressure.BloodPressureHistoryDataActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureInputActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureMeasureResultActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureTest extends HealthTest {

    @Test
    public void enteredByHandIsGradedAndListed() {
        // The user is created in the backend first, and their userid is passed to the input
        // screen.
        JsonObject user = member("13800000001");
        Intent in = new Intent(context(), BloodPressureInputActivity.class).putExtra("userid", user.get("userid").getAsString());
        BloodPressureInputActivity input = Robolectric.buildActivity(BloodPressureInputActivity.class, in).setup().get();
        // 150/95 with a pulse of 72 must be graded with the R.string.light_low text.
        type(input, R.id.et_high_pressure, "150");
        type(input, R.id.et_low_pressure, "95");
        type(input, R.id.et_heart, "72");
        click(input, R.id.tv_submit);
        // Submission completes later, so the test waits until a start is queued. Peeking leaves it
        // in place for next() to take.
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        BloodPressureMeasureResultActivity result = next(input, BloodPressureMeasureResultActivity.class);
        assertEquals(context().getString(R.string.light_low), text(result, R.id.tv_result_hint));
        // A recommended good opens its product page, which finds the good
        GridView goods = result.findViewById(R.id.lv_health_guidince);
        // The result screen loads three recommended goods, and the first one is opened.
        waitFor(() -> goods.getAdapter().getCount() == 3);
        goods.performItemClick(null, 0, 0);
        ProductDetailsQBActivity product = next(result, ProductDetailsQBActivity.class);
        View exchange = product.findViewById(com.belsanor.shopping.R.id.text_goDuiHuan);
        // The exchange button gets its listener only after the product has loaded; pressing it
        // then starts a screen for product "P0028".
        waitFor(() -> shadowOf(exchange).getOnClickListener() != null);
        exchange.performClick();
        assertEquals("P0028", shadowOf(product).getNextStartedActivity().getStringExtra("product_id"));

        BloodPressureHistoryDataActivity history = Robolectric.buildActivity(BloodPressureHistoryDataActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.lv_blood_pressure_history_data)).getRefreshableView();
        // The history is built without extras. The test waits until the list has more than one
        // entry, then opens position 1, which must show the submitted values as "150/95".
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        shadowOf(list).performItemClick(1);
        BloodPressureMeasureResultActivity again = next(history, BloodPressureMeasureResultActivity.class);
        assertEquals("150/95", text(again, R.id.tv_high_low));
    }

    @Test
    public void lowAboveHighIsRefused() {
        member("13800000002");
        BloodPressureInputActivity input = Robolectric.buildActivity(BloodPressureInputActivity.class).setup().get();
        // A low value of 120 above a high value of 80 is refused with the R.string.high_low toast;
        // no screen starts and the health_data table stays empty.
        type(input, R.id.et_high_pressure, "80");
        type(input, R.id.et_low_pressure, "120");
        type(input, R.id.et_heart, "72");
        click(input, R.id.tv_submit);
        settle();
        assertEquals(context().getString(R.string.high_low), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());
        assertEquals(0, backend.table("health_data").size());
    }
}
