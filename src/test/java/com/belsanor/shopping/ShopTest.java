package com.belsanor.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.belsanor.yiguo.AppTest;
import com.belsanor.yiguo.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The shop's tests: screens opened through here are closed after each test (their timers stop). */
public abstract class ShopTest extends AppTest {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : OPENED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that closed itself
            }
        }
        OPENED.clear();
    }

    /** Starts a screen with an intent (or none), as Android does. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Signs in, opens the main screen and its mall tab, and waits for the mall's goods. */
    static MainActivity openMall() {
        signIn("13900001111");
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.tab_mall);
        waitFor(() -> main.findViewById(R.id.product_gv1) != null
                && ((GridView) main.findViewById(R.id.product_gv1)).getCount() > 0);
        return main;
    }

    /** Opens the screen the activity started last, with its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Scrolls the list to its end and drags it up there, as a user asks for the next page. */
    static void pullUp(PullToRefreshBase<?> view) {
        AbsListView list = view.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        float[] ys = {700, 680, 300};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
    }

}
