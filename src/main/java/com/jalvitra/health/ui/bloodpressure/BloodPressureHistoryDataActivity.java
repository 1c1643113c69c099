/*
 * Shows a paged list of blood pressure readings for one family member and opens a result screen
 * for the tapped reading. onCreate reads the token from the "UserData" preferences, picks the
 * first family member, shows a progress dialog and requests page 1 with request id 17. Pull-down
 * reloads from page 1 and pull-up asks for the next page. Replies come back through onNext,
 * onError and onCompleted, which append rows to valueBeen and switch between the list and the
 * empty view. Choosing another member in the popup clears the list and starts again from page 1.
 */
package com.jalvitra.health.ui.bloodpressure;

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
import com.jalvitra.health.adapter.BloodPressureHistoryDataAdapter;
import com.jalvitra.health.bean.bloodpressure.BloodPressureHistoryBean;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 血压 ---->  血压历史数据页面
 */
public class BloodPressureHistoryDataActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar  toolbar;
    private ListView lv_blood_pressure_history_data;
    /**
     * Readings loaded so far, in arrival order. onNext appends each page here, pull-down and
     * member changes clear it, and row clicks read from it.
     */
    private List<BloodPressureHistoryBean.DatalistBean> valueBeen;
    private String token;
    private ProgressDialog mProgressDialog;

    private BloodPressureHistoryDataAdapter adapter;
    private ListView listView;
    private PopupWindow popupWindow;
    private String userid;
    private List<String> title;
    private LinearLayout layout_2, ll_lv;
    private LinearLayout ll_select_person;
    private RelativeLayout rl_epmty_history_data;
    private ImageView img_down;
    private TextView tv_select_name;
    private PullToRefreshListView mPullToRefreshListView;
    private LinearLayout ll_bloodgpressure;
    /**
     * One-based page number that queryData sends. getBloodData and the member popup change it, and
     * onError steps it back after a failed load-more.
     */
    private int nextPage = 1;
    /**
     * Page limit taken from the "total" field of a "001000" reply. It stays 1 until such a reply
     * arrives and is compared with nextPage to show the last-page toast.
     */
    private int maxPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_history_data);
        SharedPreferences shaPreferences = getSharedPreferences("UserData", MODE_PRIVATE);
        this.token = shaPreferences.getString("token", " ");
        // title.get(0) needs this list to hold at least one name. Its first entry is the member
        // shown by default, and its order also sets the popup rows.
        title = SelectFamilyMember.findAll1(this,"");
        userid = SelectFamilyMember.selectUserId(this, title.get(0));
        adapter = new BloodPressureHistoryDataAdapter(this);
        valueBeen = new ArrayList<>();
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        initView();
        initCtrl();
        queryData();
        // queryData has only started a request here. Rows reach the screen later, when onNext
        // appends to valueBeen and calls notifyDataSetChanged on this adapter.
        adapter.setValueBeen(valueBeen);
        lv_blood_pressure_history_data.setAdapter(adapter);

        //下拉刷新
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        BloodPressureHistoryDataActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // With Mode.BOTH the header is the pull-down gesture, which reloads from page 1
                // (getBloodData(0)). The footer is pull-up, which loads the next page
                // (getBloodData(1)).
                if(refreshView.isHeaderShown()){
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新");
                    getBloodData(0);
                }else {
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
                    getBloodData(1);
                }
            }
        });

        lv_blood_pressure_history_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BloodPressureHistoryDataActivity.this, BloodPressureMeasureResultActivity.class);
                // Item positions are one ahead of valueBeen indices, so position 1 opens the first
                // reading. Each extra copies one field of that reading for the result screen.
                intent.putExtra("highValue", (valueBeen.get(position-1).getHigh_pressure()));
                intent.putExtra("lowValue", (valueBeen.get(position-1).getLow_pressure()));
                intent.putExtra("heartRate", (valueBeen.get(position-1).getHeart_rate()));
                intent.putExtra("blood_pressure_time", valueBeen.get(position-1).getCreate_time());
                intent.putExtra("measure_result", valueBeen.get(position-1).getMeasure_result());
                intent.putExtra("measure_msg", valueBeen.get(position-1).getMeasure_msg());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_blood_pressure_history_data);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_blood_pressure_history_data);
        lv_blood_pressure_history_data = mPullToRefreshListView.getRefreshableView();
        // BOTH enables pull-down and pull-up, giving the two branches in onRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        findViewById(R.id.img_bloood_pressure_add).setOnClickListener(this);
        ll_select_person = (LinearLayout) findViewById(R.id.ll_select_person);
        ll_select_person.setOnClickListener(this);
        ll_lv = (LinearLayout) findViewById(R.id.ll_lv);
        ll_bloodgpressure = (LinearLayout) findViewById(R.id.ll_bloodgpressure);
        ll_bloodgpressure.setOnClickListener(this);
        rl_epmty_history_data = (RelativeLayout) findViewById(R.id.rl_epmty_history_data);
        img_down = (ImageView) findViewById(R.id.img_down);
        tv_select_name = (TextView) findViewById(R.id.tv_select_name);
        tv_select_name.setText(title.get(0));
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BloodPressureHistoryDataActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Serialises a request for page nextPage with 6 rows of type "pressure" for the current
     * userid. Request id 17 is what onNext and onError check for.
     */
    private void queryData() {
        BloodPressureHistoryBean data = new BloodPressureHistoryBean();
        data.setType("pressure");
        data.setPage(String.valueOf(nextPage));
        data.setRows("6");
        data.setUserid(userid);
        Gson gson = new Gson();
        String pressureData = gson.toJson(data);
        HealthManager.getInstance().bloodPressureHistory(token, pressureData, getSubscriber(17));
    }
    /**
     * Mode 0 clears the list and resets to page 1; mode 1 advances one page. For example, after
     * pages 1 and 2 nextPage is 2, a pull-up makes it 3, and a failure brings it back to 2. Any
     * other number does nothing.
     */
    private void getBloodData(int number){
        if(number==0){
            if (valueBeen.size()>0){
                valueBeen.clear();
                adapter.notifyDataSetChanged();
            }
            nextPage=1;
            queryData();
            adapter.notifyDataSetChanged();
        }else if(number==1){
            nextPage++;
            queryData();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCompleted(int what) {
        // Runs for any request id, so the pull indicator stops after each finished call.
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        mPullToRefreshListView.onRefreshComplete();
        // Only load-more failures are rolled back. A failed page 1 stays at 1, so the next
        // pull-down or pull-up retries the right page.
        if (what == 17 && nextPage > 1) {
            nextPage--;
        }
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 17) {
            mProgressDialog.dismiss();
            BloodPressureHistoryBean healthDConata = (BloodPressureHistoryBean) object;
            // On "001000" the rows are appended and maxPage is updated. On "901999" the rows are
            // appended only if the list is non-null, and the last-page toast appears when nextPage
            // has reached maxPage. Any other code only shows the server message.
            if (healthDConata.getCode().equals("001000")) {
                valueBeen.addAll(healthDConata.getDatalist());
                adapter.notifyDataSetChanged();
                // total must be a plain decimal integer string for parseInt to succeed.
                maxPage=Integer.parseInt(healthDConata.getTotal());
                T.show(this, "" + healthDConata.getMessage(), 1000);
            }else if(healthDConata.getCode().equals("901999")){
                if (healthDConata.getDatalist() != null) {
                    valueBeen.addAll(healthDConata.getDatalist());
                }
                adapter.notifyDataSetChanged();
                if(nextPage>=maxPage){
                    Toast.makeText(this, getString(R.string.last_page), Toast.LENGTH_LONG).show();
                    mPullToRefreshListView.onRefreshComplete();
                }
                T.show(this, healthDConata.getMessage(), 1000);
            }else{
                T.show(this, "" + healthDConata.getMessage(), 1000);
            }

            // The list shows only when readings exist and this reply carried a non-null list.
            // Otherwise the empty-history view replaces it.
            if (valueBeen.size() > 0 && healthDConata.getDatalist() != null) {
                ll_lv.setVisibility(View.VISIBLE);
                rl_epmty_history_data.setVisibility(View.GONE);
            } else {
                ll_lv.setVisibility(View.GONE);
                rl_epmty_history_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int i = v.getId();
        if (i == R.id.img_bloood_pressure_add) {
            intent.setClass(BloodPressureHistoryDataActivity.this, BloodPressureMeasureActivity.class);
            startActivity(intent);
        } else if (i == R.id.ll_select_person) {
            showPopupWindow(img_down);
        } else if (i == R.id.ll_bloodgpressure) {
            intent.setClass(this, MeasureReportsActivity.class);
            startActivity(intent);
        }
    }


    /**
     * The popup is a third of the screen wide and lists the names in title. xpos is half the
     * screen width minus half the popup width. For a 1080-pixel screen the popup is 360 wide, xpos
     * is 540 − 180 = 360, and the popup drops 330 pixels to the left of and 20 pixels below
     * img_down.
     */
    private void showPopupWindow(ImageView img_down) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        layout_2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_person_dialog, null);
        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.poupwindow_pattern, R.id.tv_member_name, title);
        listView.setAdapter(arrayAdapter);
        popupWindow = new PopupWindow(layout_2, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        //计算就坐标位置
        WindowManager manage = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int xpos = manage.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(img_down, -(xpos - 30), 20);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                popupWindow.dismiss();
                popupWindow = null;
                // Maps the chosen name back to its user id. The list and the label then follow the
                // same position in title.
                userid = SelectFamilyMember.selectUserId(BloodPressureHistoryDataActivity.this, title.get(position));
                progressDialog();
                // The old member's rows are cleared before the query, so the new member's page 1
                // is not appended after them.
                valueBeen.clear();
                adapter.notifyDataSetChanged();
                // a newly selected member starts again from the first page
                nextPage = 1;
                queryData();
                tv_select_name.setText(title.get(position));
            }
        });

    }

    /**
     * Replaces the mProgressDialog reference, so the dismiss calls in onNext and onError close
     * this newest dialog.
     */
    private void progressDialog() {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
    }
}
