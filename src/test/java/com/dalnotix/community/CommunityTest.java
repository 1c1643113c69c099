/*
 * Provides the shared base for the doctor-circle tests. A user is signed in to the app backend
 * through AppTest and also to the chat SDK, and the chat name is stored on success. Friendships,
 * groups and group members are written straight into the in-memory backend tables. The helpers
 * then open the doctor-circle tab, follow the last started activity, and read the latest dialog. A
 * test typically calls login() first, seeds the backend with its result, and only then builds
 * screens, so they load the seeded data.
 */
package com.dalnotix.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.belsanor.yiguo.AppTest;
import com.belsanor.yiguo.MainActivity;
import com.google.gson.JsonObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.CommunityActions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Doctor-circle tests: a signed-in user (also signed in to chat, as Login does) and friends. */
public abstract class CommunityTest extends AppTest {
    /**
     * The signed-in user's phone and the phones of the two users that tests befriend or add to
     * groups.
     */
    protected static final String ME = "13900001111", WANG = "13600000001", LI = "13600000002";

    /**
     * Signs ME in to the backend, then to the chat SDK with a fixed password. A successful chat
     * login stores ME as "EaseuiName" with an empty photo in "EaseuiUserDate"; a chat error is
     * ignored. The backend user record is returned for seeding.
     */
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

    /**
     * Each phone is looked up in the backend "users" table and made a friend of me through the
     * shared backend actions.
     */
    protected static void befriend(JsonObject me, String... phones) {
        for (String phone : phones) {
            CommunityActions.befriend(backend, me, backend.find("users", "phone", phone));
        }
    }

    /** A group of the user's own, with some of their friends in it; returns its id. */
    protected static String myGroup(JsonObject me, String name, String... phones) {
        JsonObject g = new JsonObject();
        g.addProperty("id", backend.nextId());
        g.add("userid", me.get("userid"));
        g.addProperty("group_name", name);
        g.addProperty("is_default", "1");
        backend.table("groups").add(g);
        for (String phone : phones) {
            JsonObject m = new JsonObject();
            m.add("group_id", g.get("id"));
            m.add("userid", backend.find("users", "phone", phone).get("userid"));
            backend.table("groupUsers").add(m);
        }
        return g.get("id").getAsString();
    }

    /** The ids of a group's members in the backend. */
    protected static java.util.List<String> members(String groupId) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JsonObject m : backend.all("groupUsers", "group_id", groupId)) {
            ids.add(m.get("userid").getAsString());
        }
        return ids;
    }

    /** The main screen with the doctor-circle tab chosen. */
    protected static FragmentActivity openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.belsanor.yiguo.R.id.tab_doctor).performClick();
        settle();
        return main;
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

    /**
     * Returns the dialog shown most recently in the test, whichever screen showed it.
     */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
