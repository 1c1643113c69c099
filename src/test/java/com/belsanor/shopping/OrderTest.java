/*
 * Runs the shop's order flows end to end against the fake backend: checkout from the cart, the
 * flash-sale and Qi-coin orders, addresses, delivery modes, the payment channels, member balance
 * payment and the order list. The static helpers here build state and drive screens, and
 * MemberTest reuses them: user and address write backend rows, checkout and place step from the
 * mall through the cart to the payment screen, and answer clicks a dialog button. Payment results
 * in tests depend on the flags on PayTask and WXAPIFactory, which the @After method clears after
 * every test. Backend order state is read back through lastOrder and the ddzt field.
 */
package com.belsanor.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belsanor.shopping.activity.ProductDetailsActivity;
import com.belsanor.shopping.activity.ProductDetailsQBActivity;
import com.belsanor.shopping.activity.ShoppingCartGoodsActivity;
import com.belsanor.shopping.activityOrder.AddAddressActivity;
import com.belsanor.shopping.activityOrder.AdministrationAddressActivity;
import com.belsanor.shopping.activityOrder.ChangeAddressActivity;
import com.belsanor.shopping.activityOrder.OrderDetailsActivity;
import com.belsanor.shopping.activityOrder.OrderLogisticsActivity;
import com.belsanor.shopping.activityOrder.OrderLogisticsDrtailsActivity;
import com.belsanor.shopping.activityOrder.PaymentActivity;
import com.belsanor.shopping.activityOrder.PaymentSuccessActivity;
import com.belsanor.shopping.activityOrder.PlaceOrderActivity;
import com.belsanor.shopping.activityOrder.PlaceOrderQBActivity;
import com.belsanor.shopping.activityOrder.SelectionModeActivity;
import com.belsanor.shopping.activityOrder.ShowAddressActivity;
import com.belsanor.shopping.activityVIP.VIPPaymentActivity;
import com.belsanor.shopping.fragmentOrder.OrderListActivity;
import com.belsanor.yiguo.MainActivity;
import com.belsanor.yiguo.ui.PayExampleActivity;
import com.belsanor.yiguo.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velrelor.router.Router;


