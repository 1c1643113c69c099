/*
 * Checks where the splash screen leads once its delay has passed. It depends on the phone number
 * stored in the "UserData" preferences and on whether the boot page has been passed through. Each
 * case runs a fresh splash activity, moves the main looper past the delay, and compares the class
 * of the next activity it started.
 */
package com.belsanor.yiguo.mainActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belsanor.yiguo.AppTest;
import com.belsanor.yiguo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAnimationTest extends AppTest {

    /**
     * Builds and resumes a new splash, then idles the main looper for four seconds so its delayed
     * start runs. It returns the intent of the activity that splash started next; each call uses a
     * new splash, so calls can be repeated within one test.
     */
    private Intent startAfterSplash() {
        StartAnimation splash = Robolectric.buildActivity(StartAnimation.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void noStoredPhoneGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), startAfterSplash().getComponent().getClassName());
    }

    @Test
    public void firstRunWithPhoneGoesToBootPageThenLogin() {
        // A stored "phone" in "UserData" is what turns the splash toward the boot page instead of
        // login; apply() is enough because the splash is built after it in the same thread.
        context().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit().putString("phone", "13800000000").apply();
        assertEquals(BootPageActivity.class.getName(), startAfterSplash().getComponent().getClassName());

        // The boot page is built on its own, as Robolectric does not follow the splash's intent;
        // tapping its start button must both open login and mark the first run as done.
        BootPageActivity boot = Robolectric.buildActivity(BootPageActivity.class).setup().get();
        boot.findViewById(R.id.btn_boot_start).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
        // the first run is over: the next start goes straight to login
        assertEquals(LoginActivity.class.getName(), startAfterSplash().getComponent().getClassName());
    }
}
