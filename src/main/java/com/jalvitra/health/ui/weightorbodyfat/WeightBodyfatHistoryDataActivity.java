/*
 * Shows a paged list of a family member's body-fat history records and lets the user switch
 * between members. onCreate picks the first stored member, builds the views and sends the first
 * request. Pulling down clears the list and reloads page 1, pulling up asks for the next page, and
 * choosing a member from a popup resets to page 1 for that member. Every request shares the
 * nextPage counter and the valueBeen list the adapter renders, and replies come back through
 * onNext, onError and onCompleted under tag 19. Tapping a row opens a result screen carrying that
 * record's fields.
 */
package com.jalvitra.health.ui.weightorbodyfat;

import android.app.ProgressDialog;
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
import com.jalvitra.health.adapter.WeightBodyfatHistoryDataAdapter;
import com.jalvitra.health.bean.weightorbodyfat.WeightFatHandHistoryData;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the add icon, the member selector and the report entry all
 * route through the single onClick below.
 */
public class WeightBodyfatHistoryDataActivity extends BaseActivity implements View.OnClickListener {


    private Toolbar toolbar;
    private LinearLayout ll_bloodgpressure, ll_lv, ll_select_person;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView lv_blood_weight_history_data;
    private RelativeLayout rl_epmty_history_data;
    private WeightBodyfatHistoryDataAdapter adapter;
    /**
     * One list instance shared with the adapter through setValueBeen; responses append to it and
     * resets clear it in place, so replacing the reference would leave the adapter showing a stale
     * list.
     */
    private List<WeightFatHandHistoryData.DatalistBean> valueBeen;
    /**
     * Read once in onCreate from the UserData preferences, falling back to a single space when
     * absent, and passed with every history request.
     */
    private String token;
    private TextView tv_select_name;
    /**
     * nextPage is the page number the next queryData call sends, starting at 1; maxPage is taken
     * from the response's total field and only decides when the last-page notice is shown.
     */
    private int nextPage = 1, maxPage = 1;
    private ProgressDialog mProgressDialog;
    /**
     * User id of the member whose records are listed; changed by the popup, read by queryData.
     */
    private String userid;
    /**
     * Member names from SelectFamilyMember; index 0 is the default member, and popup positions
     * index into this list directly.
     */
    private List<String> title;
    private PopupWindow popupWindow;
    private LinearLayout layout_2;
    private ListView listView;
    private ImageView img_down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_bodyfat);
        SharedPreferences sharedPreferences = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sharedPreferences.getString("token", " ");
        //查询数据库里面的成员
        title = SelectFamilyMember.findAll1(this, "");
        // Requires at least one member: get(0) throws IndexOutOfBoundsException on an empty list,
        // and initView relies on the same entry.
        userid = SelectFamilyMember.selectUserId(this, title.get(0));
        adapter = new WeightBodyfatHistoryDataAdapter(this);
        valueBeen = new ArrayList<>();
        //获取成员名字，传值
        title = SelectFamilyMember.findAll1(this, "");
        // Closed again by onNext or onError when the first page request finishes.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        //初始化View
        initView();
        initCtrl();
        //查询数据
        queryData();
        // Hands the adapter the same list object that onNext later appends to, so
        // notifyDataSetChanged is enough to show new rows.
        adapter.setValueBeen(valueBeen);
        //ListView加载数据
        lv_blood_weight_history_data.setAdapter(adapter);

        /**
         * 设置加载模式：支持下拉刷新、上拉加载更多、同时下拉刷新和上拉加载更多
         */
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        /**
         * 下拉刷新，上拉加载的监听器
         */
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                DateUtils.formatDateTime(WeightBodyfatHistoryDataActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                /**
                 * 头部是否显示，即是否为下拉刷新
                 */
                if (refreshView.isHeaderShown()) {
                    /**
                     * 自定义下拉刷新的显示文字
                     */
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新");
                    /**
                     * 加载数据（下拉刷新）
                     */
                    getBloodData(0);
                } else {
                    /**
                     * 自定义上拉加载的显示文字
                     */
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
                /**
                 * 加载数据（上拉加载）
                 */
                    getBloodData(1);
                }
            }
        });

        /**
         * Listview的条目点击事件
         */
        lv_blood_weight_history_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bindleVlaues = new Bundle();
                Intent intent = new Intent(WeightBodyfatHistoryDataActivity.this, WeightBodyfatHistoryResultActivity.class);
                // The refreshable ListView counts one row ahead of valueBeen because of the
                // pull-to-refresh header, so position 1 maps to record index 0.
                bindleVlaues.putString("weight", valueBeen.get(position - 1).getWeight());
                bindleVlaues.putString("BodyfatRatio", valueBeen.get(position - 1).getBep());
                bindleVlaues.putString("MuscleMass", valueBeen.get(position - 1).getMuscle_content());
                bindleVlaues.putString("BodyMoisture", valueBeen.get(position - 1).getWater_rate());
                bindleVlaues.putString("BMI", valueBeen.get(position - 1).getBmi());
                bindleVlaues.putString("BMR", valueBeen.get(position - 1).getBma());
                bindleVlaues.putString("BoneMass", valueBeen.get(position - 1).getBone_mass());
                bindleVlaues.putString("VisceralFat", valueBeen.get(position - 1).getVisceral_fat());
                //标注是否是手动输入添加
                bindleVlaues.putString("handType", "hand");
                bindleVlaues.putString("weight_time", valueBeen.get(position - 1).getCreate_time());
                bindleVlaues.putString("measure_result", valueBeen.get(position - 1).getMeasure_result());
                bindleVlaues.putString("measure_msg", valueBeen.get(position - 1).getMeasure_msg());
                bindleVlaues.putString("pre_id", valueBeen.get(position - 1).getPre_id());
                // All values go as strings under fixed keys that the result screen reads, together
                // with handType "hand" marking a manually entered record.
                intent.putExtras(bindleVlaues);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化View的控件
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_weight_bodyfat);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_weight_bodyfat);
        // Item clicks and the adapter are attached to this inner ListView, not to the
        // pull-to-refresh wrapper.
        lv_blood_weight_history_data = mPullToRefreshListView.getRefreshableView();
        findViewById(R.id.img_weight_bf_add).setOnClickListener(this);
        ll_lv = (LinearLayout) findViewById(R.id.ll_lv);
        ll_bloodgpressure = (LinearLayout) findViewById(R.id.ll_bloodgpressure);
        rl_epmty_history_data = (RelativeLayout) findViewById(R.id.rl_epmty_history_data);
        img_down = (ImageView) findViewById(R.id.img_down);
        tv_select_name = (TextView) findViewById(R.id.tv_select_name);
        ll_select_person = (LinearLayout) findViewById(R.id.ll_select_person);
        ll_select_person.setOnClickListener(this);
        findViewById(R.id.ll_weight_boday_fat).setOnClickListener(this);
        // Shows the default member, matching the userid chosen in onCreate.
        tv_select_name.setText(title.get(0));
    }

    /**
     * 初始化Toolbar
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
        // Navigation taps close this screen through the listener set just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 查询数据
     */
    private void queryData() {
        // Builds a request for one page of body-fat records: type body_fat, page nextPage, six
        // rows, for the current userid, then sends it as JSON with the token. The subscriber tag
        // 19 is the value onNext switches on.
        WeightFatHandHistoryData data = new WeightFatHandHistoryData();
        data.setType("body_fat");
        data.setPage(String.valueOf(nextPage));
        data.setRows("6");
        data.setUserid(userid);
        Gson gson = new Gson();
        String pressureData = gson.toJson(data);
        HealthManager.getInstance().weightFatHandHistory(token, pressureData, getSubscriber(19));
    }

    /**
     * 0 empties the list and restarts at page 1; 1 advances nextPage and asks for the following
     * page; any other value does nothing. New rows arrive later in onNext, which appends them to
     * valueBeen.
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
            // If this page fails, onError steps nextPage back so the next pull-up asks for the
            // same page again.
            nextPage++;
            queryData();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.img_weight_bf_add) {
            intent.setClass(this, MeasureWeightEquipmentActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_select_person) {
            showPopupWindow(img_down);
        } else if (id == R.id.ll_weight_boday_fat) {
            intent.setClass(this, WeightFatMeasureReportsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens a dropdown of member names anchored under the arrow icon; picking one reloads the list
     * for that member from page 1.
     */
    private void showPopupWindow(ImageView img_down) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigth = dm.heightPixels;
        layout_2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_person_dialog, null);
        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);
        /**
         * 获取成员的名字
         */
        listView.setAdapter(new ArrayAdapter(this, R.layout.poupwindow_pattern, R.id.tv_member_name, title));
        //创建PopupWindow
        popupWindow = new PopupWindow(layout_2, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置pupWindow是否获取焦点
        popupWindow.setFocusable(true);
        //响应返回键必须的语句
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ic_full_cancel));
        WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
        // Shifts the popup left from the anchor. On a 1080-pixel-wide screen the popup is 360
        // wide, xpos is 540 - 180 = 360, and the x offset is -(360 - 30) = -330, placed 20 pixels
        // below the icon.
        int xpos = wm.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(img_down, -(xpos - 30), 20);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //在切换成员的时候，要销毁之前打开的对话框，并且要置空
                popupWindow.dismiss();
                // Cleared so the next tap on the selector builds a fresh popup.
                popupWindow = null;
                //对话框消失之后要查询数据库，获取相应成员的id
                userid = SelectFamilyMember.selectUserId(WeightBodyfatHistoryDataActivity.this, title.get(position));
                //当切换人的时候，从新请求获取数据，重新加载ProgressDialog
                progressDialog();
                // Rows from the previous member are dropped and paging restarts before the new
                // member's first page is requested.
                valueBeen.clear();
                adapter.notifyDataSetChanged();
                nextPage = 1;
                queryData();
                tv_select_name.setText(title.get(position));
            }
        });
    }

    /**
     * Opens a new loading dialog and stores it in mProgressDialog, which onNext or onError later
     * dismisses.
     */
    private void progressDialog() {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
    }

    @Override
    public void onCompleted(int what) {
        // Stops the pull-to-refresh header or footer animation once the request stream ends.
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onError(Throwable e, int what) {
        // On failure the loading dialog is closed and a failed later page is asked for again on the
        // next pull-up; the list keeps what it had.
        mProgressDialog.dismiss();
        if (nextPage > 1) {
            nextPage--;
        }
    }

    @Override
    public void onNext(Object object, int what) {
        // Only tag 19, the history request from queryData, is handled; other tags are ignored.
        switch (what) {
            case 19:
                mProgressDialog.dismiss();
                WeightFatHandHistoryData healthDConata = (WeightFatHandHistoryData) object;
                // Code 001000 is treated as success: rows are appended and maxPage is read from
                // total, which throws NumberFormatException if total is not a whole number.
                if (healthDConata.getCode().equals("001000")) {
                    T.show(this, "" + healthDConata.getMessage(), 100);
                    valueBeen.addAll(healthDConata.getDatalist());
                    adapter.notifyDataSetChanged();
                    maxPage = Integer.parseInt(healthDConata.getTotal());
                } else if (healthDConata.getCode().equals("901999")) {
                    // Code 901999 still appends any rows returned, and shows the last-page notice
                    // once nextPage has gone past maxPage; for example, with maxPage 2, a pull-up
                    // to page 3 shows it.
                    valueBeen.addAll(healthDConata.getDatalist());
                    adapter.notifyDataSetChanged();
                    if (nextPage > maxPage)
                        Toast.makeText(this, getString(R.string.last_page), Toast.LENGTH_LONG).show();
                    T.show(this, healthDConata.getMessage(), 1000);
                } else {
                    // Any other code only shows the server message; the list stays as it was.
                    T.show(this, "" + healthDConata.getMessage(), 100);
                }
                // Switches between the list and the empty placeholder based on how many rows are
                // held in total, not on this reply alone.
                if (valueBeen.size() <= 0) {
                    ll_lv.setVisibility(View.GONE);
                    rl_epmty_history_data.setVisibility(View.VISIBLE);
                } else {
                    ll_lv.setVisibility(View.VISIBLE);
                    rl_epmty_history_data.setVisibility(View.GONE);
                }
                break;
        }
    }
}
