/*
 * Shows a paged blood-sugar history for one family member, with pull-down to reload and pull-up to
 * load more. onCreate reads the token from the "UserData" preferences, picks the first member
 * returned by SelectFamilyMember and requests page 1. queryData serialises the request with Gson
 * and sends it through HealthManager tagged 17. onNext appends the returned rows to valueBeen, the
 * list the adapter reads, then switches between the list and the empty view. nextPage is the page
 * queryData asks for: getBloodData and the member popup reset or advance it first, and onError
 * steps it back after a failed page request.
 */
package com.jalvitra.health.ui.bloodglucose;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.BloodSugarHistoryDataAdapter;
import com.jalvitra.health.bean.bloodglucose.BloodGlucoseHistoryBean;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖历史数据界面
 */
public class BloodGlucoseHistoryDataActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ListView listView;
    private LinearLayout ll_select_person;
    private LinearLayout layout_2;
    private ImageView img_down;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView lv_blood_pressure_history_data;
    private PopupWindow popupWindow;
    private TextView tv_select_name;
    private BloodSugarHistoryDataAdapter adapter;
    private ProgressDialog mProgressDialog;
    private String token;
    private String userid;
    private LinearLayout ll_lv;
    private LinearLayout ll_bloodgpressure;
    private RelativeLayout rl_epmty_history_data;

    /**
     * Page number the next queryData call sends; it starts at 1, is set back to 1 on reload or
     * member change, and is incremented on pull-up.
     */
    private int nextPage = 1;
    /**
     * Set from the response total when the code is "001000"; in the "901999" branch nextPage is
     * compared with it to decide whether the last-page toast shows.
     */
    private int maxPage = 1;
    /**
     * Display names of family members; index 0 is the member shown at start, and a popup row's
     * position indexes this list to look up the matching userid.
     */
    private List<String> title;
    /**
     * Rows shown by the adapter; the same instance is handed to it in onCreate and only cleared or
     * appended afterwards, each change followed by notifyDataSetChanged.
     */
    private List<BloodGlucoseHistoryBean.DatalistBean> valueBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_glucose_history_data);
        //方法中的第一个参数name表示存储文件的名字， 第二个参数mode设置的是文件的操作模式，包括私有的、共享的等模式
        SharedPreferences share = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // A single space, not null, is the fallback when no token was stored.
        token = share.getString("token", " ");

        title = SelectFamilyMember.findAll1(this, "");
        // The first member found is the default selection; title.get(0) throws if findAll1 returns
        // an empty list.
        userid = SelectFamilyMember.selectUserId(this,title.get(0));

        adapter = new BloodSugarHistoryDataAdapter(this);
        valueBeen = new ArrayList<BloodGlucoseHistoryBean.DatalistBean>();
        // Shown before the first request; onNext or onError dismisses it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();

        // initView reads title.get(0) for the name label, so title must be loaded before this
        // call.
        initView();
        initCtrl();

        // Requests page 1 for the default userid; rows appear only when onNext appends them.
        queryData();
        title = SelectFamilyMember.findAll1(this, "");

        adapter.setValueBeen(valueBeen);
        lv_blood_pressure_history_data.setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(BloodGlucoseHistoryDataActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // With mode BOTH, the header is shown for a pull-down and the footer for a
                // pull-up, which picks reload or load-more.
                if (refreshView.isHeaderShown()) {
                    // 下拉刷新
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                            .setRefreshingLabel("正在刷新");// 刷新时
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                            .setPullLabel("下拉刷新");// 下来达到数
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                            .setReleaseLabel("释放开始刷新");
                    // 0 clears the list and restarts at page 1; the else branch passes 1 to fetch
                    // the next page.
                    getBloodData(0);

                } else {

                    // 加载更多
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                            .setRefreshingLabel("正在加载");// 刷新时
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                            .setPullLabel("上拉加载更多");// 下来达到数
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                            .setReleaseLabel("释放开始加载");
                    getBloodData(1);

                }
            }
        });
        lv_blood_pressure_history_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BloodGlucoseHistoryDataActivity.this, BloodGlucoseMeasureResultActivity.class);
                // position is one higher than the matching index in valueBeen, so position - 1 is
                // used; e.g. tapping the first data row gives position 1 and valueBeen.get(0).
                intent.putExtra("blood_sugar_value", valueBeen.get(position - 1).getBlood_sugar());
                intent.putExtra("createTime", valueBeen.get(position - 1).getCreate_time());
                intent.putExtra("measure_result", valueBeen.get(position - 1).getMeasure_result());
                intent.putExtra("measure_msg", valueBeen.get(position - 1).getMeasure_msg());
                // Type codes "0" and "1" map back to the two labels that BloodGlucoseInputActivity
                // converts into these codes; any other code sends no measureCondi extra.
                if (valueBeen.get(position - 1).getBlood_sugar_type().equals("0")) {
                    intent.putExtra("measureCondi", "空腹");
                } else if (valueBeen.get(position - 1).getBlood_sugar_type().equals("1")) {
                    intent.putExtra("measureCondi", "餐后");
                }
                startActivity(intent);
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_blood_glucose_history_data);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_blood_glucose_history_data);
        // BOTH enables pull-down and pull-up, which onRefresh tells apart.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter and row-click listener attach to this inner ListView, not to the
        // pull-to-refresh wrapper.
        lv_blood_pressure_history_data = mPullToRefreshListView.getRefreshableView();

        findViewById(R.id.img_bloodglucose_add).setOnClickListener(this);
        ll_lv = (LinearLayout) findViewById(R.id.ll_lv_glucose);
        ll_bloodgpressure = (LinearLayout) findViewById(R.id.ll_bloodgpressure);
        rl_epmty_history_data = (RelativeLayout) findViewById(R.id.rl_epmty_history_data);
        img_down = (ImageView) findViewById(R.id.img_down);
        ll_select_person = (LinearLayout) findViewById(R.id.ll_select_person);
        ll_select_person.setOnClickListener(this);
        tv_select_name = (TextView) findViewById(R.id.tv_select_name);
        tv_select_name.setText(title.get(0));
        findViewById(R.id.ll_bloodglucose).setOnClickListener(this);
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
    }

    /**
     * Builds the request: type "blood_sugar", the current nextPage, 6 rows per page and the
     * selected userid; the reply arrives in onNext or onError with what == 17.
     */
    private void queryData() {
        BloodGlucoseHistoryBean pressureData = new BloodGlucoseHistoryBean();
        pressureData.setType("blood_sugar");
        pressureData.setPage(String.valueOf(nextPage));
        pressureData.setRows("6");
        pressureData.setUserid(userid);
        Gson gson = new Gson();
        String json = gson.toJson(pressureData);
        HealthManager.getInstance().bloodGlucoseHistory(token, json, getSubscriber(17));
    }

    /**
     * number 0 empties the list and restarts at page 1, 1 advances nextPage by one, and any other
     * value does nothing.
     */
    private void getBloodData(int number) {
        if (number == 0) {
            if (valueBeen.size() > 0) {
                valueBeen.clear();
                adapter.notifyDataSetChanged();
            }
            nextPage = 1;
            queryData();
            adapter.notifyDataSetChanged();
        } else if (number == 1) {
            nextPage++;
            queryData();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        //实现页面跳转类
        Intent intent = new Intent();
        // Dispatches on the clicked view id: add a reading, open the member dropdown, or open the
        // reports screen.
        int i = v.getId();
        if (i == R.id.img_bloodglucose_add) {
            intent.setClass(this, BloodsugarInputSelectStateActivity.class);
            startActivity(intent);
        } else if (i == R.id.ll_select_person) {
            showPopupWindow(img_down);
        } else if (i == R.id.ll_bloodglucose) {
            intent.setClass(this, GloucoseMeasureReportsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds a new dropdown on each call, listing the names in title at one third of the screen
     * width.
     */
    private void showPopupWindow(ImageView img_down) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        //加载弹出窗体的布局

        layout_2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_person_dialog, null);
        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);
        listView.setAdapter(new ArrayAdapter(this, R.layout.poupwindow_pattern, R.id.tv_member_name, title));

        //窗体的宽度和高度
        popupWindow = new PopupWindow(layout_2, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);

        //因为要实现点击外部取消窗实，必须要设置背景颜色
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_full_cancel));
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // xpos is half the screen width minus half the popup width; e.g. on a 1080-pixel-wide
        // screen the popup is 360 wide, xpos is 540 - 180 = 360, and the popup is shifted 330
        // pixels left and 20 down from img_down.
        int xpos = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(img_down, -(xpos - 30), 20);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                popupWindow.dismiss();
                popupWindow = null;
                // Choosing a member resets paging: new userid, empty list, page 1, then a fresh
                // request under a new progress dialog.
                userid = SelectFamilyMember.selectUserId(BloodGlucoseHistoryDataActivity.this,title.get(position));
                progressDialog();
                valueBeen.clear();
                adapter.notifyDataSetChanged();
                nextPage = 1;
                queryData();
                tv_select_name.setText(title.get(position));
            }
        });
    }

    /**
     * Replaces mProgressDialog, so onNext and onError dismiss this newest dialog.
     */
    private void progressDialog() {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
    }

    @Override
    public void onCompleted(int what) {
        // Stops the pull-to-refresh indicator once a request completes; onError does the same on
        // failure.
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onError(Throwable e, int what) {
        // The list is left as it was; a failed pull-up asks for the same page again next time.
        mProgressDialog.dismiss();
        mPullToRefreshListView.onRefreshComplete();
        if (what == 17 && nextPage > 1) {
            nextPage--;
        }
    }

    @Override
    public void onNext(Object object, int what) {
        //自己需要的数据
        if (what == 17) {
            mProgressDialog.dismiss();

            BloodGlucoseHistoryBean healthDConata = (BloodGlucoseHistoryBean) object;
            // On "001000" the page's rows are appended and maxPage is taken from total;
            // Integer.parseInt throws on a non-numeric total.
            if (healthDConata.getCode().equals("001000")) {
                valueBeen.addAll(healthDConata.getDatalist());
                adapter.notifyDataSetChanged();
                maxPage = Integer.parseInt(healthDConata.getTotal());

            } else if (healthDConata.getCode().equals("901999")) {
                // Here the row list may be null, so it is added only when present; the server
                // message is shown in every case.
                if (healthDConata.getDatalist() != null) {
                    valueBeen.addAll(healthDConata.getDatalist());
                }
                adapter.notifyDataSetChanged();
                if (nextPage > maxPage) {
                    Toast.makeText(this, this.getString(R.string.last_page), Toast.LENGTH_LONG).show();
                    mPullToRefreshListView.onRefreshComplete();
                }
                T.show(this, healthDConata.getMessage(), 1000);
            } else {
                T.show(this, healthDConata.getMessage()+"", 1000);
            }

            // The list shows only when rows exist and this response carried a row list; otherwise
            // the empty view replaces it, even if earlier pages are still in valueBeen.
            if (valueBeen.size() > 0 && healthDConata.getDatalist() != null) {
                ll_lv.setVisibility(View.VISIBLE);
                rl_epmty_history_data.setVisibility(View.GONE);
            } else {
                ll_lv.setVisibility(View.GONE);
                rl_epmty_history_data.setVisibility(View.VISIBLE);
            }


        }


    }


}
