/*
 * Lists a family member's saved blood-oxygen measurements in a pull-to-refresh list, fetched six
 * rows per page from HealthManager with request id 17. onCreate reads the stored token, takes the
 * first family member as the default user, shows a progress dialog and fetches page 1; pulling
 * down restarts at page 1 and pulling up asks for the next page. Replies arrive through the
 * BaseActivity callbacks onNext, onError and onCompleted, which append to valueBeen, the list the
 * adapter shows, and switch between the list and an empty-state layout. Picking another member
 * from a popup clears the list and refetches page 1 for that member's userid.
 */
package com.jalvitra.health.ui.bloodoxygen;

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
import com.jalvitra.health.adapter.BloodOxygenHistoryDataAdapter;
import com.jalvitra.health.bean.bloodoxygen.BloodOxygenHistoryDataBean;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 血氧历史数据
 */
public class BloodOxygenHistoryDataActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView mPullToRefreshListView;
    private ListView lv_blood_oxygen_history_data;
    private BloodOxygenHistoryDataAdapter adapter;
    private Toolbar toolbar;
    /**
     * Backing list handed to the adapter; every page is appended here, so clearing it is how a
     * refresh or a member change starts over.
     */
    private List<BloodOxygenHistoryDataBean.DatalistBean> valueBeen;
    private ProgressDialog mProgressDialog;
    private String token;
    /**
     * 1-based page number sent in the next request; raised before a load-more request and lowered
     * again by onError when that request fails.
     */
    private int nextPage = 1;
    private String userid;
    private LinearLayout ll_oxygen;
    private RelativeLayout rl_epmty_history_data;
    private LinearLayout ll_bloodgpressure;
    private TextView tv_select_name;
    private ImageView img_down;
    private List<String> title;
    private LinearLayout layout_2;
    private ListView listView;
    private PopupWindow popupWindow;
    /**
     * Set from the response's total in onNext and compared with nextPage to decide when the
     * last-page toast appears.
     */
    private int maxPage = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_oxygen_history_data);
        SharedPreferences sharedPreferences = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // A single space is the fallback when no token has been saved.
        token = sharedPreferences.getString("token", " ");
        // findAll1 supplies the member names shown in the popup; the first entry is the default
        // selection, and get(0) needs at least one name.
        title = SelectFamilyMember.findAll1(this,"");
        userid= SelectFamilyMember.selectUserId(this,title.get(0));
        adapter = new BloodOxygenHistoryDataAdapter(this);
        valueBeen = new ArrayList<>();
        // ProgressDialog.show already displays the dialog; it is dismissed in onNext or onError
        // for request 17, and a tap outside it also cancels it.
        mProgressDialog = ProgressDialog.show(this,null,getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        initView();
        initCtrl();
        queryData();
        title = SelectFamilyMember.findAll1(this,"");
        // The adapter holds this same list object, so later addAll and clear calls appear after
        // notifyDataSetChanged without passing the list again.
        adapter.setValueBeen(valueBeen);
        lv_blood_oxygen_history_data.setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                DateUtils.formatDateTime(BloodOxygenHistoryDataActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Header shown means the user pulled down from the top, so the list restarts at
                // page 1 with getBloodData(0); otherwise the footer was pulled and the next page
                // is appended with getBloodData(1).
                if (refreshView.isHeaderShown()) {
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新");
                    getBloodData(0);
                } else {
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
                    getBloodData(1);
                }
            }
        });
        tv_select_name.setText(title.get(0));
        lv_blood_oxygen_history_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BloodOxygenHistoryDataActivity.this,BloodoxygenMeasureResultActivity.class);
                // PullToRefreshListView puts its loading header as the first row of the ListView,
                // so position-1 maps the tapped row to its record in valueBeen; the record's
                // fields go to the result screen under the same extra keys the input screen uses.
                intent.putExtra("blood_oxygen_value",valueBeen.get(position-1).getOxygen());
                intent.putExtra("heart_rate",valueBeen.get(position-1).getHeart_rate());
                intent.putExtra("oxygenTime",valueBeen.get(position-1).getCreate_time());
                intent.putExtra("measure_result",valueBeen.get(position-1).getMeasure_result());
                intent.putExtra("measure_msg",valueBeen.get(position-1).getMeasure_msg());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_blood_oxygen_history_data);
        findViewById(R.id.img_blood_oxygen_add).setOnClickListener(this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_blood_oxygen_history_data);
        lv_blood_oxygen_history_data= mPullToRefreshListView.getRefreshableView();
        // Mode BOTH enables both pull-down refresh and pull-up load-more, which the refresh
        // listener tells apart by the header.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ll_oxygen=(LinearLayout)findViewById(R.id.ll_oxygen);
        ll_bloodgpressure=(LinearLayout)findViewById(R.id.ll_bloodgpressure);
        rl_epmty_history_data=(RelativeLayout)findViewById(R.id.rl_epmty_history_data);
        findViewById(R.id.ll_select_person).setOnClickListener(this);
        img_down=(ImageView)findViewById(R.id.img_down);
        tv_select_name=(TextView)findViewById(R.id.tv_select_name);
        findViewById(R.id.ll_bloodoxygen).setOnClickListener(this);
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
    }
    // 接口数据请求
    private void queryData() {
        // The request body is serialised to JSON with Gson: type "oxygen", the current nextPage, 6
        // rows and the selected member's userid; the reply reaches onNext or onError with what ==
        // 17.
        BloodOxygenHistoryDataBean data = new BloodOxygenHistoryDataBean();
        data.setType("oxygen");
        data.setPage(String.valueOf(nextPage));
        data.setRows("6");
        data.setUserid(userid);
        Gson gson = new Gson();
        String pressureData = gson.toJson(data);
        HealthManager.getInstance().bloodOxygenHistoryData(token,pressureData,getSubscriber(17));
    }

    private void getBloodData(int number) {
        // 0 resets: existing rows are cleared and the adapter notified first so the old rows
        // vanish, then page 1 is requested. 1 advances: e.g. after page 2 has loaded, nextPage
        // becomes 3 and page 3 is requested. Other values do nothing.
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
        Intent intent=new Intent();
        int i = v.getId();
        // Dispatches by view id: the add button opens the measuring screen, the member row opens
        // the picker popup, and the oxygen header opens the reports screen.
        if (i == R.id.img_blood_oxygen_add) {
            intent.setClass(this,BloodoxygenMeasureActivity.class);
            startActivity(intent);
        } else if (i == R.id.ll_select_person) {//待选择的家庭成员
            showPopupWindow(img_down);
        } else if (i == R.id.ll_bloodoxygen) {
            intent.setClass(this,OxygenMeasureReportsActivity.class);
            startActivity(intent);
        }
    }
    private void showPopupWindow(ImageView img_down) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕宽度
        int screenWidth = dm.widthPixels;
        int heightPixels=dm.heightPixels;
        layout_2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_person_dialog, null);
        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, R.layout.poupwindow_pattern, R.id.tv_member_name, title);
        listView.setAdapter(adapter1);
        // The popup is a third of the screen wide and as tall as its content; the last argument
        // makes it focusable so it takes touches.
        popupWindow = new PopupWindow(layout_2, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_full_cancel));
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Centring offset: on a 1080-pixel-wide screen the popup is 360 wide, xpos = 540 - 180 =
        // 360, so the drop-down is shifted 330 pixels left of the arrow icon and 20 pixels below
        // it.
        int xpos = m.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(img_down, -(xpos - 30), 20);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Changing member closes the popup, shows the dialog again, empties the list,
                // returns to page 1, looks up the new member's userid and requests that data; the
                // label then shows the chosen name.
                popupWindow.dismiss();
                popupWindow = null;
                progressDialog();
                valueBeen.clear();
                adapter.notifyDataSetChanged();
                nextPage = 1;
                userid = SelectFamilyMember.selectUserId(BloodOxygenHistoryDataActivity.this,title.get(position));
                queryData();
                tv_select_name.setText(title.get(position));
            }
        });

    }
    private void progressDialog() {
        mProgressDialog = ProgressDialog.show(this,null,getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
    }

    @Override
    public void onCompleted(int what) {
        // Ends the pull-to-refresh animation once a request completes.
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onError(Throwable e, int what) {
        // On failure the dialog is closed and the refresh animation stopped; a failed load-more is
        // undone, e.g. nextPage 3 goes back to 2 so the next pull-up requests page 3 again.
        mProgressDialog.dismiss();
        mPullToRefreshListView.onRefreshComplete();
        if (what == 17 && nextPage > 1) {
            nextPage--;
        }
    }

    @Override
    public void onNext(Object object, int what) {
        // Only replies to request 17 are handled here.
        if(what==17){
            mProgressDialog.dismiss();
            BloodOxygenHistoryDataBean healthDConata = (BloodOxygenHistoryDataBean) object;
            // Code "001000" is a normal page: its rows are appended and its total stored in
            // maxPage. "901999" appends any rows present and shows the last-page toast once
            // nextPage has passed maxPage; any other code only shows the server message.
            if (healthDConata.getCode().equals("001000")){
                T.show(this,healthDConata.getMessage()+"",100);
                valueBeen.addAll(healthDConata.getDatalist());
                adapter.notifyDataSetChanged();
                maxPage =Integer.parseInt(healthDConata.getTotal());
            } else if (healthDConata.getCode().equals("901999")) {
                if (healthDConata.getDatalist() != null) {
                    valueBeen.addAll(healthDConata.getDatalist());
                }
                adapter.notifyDataSetChanged();
                if (nextPage > maxPage) {
                    Toast.makeText(this, getString(R.string.last_page), Toast.LENGTH_LONG).show();
                    mPullToRefreshListView.onRefreshComplete();
                }
                T.show(this,healthDConata.getMessage(),1000);
            }else{
                T.show(this,healthDConata.getMessage()+"",100);
            }
            // After each reply the empty-state layout replaces the list when no rows are held, for
            // instance after a member change that returns none.
            if(valueBeen.size()<=0){
                ll_oxygen.setVisibility(View.GONE);
                rl_epmty_history_data.setVisibility(View.VISIBLE);
            }else{
                ll_oxygen.setVisibility(View.VISIBLE);
                rl_epmty_history_data.setVisibility(View.GONE);
            }
        }
    }
}
