/*
 * Enters glucose, blood oxygen, temperature and weight readings by hand for a member whose family
 * has been downloaded. It then follows each submit to the result screen it opens, checks the hint
 * text there, and opens the matching history list. The stored row in the server's health_data
 * table is checked as well. Out-of-range input is tested by asserting the toast text and that no
 * screen was started. submitted, listed and firstAdvice each wait for an async step (the save, a
 * history load, the advice list) before the test reads its output.
 */
package com.jalvitra.health;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvitra.health.ui.bloodglucose.BloodGlucoseHistoryDataActivity;
import com.jalvitra.health.ui.bloodglucose.BloodGlucoseInputActivity;
import com.jalvitra.health.ui.bloodglucose.BloodGlucoseMeasureResultActivity;
import com.jalvitra.health.ui.bloodglucose.BloodsugarInputSelectStateActivity;
import com.jalvitra.health.ui.bloodoxygen.BloodOxygenHistoryDataActivity;
import com.jalvitra.health.ui.bloodoxygen.BloodOxygenInputActivity;
import com.jalvitra.health.ui.bloodoxygen.BloodoxygenMeasureResultActivity;
import com.jalvitra.health.ui.temperature.EarTemperatureHistoryActivity;
import com.jalvitra.health.ui.temperature.MeasureTemperatureActivity;
import com.jalvitra.health.ui.temperature.TemperatureHandInputActivity;
import com.jalvitra.health.ui.temperature.TemperatureMeasureResultActivity;
import com.jalvitra.health.ui.weightorbodyfat.MeasureWeightActivity;
import com.jalvitra.health.ui.weightorbodyfat.MeasureWeightEquipmentActivity;
import com.jalvitra.health.ui.weightorbodyfat.SeeMoreWeightDataActivity;
import com.jalvitra.health.ui.weightorbodyfat.WeightBodyfatHistoryDataActivity;
import com.jalvitra.health.ui.weightorbodyfat.WeightBodyfatHistoryResultActivity;
import com.jalvitra.health.ui.weightorbodyfat.WeightFatHandInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Glucose, oxygen, temperature and weight entered by hand: result screen, history list. */
@RunWith(RobolectricTestRunner.class)
public class MeasurementsTest extends HealthTest {

    private static void submitted(Activity screen) {
        // Saving happens asynchronously, and the result screen starts only after the save.
        // peekNextStartedActivity leaves the intent queued, so next() can still take it
        // afterwards.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    /**
     * Builds a fresh history screen and waits until its adapter has more than one row before
     * handing the list back.
     */
    private static ListView listed(Class<? extends Activity> history, int list) {
        Activity a = Robolectric.buildActivity(history).setup().get();
        ListView rows = ((PullToRefreshListView) a.findViewById(list)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        return rows;
    }

    /** The name of the first advice row that the weight result's "more" opens. */
    private static String firstAdvice(Activity result) {
        // The "more" tap starts the advice screen, which loads its rows itself. Row 0 is built
        // through getView with no view to recycle, so its hint can be read without laying the list
        // out.
        click(result, R.id.ll_more);
        SeeMoreWeightDataActivity advice = next(result, SeeMoreWeightDataActivity.class);
        ListView rows = advice.findViewById(R.id.lv_see_more);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_result_glucose_hint)).getText().toString();
    }

    @Test
    public void glucoseAfterMeal() {
        // The downloaded family gives the glucose screens a current member to save under.
        member("13800000021");
        BloodsugarInputSelectStateActivity state = Robolectric.buildActivity(BloodsugarInputSelectStateActivity.class).setup().get();
        click(state, R.id.rb_after_meal);
        click(state, R.id.tv_input_by_hand);
        BloodGlucoseInputActivity input = next(state, BloodGlucoseInputActivity.class);
        // The after-meal choice on the state screen travels to the input form and shows as "餐后".
        assertEquals("餐后", text(input, R.id.et_bg_state));
        type(input, R.id.et_blood_sugar_value, "9.2");
        click(input, R.id.tv_bg_submit);
        submitted(input);
        BloodGlucoseMeasureResultActivity result = next(input, BloodGlucoseMeasureResultActivity.class);
        // A value of 9.2 after a meal gets the high-glucose hint.
        assertEquals(context().getString(R.string.result_height_glucose), text(result, R.id.tv_result_glucose_hint));
        GridView goods = result.findViewById(R.id.lv_health_guidince);
        // The guidance grid fills in asynchronously; three entries are expected.
        waitFor(() -> goods.getAdapter().getCount() == 3);
        listed(BloodGlucoseHistoryDataActivity.class, R.id.lv_blood_glucose_history_data);
        // After-meal readings are stored with blood_sugar_type "1".
        assertEquals("1", backend.table("health_data").get(0).get("blood_sugar_type").getAsString());
    }

