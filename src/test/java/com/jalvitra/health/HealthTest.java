package com.jalvitra.health;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belsanor.yiguo.AppTest;
import com.google.gson.JsonObject;
import com.jalvitra.health.familymember.DownloadFamilyMember;
import com.jalvitra.health.familymember.SelectFamilyMember;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Health tests: a signed-in user whose family list has been downloaded as the app does after login. */
public abstract class HealthTest extends AppTest {

    /** The result screens speak their values: the clips play as short sounds. */
    @Before
    public void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    protected static JsonObject member(String phone) {
        JsonObject user = signIn(phone);
        download(user);
        return user;
    }

    /** Downloads the user's family into the local table, as the main screen does. */
    protected static void download(JsonObject user) {
        new DownloadFamilyMember(context(), user.get("token").getAsString()).postData();
        waitFor(() -> !SelectFamilyMember.findAll1(context(), "").isEmpty()
                && user.get("userid").getAsString().equals(SelectFamilyMember.selectUserId(context(),
                SelectFamilyMember.findAll1(context(), "").get(0)))
                && SelectFamilyMember.findAll1(context(), "").size() == 1 + backend.all("family", "owner", user.get("userid").getAsString()).size());
    }

    /** The screen the activity started last, opened with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }
}
