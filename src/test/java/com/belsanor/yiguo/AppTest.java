package com.belsanor.yiguo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;

import java.util.function.BooleanSupplier;

import backend.AccountActions;
import backend.StubBackend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the stub backend once on a free port and points the app at it
 * (the "yiguo.server" setting), empties its state before each test, and waits for replies.
 */
public abstract class AppTest {
    protected static StubBackend backend;

    static {
        try {
            backend = new StubBackend(0).start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("yiguo.server", backend.url());
    }

    @Before
    public void resetBackend() {
        backend.reset();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting");
    }

    /** Lets pending replies arrive and runs them. */
    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into an EditText of the screen. */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks a view of the screen. */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The class name of the screen the activity started last (consumed). */
    protected static String started(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Waits until the activity starts the target screen (other starts are passed over) and returns its Intent. */
    protected static Intent waitForStart(Activity screen, Class<?> target) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (target.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * A user with a complete profile in the backend, signed in on the device as Login stores it
     * in "UserData". Returns the backend's row of the user (token, userid, phone...).
     */
    protected static JsonObject signIn(String phone) {
        JsonObject user = AccountActions.addUser(backend, phone, "123456");
        user.addProperty("sex", "0");
        user.addProperty("height", "170");
        user.addProperty("birth", "1990-01-01");
        SharedPreferences.Editor e = context().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit();
        for (String key : new String[]{"token", "userid", "phone", "mrGroupId", "tbGroupId", "sex", "photo", "name",
                "integral", "member_code", "member_type", "height", "birth"}) {
            e.putString(key, user.has(key) ? user.get(key).getAsString() : "");
        }
        e.apply();
        return user;
    }

    /** A finger drag over the list: down at y, then by dy, then up. */
    protected static void drag(PullToRefreshListView v, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        float step = Math.signum(dy) * 30;
        float[][] moves = {{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + step},
                {MotionEvent.ACTION_MOVE, y + step + dy}, {MotionEvent.ACTION_UP, y + step + dy}};
        for (float[] m : moves) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) m[0], 50, m[1], 0));
        }
    }
}
