/*
 * Shows the wallet balance and a paged transaction history that loads more when pulled up.
 * initData sends two requests with the stored token: the balance with tag 42 and the first page of
 * transactions with tag 51, at seven rows per page. onNext routes replies by tag, writing the
 * balance into yue_text or appending the page to transactionlist and recording the total in
 * maxPage. Pulling from the end calls getPageData, which advances nextPage and requests again
 * until nextPage reaches maxPage. onError steps nextPage back so the failed page is requested
 * again on the next pull.
 */
package com.belsanor.shopping.activityVIP;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belsanor.shopping.R;
import com.belsanor.shopping.adapter.WalletAdapter;
import com.belsanor.shopping.bean.MyWalletBean;
import com.belsanor.shopping.beanVIP.TransactionRecordBean;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/*
* 我的钱包界面
*
* */

public class MyWalletActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView btn_tixian;
    private String token;
    private TextView yue_text, text_qnull;
    private ProgressDialog mProgressDialog;
    private PullToRefreshListView pullToRefreshListView;
    private ListView flowing_list;
    private WalletAdapter adapter;
    /**
     * Accumulates every page loaded so far; the adapter is pointed at this same list after each
     * reply.
     */
    private List<TransactionRecordBean.RecordBean.TransactionlistBean> transactionlist;
    /**
     * Page count taken from the response's total. It stays 0 until the first transaction reply
     * arrives, so a pull before then goes to the last-page branch, since 1 >= 0.
     */
    private int maxPage=0;
    /**
     * One-based page index of the most recent transaction request.
     */
    private int nextPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_wallet);
        yue_text = (TextView) findViewById(R.id.yue_text);
        text_qnull = (TextView) findViewById(R.id.text_qnull);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.flowing_list);
        flowing_list = pullToRefreshListView.getRefreshableView();
        // Only pull-up from the bottom is enabled, so every refresh event comes from the footer
        // and means load more.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        btn_tixian = (ImageView) findViewById(R.id.btn_tixian);
    }

    private void initData() {
        token = getSharedPreferences("UserData", MODE_PRIVATE).getString("token", "");
        askForGetMoney();
        askForTransaction();
        transactionlist =new ArrayList<>();
        adapter = new WalletAdapter(this);
        flowing_list.setAdapter(adapter);
        adapter.setList(transactionlist);
        adapter.appendToList(transactionlist);
    }

    //请求钱包的数据
    private void askForGetMoney() {
        MyWalletBean bean = new MyWalletBean();
        bean.setToken(token);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        ShoppingManager.getInstance().askForMoney(token, data, getSubscriber(42));
    }

    //请求流水信息的数据
    private void askForTransaction() {
        TransactionRecordBean bean = new TransactionRecordBean();
        bean.setToken(token);
        // Sends the current nextPage, so getPageData must increment it before calling this method.
        bean.setPage(String.valueOf(nextPage));
        bean.setRows("7");
        Gson gson=new Gson();
        String data=gson.toJson(bean);
        ShoppingManager.getInstance().askForTransaction(token,data,getSubscriber(51));
        // Each transaction request opens a new dialog, which onNext and onError close for tag 51.
        mProgressDialog=ProgressDialog.show(this,null,getString(R.string.dialog));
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
        btn_tixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, TiXianActivity.class);
                startActivity(intent);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 更新时间
                String label = DateUtils.formatDateTime(MyWalletActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 上拉加载
                if (refreshView.isFooterShown()) {
                    // Chinese footer labels for the loading states; the last-updated label carries
                    // the time string formatted just above.
                    pullToRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    pullToRefreshListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    pullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + label);
                    // Passes 1, the only value getPageData acts on in its load branch.
                    getPageData(1);
                }
            }

        });
    }
    //分页加载下一页数据
    private void getPageData(int number) {

        // Example: with maxPage 3, two pulls load pages 2 and 3. Once nextPage is 3 this check
        // holds, and each further pull only shows the last-page toast.
        if(nextPage>=maxPage) {
            Toast.makeText(this, getString(R.string.last_page), Toast.LENGTH_SHORT).show();
            // The pull view stays in its refreshing state until onRefreshComplete is called. Here
            // that call comes after a 500 ms pause on a background thread and is posted back to
            // the UI thread, because views may only be touched there.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pullToRefreshListView.onRefreshComplete();
                        }
                    });
                }
            }).start();
        } else {
            if(number==1){
                nextPage++;
                askForTransaction();
            }

        }
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        if(what==51) {
            pullToRefreshListView.onRefreshComplete();
            // Undoes the increment from getPageData so the next pull asks for the same page again;
            // the first page is never taken below 1.
            if(nextPage>1) {
                nextPage--;
            }
        }
        Toast.makeText(this,getString(R.string.Network_anomalies),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        // Balance reply; on any other code the balance text is left unchanged.
        if(what==42) {
            MyWalletBean data = (MyWalletBean) object;
            if (data.getCode().equals("001000")) {
                yue_text.setText(data.getGoldcoin());
            }
        }
        if(what==51) {
            mProgressDialog.dismiss();
            pullToRefreshListView.onRefreshComplete();
            TransactionRecordBean data = (TransactionRecordBean) object;
            if (data.getCode().equals("001000")) {
                // The total is parsed as an int, and getPageData compares nextPage against it as a
                // number of pages.
                maxPage= Integer.parseInt(data.getRecord().getTotal());
                flowing_list.setVisibility(View.VISIBLE);
                text_qnull.setVisibility(View.GONE);
                // New rows are appended rather than replaced, so the list grows page by page.
                transactionlist.addAll(data.getRecord().getTransactionlist());
                adapter.setList(transactionlist);
            }else{
                // Any other code hides the list and shows the empty-state text in its place.
                flowing_list.setVisibility(View.GONE);
                text_qnull.setVisibility(View.VISIBLE);
            }
        }
    }
}
