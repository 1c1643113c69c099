/*
 * Covers membership in the shop: the offer made when an order is placed, binding an existing
 * member card, registering a new member, the wallet with its paged transactions, cashing out, and
 * the shop's own login screen. Tests share order helpers from OrderTest and read the stored
 * session through the UserData preferences, which the member screens write back to after a
 * successful bind or register. Backend rows are edited directly before a screen opens, so the
 * screen's first load sees them. Several routes are resolved through Router to check which
 * activity each path opens.
 */
package com.belsanor.shopping;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.GridView;

import com.belsanor.shopping.activity.QIcurrencyActivity;
import com.belsanor.shopping.activityOrder.PlaceOrderActivity;
import com.belsanor.shopping.activityVIP.MyWalletActivity;
import com.belsanor.shopping.activityVIP.TiXianActivity;
import com.belsanor.shopping.activityVIP.VIPBindingActivity;
import com.belsanor.shopping.activityVIP.VIPRechargeActivity;
import com.belsanor.shopping.activityVIP.VIPRegisterActivity;
import com.belsanor.shopping.activityVIP.VIPintroductionActivity;
import com.belsanor.shopping.fragmentOrder.OrderListActivity;
import com.belsanor.yiguo.MainActivity;
import com.dalnotix.baselibrary.utilsLT.Code;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.velrelor.router.Router;

import backend.AccountActions;

