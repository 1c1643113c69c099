/*
 * Lists exchange products (shop type "2") for the category in the "inID" extra, in a pull-up grid
 * at 20 per page. getQIBIProduct sends the page held in nextPage under tag 37, and onNext stores
 * the reply's total in maxPage and appends the products to list. Pulling up at the end calls
 * getPageData, which either reports the last page or advances nextPage and requests again. onError
 * steps nextPage back, so the next pull asks for the same page again. Tapping an item opens
 * ProductDetailsQBActivity as type "2".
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.belsanor.shopping.R;
import com.belsanor.shopping.adapter.QBcurrencyAdapter;
import com.belsanor.shopping.bean.ShoppingQIBIMore;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class QIcurrencyActivity extends BaseActivity {
    private Toolbar toolbar;
    private GridView gv_showqiProduct;
    private ProgressDialog mProgressDialog;
    private PullToRefreshGridView mPullRefreshGridView;
    private QBcurrencyAdapter adapter;
    private String token,inID;
    /**
     * Zero until the first reply arrives, so a pull made before then is treated as the last page.
     */
    private int maxPage = 0;
    /**
     * 1-based number of the page to request next; only getPageData raises it.
     */
    private int nextPage = 1;
    /**
     * Every product received so far, in arrival order. Item clicks index into it by grid position.
     */
    List<ShoppingQIBIMore.ProductBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qicurrency);
        initView();
        initData();
        initCtrl();
    }

    private void initView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_qibi);
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gv_showqiProduct);
        gv_showqiProduct = mPullRefreshGridView.getRefreshableView();
        // PULL_FROM_END allows only pull-up, so the refresh listener serves only loading more.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }
    private void initData(){
        inID = getIntent().getStringExtra("inID");
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sp.getString("token", "");

        list = new ArrayList<>();
        adapter = new QBcurrencyAdapter(this);

        gv_showqiProduct.setAdapter(adapter);
        getQIBIProduct();
    }

    private void getQIBIProduct(){
        ShoppingQIBIMore data = new ShoppingQIBIMore();
        // Page and rows are sent as strings, for example page "2" with rows "20".
        data.setPage(nextPage + "");
        data.setRows("20");
        data.setAppShoptype("2");
        data.setNavid(inID);
        //转Json
        Gson gson = new Gson();
        String thereProduct = gson.toJson(data);
        // Tag 37 routes the reply to onNext.
        ShoppingManager.getInstance().getQIBIPruduct(token,thereProduct,getSubscriber(37));

        // 产生一个等待框
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        // 设置当点击其它位置时，能够退出对话框
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {

                String updateTime = DateUtils.formatDateTime(QIcurrencyActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Only the footer (pull-up) case requests data, and the labels are set before the
                // load starts.
                if (refreshView.isFooterShown()) {
                    mPullRefreshGridView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    mPullRefreshGridView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
                    mPullRefreshGridView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");// 上拉达到一定距离时，显示的提示
                    mPullRefreshGridView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + updateTime);
                    // 拉到底部加载更多
                    getPageData(1);
                }
            }
        });

        gv_showqiProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QIcurrencyActivity.this, ProductDetailsQBActivity.class);
                intent.putExtra("ProductTYPE","2");
                intent.putExtra("ProductID", list.get(position).getProductCode());//保存商品ID
                startActivity(intent);
            }
        });
    }

    private void getPageData(int number) {

        // With maxPage 3, pulls after pages 1 and 2 raise nextPage to 2 and then 3. The next pull
        // finds 3 >= 3 and only shows the last-page toast and ends the refresh.
        if (nextPage >= maxPage) {
            Toast.makeText(this, getString(R.string.last_page), Toast.LENGTH_LONG).show();
            mPullRefreshGridView.onRefreshComplete();
        } else if (number == 1) {
            nextPage += 1;
            // 拉到底部加载更多
            getQIBIProduct();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 37){
            ShoppingQIBIMore data = (ShoppingQIBIMore)object;
            if (data.getCode().equals("001000")){
                // getPageData compares this total with nextPage, so it is used as a page count.
                maxPage = Integer.parseInt(data.getTotal());
                // An empty page adds nothing to the list, but maxPage is still updated above.
                if (data.getProduct().size() > 0){
                    list.addAll(data.getProduct());
                    // The adapter receives the whole accumulated list, not only the new page.
                    adapter.appendToList(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // Undoes the increment made in getPageData, so a retry asks for the failed page again;
        // page 1 is never lowered.
        if (nextPage > 1) {
            nextPage -= 1;
        }
        mPullRefreshGridView.onRefreshComplete();
        Toast.makeText(this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCompleted(int what) {
        // Ends the pull-up indicator once a request finishes.
        mPullRefreshGridView.onRefreshComplete();
    }
}
