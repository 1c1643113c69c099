/*
 * Checks the health tab of the main screen: the dashboard shows the latest blood-pressure reading
 * and the points balance, and signing in adds points. The open helper starts MainActivity and
 * waits for the family download it performs. It then switches to the health tab and returns the
 * HealthFragment's view. The test polls that view while server data arrives.
 */
package com.jalvitra.health;

import android.support.v4.app.Fragment;

import com.belsanor.yiguo.MainActivity;
import com.jalvitra.health.familymember.SelectFamilyMember;
import android.view.View;

import com.google.gson.JsonObject;
import com.jalvitra.health.fragment.HealthFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthTabTest extends HealthTest {

    /** The main screen downloads the family; its health tab then shows the user's dashboard. */
    private static View open(JsonObject user) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The assertion pins the first local member to the signed-in user before the tab is used.
        waitFor(() -> !SelectFamilyMember.findAll1(context(), "").isEmpty());
        assertEquals(user.get("userid").getAsString(),
                SelectFamilyMember.selectUserId(context(), SelectFamilyMember.findAll1(context(), "").get(0)));
        main.findViewById(R.id.tab_health).performClick();
        // Idling the main looper runs the pending fragment transaction, so the HealthFragment
        // exists and has a view by the time the fragments are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthFragment) {
                return f.getView();
            }
        }
        // Reached only when no HealthFragment is attached after the tab switch.
        throw new AssertionError("no health tab");
    }

    @Test
    public void dashboardShowsLatestReadingsAndSignsIn() {
        JsonObject user = signIn("13800000011");
        JsonObject reading = new JsonObject();
        reading.addProperty("type", "pressure");
        reading.addProperty("high_pressure", "128");
        reading.addProperty("low_pressure", "82");
        reading.add("userid", user.get("userid"));
        reading.addProperty("create_time", "2026-01-02 08:05:30");
        backend.table("health_data").add(reading);

        View view = open(user);
        // The high and low values 128 and 82 are shown joined as "128/82". Only the hours and
        // minutes of create_time appear as the reading's time.
        waitFor(() -> "128/82".equals(text(view, R.id.tv_high_lown_pressure)));
        assertEquals("08:05", text(view, R.id.tv_high_lown_pressure_am_time));
        assertEquals("0琪币", text(view, R.id.my_qibi));
        assertEquals("未签到", text(view, R.id.my_qiandao));

        view.findViewById(R.id.ll_sign_in).performClick();
        // Signing in moves the balance from "0琪币" to "5琪币", shows a dialog, and switches the label
        // to the signed-in text.
        waitFor(() -> "5琪币".equals(text(view, R.id.my_qibi)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("已签到", text(view, R.id.my_qiandao));
        // integral is read from the object that signIn returned, so this relies on that object
        // following the account's points.
        assertEquals("5", user.get("integral").getAsString());
    }

    private static String text(View v, int id) {
        return ((android.widget.TextView) v.findViewById(id)).getText().toString();
    }
}
