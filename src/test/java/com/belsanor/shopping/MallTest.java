/*
 * Drives the mall from the main screen's shop tab against the fake backend, so each count and
 * product code asserted here comes from that backend's seeded catalogue. Every test starts from
 * openMall, taps a view, and takes the started screen with next, or checks the started intent
 * through the activity shadow. Screens that load over the network are awaited with waitFor before
 * any assertion. Cart tests go through the product page's add-to-cart button, so they also depend
 * on the local cart database that YiGuoSQL reads.
 */
package com.belsanor.shopping;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanor.shopping.DBhelper.ShoppingGoodsData;
import com.belsanor.shopping.DBhelper.YiGuoSQL;
import com.belsanor.shopping.activity.HotProductActivity;
import com.belsanor.shopping.activity.ProductDetailsActivity;
import com.belsanor.shopping.activity.ProductDetailsQBActivity;
import com.belsanor.shopping.activity.QIcurrencyActivity;
import com.belsanor.shopping.activity.SearchGoodsActivity;
import com.belsanor.shopping.activity.ShoppingCartGoodsActivity;
import com.belsanor.shopping.activity.TimelimitActivity;
import com.belsanor.shopping.activityOrder.PlaceOrderActivity;
import com.belsanor.shopping.activityOrder.PlaceOrderQBActivity;
import com.belsanor.shopping.activityWEB.ShoppingWEBActivity;
import com.belsanor.shopping.activityWEB.ShoppingWebScriptBridges;
import com.dalnotix.baselibrary.net.RequestURL;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import com.belsanor.yiguo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallTest extends ShopTest {

    @Test
    public void mallTabShowsCategoriesBoutiqueFlashSaleAndQiCoinGoods() {
        // The home sections come from one backend response: six boutique goods in the grid, five
        // category entries, three flash-sale goods and four Qi-coin goods.
        MainActivity main = openMall();
        GridView boutique = main.findViewById(R.id.product_gv1);
        assertEquals(6, boutique.getCount());
        assertEquals("深海鱼油软胶囊", ((com.belsanor.shopping.bean.ShoppingHomePageData.ProductHeadBean) boutique.getItemAtPosition(0)).getProductName());
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.shopping_head_recycler)).getAdapter().getItemCount());
        RecyclerView flash = main.findViewById(R.id.product_rv2);
        assertEquals(3, flash.getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.product_rv3)).getAdapter().getItemCount());
        // The first flash-sale card counts down from its end time, so only the hour digits are
        // pinned, to "01" or "02", which leaves room for the minutes that pass during the run.
        TextView hours = flash.getChildAt(0).findViewById(R.id.time_textH);
        assertTrue(hours.getText().toString().matches("0[12]"));
    }

    @Test
    public void bannerTapsOpenTheWebPageOrTheProductOfTheirType() {
        MainActivity main = openMall();
        ViewPager slides = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner1)).getChildAt(0);
        // The three banners stand for three link types: a web page, a money product (opened by its
        // ProductID) and a Qi-coin product (opened with ProductTYPE "2").
        slides.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ShoppingWEBActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.url() + "html/shop_activity.html", web.getStringExtra("WhatToShow"));
        slides.getChildAt(1).performClick();
        Intent money = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), money.getComponent().getClassName());
        assertEquals("P0001", money.getStringExtra("ProductID"));
        // After moving to item 2 without animation, the test takes the pager's last child as the
        // page for that banner.
        slides.setCurrentItem(2, false);
        slides.getChildAt(slides.getChildCount() - 1).performClick();
        Intent qb = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsQBActivity.class.getName(), qb.getComponent().getClassName());
        assertEquals("2", qb.getStringExtra("ProductTYPE"));
    }

    @Test
    public void allGoodsGridPagesOnPullUpAndOpensAProduct() {
        MainActivity main = openMall();
        // The "more" link of the boutique section opens the all-goods screen, which pages its
        // list.
        click(main, R.id.text_more0);
        HotProductActivity hot = next(main);
        GridView grid = ((PullToRefreshBase<GridView>) hot.findViewById(R.id.refresh_hotProduct)).getRefreshableView();
        // The first page holds 20 goods and a pull-up adds the remaining 4, so position 23 is the
        // 24th good and must open P0024.
        waitFor(() -> grid.getCount() == 20);
        pullUp((PullToRefreshBase<?>) hot.findViewById(R.id.refresh_hotProduct));
        waitFor(() -> grid.getCount() == 24);
        grid.performItemClick(null, 23, 0);
        assertEquals("P0024", shadowOf(hot).getNextStartedActivity().getStringExtra("ProductID"));
    }

    @Test
    public void flashSaleListCountsDownAndBuyNowLeadsToTheOrder() {
        MainActivity main = openMall();
        click(main, R.id.text_more1);
        TimelimitActivity sale = next(main);
        ListView list = ((PullToRefreshBase<ListView>) sale.findViewById(R.id.lv_showProduct)).getRefreshableView();
        // The list carries header views, so item positions are offset by getHeaderViewsCount();
        // the third sale row is one whose time is over and shows "已结束".
        waitFor(() -> list.getCount() - list.getHeaderViewsCount() == 3);
        View ended = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        assertEquals("已结束", ((TextView) ended.findViewById(R.id.btn_over)).getText().toString());
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("¥99", ((TextView) first.findViewById(R.id.text_newPrice)).getText().toString());
        // Buy-now on the first sale row opens the Qi-coin style product page, whose action button
        // is bound only after its data loads, so the test waits for the click listener before
        // tapping it.
        first.findViewById(R.id.btn_gopay).performClick();
        ProductDetailsQBActivity product = next(sale);
        waitFor(() -> product.findViewById(R.id.text_goDuiHuan).hasOnClickListeners());
        click(product, R.id.text_goDuiHuan);
        Intent order = shadowOf(product).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        List<ShoppingGoodsData> goods = (List<ShoppingGoodsData>) order.getSerializableExtra("patList");
        // A flash-sale purchase skips the cart and goes straight to the money order screen with a
        // one-item goods list.
        assertEquals("P0025", goods.get(0).getProductId());
    }

    @Test
    public void qiCoinGoodsOpenTheExchangePage() {
        MainActivity main = openMall();
        click(main, R.id.text_more2);
        QIcurrencyActivity coins = next(main);
        GridView grid = ((PullToRefreshBase<GridView>) coins.findViewById(R.id.gv_showqiProduct)).getRefreshableView();
        // The Qi-coin grid has four goods; the first opens a product page whose button reads
        // "立即兑换" and leads to the Qi-coin order screen for P0028.
        waitFor(() -> grid.getCount() == 4);
        grid.performItemClick(null, 0, 0);
        ProductDetailsQBActivity product = next(coins);
        assertEquals("立即兑换", ((TextView) product.findViewById(R.id.text_goDuiHuan)).getText().toString());
        waitFor(() -> product.findViewById(R.id.text_goDuiHuan).hasOnClickListeners());
        click(product, R.id.text_goDuiHuan);
        Intent order = shadowOf(product).getNextStartedActivity();
        assertEquals(PlaceOrderQBActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("P0028", order.getStringExtra("product_id"));
    }

    @Test
    public void searchListsMatchingGoodsAndOpensEachOnItsOwnPage() {
        MainActivity main = openMall();
        click(main, R.id.imgbtn_find);
        SearchGoodsActivity search = next(main);
        EditText keyword = search.findViewById(R.id.et_inGoodsName);
        // The editor action handler runs only on a focused field here, so the field is given focus
        // before text is typed and the search key is sent.
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("血压计");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = search.findViewById(R.id.search_listView);
        // The first keyword matches two goods, and the second of them opens the Qi-coin product
        // page, not the money one.
        waitFor(() -> results.getAdapter() != null && results.getCount() == 2);
        results.performItemClick(null, 1, 0);
        assertEquals(ProductDetailsQBActivity.class.getName(), started(search));
        keyword.setText("枸杞");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> results.getCount() == 1);
        results.performItemClick(null, 0, 0);
        assertEquals("P0015", shadowOf(search).getNextStartedActivity().getStringExtra("ProductID"));
        // A keyword with no match must end in the noThisProduct toast rather than an empty list.
        keyword.setText("没有这种东西");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.getString(R.string.noThisProduct).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void productPageShowsTheWebPageAndAddsToTheCart() {
        // Tapping the first boutique good opens its detail screen, whose WebView loads PRODUCTURL
        // with the stored token and the product code appended.
        MainActivity main = openMall();
        ((GridView) main.findViewById(R.id.product_gv1)).performItemClick(null, 0, 0);
        ProductDetailsActivity product = next(main);
        String token = context().getSharedPreferences("UserData", 0).getString("token", "");
        assertEquals(RequestURL.PRODUCTURL + token + "&productCode=P0001",
                shadowOf((WebView) product.findViewById(R.id.web_showDetails)).getLastLoadedUrl());
        waitFor(() -> product.findViewById(R.id.text_addCart).hasOnClickListeners());
        // Two taps add the same good twice: the badge shows 2 and the cart database holds 2 for
        // the stored userid.
        click(product, R.id.text_addCart);
        click(product, R.id.text_addCart);
        assertEquals("2", ((TextView) product.findViewById(R.id.unpaid_number)).getText().toString());
        assertEquals(2, YiGuoSQL.queryAllNumber(product, context().getSharedPreferences("UserData", 0).getString("userid", "")));
    }

    @Test
    public void webPageBridgeOpensTheProductOfItsType() {
        MainActivity main = openMall();
        ViewPager slides = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner1)).getChildAt(0);
        // The first banner is the web-page type, so its click lands on the shop web screen that
        // exposes the "android" JavaScript bridge.
        slides.getChildAt(0).performClick();
        ShoppingWEBActivity web = next(main);
        WebView page = web.findViewById(R.id.web_ALL);
        assertEquals(backend.url() + "html/shop_activity.html", shadowOf(page).getLastLoadedUrl());
        ((ShoppingWebScriptBridges) shadowOf(page).getJavascriptInterface("android")).JumpToAcProduct("P0028", "2");
        Intent product = shadowOf(web).getNextStartedActivity();
        assertEquals(ProductDetailsQBActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P0028", product.getStringExtra("ProductID"));
    }

    @Test
    public void cartChangesQuantitiesSumsTheSelectionDeletesAndChecksOut() {
        MainActivity main = openMall();
        // One unit each of the first two boutique goods goes into the cart, so the cart opens with
        // two rows.
        for (int i : new int[]{0, 1}) {
            ((GridView) main.findViewById(R.id.product_gv1)).performItemClick(null, i, 0);
            ProductDetailsActivity product = next(main);
            waitFor(() -> product.findViewById(R.id.text_addCart).hasOnClickListeners());
            click(product, R.id.text_addCart);
        }
        click(main, R.id.imgbtn_shoppingCart);
        ShoppingCartGoodsActivity cart = next(main);
        ListView rows = cart.findViewById(R.id.list_shoppingShow);
        assertEquals(2, rows.getCount());
        View fishOil = rows.getAdapter().getView(0, null, rows);
        // Row 0 goes from 1 to 2 units; with all rows selected the total is 394.0, so row 0 costs
        // 168 each (2 × 168 = 336) and row 1 costs 58, and the checkout label counts 3 units.
        fishOil.findViewById(R.id.text_jia).performClick();
        click(cart, R.id.all_checkBox);
        assertEquals("¥394.0", ((TextView) cart.findViewById(R.id.total_order)).getText().toString());
        assertEquals("结算(3)", ((TextView) cart.findViewById(R.id.btn_textPayAll)).getText().toString());
        // Deleting row 1 drops its 58 from the total, leaving 336.0 for the two remaining units of
        // row 0.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.text_btnDelete).performClick();
        assertEquals("¥336.0", ((TextView) cart.findViewById(R.id.total_order)).getText().toString());
        click(cart, R.id.btn_textPayAll);
        Intent order = shadowOf(cart).getNextStartedActivity();
        assertEquals(PlaceOrderActivity.class.getName(), order.getComponent().getClassName());
        List<ShoppingGoodsData> goods = (List<ShoppingGoodsData>) order.getSerializableExtra("patList");
        // The order screen receives the selected rows as a serializable patList, and the first
        // entry carries the raised quantity of 2.
        assertEquals("2", goods.get(0).getProductNumber());
    }

    @Test
    public void emptyCartAsksToChooseGoods() {
        MainActivity main = openMall();
        click(main, R.id.imgbtn_shoppingCart);
        ShoppingCartGoodsActivity cart = next(main);
        // With an empty cart, select-all leaves nothing chosen, so checkout only shows a toast and
        // starts no screen.
        click(cart, R.id.all_checkBox);
        click(cart, R.id.btn_textPayAll);
        assertEquals("请选择商品去结算", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(cart));
    }

    @Test
    public void orderIconEmptiesTheCart() {
        MainActivity main = openMall();
        // The cart is filled with two goods so that the order icon's effect on the cart database
        // can be seen.
        for (int i : new int[]{0, 1}) {
            ((GridView) main.findViewById(R.id.product_gv1)).performItemClick(null, i, 0);
            ProductDetailsActivity product = next(main);
            waitFor(() -> product.findViewById(R.id.text_addCart).hasOnClickListeners());
            click(product, R.id.text_addCart);
        }
        click(main, R.id.imgbtn_jiadeorder);
        // After the order icon is tapped the cart database holds nothing for the stored userid.
        assertEquals(0, YiGuoSQL.queryAllNumber(main, context().getSharedPreferences("UserData", 0).getString("userid", "")));
    }
}
