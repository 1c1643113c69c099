/*
 * Lists a family member's ear temperature history page by page and lets the user switch members.
 * Member names come from SelectFamilyMember, and the first name's user id drives the first query.
 * Each query asks for six rows of the page in nextPage, and the reply arrives in onNext under tag
 * 19. Pulling down restarts from page 1 and pulling up requests the next page, both through
 * getBloodData; choosing a member in the popup also restarts from page 1. Replies are appended to
 * valueBeen, the list handed to the adapter, and tapping a row opens the result screen with that
 * row's values.
 */
package com.jalvitra.health.ui.temperature;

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
import com.jalvitra.health.adapter.EarTemperatureHistoryDataAdapter;
import com.jalvitra.health.bean.temperature.TemperatureHistoryData;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.ui.bloodpressure.MeasureReportsActivity;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 耳温枪历史数据界面
 */
public class EarTemperatureHistoryActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_select_person, ll_lv, ll_bloodgpressure, layout_2;
    private ListView listView;
    private RelativeLayout rl_epmty_history_data;
    private PopupWindow popupWindow;
    private ImageView img_down;
    private TextView tv_select_name;
    private Toolbar toolbar;
    private List<String> title;
    private String userid, token;
    private EarTemperatureHistoryDataAdapter adapter;
    private ListView lv_blood_pressure_history_data;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * nextPage is the page the latest query asked for. maxPage is set from the reply's total and
     * compared with nextPage to detect the last page.
     */
    private int nextPage = 1, maxPage = 1;
    private ProgressDialog mProgressDialog;
    /**
     * Rows loaded so far for the selected member, in the order the pages arrived.
     */
    private List<TemperatureHistoryData.DatalistBean> valueBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ear_temperature_history);
        SharedPreferences sharedPreferences = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", " ");
        // title must hold at least one name, because index 0 is read here for the user id and
        // again in initView for the label.
        title = SelectFamilyMember.findAll1(EarTemperatureHistoryActivity.this, "");
        userid = SelectFamilyMember.selectUserId(EarTemperatureHistoryActivity.this, title.get(0));
        adapter = new EarTemperatureHistoryDataAdapter(this);
        valueBeen = new ArrayList<>();

        // The dialog goes up before the first query so that onNext and onError have one to
        // dismiss.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();

        initView();
        initCtrl();
        queryData();
        // The adapter is given valueBeen, the same list that onNext appends to and getBloodData
        // clears, and each such change is followed by notifyDataSetChanged.
        adapter.setValueBeen(valueBeen);
        lv_blood_pressure_history_data.setAdapter(adapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);//下拉刷新和上拉刷新

        lv_blood_pressure_history_data.setAdapter(adapter);


        // A shown header means a pull-down, which refreshes from page 1; otherwise it is a pull-up
        // from the footer, which loads the next page. The labels are set on the matching loading
        // layout each time.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                DateUtils.formatDateTime(
                        EarTemperatureHistoryActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                if (refreshView.isHeaderShown()) {
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");// 刷新时
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 下拉刷新
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新");// 释放刷新
                    getBloodData(0);
                } else {
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 刷新时
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");// 上拉刷新
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");// 释放刷新
                    getBloodData(1);

                }
            }
        });

        lv_blood_pressure_history_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(EarTemperatureHistoryActivity.this, TemperatureMeasureResultActivity.class);

                // The clicked position is one ahead of the valueBeen index, so position 1 reads
                // the first loaded row.
                intent.putExtra("tempture", valueBeen.get(position - 1).getTemperature());
                intent.putExtra("temperature_type", valueBeen.get(position - 1).getTemperature_type());
                intent.putExtra("temperature_time", valueBeen.get(position - 1).getCreate_time());
                intent.putExtra("measure_result", valueBeen.get(position - 1).getMeasure_result());
                intent.putExtra("measure_msg", valueBeen.get(position - 1).getMeasure_msg());

                startActivity(intent);
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_ear_temperature);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_weight_bodyfat);
        lv_blood_pressure_history_data = mPullToRefreshListView.getRefreshableView();
        findViewById(R.id.img_ear_temperature_add).setOnClickListener(this);
        ll_select_person = (LinearLayout) findViewById(R.id.ll_select_person);
        ll_select_person.setOnClickListener(this);
        ll_lv = (LinearLayout) findViewById(R.id.ll_lv);
        ll_bloodgpressure = (LinearLayout) findViewById(R.id.ll_bloodgpressure);
        rl_epmty_history_data = (RelativeLayout) findViewById(R.id.rl_epmty_history_data);
        img_down = (ImageView) findViewById(R.id.img_down);
        tv_select_name = (TextView) findViewById(R.id.tv_select_name);
        findViewById(R.id.ll_temperature).setOnClickListener(this);
        tv_select_name.setText(title.get(0));

    }

    /**
     * 初始化监听事件
     */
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
    }


    /**
     * 0 refreshes: the list is emptied and nextPage is reset to 1 before querying. 1 pages
     * forward: after pages 1 and 2 have loaded, nextPage becomes 3. Any other value does nothing.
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
            nextPage = nextPage + 1;
            queryData();
            adapter.notifyDataSetChanged();
        }
    }

    private void queryData() {

        TemperatureHistoryData data = new TemperatureHistoryData();
        data.setType("temperature");
        // Page and row count are sent as strings, and rows is fixed at six per page.
        data.setPage(String.valueOf(nextPage));
        data.setRows("6");
        data.setUserid(userid);

        Gson gson = new Gson();
        String pressureData = gson.toJson(data);
        // Tag 19 ties the reply to the what == 19 branch of onNext.
        HealthManager.getInstance().temperatureHistoryData(token, pressureData, getSubscriber(19));
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int i = v.getId();
        if (i == R.id.img_ear_temperature_add) {
            intent.setClass(this, MeasureTemperatureActivity.class);
            startActivity(intent);
        } else if (i == R.id.ll_select_person) {
            showPopupWindow(img_down);
        } else if (i == R.id.ll_temperature) {
            intent.setClass(this, MeasureReportsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 弹出选择用户姓名
     */
    private void showPopupWindow(ImageView img_down) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        layout_2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_person_dialog, null);
        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);

        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.poupwindow_pattern, R.id.tv_member_name, title));    //给listview赋值，赋值为title
        //创建弹窗,中间两个参数为宽高
        popupWindow = new PopupWindow(layout_2, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);    //获取焦点
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_full_cancel));     //设置背景

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Centres the popup by offset. On a 1080px-wide screen the popup is 360px wide and xpos is
        // 540 - 180 = 360, so the popup is shown 330px left of the arrow and 20px below it.
        int xpos = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(img_down, -(xpos - 30), 20);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                popupWindow.dismiss();
                popupWindow = null;
                // The selection restarts paging for the chosen member: new user id, fresh dialog,
                // cleared rows, page 1, then the query, with the name label updated last.
                userid = SelectFamilyMember.selectUserId(EarTemperatureHistoryActivity.this, title.get(position));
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
     * Replaces mProgressDialog with a new dialog, so the next reply dismisses the one now shown.
     */
    private void progressDialog() {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
    }


    @Override
    public void onCompleted(int what) {
        mPullToRefreshListView.onRefreshComplete();//结束刷新
    }

    @Override
    public void onError(Throwable e, int what) {
        // On failure the dialog is closed and a failed later page is asked for again on the next
        // pull-up; rows already loaded stay as they are.
        mProgressDialog.dismiss();
        if (nextPage > 1) {
            nextPage--;
        }
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 19) {
            mProgressDialog.dismiss();
            TemperatureHistoryData healthDConata = (TemperatureHistoryData) object;
            // On 001000 the rows are appended and maxPage is parsed from the total field. A
            // non-numeric total throws NumberFormatException here.
            if (healthDConata.getCode().equals("001000")) {
                T.show(this, healthDConata.getMessage() + "", 100);
                valueBeen.addAll(healthDConata.getDatalist());
                adapter.notifyDataSetChanged();
                maxPage = Integer.parseInt(healthDConata.getTotal());
            } else if (healthDConata.getCode().equals("901999")) {
                valueBeen.addAll(healthDConata.getDatalist());
                adapter.notifyDataSetChanged();
                if (nextPage >= (maxPage)) {
                    Toast.makeText(EarTemperatureHistoryActivity.this, getString(R.string.last_page), Toast.LENGTH_LONG).show();
                    mPullToRefreshListView.onRefreshComplete();
                }
                T.show(this, healthDConata.getMessage(), 1000);
            } else {
                T.show(this, healthDConata.getMessage() + "", 100);
            }
            // Runs after every tag-19 reply, whatever its code. An empty list swaps the list area
            // for the empty-history layout, and any rows swap them back.
            if (valueBeen.size() <= 0) {
                ll_lv.setVisibility(View.GONE);
                rl_epmty_history_data.setVisibility(View.VISIBLE);
            } else {
                ll_lv.setVisibility(View.VISIBLE);
                rl_epmty_history_data.setVisibility(View.GONE);
            }
        }

    }
}
