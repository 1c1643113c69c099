package com.dalnotix.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.belsanor.yiguo.AppTest;
import com.dalnotix.community.fragment.DoctorcircleFragment;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.CommunityActions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// until the lead's com.belsanor.yiguo (YiguoApplication, MainActivity) is in the build
@Config(application = com.dalnotix.baselibrary.base.BaseApplication.class)
/** Doctor-circle tests: a signed-in user (also signed in to chat, as Login does) and friends. */
public abstract class CommunityTest extends AppTest {
    protected static final String ME = "13900001111", WANG = "13800000001", LI = "13800000002";

    protected static JsonObject login() {
        final JsonObject me = signIn(ME);
        EMClient.getInstance().login(ME, "111111", new EMCallBack() {
            @Override
            public void onSuccess() {
                context().getSharedPreferences("EaseuiUserDate", Context.MODE_PRIVATE).edit()
                        .putString("EaseuiName", ME).putString("EaseuiPhonto", "").commit();
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        return me;
    }

    protected static void befriend(JsonObject me, String... phones) {
        for (String phone : phones) {
            CommunityActions.befriend(backend, me, backend.find("users", "phone", phone));
        }
    }

    /** The doctor-circle tab, shown as the main screen shows it. */
    protected static FragmentActivity openTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(host);
        content.setId(View.generateViewId());
        host.setContentView(content);
        host.getSupportFragmentManager().beginTransaction().add(content.getId(), new DoctorcircleFragment()).commitNow();
        settle();
        return host;
    }

    /** The screen the activity started last, opened. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
