/*
 * Drives the settings screens of the "my" tab end to end under Robolectric, each test signing in
 * its own phone number and then clicking through real activities. The settings helper and
 * changePassword reach a screen from a fresh main screen each call, via the inherited click
 * helper, which clicks a view, checks the started intent's class and builds that activity. Results
 * are checked on three sides: the views and toasts, the activities and broadcasts started, and the
 * backend's tables or the signed-in user record, which the tests expect the backend to update.
 */
package com.jalvitra.my;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanor.yiguo.mainActivity.LoginActivity;
import com.google.gson.JsonObject;
import com.jalvitra.my.bean.ui.AccountBindingActivity;
import com.jalvitra.my.bean.ui.AdviceFeedbackActivity;
import com.jalvitra.my.bean.ui.ChangePasswordLoginActivity;
import com.jalvitra.my.bean.ui.MyQiCoinActivity;
import com.jalvitra.my.bean.ui.MySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import backend.MyActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (help, version check, logout), feedback, password change, coins and third-party binding. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsTest extends MyTest {

    /**
     * Each call builds a new main screen via the click helper, so two calls in one test give two
     * separate settings screens.
     */
    private static MySettingActivity settings(FragmentActivity tab) {
        return click(tab, R.id.tv_setting, MySettingActivity.class);
    }

    @Test
    public void settingsOfferHelpTheNewVersionAndLogout() {
        signIn("13800000060");
        FragmentActivity main = openTab();
        MySettingActivity s = settings(main);
        // The version label shows exactly "v 1.0", with a space after the "v".
        assertEquals("v 1.0", ((TextView) s.findViewById(R.id.tv_version_numbe)).getText().toString());
        s.findViewById(R.id.ll_help).performClick();
        // The help row starts a screen whose "WhatToShow" extra is a packaged asset page, not a
        // server URL.
        assertEquals("file:///android_asset/my_help_list.html", shadowOf(s).getNextStartedActivity().getStringExtra("WhatToShow"));

        s.findViewById(R.id.ll_update_version).performClick();
        // ProgressDialog is a subclass of AlertDialog, so without the instanceof check the
        // progress dialog shown during the check would end the wait before the question dialog
        // appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling after the positive button lets the download request reach the shadowed
        // DownloadManager; exactly one request is expected.
        settle();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) s.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());

        s.findViewById(R.id.ll_exit_login).performClick();
        // Logout confirms through a custom dialog's tv_confirm view, not an AlertDialog button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After logout the token is stored as an empty string, not removed, so the null default is
        // not returned.
        assertEquals("", main.getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("token", null));
    }

    @Test
    public void feedbackIsStoredAndTheScreenCloses() {
        signIn("13800000061");
        AdviceFeedbackActivity a = click(settings(openTab()), R.id.ll_feedback, AdviceFeedbackActivity.class);
        ((EditText) a.findViewById(R.id.editText_yijian)).setText("希望增加血压趋势图");
        a.findViewById(R.id.button_tijiao).performClick();
        // Waiting for the screen to finish is what makes the backend row readable afterwards; the
        // submitted text is the first feedback row.
        waitFor(a::isFinishing);
        assertEquals("希望增加血压趋势图", backend.table("feedback").get(0).get("content").getAsString());
    }

    /**
     * Clicks save and returns at once without waiting, so callers decide whether to wait for
     * finishing or read a toast.
     */
    private ChangePasswordLoginActivity changePassword(String old, String pwd, String again) {
        ChangePasswordLoginActivity a = click(settings(openTab()), R.id.ll_change_password, ChangePasswordLoginActivity.class);
        ((EditText) a.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) a.findViewById(R.id.et_new_password)).setText(pwd);
        ((EditText) a.findViewById(R.id.et_commit_password)).setText(again);
        a.findViewById(R.id.btn_save_alter).performClick();
        return a;
    }

    @Test
    public void changedPasswordSignsOut() {
        JsonObject user = signIn("13800000062");
        ChangePasswordLoginActivity a = changePassword("123456", "abcdef", "abcdef");
        waitFor(a::isFinishing);
        // The new password appears on the record returned by signIn, while the old one, "123456",
        // is the one the sign-in set.
        assertEquals("abcdef", user.get("password").getAsString());
        // The first broadcast sent by the application has the closeInstructions string as its
        // action.
        assertEquals(a.getString(R.string.closeInstructions),
                shadowOf(a.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void shortOrUnrepeatedPasswordIsNotSent() {
        JsonObject user = signIn("13800000063");
        // "abc12" has five characters and is rejected with the correct_format toast before
        // anything is sent.
        changePassword("123456", "abc12", "abc12");
        assertEquals(context().getString(R.string.correct_format), ShadowToast.getTextOfLatestToast());
        changePassword("123456", "abcdef", "abcdeg");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // Settling before the final check gives any request time to arrive, so the unchanged
        // "123456" shows that neither attempt changed the password.
        settle();
        assertEquals("123456", user.get("password").getAsString());
    }

    @Test
    public void coinsShowTheTotalAndTheRecords() {
        JsonObject user = signIn("13800000064");
        // Two awards of 5 and 10 give a total of 15 and two records in the list.
        MyActions.addCoins(backend, user, 5, "每日签到");
        MyActions.addCoins(backend, user, 10, "完成任务");
        MyQiCoinActivity a = click(openTab(), R.id.ll_my_qibi, MyQiCoinActivity.class);
        TextView total = a.findViewById(R.id.qbshow);
        waitFor(() -> total.getText().toString().equals("15"));
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_display_coin)).getAdapter().getCount());
    }

    @Test
    public void bindAndUnbindQq() {
        signIn("13800000065");
        AccountBindingActivity a = click(openTab(), R.id.tv_account_binding, AccountBindingActivity.class);
        TextView qq = a.findViewById(R.id.tv_qq);
        // The QQ row starts out unbound; binding adds one "qq" row to thirdBindings, and unbinding
        // empties the table again.
        waitFor(() -> qq.getText().toString().equals(a.getString(R.string.Wbinding)));
        a.findViewById(R.id.tv_qq_account_binding).performClick();
        waitFor(() -> qq.getText().toString().equals(a.getString(R.string.Ybinding)));
        assertEquals("qq", backend.table("thirdBindings").get(0).get("type").getAsString());
        a.findViewById(R.id.tv_qq_relieve_binding).performClick();
        waitFor(() -> qq.getText().toString().equals(a.getString(R.string.Wbinding)));
        assertTrue(backend.table("thirdBindings").isEmpty());
    }
}
