/*
 * Robolectric tests that drive the app's sign-in screens against the stub backend. Each test opens
 * an activity, types into its fields and clicks its buttons. It then runs the main looper until a
 * stored preference, a toast, a view's visibility or a backend row shows the result. Signed-in
 * state lives in the "UserData" preferences, which signIn fills and some tests clear to start
 * signed out. Each test uses its own phone number.
 */
package com.belsanor.yiguo.mainActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.belsanor.yiguo.AppTest;
import com.belsanor.yiguo.MainActivity;
import com.belsanor.yiguo.R;
import com.belsanor.yiguo.ui.OtherLoginActivity.SanFangLoginThanActivity;
import com.belsanor.yiguo.ui.OtherLoginActivity.SanfangBindingActivity;
import com.belsanor.yiguo.ui.OtherLoginActivity.SanfangRegisterActivity;
import com.belsanor.yiguo.ui.OtherLoginActivity.VIPLoginActivity;
import com.dalnotix.baselibrary.utilsLT.Code;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import backend.AccountActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    /**
     * Reads the same preferences file that signIn and the login screens write, fetched on every
     * call so that a wait loop sees edits applied after it started.
     */
    private static SharedPreferences userData() {
        return context().getSharedPreferences("UserData", Context.MODE_PRIVATE);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist before the
     * test types into them.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void phoneLoginStoresTheUserAndOpensTheMainScreen() {
        // signIn creates the backend account and fills UserData. Clearing UserData afterwards
        // keeps the account but signs the device out, so the login screen must fetch the token
        // itself.
        JsonObject user = signIn("13700000001");
        userData().edit().clear().apply();
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.userName, "13700000001");
        type(login, R.id.userPassword, "123456");
        click(login, R.id.btn_login);
        waitFor(() -> !userData().getString("token", "").isEmpty());
        // Comparing against the backend's own token means an empty or leftover value cannot pass.
        assertEquals(user.get("token").getAsString(), userData().getString("token", ""));
        assertEquals(MainActivity.class.getName(), started(login));
    }

    @Test
    public void loginChecksItsFieldsAndTheServersAnswer() {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.userPassword, "123456");
        click(login, R.id.btn_login);
        // The empty-phone check toasts at once with no server round trip, so nothing is awaited
        // before asserting.
        assertEquals(login.getString(R.string.Phone_cannot_beempty), ShadowToast.getTextOfLatestToast());

        // A real account with a wrong password: this rejection comes back in a server reply on
        // another thread, hence waitFor.
        signIn("13700000002");
        type(login, R.id.userName, "13700000002");
        type(login, R.id.userPassword, "wrong!");
        click(login, R.id.btn_login);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void automaticLoginFromTheSplashOpensTheMainScreenOrTheProfileForm() {
        signIn("13700000003");
        StartAnimation splash = open(StartAnimation.class, null);
        // Advancing the looper clock by four seconds runs any splash delay up to that length
        // without real waiting. The automatic login's reply still needs waitFor, and peek leaves
        // the intent in place for started() to consume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(splash));

        // Blanking the height in the backend row makes the profile incomplete, so the same
        // automatic login now leads to the profile form instead of the main screen.
        backend.find("users", "phone", "13700000003").addProperty("height", "");
        StartAnimation again = open(StartAnimation.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(SelectUserInformationActivity.class.getName(), started(again));
    }

    @Test
    public void registerBySmsCodeSignsTheNewUserIn() {
        RegisterActivity reg = open(RegisterActivity.class, null);
        type(reg, R.id.register_phone, "13700000004");
        click(reg, R.id.verificationNUM);
        // The stub records each sent code in smsCodes under its phone. The key appearing means the
        // request arrived, and the value is the code the user would have received.
        waitFor(() -> backend.smsCodes.containsKey("13700000004"));
        ((android.widget.CheckBox) reg.findViewById(R.id.agreement_checkBox)).setChecked(true);
        type(reg, R.id.register_yanzhengma, backend.smsCodes.get("13700000004"));
        click(reg, R.id.btn_next);
        // The password step becomes visible only after the code is accepted.
        waitFor(() -> reg.findViewById(R.id.second_register).getVisibility() == View.VISIBLE);
        type(reg, R.id.password1, "654321");
        type(reg, R.id.password2, "654321");
        click(reg, R.id.btn_register);
        waitFor(() -> "13700000004".equals(userData().getString("phone", "")));
        // the new profile has no sex, height or birth yet
        assertEquals(SelectUserInformationActivity.class.getName(), started(reg));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        signIn("13700000005");
        ForgetActivity forget = open(ForgetActivity.class, null);
        type(forget, R.id.forget_phone, "13700000005");
        click(forget, R.id.verificationNUM_forget);
        waitFor(() -> backend.smsCodes.containsKey("13700000005"));
        // Types a code that always differs from the one sent. If "000000" was sent it types
        // "111111"; if "482915" was sent it types "000000", so the error toast follows.
        type(forget, R.id.forget_yanzhengma, "000000".equals(backend.smsCodes.get("13700000005")) ? "111111" : "000000");
        click(forget, R.id.Next_forget);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(forget, R.id.forget_yanzhengma, backend.smsCodes.get("13700000005"));
        click(forget, R.id.Next_forget);
        waitFor(() -> forget.findViewById(R.id.Last_forget).getVisibility() == View.VISIBLE);
        type(forget, R.id.password3, "abcdef");
        type(forget, R.id.password4, "abcdef");
        click(forget, R.id.Last_forget);
        // Finishing is the screen's sign of success; the backend row's password then equals the
        // typed text.
        waitFor(forget::isFinishing);
        assertEquals("abcdef", backend.find("users", "phone", "13700000005").get("password").getAsString());
    }

    @Test
    public void memberLoginLooksTheCardUpThenSignsIn() {
        VIPLoginActivity vip = open(VIPLoginActivity.class, null);
        type(vip, R.id.vipID, "QT0001");
        type(vip, R.id.vipMima, "888888");
        type(vip, R.id.bidningYan, "wrong");
        click(vip, R.id.btn_hqhyxxs);
        // The captcha is checked on the device before any lookup request, so the toast is asserted
        // without waiting.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Reads the captcha that the screen currently expects.
        type(vip, R.id.bidningYan, Code.getInstance().getCode());
        click(vip, R.id.btn_hqhyxxs);
        waitFor(() -> vip.findViewById(R.id.linear_binding2).getVisibility() == View.VISIBLE);
        assertEquals(vip.getString(R.string.huiyuanbianhao) + "QT0001",
                ((android.widget.TextView) vip.findViewById(R.id.id)).getText().toString());
        type(vip, R.id.vipPayPassword, "112233");
        ((android.widget.CheckBox) vip.findViewById(R.id.checkbox_xieyi)).setChecked(true);
        click(vip, R.id.btn_vipLogin);
        waitFor(() -> "QT0001".equals(userData().getString("member_code", "")));
        // The member row's pay_password reads "Y" after a login that set one, so the flag is
        // checked rather than the typed value.
        assertEquals("Y", backend.find("members", "member_code", "QT0001").get("pay_password").getAsString());
    }

    @Test
    public void profileFormSavesSexHeightAndBirth() {
        JsonObject user = AccountActions.addUser(backend, "13700000006", "123456");
        // Only the token is stored, so the form starts with no sex, height or birth.
        userData().edit().putString("token", user.get("token").getAsString()).apply();
        SelectUserInformationActivity form = open(SelectUserInformationActivity.class, null);
        click(form, R.id.ll_sex);
        // The sex and height pickers show popup windows; the choice is clicked in the latest one's
        // content view. Accepting the height with tv_ok alone relies on the picker starting at
        // 170, as asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_girl).performClick();
        click(form, R.id.ll_height);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        form.findViewById(R.id.ll_birth).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date dialog is a fragment tagged "year_month_day". The looper is idled first so the
        // fragment transaction has run, and its confirm button is found by its text.
        View dialog = form.getSupportFragmentManager().findFragmentByTag("year_month_day").getView();
        ArrayList<View> ok = new ArrayList<>();
        dialog.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        click(form, R.id.tv_save);
        waitFor(() -> "170".equals(userData().getString("height", "")));
        assertEquals("1", user.get("sex").getAsString());
        assertEquals("170", user.get("height").getAsString());
        assertNotEquals("", user.get("birth").getAsString());
        assertEquals(MainActivity.class.getName(), started(form));
    }

    @Test
    public void thirdPartyLoginRegistersOrBindsAPhone() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.img_WEIXIN);
        // Each third-party button starts the choice screen with a "third_id" extra prefixed by the
        // platform name. waitForStart passes over any other screens started in between.
        Intent choose = waitForStart(login, SanFangLoginThanActivity.class);
        String thirdId = choose.getStringExtra("third_id");
        assertTrue(thirdId.startsWith("weixin:"));

        SanFangLoginThanActivity than = open(SanFangLoginThanActivity.class, choose);
        click(than, R.id.btn_zhucePhone);
        // Each next screen is opened with the intent the previous one started, so its extras carry
        // along.
        SanfangRegisterActivity reg = open(SanfangRegisterActivity.class, shadowOf(than).getNextStartedActivity());
        type(reg, R.id.et_rePhone, "13700000007");
        type(reg, R.id.et_rePassword, "123456");
        click(reg, R.id.btn_text_yzm);
        waitFor(() -> backend.smsCodes.containsKey("13700000007"));
        type(reg, R.id.et_reYan, backend.smsCodes.get("13700000007"));
        click(reg, R.id.btn_re);
        waitFor(() -> "13700000007".equals(userData().getString("phone", "")));
        assertEquals(thirdId, backend.find("users", "phone", "13700000007").get("third_id").getAsString());

        // another platform's identity binds to that existing phone account
        userData().edit().clear().apply();
        // The same login screen is reused after clearing UserData, so the phone reappearing shows
        // that the bind path signed in again.
        click(login, R.id.img_QQ);
        Intent chooseQq = waitForStart(login, SanFangLoginThanActivity.class);
        SanFangLoginThanActivity than2 = open(SanFangLoginThanActivity.class, chooseQq);
        click(than2, R.id.btn_bindingPhone);
        SanfangBindingActivity bind = open(SanfangBindingActivity.class, shadowOf(than2).getNextStartedActivity());
        type(bind, R.id.et_blPhone, "13700000007");
        type(bind, R.id.et_blPassword, "123456");
        click(bind, R.id.btn_bl);
        waitFor(() -> "13700000007".equals(userData().getString("phone", "")));
        // After binding, the row's third_id is the QQ identity, replacing the one stored at
        // registration.
        assertEquals(chooseQq.getStringExtra("third_id"), backend.find("users", "phone", "13700000007").get("third_id").getAsString());
    }

    @Test
    public void logoutBroadcastClosesTheMainScreenForLogin() {
        signIn("13700000008");
        MainActivity main = open(MainActivity.class, null);
        // The broadcast uses the app string closeInstructions as its action and "close" as its
        // "Instructions" extra. Idling the looper delivers it before the assertions.
        Intent close = new Intent(main.getString(R.string.closeInstructions)).putExtra("Instructions", "close");
        main.sendBroadcast(close);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), started(main));
    }
}