    @Test
    public void oxygen() {
        JsonObject user = member("13800000022");
        // The oxygen form takes the member's userid from its intent extra.
        Intent in = new Intent(context(), BloodOxygenInputActivity.class).putExtra("userid", user.get("userid").getAsString());
        BloodOxygenInputActivity input = Robolectric.buildActivity(BloodOxygenInputActivity.class, in).setup().get();
        type(input, R.id.et_blood_oxygen, "92");
        type(input, R.id.et_heart_rate, "80");
        click(input, R.id.tv_submit);
        submitted(input);
        BloodoxygenMeasureResultActivity result = next(input, BloodoxygenMeasureResultActivity.class);
        // An oxygen value of 92 gets the low-oxygen hint.
        assertEquals(context().getString(R.string.result_low_bloodoxygen), text(result, R.id.tv_result_glucose_hint));
        listed(BloodOxygenHistoryDataActivity.class, R.id.lv_blood_oxygen_history_data);
    }

    @Test
    public void oxygenWithADecimalIsRefused() {
        JsonObject user = member("13800000025");
        Intent in = new Intent(context(), BloodOxygenInputActivity.class).putExtra("userid", user.get("userid").getAsString());
        BloodOxygenInputActivity input = Robolectric.buildActivity(BloodOxygenInputActivity.class, in).setup().get();
        // 97.5 lies inside the 0-200 range that the toast names, yet it is refused because it has
        // a fractional part. No result screen starts.
        type(input, R.id.et_blood_oxygen, "97.5");
        type(input, R.id.et_heart_rate, "80");
        click(input, R.id.tv_submit);
        assertEquals("请输入血氧浓度范围0-200%", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void temperature() {
        member("13800000023");
        MeasureTemperatureActivity screen = Robolectric.buildActivity(MeasureTemperatureActivity.class).setup().get();
        click(screen, R.id.tv_hand_input);
        TemperatureHandInputActivity input = next(screen, TemperatureHandInputActivity.class);
        // Ear mode is chosen. 5.5 is below 30.0, so the toast names the 30.0-45.0 range and
        // nothing starts. The same form is then reused with a valid value.
        click(input, R.id.rb_ear);
        type(input, R.id.et_tempture, "5.5");
        click(input, R.id.button_submit);
        assertEquals("输入体温范围值30.0-45.0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());
        type(input, R.id.et_tempture, "38.6");
        click(input, R.id.button_submit);
        submitted(input);
        TemperatureMeasureResultActivity result = next(input, TemperatureMeasureResultActivity.class);
        // 38.6 in ear mode is classed as "中度发热".
        assertEquals("中度发热", text(result, R.id.tv_result_glucose_hint));
        // Ear readings are listed by EarTemperatureHistoryActivity.
        listed(EarTemperatureHistoryActivity.class, R.id.lv_weight_bodyfat);
    }

    @Test
    public void weightWithAdvicePerIndicator() {
        JsonObject user = member("13800000024");
        // Height 170, age 36 and sex reach the form as intent extras, so no profile screen is
        // needed first.
        Intent in = new Intent(context(), WeightFatHandInputActivity.class).putExtra("userid", user.get("userid").getAsString())
                .putExtra("height", "170").putExtra("age", "36").putExtra("sex", "男");
        WeightFatHandInputActivity input = Robolectric.buildActivity(WeightFatHandInputActivity.class, in).setup().get();
        // 1234.5 is refused without any checked message; the test only asserts that no screen
        // started.
        type(input, R.id.et_weight, "1234.5");
        click(input, R.id.btn_submitt);
        assertNull(shadowOf(input).getNextStartedActivity());
        // 80 at height 170 works out to a body-mass index of 80 / 1.7² = 80 / 2.89 ≈ 27.7, and the
        // saved row's measure_msg is "超重".
        type(input, R.id.et_weight, "80");
        click(input, R.id.btn_submitt);
        submitted(input);
        WeightBodyfatHistoryResultActivity result = next(input, WeightBodyfatHistoryResultActivity.class);
        // The first advice row for this reading is the body-mass index entry, "体重指数".
        assertEquals("体重指数", firstAdvice(result));
        assertTrue(backend.table("health_data").get(0).get("measure_msg").getAsString().equals("超重"));
        // The history row opens the same advice
        ListView rows = listed(WeightBodyfatHistoryDataActivity.class, R.id.lv_weight_bodyfat);
        // Clicking list position 1 opens the result screen for the saved reading. Its advice must
        // start with the same indicator as the one reached right after submitting.
        shadowOf(rows).performItemClick(1);
        // rows.getContext() is the history activity that listed built, and that activity is the
        // one that started the result screen.
        assertEquals("体重指数", firstAdvice(next((Activity) rows.getContext(), WeightBodyfatHistoryResultActivity.class)));
    }

    @Test
    public void weightProfileFormGoesToTheScale() {
        // No account is prepared. Next with the height left empty toasts the height prompt string
        // and starts nothing.
        MeasureWeightActivity form = Robolectric.buildActivity(MeasureWeightActivity.class).setup().get();
        click(form, R.id.tv_next);
        assertEquals(context().getString(R.string.hight), ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_hight, "172");
        type(form, R.id.et_mw_birthday, "1988-03-02");
        click(form, R.id.rb_girl);
        click(form, R.id.tv_next);
        // With height, birthday and the girl option set, Next starts the scale screen and passes
        // the sex as the "girl" extra with value "女".
        Intent scale = shadowOf(form).getNextStartedActivity();
        assertEquals(MeasureWeightEquipmentActivity.class.getName(), scale.getComponent().getClassName());
        assertEquals("女", scale.getStringExtra("girl"));
    }
}