import static com.belsanor.shopping.OrderTest.address;
import static com.belsanor.shopping.OrderTest.answer;
import static com.belsanor.shopping.OrderTest.checkout;
import static com.belsanor.shopping.OrderTest.text;
import static com.belsanor.shopping.OrderTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberTest extends ShopTest {

    /**
     * The session store the app writes after login and after member changes, read with mode 0
     * (private).
     */
    static SharedPreferences userData() {
        return context().getSharedPreferences("UserData", 0);
    }

    @Test
    public void orderOffersMembershipAndTheIntroductionOpensBindingOrRegistering() {
        MainActivity main = openMall();
        address("张三", true);
        PlaceOrderActivity order = checkout(main, 1);
        click(order, R.id.btn_placeOrder);
        // On the place-order dialog the positive button takes the membership offer instead of
        // going to payment, which opens the member introduction screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        VIPintroductionActivity intro = next(order);
        click(intro, R.id.btn_bindingVip);
        assertEquals(VIPBindingActivity.class.getName(), started(intro));
        assertTrue(intro.isFinishing());
        // Router.invoke returns the intent a route resolves to without starting it, so each path
        // is checked only for its target activity.
        Intent route = (Intent) Router.invoke(context(), "activity://qekvip.shopping");
        assertEquals(VIPintroductionActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(QIcurrencyActivity.class.getName(),
                ((Intent) Router.invoke(context(), "activity://qb.shopping")).getComponent().getClassName());
        assertEquals(OrderListActivity.class.getName(),
                ((Intent) Router.invoke(context(), "activity://order.shopping")).getComponent().getClassName());
    }

    @Test
    public void bindingAMemberCardChecksTheCaptchaThenBindsWithANewPayPassword() {
        signIn("13900005555");
        VIPBindingActivity bind = open(VIPBindingActivity.class, null);
        type(bind, R.id.et_vipID, "QT0001");
        type(bind, R.id.et_vipMima, "888888");
        type(bind, R.id.et_bidningYan, "wrong");
        // A typed captcha that does not match the current code is rejected before any request.
        click(bind, R.id.btn_hqhyxx);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Code's singleton holds the captcha being shown, so typing its value passes the check.
        type(bind, R.id.et_bidningYan, Code.getInstance().getCode());
        click(bind, R.id.btn_hqhyxx);
        // The second step, with the member number and a new pay password field, appears only after
        // the backend confirms the card.
        waitFor(() -> bind.findViewById(R.id.linear_binding2).getVisibility() == View.VISIBLE);
        assertEquals(bind.getString(R.string.huiyuanbianhao) + "QT0001", text(bind, R.id.vipid));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.et_vipPayPassword).getVisibility());
        type(bind, R.id.et_vipPayPassword, "246810");
        ((CheckBox) bind.findViewById(R.id.checkbox_xieyi)).setChecked(true);
        click(bind, R.id.btn_binding);
        // A successful bind finishes the screen and records the member code and member type "1"
        // locally, while the new pay password is saved on the backend member row.
        waitFor(bind::isFinishing);
        assertEquals("QT0001", userData().getString("member_code", ""));
        assertEquals("1", userData().getString("member_type", ""));
        assertEquals("246810", backend.find("members", "member_code", "QT0001").get("pay_pwd").getAsString());
    }

    @Test
    public void registeringAsMemberChecksTheIdNumber() {
        signIn("13900006666");
        VIPRegisterActivity register = open(VIPRegisterActivity.class, null);
        type(register, R.id.et_registerPhone, "赵六");
        type(register, R.id.et_registerMima, "123456");
        // The identity number is checked locally; this one fails on its final check character.
        type(register, R.id.et_registerYan, "110105194912310021");
        click(register, R.id.btn_register);
        assertEquals("身份证号码校验位错误", ShadowToast.getTextOfLatestToast());
        // The same number with "X" as its check character passes, and registration creates a
        // backend member whose code is then stored in the session.
        type(register, R.id.et_registerYan, "11010519491231002X");
        click(register, R.id.btn_register);
        waitFor(register::isFinishing);
        assertEquals("1", userData().getString("member_type", ""));
        JsonObject member = backend.find("members", "member_code", userData().getString("member_code", ""));
        assertEquals("赵六", member.get("name").getAsString());
    }

    @Test
    public void walletShowsTheBalanceAndPagesItsTransactions() {
        signIn("13900007777");
        user().addProperty("goldcoin", "120.00");
        // Nine backend transactions for this user, each a top-up of 10.00.
        for (int i = 1; i <= 9; i++) {
            JsonObject t = new JsonObject();
            t.add("userid", user().get("userid"));
            t.addProperty("remark", "会员充值 " + i);
            t.addProperty("amount", "+10.00");
            t.addProperty("creationTime", "2026-12-0" + i + " 10:00:00");
            backend.table("transactions").add(t);
        }
        MyWalletActivity wallet = open(MyWalletActivity.class, (Intent) Router.invoke(context(), "activity://mywallet.shopping"));
        PullToRefreshBase<ListView> pull = wallet.findViewById(R.id.flowing_list);
        // The first page shows 7 rows, a pull-up loads the other 2, and a further pull-up finds no
        // more and shows the last_page toast.
        waitFor(() -> pull.getRefreshableView().getCount() - pull.getRefreshableView().getHeaderViewsCount() == 7);
        assertEquals("120.00", text(wallet, R.id.yue_text));
        pullUp(pull);
        waitFor(() -> pull.getRefreshableView().getCount() - pull.getRefreshableView().getHeaderViewsCount() == 9);
        pullUp(pull);
        waitFor(() -> wallet.getString(R.string.last_page).equals(ShadowToast.getTextOfLatestToast()));
        click(wallet, R.id.btn_tixian);
        assertEquals(TiXianActivity.class.getName(), started(wallet));
    }

    @Test
    public void cashingOutTakesTheAmountFromTheWallet() {
        signIn("13900008888");
        user().addProperty("goldcoin", "120.00");
        TiXianActivity cashOut = open(TiXianActivity.class, null);
        // The balance is read from the backend asynchronously, so the test waits for it before
        // typing.
        waitFor(() -> text(cashOut, R.id.tixian_yue).equals("120.00"));
        type(cashOut, R.id.tixian_money, "200");
        type(cashOut, R.id.tixian_account, "6222000011112222");
        click(cashOut, R.id.btn_tixianSure);
        // 200 exceeds the 120.00 balance, so the request is refused with "余额不足" and the screen
        // stays open.
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        type(cashOut, R.id.tixian_money, "20");
        click(cashOut, R.id.btn_tixianSure);
        waitFor(cashOut::isFinishing);
        // Cashing out 20 leaves 120 − 20 = 100.00, and the new transaction is logged as -20.00 at
        // the head of the table.
        assertEquals("100.00", user().get("goldcoin").getAsString());
        assertEquals("-20.00", backend.table("transactions").get(0).get("amount").getAsString());
    }

    @Test
    public void rechargeScreenOpens() {
        VIPRechargeActivity recharge = open(VIPRechargeActivity.class, null);
        // The recharge screen is only checked to open with a single root view under its content
        // frame.
        assertTrue(recharge.findViewById(android.R.id.content) != null
                && ((android.view.ViewGroup) recharge.findViewById(android.R.id.content)).getChildCount() == 1);
    }

    @Test
    public void shopTestLoginOpensTheShopOnItsOwn() {
        AccountActions.addUser(backend, "13800000000", "YOUR_PASSWORD");
        ShoppingLoginSimple login = open(ShoppingLoginSimple.class, null);
        // The screen's login handler is called directly; it signs in, stores the phone in the
        // session and then starts the shop's main screen.
        login.onLoginssss(null);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("13800000000", userData().getString("phone", ""));
        ShoppingMainActivity shop = next(login);
        waitFor(() -> ((GridView) shop.findViewById(R.id.product_gv1)).getCount() == 6);
    }
}
