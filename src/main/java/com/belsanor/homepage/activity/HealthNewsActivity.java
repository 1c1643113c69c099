/*
 * Shows a paged list of health news with pull-to-refresh in both directions, fetching pages
 * through HomePageManager with a token taken from the launching intent. Each request serialises
 * the token, the page number and a page size of seven to JSON and is tagged 82, so onNext, onError
 * and onCompleted can pick out its reply. nextPage and maxPage drive paging: pull-down resets
 * nextPage to one, and pull-up advances it only while it stays below the total reported by the
 * server. Replies either replace or extend newsList, and tapping an item opens HealthWEBActivity
 * with that item's id, title, image and description.
 */
package com.belsanor.homepage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belsanor.homepage.R;
import com.belsanor.homepage.adapter.HealthNewAdapter;
import com.belsanor.homepage.bean.HealthNewsBean;
import com.belsanor.homepage.manager.HomePageManager;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯界面
 */
public class HealthNewsActivity extends BaseActivity {

    private Toolbar toolbar;
    private String token;
    /**
     * Items shown so far; a reply for page one clears it, later pages are appended, and the item
     * click handler indexes into it.
     */
    private List<HealthNewsBean.NewsBean> newsList;
    private ProgressDialog mProgressDialog;
    //原始ListView
    private ListView healthnews_list;
    //上拉下拉刷新View
    private PullToRefreshListView mPullRefreshListView;
    //总页数
    private int maxPage = 0;
    //下一页
    private int nextPage = 1;
    private HealthNewAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_news);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_healthnews);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.healthnews_list);
        healthnews_list = mPullRefreshListView.getRefreshableView();
        // Mode BOTH enables the header for pull-down and the footer for pull-up; onRefresh tells
        // them apart with isHeaderShown.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initData() {
        Intent intent = getIntent();
        // The token goes both into the request body and as a separate argument to getHeadNews, and
        // is later passed on to the detail screen.
        token = intent.getStringExtra("token");
        //初始化进度条
        mProgressDialog = ProgressDialog.show(HealthNewsActivity.this,
                null, getString(R.string.dialog));
        // Touching outside the dialog also closes it; otherwise it stays up until the first reply
        // or error dismisses it.
        mProgressDialog.setCanceledOnTouchOutside(true);
        // The first request goes out with nextPage still at one, so its reply clears the list and
        // fills it from page one.
        askGetHealthNews();
        newsList = new ArrayList<HealthNewsBean.NewsBean>();
        adapter = new HealthNewAdapter(this);
        healthnews_list.setAdapter(adapter);
        // The adapter starts from the empty list; each successful reply later hands it the whole
        // newsList through setList.
        adapter.appendToList(newsList);

    }

    private void askGetHealthNews() {
        HealthNewsBean communityPageBean = new HealthNewsBean();
        communityPageBean.setToken(token);
        communityPageBean.setPage(nextPage + "");
        // Page and row count are sent as text, e.g. page 3 becomes "3" alongside rows "7".
        communityPageBean.setRows(7 + "");
        Gson gson = new Gson();
        String str = gson.toJson(communityPageBean);
        // The subscriber is tagged 82, the value the callbacks below check for this request.
        HomePageManager.getInstance().getHeadNews(token, str,
                getSubscriber(82));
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

        //下拉刷新的界面设置
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(HealthNewsActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // 下拉刷新部分的界面设置
                // 如果头部刷新控件可见（说明是下拉刷新）
                if (refreshView.isHeaderShown()) {
                    // Pull-down reloads from the first page; its response replaces newsList.
                    mPullRefreshListView.getLoadingLayoutProxy(true, false)
                            .setRefreshingLabel("正在刷新");
                    mPullRefreshListView.getLoadingLayoutProxy(true, false)
                            .setPullLabel("下拉刷新");
                    mPullRefreshListView.getLoadingLayoutProxy(true, false)
                            .setReleaseLabel("释放开始刷新");
                    //刷新数据
                    nextPage = 1;
                    askGetHealthNews();
                } else {
                    mPullRefreshListView.getLoadingLayoutProxy(false, true)
                            .setRefreshingLabel("正在加载");
                    mPullRefreshListView.getLoadingLayoutProxy(false, true)
                            .setPullLabel("上拉加载更多");
                    mPullRefreshListView.getLoadingLayoutProxy(false, true)
                            .setReleaseLabel("释放开始加载");
                    //上拉加载
                    getBloodData(1);
                }

            }
        });

    }

    //上拉加载更多数据
    private void getBloodData(int num) {
        // 判断是否已经加载到最后一页
        if (nextPage >= maxPage) {
            // 已经加载到最后一页，给出相应提示
            Toast.makeText(HealthNewsActivity.this, getString(R.string.last_page), Toast.LENGTH_SHORT).show();
            // 隐藏刷新控件
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits half a second on a worker thread, then ends the refresh, so the
                        // pull-up indicator closes even though no request was sent; e.g. with
                        // maxPage 3 and nextPage 3 no fourth page is asked for.
                        Thread.sleep(500);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 切回UI线程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // onRefreshComplete touches views, so it runs through runOnUiThread
                            // rather than on the worker thread.
                            mPullRefreshListView.onRefreshComplete();
                        }
                    });
                }
            }).start();
        } else {
            // 判断刷新方向
            if (num == 1) {
                // 如果刷新方向是上拉，页码加1
                nextPage++;
                // nextPage is advanced before the request is sent and is restored if the
                // request fails.
                askGetHealthNews();
            }
        }
    }

    @Override
    public void onCompleted(int what) {
        // Ends the pull indicator once a request's stream completes; on failure onError ends it
        // instead.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        mPullRefreshListView.onRefreshComplete();
        // Only failed news requests roll back, and never below page one; e.g. a pull-up that moved
        // nextPage from 2 to 3 returns it to 2, so the next pull asks for page 3 again.
        if (what == 82 && nextPage > 1) {
            nextPage--;
        }
        Toast.makeText(HealthNewsActivity.this,getString(R.string.Network_anomalies),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 82) {
            HealthNewsBean newsBean = (HealthNewsBean) object;
            // "001000" is the success code; any other code shows the server's message and undoes
            // the page advance as onError does.
            if (newsBean.getCode().equals("001000")) {
                // The reply's total is taken as the page count that getBloodData compares nextPage
                // against; until the first success it stays zero, so an early pull-up only shows
                // the last-page notice.
                maxPage = Integer.parseInt(newsBean.getTotal());
                if (nextPage == 1) {
                    newsList.clear();
                }
                // Pages after the first are appended, so page 2 adds up to seven items after the
                // first seven.
                newsList.addAll(newsBean.getNews());
                adapter.setList(newsList);
                // The listener is set again on every successful reply; it reads newsList when
                // tapped, so it sees the current items.
                healthnews_list.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                Intent intent = new Intent(HealthNewsActivity.this,
                                        HealthWEBActivity.class);
                                // The clicked position is shifted down by one before indexing
                                // newsList, so position 1 opens newsList.get(0).
                                position = position - 1;
                                // The id is turned into text with +"", and these extras are the
                                // ones HealthWEBActivity reads in its initData.
                                intent.putExtra("urlID", newsList.get(position).getId() + "");
                                intent.putExtra("token", token);
                                intent.putExtra("title", newsList.get(position).getZxtitle());
                                intent.putExtra("imgurl", newsList.get(position).getImgurl());
                                intent.putExtra("message", newsList.get(position).getDescription());
                                startActivity(intent);
                            }
                        });
            } else {
                if (nextPage > 1) {
                    nextPage--;
                }
                Toast.makeText(HealthNewsActivity.this, newsBean.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
