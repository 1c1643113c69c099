/*
 * Drives BasicInformationActivity for the signed-in account. One test fills the profile through
 * the date picker fragment, a WheelView popup and text fields, then checks the stored user. The
 * other replaces the avatar through LTHeadPopActivity and a faked camera result. Both read their
 * results from the user JsonObject that signIn returned, which the app's saves are expected to
 * change.
 */
package com.jalvitra.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvitra.health.HealthTest;
import com.jalvitra.my.bean.ui.BasicInformationActivity;
import com.jalvitra.my.bean.utils.LTHeadPopActivity;
import com.jalvitra.my.bean.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: editing it with its pickers, and changing the avatar. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest extends MyTest {

    /**
     * Reads a view's text by id; a view that is not a TextView fails the cast.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the application's most recent popup window, read again on each call so it follows
     * whichever popup opened last.
     */
    private static PopupWindow popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void editTheProfile() {
        JsonObject me = signIn("13800000041");
        BasicInformationActivity a = click(openTab(), R.id.tv_gerenziliao, BasicInformationActivity.class);
        waitFor(() -> text(a, R.id.tv_phone).equals("13800000041"));

        a.findViewById(R.id.tv_birthday).performClick();
        settle();
        // The year_month_day fragment's view is walked by child index: child 1 holds the year
        // NumberPicker, and child 2 is the control that confirms.
        ViewGroup picker = (ViewGroup) a.getSupportFragmentManager().findFragmentByTag("year_month_day").getView();
        ((NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0)).setValue(1985);
        picker.getChildAt(2).performClick();
        // Only the year is checked, since month and day keep whatever the picker started with.
        assertTrue(text(a, R.id.tv_birthday).startsWith("1985-"));

        a.findViewById(R.id.tv_educational_level).performClick();
        WheelView wheel = popup().getContentView().findViewById(R.id.wv_data);
        wheel.getChildAt(4).performClick();  // two empty rows above 小学, 初中, then 高中
        popup().getContentView().findViewById(R.id.tv_ok).performClick();
        assertEquals("高中", text(a, R.id.tv_educational_level));

        a.findViewById(R.id.ll_marital_status).performClick();
        // tv_married is the choice stored below as is_marriage Y.
        popup().getContentView().findViewById(R.id.tv_married).performClick();
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_weight)).setText("65");
        ((EditText) a.findViewById(R.id.et_idcard)).setText("11010519491231002X");
        a.findViewById(R.id.btn_submit).performClick();
        // edu is absent from the user object until the save reaches the backend, so its presence
        // marks the update done.
        waitFor(() -> me.has("edu"));
        assertEquals("张三", me.get("name").getAsString());
        assertEquals("高中", me.get("edu").getAsString());
        assertEquals("Y", me.get("is_marriage").getAsString());
        // the ID card gives the birthday and the sex
        assertEquals("1949-12-31", me.get("birth").getAsString());
        assertEquals("1", me.get("sex").getAsString());
        waitFor(() -> text(a, R.id.tv_sex).equals(a.getString(R.string.Women)));
    }

    @Test
    public void changeTheAvatarWithTheCamera() throws Exception {
        JsonObject me = signIn("13800000042");
        BasicInformationActivity info = click(openTab(), R.id.my_img_head, BasicInformationActivity.class);
        info.findViewById(R.id.person_touxiang).performClick();
        // The pending request is kept so the avatar screen's reply can be delivered back to info
        // at the end.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        LTHeadPopActivity pop = Robolectric.buildActivity(LTHeadPopActivity.class, pick.intent).setup().get();
        // A MediaStore provider is registered under MediaStore.AUTHORITY before the camera button
        // is clicked.
        Robolectric.setupContentProvider(HealthTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        pop.findViewById(R.id.btn_takephoto).performClick();
        Intent camera = shadowOf(pop).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A few bytes are written as the camera's picture at temp.jpg on external storage.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        // The result is delivered with no data intent, so the picture exists only as temp.jpg.
        shadowOf(pop).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(pop::isFinishing);
        Intent back = shadowOf(pop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pop).getResultCode());
        String url = back.getStringExtra("returnURL");
        assertEquals(url, me.get("photo").getAsString());
        // returnURL is the backend base url followed by the file key, so removing url().length()
        // characters leaves the key in backend.files.
        assertTrue(backend.files.containsKey(url.substring(backend.url().length())));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, back);
        // Once the result reaches info, the url must be saved as photo in the UserData
        // preferences.
        assertEquals(url, info.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("photo", ""));
    }
}
