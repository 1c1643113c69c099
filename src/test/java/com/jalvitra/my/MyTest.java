package com.jalvitra.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.belsanor.yiguo.AppTest;
import com.belsanor.yiguo.MainActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "My" tab tests: the main screen with the tab chosen, and the screens its rows open. */
public abstract class MyTest extends AppTest {

    /** The main screen with the "my" tab chosen (its header loaded). */
    protected static FragmentActivity openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.belsanor.yiguo.R.id.tab_my).performClick();
        settle();
        return main;
    }

    /** The screen the activity started last, opened. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    /** Clicks a view of the tab (or a screen) and opens the screen it starts. */
    protected static <T extends Activity> T click(Activity on, int id, Class<T> cls) {
        on.findViewById(id).performClick();
        return next(on, cls);
    }
}
