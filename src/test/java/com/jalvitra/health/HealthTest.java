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

    /** Sets the date / time picker the screen shows under tag to values (if given) and presses OK. */
    protected static void confirmPicker(android.support.v4.app.FragmentActivity a, String tag, int... values) {
        a.getSupportFragmentManager().executePendingTransactions();
        android.support.v4.app.Fragment picker = a.getSupportFragmentManager().findFragmentByTag(tag);
        android.view.ViewGroup root = (android.view.ViewGroup) picker.getView();
        android.view.ViewGroup row = (android.view.ViewGroup) root.getChildAt(1);
        for (int i = 0; i < values.length; i++) {
            ((android.widget.NumberPicker) row.getChildAt(i)).setValue(values[i]);
        }
        root.getChildAt(root.getChildCount() - 1).performClick();
    }

    /** The device's media store, as far as the camera hand-off uses it: a file scanned keeps its file address. */
    public static class MediaStoreProvider extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return out;
        }
    }

    /** Adds a photo to a report: the "+" tile, the camera button, and a picture the camera leaves. */
    protected static void takePhoto(Activity a, int grid) throws java.io.IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
        android.support.v7.widget.RecyclerView tiles = a.findViewById(grid);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 600, 600);
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_takephoto).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        android.net.Uri out = camera.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new java.io.File(out.getPath()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        int before = backend.files.size();
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> backend.files.size() == before + 1);
        settle();
    }
}
