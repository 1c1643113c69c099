/*
 * Shows a paged grid of products for one category, taken from the starting Intent extras, loading
 * 20 items per request through ShoppingManager. onCreate wires the views, reads the login token
 * and the category, and fetches the first page. Pulling up from the end of the grid calls
 * getPageData, which advances nextPage and fetches again until maxPage is reached. Responses come
 * back through the BaseActivity callbacks under request code 37: onNext appends products, onError
 * rolls back the page counter, and onCompleted ends the pull spinner. Tapping a cell opens
 * ProductDetailsActivity.
 */
package com.belsanor.shopping.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.belsanor.shopping.R;
import com.belsanor.shopping.adapter.HotProductAdapter;
import com.belsanor.shopping.bean.ShoppingHotData;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HotProductActivity extends BaseActivity {
    private GridView gv_showRemenProduct;
    /**
     * This is 0 until the first response sets it, so a pull before then shows the last-page toast.
     */
    private int maxPage = 0;
    /**
     * The 1-based page to request next; it is incremented before each further fetch and
     * decremented again by onError.
     */
    private int nextPage = 1;
    private PullToRefreshGridView mPullRefreshGridView;
    private String token;
    private ProgressDialog mProgressDialog;
    private Toolbar toolbar;
    private HotProductAdapter adapter;
    List<ShoppingHotData.ProductBean> list;
    String productInId, productType;
    private TextView text_hotType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_product);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_remen);
        text_hotType = (TextView) findViewById(R.id.text_hotType);

        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.refresh_hotProduct);
        gv_showRemenProduct = mPullRefreshGridView.getRefreshableView();
        // Only pull-up from the bottom is enabled; there is no pull-down reload.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);


    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        // This is an empty string when no token is saved, and it is still sent with the request.
        token = sp.getString("token", "");

        list = new ArrayList<>();
        adapter = new HotProductAdapter(this);
        // The category name is only displayed; the id below becomes the request's navid.
        productType = getIntent().getStringExtra("inName");
        productInId = getIntent().getStringExtra("inID");

        text_hotType.setText(productType);

        getThereProduct();
    }

    private void getThereProduct() {
        ShoppingHotData data = new ShoppingHotData();
        data.setPage(nextPage + "");
        data.setRows("20");
        data.setAppShoptype("0");
        data.setNavid(productInId);

        Gson gson = new Gson();
        String thereProduct = gson.toJson(data);

        // Request code 37 ties this call to the what == 37 branch in onNext.
        ShoppingManager.getInstance().getTherePruduct(token, thereProduct, getSubscriber(37));
        // The dialog is shown after the request starts and dismissed in onNext or onError;
        // touching outside it can also dismiss it early.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private void initCtrl() {

        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(HotProductActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // With the mode set in initView only pull-from-end events arrive, and the footer
                // check keeps this as the load-more path.
                if (refreshView.isFooterShown()) {
                    // Update the LastUpdatedLabel

                    mPullRefreshGridView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    mPullRefreshGridView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    mPullRefreshGridView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    mPullRefreshGridView.getLoadingLayoutProxy()
                            .setLastUpdatedLabel("最后加载时间:" + label);

                    getPageData(1);
                }
            }
        });

        gv_showRemenProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(HotProductActivity.this, ProductDetailsActivity.class);
                // Both extras carry the product code; ProductDetailsActivity reads ProductID to
                // fetch details and build the page URL.
                intent.putExtra("ProductTYPE", list.get(position).getProductCode());
                intent.putExtra("ProductID", list.get(position).getProductCode());
                startActivity(intent);
            }
        });

    }

    private void getPageData(int number) {
        // Example: with maxPage 3, pulls fetch pages 2 and 3; once nextPage is 3, the next pull
        // only shows the last-page toast and ends the refresh.
        if (nextPage >= maxPage) {
            Toast.makeText(HotProductActivity.this, getString(R.string.last_page), Toast.LENGTH_SHORT).show();
            mPullRefreshGridView.onRefreshComplete();// 如果没有更多内容 刷新结束

        } else if (number == 1) {// 1为上拉加载更多
            nextPage++;
            getThereProduct();
            // This runs right after the async request starts, before new data arrives; the items
            // are actually added in onNext.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCompleted(int what) {
        mPullRefreshGridView.onRefreshComplete();
    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // Undoes the increment from getPageData so the same page is requested again on the next
        // pull; page 1 is never decremented.
        if (nextPage > 1) {
            nextPage--;
        }
        mPullRefreshGridView.onRefreshComplete();
        Toast.makeText(this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();// 如果没有联网 toast提示网络异常
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 37) {
            ShoppingHotData data = (ShoppingHotData) object;
            // "001000" is taken as the success code; any other code shows the server's message.
            if (data.getCode().equals("001000")) {

                // The response total is used as the page count that nextPage is compared against;
                // parseInt throws if it is not numeric.
                maxPage = Integer.parseInt(data.getTotal());

                if (data.getProduct().size() > 0) {

                    list.addAll(data.getProduct());

                    // The whole accumulated list is passed, and the adapter is attached again on
                    // every non-empty page.
                    adapter.appendToList(list);
                    gv_showRemenProduct.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();

            } else {
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
