/*
 * Checks the "my" tab on the main screen: its header values, the daily sign-in, the menu rows and
 * the invitation share. Each test signs in its own number, opens the tab through openTab and reads
 * views by id through the text helper. Header values are set on the user record before the tab
 * opens, so they must be read back from the loaded header.
 */
package com.jalvitra.my;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.belsanor.shopping.activityOrder.ShowAddressActivity;
import com.belsanor.shopping.activityVIP.MyWalletActivity;
import com.belsanor.shopping.fragmentOrder.OrderListActivity;
import com.google.gson.JsonObject;
import com.jalvitra.my.bean.ui.AccountBindingActivity;
import com.jalvitra.my.bean.ui.BasicInformationActivity;
import com.jalvitra.my.bean.ui.HealthRecordActivity;
import com.jalvitra.my.bean.ui.MessageCencterActivity;
import com.jalvitra.my.bean.ui.MyQiCoinActivity;
import com.jalvitra.my.bean.ui.MySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab itself: its header, the daily sign-in, its menu and the invitation. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest extends MyTest {

    /**
     * Reads the text of a TextView by id; it fails with a ClassCastException if the view is not a
     * TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsNameCoinsAndTheUnreadDot() {
        // Name and integral are set before openTab, so the header must load them; an integral of
        // "12" appears as "12琪币".
        JsonObject me = signIn("13800000031");
        me.addProperty("name", "张三");
        me.addProperty("integral", "12");
        FragmentActivity tab = openTab();
        waitFor(() -> text(tab, R.id.my_name).equals("张三"));
        assertEquals("12琪币", text(tab, R.id.my_qibi));
        assertEquals("未签到", text(tab, R.id.my_qiandao));
        // the system messages are not read yet
        assertEquals(View.VISIBLE, tab.findViewById(R.id.my_hong).getVisibility());
    }

    @Test
    public void dailySignInGivesFiveCoins() {
        JsonObject me = signIn("13800000032");
        FragmentActivity tab = openTab();
        // Waiting for "0琪币" first makes sure the header has loaded before the sign-in click, so
        // the later "5琪币" comes from the sign-in.
        waitFor(() -> text(tab, R.id.my_qibi).equals("0琪币"));
        tab.findViewById(R.id.ll_sign_in).performClick();
        waitFor(() -> text(tab, R.id.my_qibi).equals("5琪币"));
        assertEquals("已签到", text(tab, R.id.my_qiandao));
        // The sign-in dialog reports the award as "获得5琪币", and the user record's integral becomes
        // "5".
        assertEquals("获得5琪币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_attain_qb)).getText().toString());
        assertEquals("5", me.get("integral").getAsString());
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        signIn("13800000033");
        FragmentActivity tab = openTab();
        // rows and screens are parallel arrays: the view at index i must start the screen at index
        // i; both tv_gerenziliao and my_img_head start BasicInformationActivity.
        int[] rows = {R.id.tv_my_wallet, R.id.tv_my_order, R.id.tv_receipt_address, R.id.tv_health_record,
                R.id.tv_account_binding, R.id.tv_setting, R.id.tv_gerenziliao, R.id.my_img_head, R.id.img_news, R.id.ll_my_qibi};
        Class<?>[] screens = {MyWalletActivity.class, OrderListActivity.class, ShowAddressActivity.class,
                HealthRecordActivity.class, AccountBindingActivity.class, MySettingActivity.class,
                BasicInformationActivity.class, BasicInformationActivity.class, MessageCencterActivity.class, MyQiCoinActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each turn checks only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void inviteFriendsSharesTheAppLink() {
        signIn("13800000034");
        FragmentActivity tab = openTab();
        tab.findViewById(R.id.tv_invite_friends).performClick();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // The first item of the invitation panel is picked, and the test expects the "分享成功" toast
        // once settled.
        shadowOf(panel).clickOnItem(0);
        settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