import backend.ShopActions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ShopTest {

    @After
    public void unpaid() {
        // Tests that set a paid flag would otherwise leave it set for the next test, turning its
        // failed payment into a success.
        PayTask.paidInTests = false;
        WXAPIFactory.paidInTests = false;
    }

    /** The signed-in user's backend row. */
    static JsonObject user() {
        // Matches the token saved in UserData against the users table, so it works only once a
        // user is signed in.
        return backend.find("users", "token", context().getSharedPreferences("UserData", 0).getString("token", ""));
    }

    /** A delivery address of the signed-in user, stored as addAddress stores it. */
    static JsonObject address(String name, boolean isDefault) {
        JsonObject a = new JsonObject();
        // Each address gets a fresh backend id and the signed-in user's userid, so the address
        // screens that filter by user list it.
        a.addProperty("id", backend.nextId());
        a.add("userid", user().get("userid"));
        a.addProperty("name", name);
        a.addProperty("phone", "13912345678");
        a.addProperty("region", "陕西省 西安市 雁塔区");
        a.addProperty("detailed_address", "科技路1号");
        a.addProperty("post_code", "710000");
        a.addProperty("is_default", isDefault ? "Y" : "N");
        backend.table("addresses").add(a);
        return a;
    }

    /** Clicks a button of the dialog shown last. */
    static void answer(int which) {
        // the newest dialog still showing that has the button (a screen behind may show its own)
        List<Dialog> shown = new ArrayList<>(ShadowDialog.getShownDialogs());
        // Newest first, so when a screen behind still shows a dialog, the one opened last is the
        // one answered.
        Collections.reverse(shown);
        for (Dialog d : shown) {
            // Only a showing AlertDialog, of the support or the platform kind, is asked for the
            // button; any other dialog yields no button and is skipped.
            View button = !d.isShowing() ? null : d instanceof android.support.v7.app.AlertDialog
                    ? ((android.support.v7.app.AlertDialog) d).getButton(which)
                    : d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which) : null;
            if (button != null && button.getVisibility() == View.VISIBLE) {
                button.performClick();
                break;
            }
        }
        // Draining the main looper lets work posted by the button's handler, such as a request
        // callback or a new screen, run before the caller checks anything.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** From the mall: the n-th boutique good into the cart, then the cart's checkout. */
    static PlaceOrderActivity checkout(MainActivity main, int... goods) {
        // Each index is a position in the boutique grid, and each good is added once; the cart is
        // then selected in full and checked out.
        for (int i : goods) {
            ((GridView) main.findViewById(R.id.product_gv1)).performItemClick(null, i, 0);
            ProductDetailsActivity product = next(main);
            waitFor(() -> product.findViewById(R.id.text_addCart).hasOnClickListeners());
            click(product, R.id.text_addCart);
        }
        click(main, R.id.imgbtn_shoppingCart);
        ShoppingCartGoodsActivity cart = next(main);
        click(cart, R.id.all_checkBox);
        click(cart, R.id.btn_textPayAll);
        PlaceOrderActivity order = next(cart);
        // The order screen is ready once the freight text is filled and, if any address exists,
        // the default consignee name is shown.
        waitFor(() -> text(order, R.id.text_yunfei).length() > 0
                && (backend.table("addresses").isEmpty() || text(order, R.id.consignee_name).length() > 0));
        return order;
    }

    /** Places the order of the screen and opens the payment screen it leads to. */
    static PaymentActivity place(PlaceOrderActivity order) {
        click(order, R.id.btn_placeOrder);
        // The negative button of the place-order dialog skips the membership offer and goes on to
        // payment; waiting for the started screen covers the order request returning
        // asynchronously.
        answer(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        return next(order);
    }

    /** An unpaid order of goods 58 yuan + 10 freight, placed from the mall. */
    static PaymentActivity unpaidOrder() {
        MainActivity main = openMall();
        address("张三", true);
        // Boutique good 1 costs 58, and the default address gives a freight of 10.
        return place(checkout(main, 1));
    }

    /** Turns a wheel to a value as a fling does (the value-change listener hears it). */
    static void turn(NumberPicker wheel, int value) {
        try {
            // setValueInternal with true notifies the value-change listener the way a fling does,
            // while the public setValue does not notify it.
            java.lang.reflect.Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(wheel, value, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject lastOrder() {
        // Index 0 holds the newest order, since the backend puts new orders at the head of the
        // table.
        return backend.table("orders").get(0);
    }

    @Test
    public void moneyOrderFromTheCartLeadsToPaymentAndEmptiesTheCart() {
        MainActivity main = openMall();
        address("张三", true);
        PlaceOrderActivity order = checkout(main, 1);
        assertEquals("张三", text(order, R.id.consignee_name));
        assertEquals("+¥10", text(order, R.id.text_yunfei));
        // The shown total adds the freight, 58 + 10 = ¥68, while the stored order_amount is the
        // goods alone, 58.00, with ddzt "0" for unpaid.
        assertEquals("¥68", text(order, R.id.show_allPrice));
        PaymentActivity pay = place(order);
        assertEquals("68", text(pay, R.id.shouyin_price));
        assertEquals("58.00", lastOrder().get("order_amount").getAsString());
        assertEquals("0", lastOrder().get("ddzt").getAsString());
        // Placing the order removes its goods from the cart, so the cart shows its empty view.
        click(main, R.id.imgbtn_shoppingCart);
        ShoppingCartGoodsActivity cart = next(main);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.isNullProduct).getVisibility());
    }

    @Test
    public void flashSaleOrderCarriesTheChosenQuantityAndIsLimitedToOneOrder() {
        openMall();
        address("张三", true);
        // The same flash-sale good is ordered twice: the first order goes to payment and the
        // second is turned away to the order list.
        for (int round = 0; round < 2; round++) {
            ProductDetailsQBActivity product = open(ProductDetailsQBActivity.class,
                    new Intent().putExtra("ProductTYPE", "1").putExtra("ProductID", "P0025"));
            waitFor(() -> product.findViewById(R.id.text_goDuiHuan).hasOnClickListeners());
            click(product, R.id.text_goDuiHuan);
            PlaceOrderActivity order = next(product);
            waitFor(() -> text(order, R.id.text_yunfei).length() > 0 && text(order, R.id.consignee_name).length() > 0);
            // Raising the quantity from 1 to 2 doubles the ¥99 sale price to ¥198, and the stored
            // order line keeps product_quantity 2.
            click(order, R.id.text_jia);
            waitFor(() -> text(order, R.id.show_vipallPrice).equals("¥198"));
            click(order, R.id.btn_placeOrder);
            answer(DialogInterface.BUTTON_NEGATIVE);
            waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
            if (round == 0) {
                assertEquals(PaymentActivity.class.getName(), started(order));
                assertEquals("2", lastOrder().getAsJsonArray("result").get(0).getAsJsonObject()
                        .get("product_quantity").getAsString());
            } else {
                assertEquals(OrderListActivity.class.getName(), started(order));
            }
        }
    }

    @Test
    public void qiCoinOrderSpendsQiCoinsAndPaysTheFreight() {
        openMall();
        address("张三", true);
        // With 2000 Qi coins and a price of 1500, placing the order leaves 2000 − 1500 = 500,
        // while only the freight of 10 goes to money payment.
        user().addProperty("integral", "2000");
        PlaceOrderQBActivity order = open(PlaceOrderQBActivity.class, new Intent().putExtra("product_id", "P0028"));
        waitFor(() -> text(order, R.id.text_jfyunfei).equals("+¥10") && text(order, R.id.consignee_name).length() > 0);
        assertEquals("1500", text(order, R.id.qb_allPrice));
        click(order, R.id.qb_placeOrder);
        // On this dialog the positive button confirms the Qi-coin order.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(10.0, pay.getDoubleExtra("orderPrice", 0), 0);
        assertEquals("500", user().get("integral").getAsString());
        assertEquals("Integral", lastOrder().get("ordertype").getAsString());
    }

    @Test
    public void qiCoinQuantityTapWhenTheGoodFailedToLoadKeepsTheScreen() {
        openMall();
        // With the product row removed, the screen's load finds no good.
        backend.table("products").remove(backend.find("products", "ProductCode", "P0028"));
        PlaceOrderQBActivity order = open(PlaceOrderQBActivity.class, new Intent().putExtra("product_id", "P0028"));
        settle();
        // The quantity must stay at 1 and the screen must not fail when the good has no data.
        click(order, R.id.text_jia);
        assertEquals("1", text(order, R.id.text_number));
    }

    @Test
    public void cartTotalOfDecimalPricesShowsTheAmount() {
        MainActivity main = openMall();
        // A decimal price is set before the good is opened, so the product page and cart read
        // 19.9.
        backend.find("products", "ProductCode", "P0002").addProperty("Price", "19.9");
        ((GridView) main.findViewById(R.id.product_gv1)).performItemClick(null, 1, 0);
        ProductDetailsActivity product = next(main);
        waitFor(() -> product.findViewById(R.id.text_addCart).hasOnClickListeners());
        click(product, R.id.text_addCart);
        click(main, R.id.imgbtn_shoppingCart);
        ShoppingCartGoodsActivity cart = next(main);
        click(cart, R.id.all_checkBox);
        ListView list = cart.findViewById(R.id.list_shoppingShow);
        // Two taps raise the quantity from 1 to 3, and 3 × 19.9 must show as ¥59.7.
        list.getAdapter().getView(0, null, list).findViewById(R.id.text_jia).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.text_jia).performClick();
        assertEquals("¥59.7", text(cart, R.id.total_order));
    }

    @Test
    public void pickingAnotherAddressFillsTheOrder() {
        MainActivity main = openMall();
        address("张三", true);
        address("李四", false);
        PlaceOrderActivity order = checkout(main, 1);
        order.findViewById(R.id.view_address).performClick();
        ChangeAddressActivity change = next(order);
        ListView list = change.findViewById(R.id.lv_showAddress);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
        list.performItemClick(null, 1, 0);
        // The picker's result is handed back by hand, as Robolectric does not deliver a started
        // screen's result on its own.
        shadowOf(order).receiveResult(new Intent(order, ChangeAddressActivity.class), Activity.RESULT_OK,
                shadowOf(change).getResultIntent());
        assertEquals("李四", text(order, R.id.consignee_name));
    }

    @Test
    public void managingAddressesSetsTheDefaultDeletesAndEdits() {
        openMall();
        address("张三", true);
        JsonObject second = address("李四", false);
        ChangeAddressActivity change = open(ChangeAddressActivity.class, null);
        click(change, R.id.text_btnGuanli);
        AdministrationAddressActivity manage = next(change);
        ListView list = manage.findViewById(R.id.lv_guanliShow);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 2);
        // Row 1 holds the non-default address; making it default changes the backend row itself,
        // which the test waits on.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_btnIsDefault).performClick();
        waitFor(() -> second.get("is_default").getAsString().equals("Y"));
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_btnBianji).performClick();
        Intent edit = shadowOf(manage).getNextStartedActivity();
        // Editing opens the address form with inType 2.
        assertEquals(2, edit.getIntExtra("inType", 0));
        // The list is looked up again after the default change before row 0 is deleted.
        ListView shown = manage.findViewById(R.id.lv_guanliShow);
        shown.getAdapter().getView(0, null, shown).findViewById(R.id.ll_btnShanchu).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> backend.table("addresses").size() == 1);
    }

    @Test
    public void addingAnAddressWithTheRegionPickerThenEditingIt() {
        MainActivity main = openMall();
        PlaceOrderActivity order = checkout(main, 1);
        // No address exists here, so the order screen shows its add button instead of a consignee.
        waitFor(() -> order.findViewById(R.id.btn_addAddress).getVisibility() == View.VISIBLE);
        click(order, R.id.btn_addAddress);
        AddAddressActivity add = next(order);
        type(add, R.id.et_inName, "王五");
        type(add, R.id.et_inPhone, "13987654321");
        type(add, R.id.et_inDetails, "长安路2号");
        // A focused view is given before the region picker opens, so the screen's focus handling
        // has a view to work on.
        shadowOf(add).setCurrentFocus(add.findViewById(R.id.et_inDetails));
        click(add, R.id.tv_btnChooseCity);
        PopupWindow picker = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup root = (android.view.ViewGroup) picker.getContentView();
        android.view.ViewGroup wheels = (android.view.ViewGroup) root.getChildAt(1);
        // Turning the first wheel to index 2 and tapping the popup's first child confirms the
        // region shown in the button.
        turn((NumberPicker) wheels.getChildAt(0), 2);
        root.getChildAt(0).performClick();
        assertEquals("陕西省 西安市 新城区", text(add, R.id.tv_btnChooseCity));
        // The first address a user saves is stored as the default even though nothing chose it.
        add.SaveAddress(null);
        waitFor(add::isFinishing);
        JsonObject stored = backend.table("addresses").get(0);
        assertEquals("Y", stored.get("is_default").getAsString());

        ChangeAddressActivity change = open(ChangeAddressActivity.class, null);
        ListView list = change.findViewById(R.id.lv_showAddress);
        waitFor(() -> list.getAdapter() != null);
        // The form opens for edit with inType 2 and the address object taken from the list
        // adapter.
        AddAddressActivity edit = open(AddAddressActivity.class, new Intent()
                .putExtra("inType", 2).putExtra("addressData", (java.io.Serializable) list.getAdapter().getItem(0)));
        assertEquals("王五", text(edit, R.id.et_inName));
        type(edit, R.id.et_inDetails, "长安路3号");
        edit.SaveAddress(null);
        waitFor(edit::isFinishing);
        // The edit updates the same backend row in place, changes the detail and keeps post code
        // 710000.
        assertEquals("长安路3号", stored.get("detailed_address").getAsString());
        assertEquals("710000", stored.get("post_code").getAsString());
    }

    @Test
    public void myAddressesRouteListsTheAddresses() {
        signIn("13900002222");
        address("张三", true);
        Intent route = (Intent) Router.invoke(context(), "activity://myaddress.shopping");
        ShowAddressActivity show = open(ShowAddressActivity.class, route);
        ListView list = show.findViewById(R.id.lv_showAddress1);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
        click(show, R.id.text_btnGuanli1);
        assertEquals(AdministrationAddressActivity.class.getName(), started(show));
    }

    @Test
    public void homeDeliveryChosenOnTheMethodScreenChangesTheFreight() {
        MainActivity main = openMall();
        address("张三", true);
        PlaceOrderActivity order = checkout(main, 1);
        click(order, R.id.btn_chooseDistribution);
        SelectionModeActivity modes = next(order);
        // Choosing home delivery and confirming sets the screen's result, which is handed back to
        // the order screen by hand.
        modes.OnRBClick(modes.findViewById(R.id.rb_Home));
        modes.IAMSURE(null);
        shadowOf(order).receiveResult(new Intent(order, SelectionModeActivity.class), Activity.RESULT_OK,
                shadowOf(modes).getResultIntent());
        // Home delivery raises the freight from +¥10 to +¥20.
        waitFor(() -> text(order, R.id.text_yunfei).equals("+¥20"));
        assertEquals(modes.getString(R.string.Take_Home), text(order, R.id.text_distribution));
    }

    @Test
    public void alipayCancelledKeepsTheOrderUnpaidAndPaidOpensTheReceipt() {
        PaymentActivity pay = unpaidOrder();
        // With the paid flag cleared, Alipay reports failure, so the toast shows and no screen
        // starts.
        click(pay, R.id.ali_pay);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).peekNextStartedActivity());
        click(pay, R.id.yinlian_pay);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PayActivity union = next(pay);
        // The UnionPay result is returned to the cashier by hand, and it starts no success screen.
        shadowOf(pay).receiveResult(new Intent(pay, PayActivity.class), Activity.RESULT_OK, shadowOf(union).getResultIntent());
        assertNull(shadowOf(pay).peekNextStartedActivity());

        PayTask.paidInTests = true;
        click(pay, R.id.ali_pay);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PaymentSuccessActivity.class.getName(), started(pay));
        // The payment screen stores a payId in PayInfo; marking that id as paid on the backend
        // moves the order to ddzt "2".
        ShopActions.paid(backend, context().getSharedPreferences("PayInfo", 0).getString("payId", ""));
        assertEquals("2", lastOrder().get("ddzt").getAsString());
    }

    @Test
    public void weChatRechargeGoesToTheWalletAndClosesTheCashier() {
        signIn("13900003333");
        PaymentActivity pay = open(PaymentActivity.class, new Intent().putExtra("inType", "recharge"));
        type(pay, R.id.recharge_price, "50");
        WXAPIFactory.paidInTests = true;
        click(pay, R.id.weixin_pay);
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        WXPayEntryActivity result = next(pay);
        // The WeChat result screen starts the success screen, and idling the main looper lets the
        // cashier's own close run.
        assertEquals(PaymentSuccessActivity.class.getName(), started(result));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        ShopActions.paid(backend, context().getSharedPreferences("PayInfo", 0).getString("payId", ""));
        // A paid recharge of 50 raises the wallet from nothing to 50.00.
        assertEquals("50.00", user().get("goldcoin").getAsString());
    }

    @Test
    public void rechargeWithoutAnAmountAsksForIt() {
        signIn("13900003333");
        PaymentActivity pay = open(PaymentActivity.class, new Intent().putExtra("inType", "recharge"));
        click(pay, R.id.weixin_pay);
        // Without an amount the recharge is refused with a toast before any payment starts.
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).peekNextStartedActivity());
    }

    @Test
    public void memberPaysFromTheBalanceWithThePayPasswordAndSeesTheReceipt() {
        PaymentActivity pay = unpaidOrder();
        JsonObject member = backend.find("members", "member_code", "QT0001");
        // The member gets a known pay password and a balance of exactly 68.00, the order total
        // with freight.
        member.addProperty("pay_pwd", "135790");
        user().addProperty("member_code", "QT0001");
        user().addProperty("goldcoin", "68.00");
        context().getSharedPreferences("UserData", 0).edit().putString("member_type", "1").apply();
        // The cashier is opened again with the same intent so that it reads the new member state.
        pay = open(PaymentActivity.class, pay.getIntent());
        click(pay, R.id.vip_pay);
        VIPPaymentActivity vip = next(pay);
        waitFor(() -> vip.findViewById(R.id.btn_toPay).getVisibility() == View.VISIBLE);
        type(vip, R.id.vip_pay_password, "000000");
        click(vip, R.id.btn_toPay);
        // Each payment attempt goes through a confirm dialog; a wrong password ends in the
        // "支付密码错误" toast and takes no money.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(vip, R.id.vip_pay_password, "135790");
        click(vip, R.id.btn_toPay);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(vip).peekNextStartedActivity() != null);
        // The right password pays 68.00 − 68.00 = 0.00 and moves the order to ddzt "2" before the
        // receipt opens.
        assertEquals("0.00", user().get("goldcoin").getAsString());
        assertEquals("2", lastOrder().get("ddzt").getAsString());
        PaymentSuccessActivity receipt = next(vip);
        assertEquals("68.0", text(receipt, R.id.text_payAllPrice));
        assertEquals("会员余额", text(receipt, R.id.transactionType));
        click(receipt, R.id.btn_see);
        // The receipt's button opens the order detail for the order just paid.
        assertEquals(lastOrder().get("orderCode").getAsString(),
                shadowOf(receipt).getNextStartedActivity().getStringExtra("orderCode"));
    }

    @Test
    public void memberShortOfBalanceSeesTheShortfall() {
        PaymentActivity pay = unpaidOrder();
        user().addProperty("member_code", "QT0001");
        user().addProperty("goldcoin", "57.90");
        context().getSharedPreferences("UserData", 0).edit().putString("member_type", "1").apply();
        pay = open(PaymentActivity.class, pay.getIntent());
        click(pay, R.id.vip_pay);
        VIPPaymentActivity vip = next(pay);
        waitFor(() -> vip.findViewById(R.id.btn_toRecharge).getVisibility() == View.VISIBLE);
        // A balance of 57.90 against 68 leaves a shortfall of 68 − 57.90 = 10.1, shown next to the
        // recharge button.
        assertEquals("10.1", text(vip, R.id.chajia2));
    }

    @Test
    public void orderTabsPayConfirmReceiptAndCancel() {
        MainActivity main = openMall();
        address("张三", true);
        place(checkout(main, 1));
        String shipped = lastOrder().get("orderCode").getAsString();
        // The first order is forced to paid (ddzt "2") and then shipped, so it shows on the
        // to-receive tab.
        backend.find("orders", "orderCode", shipped).addProperty("ddzt", "2");
        ShopActions.ship(backend, shipped);
        // The second order stays unpaid, so the all tab lists two orders and the unpaid tab one.
        place(checkout(main, 2));
        click(main, R.id.tab_my);
        settle();
        click(main, R.id.tv_my_order);
        OrderListActivity orders = next(main);
        ListView all = orders.findViewById(R.id.all_showList);
        waitFor(() -> all.getAdapter() != null && all.getCount() == 2);
        ViewPager pages = orders.findViewById(R.id.viewPager_order);
        pages.setCurrentItem(2);
        // Idling the main looper after a page change lets that page's fragment create its list
        // before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView toReceive = orders.findViewById(R.id.nget_showList);
        waitFor(() -> toReceive.getAdapter() != null && toReceive.getCount() == 1);
        toReceive.getAdapter().getView(0, null, toReceive).findViewById(R.id.order_btn).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming receipt moves the shipped order to ddzt "8".
        waitFor(() -> backend.find("orders", "orderCode", shipped).get("ddzt").getAsString().equals("8"));
        pages.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView unpaid = orders.findViewById(R.id.npay_showList);
        waitFor(() -> unpaid.getAdapter() != null && unpaid.getCount() == 1);
        View row = unpaid.getAdapter().getView(0, null, unpaid);
        row.findViewById(R.id.order_btn).performClick();
        assertEquals(PaymentActivity.class.getName(), started(orders));
        row.findViewById(R.id.overorder_btn).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Cancelling the unpaid order moves it to ddzt "100"; it stays in the all tab, now at row
        // 0 with "已取消", so the count is still 2.
        waitFor(() -> lastOrder().get("ddzt").getAsString().equals("100"));
        waitFor(() -> "已取消".equals(((TextView) all.getAdapter().getView(0, null, all)
                .findViewById(R.id.order_isComplete)).getText().toString()));
        assertEquals(2, all.getCount());
    }

    @Test
    public void orderDetailsShowTheOrderAndItsLogistics() {
        unpaidOrder();
        String code = lastOrder().get("orderCode").getAsString();
        OrderDetailsActivity details = open(OrderDetailsActivity.class, new Intent().putExtra("orderCode", code));
        waitFor(() -> text(details, R.id.text_orderhead).length() > 0);
        assertEquals("待付款", text(details, R.id.text_orderhead));
        // The detail's total is the goods amount, ¥58.00, without the freight.
        assertEquals("¥58.00", text(details, R.id.details_zongjia));
        assertEquals("张三", text(details, R.id.details_name));
        assertEquals(1, ((ListView) details.findViewById(R.id.list_showdetails)).getCount());

        // Shipping on the backend creates the parcel whose list and traces the logistics screens
        // read.
        ShopActions.ship(backend, code);
        click(details, R.id.chakan_wuliu);
        OrderLogisticsDrtailsActivity parcels = next(details);
        ListView list = parcels.findViewById(R.id.wlmulu_list);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        OrderLogisticsActivity traces = next(parcels);
        assertEquals("顺丰速运", text(traces, R.id.orderType));
        // The trace screen shows the carrier's name and two trace entries for the one parcel.
        assertEquals(2, ((ListView) traces.findViewById(R.id.wuliu_list)).getCount());
    }

    @Test
    public void payExampleRunsAlipayThroughThePayWrapper() {
        signIn("13900004444");
        PayExampleActivity example = open(PayExampleActivity.class, null);
        // The button handler is called directly; the first run fails because the paid flag is
        // clear, and the second succeeds after the flag is set.
        example.ALIPay(null);
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        PayTask.paidInTests = true;
        example.ALIPay(null);
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
