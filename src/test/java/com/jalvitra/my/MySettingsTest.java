package com.jalvitra.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belsanor.yiguo.AppTest;
import com.google.gson.JsonObject;
import com.jalvitra.my.bean.ui.AccountBindingActivity;
import com.jalvitra.my.bean.ui.AdviceFeedbackActivity;
import com.jalvitra.my.bean.ui.ChangePasswordLoginActivity;
import com.jalvitra.my.bean.ui.MyQiCoinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.MyActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, password change, coins and third-party binding (the "my" tab's settings screens). */
@RunWith(RobolectricTestRunner.class)
public class MySettingsTest extends AppTest {

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void feedbackIsStoredAndTheScreenCloses() {
        signIn("13800000001");
        AdviceFeedbackActivity a = open(AdviceFeedbackActivity.class);
        ((EditText) a.findViewById(R.id.editText_yijian)).setText("希望增加血压趋势图");
        a.findViewById(R.id.button_tijiao).performClick();
        waitFor(a::isFinishing);
        assertEquals("希望增加血压趋势图", backend.table("feedback").get(0).get("content").getAsString());
    }

    private ChangePasswordLoginActivity changePassword(String old, String pwd, String again) {
        ChangePasswordLoginActivity a = open(ChangePasswordLoginActivity.class);
        ((EditText) a.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) a.findViewById(R.id.et_new_password)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_commit_password)).setText(again);
        a.findViewById(R.id.btn_save_alter).performClick();
        return a;
    }

    @Test
    public void changedPasswordSignsOut() {
        JsonObject user = signIn("13800000002");
        ChangePasswordLoginActivity a = changePassword("123456", "abcdef", "abcdef");
        waitFor(a::isFinishing);
        assertEquals("abcdef", user.get("password").getAsString());
        Intent close = shadowOf(a.getApplication()).getBroadcastIntents().get(0);
        assertEquals(a.getString(R.string.closeInstructions), close.getAction());
        assertEquals("close", close.getStringExtra("Instructions"));
    }

    @Test
    public void shortOrUnrepeatedPasswordIsNotSent() {
        JsonObject user = signIn("13800000003");
        changePassword("123456", "abc12", "abc12");
        assertEquals(context().getString(R.string.correct_format), ShadowToast.getTextOfLatestToast());
        changePassword("123456", "abcdef", "abcdeg");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals("123456", user.get("password").getAsString());
    }

    @Test
    public void coinsShowTheTotalAndTheRecords() {
        JsonObject user = signIn("13800000004");
        MyActions.addCoins(backend, user, 5, "每日签到");
        MyActions.addCoins(backend, user, 10, "完成任务");
        MyQiCoinActivity a = open(MyQiCoinActivity.class);
        TextView total = a.findViewById(R.id.qbshow);
        waitFor(() -> total.getText().toString().equals("15"));
        assertEquals(2, ((android.widget.ListView) a.findViewById(R.id.lv_display_coin)).getAdapter().getCount());
    }

    @Test
    public void bindAndUnbindQq() {
        signIn("13800000005");
        AccountBindingActivity a = open(AccountBindingActivity.class);
        TextView qq = a.findViewById(R.id.tv_qq);
        waitFor(() -> qq.getText().toString().equals(a.getString(R.string.Wbinding)));
        a.findViewById(R.id.tv_qq_account_binding).performClick();
        waitFor(() -> qq.getText().toString().equals(a.getString(R.string.Ybinding)));
        assertEquals("qq", backend.table("thirdBindings").get(0).get("type").getAsString());
        a.findViewById(R.id.tv_qq_relieve_binding).performClick();
        waitFor(() -> qq.getText().toString().equals(a.getString(R.string.Wbinding)));
        assertTrue(backend.table("thirdBindings").isEmpty());
    }
}
