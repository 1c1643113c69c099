/*
 * Lists flash-sale products for the navigation id passed in as "inID", loading them twenty per
 * page from ShoppingManager and appending a page each time the list is pulled from the bottom.
 * Requests go out with request id 37, and results come back through the onNext, onError and
 * onCompleted callbacks inherited from BaseActivity. nextPage and maxPage gate paging; maxPage
 * stays 0 until the first successful reply sets it. Each successful page also restarts a
 * one-second Timer that counts down every product's end time, and onDestroy stops that timer.
 */
package com.belsanor.shopping.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belsanor.shopping.R;
import com.belsanor.shopping.adapter.TimelimitAdapter;
import com.belsanor.shopping.bean.ShoppingTimeLimitMore;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 秒杀商品更多
 */
public class TimelimitActivity extends BaseActivity {
    private Toolbar toolbar;
    /**
     * inID comes from the launching Intent; token comes from the "UserData" preferences and
     * defaults to an empty string.
     */
    private String inID,token;

    private ProgressDialog mProgressDialog;
    private PullToRefreshListView mPullRefreshListView;
    private ListView lv_showProduct;

    /**
     * Only one countdown runs at a time, because startSeckill cancels the previous timer before it
     * creates a new one.
     */
    Timer timer;
    TimerTask timerTask;
    TimelimitAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timelimit);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar= (Toolbar) findViewById(R.id.toolbar_timeLimit);
        mPullRefreshListView= (PullToRefreshListView) findViewById(R.id.lv_showProduct);
        lv_showProduct=mPullRefreshListView.getRefreshableView();
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }
    /**
     * Holds every page loaded so far; the adapter is always handed this whole list, not just the
     * newest page.
     */
    List<ShoppingTimeLimitMore.ProductBean> list= new ArrayList<>();
    private void initData() {
        inID=getIntent().getStringExtra("inID");
        token=getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("token","");
        list= new ArrayList<>();
        adapter=new TimelimitAdapter(this);
        lv_showProduct.setAdapter(adapter);
        getTimelimitProduct();
    }

    private void getTimelimitProduct() {
        ShoppingTimeLimitMore data = new ShoppingTimeLimitMore();
        // The page number comes from nextPage, which getPageData raises before calling here; the
        // first call, from initData, asks for page 1.
        data.setPage(nextPage+"");
        data.setRows("20");
        data.setAppShoptype("1");
        data.setNavid(inID);
        Gson gson = new Gson();
        String thereProduct = gson.toJson(data);
        // The reply arrives in onNext or onError with what = 37.
        ShoppingManager.getInstance().getTimeLimitMore(token, thereProduct, getSubscriber(37));
        // The dialog is dismissed in onNext or onError; onCompleted only ends the pull refresh.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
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
        //加载更多------------------------
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String updateTime = DateUtils.formatDateTime(TimelimitActivity.this,System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Mode is PULL_FROM_END, so only the footer (load more) path is handled; the
                // labels are set before the fetch.
                if (refreshView.isFooterShown()) {
                    mPullRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("正在加载");
                    mPullRefreshListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                    mPullRefreshListView.getLoadingLayoutProxy().setReleaseLabel("释放开始加载");
                    mPullRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + updateTime);
                    getPageData(1);
                }
            }
        });
    }
    private int maxPage=0;
    private int nextPage=1;
    private void getPageData(int number) {
        // Worked example: after a reply with total "3", two pulls raise nextPage to 2 and then 3,
        // each sending a request. The next pull finds 3 >= 3 and only shows the last-page toast.
        // Before any reply, maxPage is 0, so every pull takes this branch.
        if(nextPage>=maxPage){
            // No request is made here; a background thread waits one second and then, on the UI
            // thread, ends the refresh and shows the toast.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPullRefreshListView.onRefreshComplete();
                            Toast.makeText(TimelimitActivity.this,
                                    getString(R.string.last_page), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();
        }else {//没有达到最大页数的情况下
            // Only 1 triggers a load, and the refresh listener only ever passes 1.
            if(number==1){
                nextPage++;
                getTimelimitProduct();//发起一次网络请求获取
            }
        }
    }

    @Override
    public void onCompleted(int what) {
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // Rolls back the page raised in getPageData so that the same page is asked for on the next
        // pull; nextPage never drops below 1.
        if(nextPage>1){
            nextPage--;
        }
        mPullRefreshListView.onRefreshComplete();
        Toast.makeText(this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object o, int what) {
        mProgressDialog.dismiss();
        switch (what){
            case 37:
                ShoppingTimeLimitMore data= (ShoppingTimeLimitMore) o;
                // Only code "001000" is handled. total is parsed as a page count to compare
                // against nextPage, and a non-numeric value throws. A page with no products leaves
                // the list and the timer untouched.
                if(data.getCode().equals("001000")){
                    maxPage=Integer.parseInt(data.getTotal());
                    if(data.getProduct().size()>0){
                        list.addAll(data.getProduct());
                        adapter.appendToList(list);
                        adapter.setList();
                        // Restarted after each successful page so that the countdown covers the
                        // newly added items too.
                        startSeckill();
                    }
                }

                break;
        }
    }

    /**
     * 开始秒杀倒计时
     */
    private void startSeckill() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The list and adapter may only be touched on the UI thread; this task runs on the
                // Timer thread.
                TimelimitActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < list.size(); i++) {
                            // End time is a numeric string; each tick takes one off and stops at
                            // 0, so with a 1000 ms period it counts down in seconds and never goes
                            // negative. A non-numeric value throws here.
                            long timeer=Long.parseLong(list.get(i).getAppqg_endtime());
                            if (timeer>0){
                                --timeer;
                                list.get(i).setAppqg_endtime(timeer+"");
                            }
                        }
                        // The whole list is pushed back to the adapter on every tick to redraw the
                        // remaining times.
                        adapter.appendToList(list);
                        adapter.setList();
                    }
                });
            }
        };
        // A delay of 0 makes the first tick run at once.
        timer.schedule(timerTask, 0, 1000);//每隔一秒刷新列表
    }

    /**
     * 停止倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both the timer and its task stops any further countdown ticks once the
        // activity is destroyed.
        if (timer != null) {
            timer.cancel();
            timer=null;
        }
        if(timerTask!=null){
            timerTask.cancel();
            timerTask=null;
        }
    }
}
