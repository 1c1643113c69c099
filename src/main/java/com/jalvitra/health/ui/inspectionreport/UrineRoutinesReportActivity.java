/*
 * Lists urine routine reports for one family member and lets the user switch members, open a
 * report or start AddUrineRoutinesActivity. onCreate reads the token, takes the first name from
 * SelectFamilyMember.findAll1, resolves its user id, attaches the adapter with an empty list and
 * shows the empty-data view. Loading happens in onResume and after a member is picked in the
 * popup: both clear listData and call postData, which requests the first page of six records under
 * tag 6. onNext refills listData for two response codes, then shows either the list or the empty
 * view based on the size of the returned record list. Tapping a row opens
 * UrineRoutinesReportDetailsActivity with that row's id.
 */
package com.jalvitra.health.ui.inspectionreport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.UrineRoutinesReportListAdapter;
import com.jalvitra.health.bean.urineroutines.UrineRoutinesListBean;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

public class UrineRoutinesReportActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private String token, userid;
    private ListView lv_urine_routines_report;
    /**
     * Given to the adapter once in onCreate and afterwards only cleared and refilled, each change
     * followed by notifyDataSetChanged.
     */
    private List<UrineRoutinesListBean.RecordListBean> listData;
    private UrineRoutinesReportListAdapter adapter;
    private PopupWindow popupWindow;
    private ProgressDialog mProgressDialog;
    private TextView tv_urine_select_person;
    /**
     * Family member names; popup row i shows name i, and the same name is passed to selectUserId.
     */
    private List<String> title;
    private LinearLayout layout_2;
    private ListView listView;
    private LinearLayout ll_urine_routines_select_person;
    private RelativeLayout rl_epmty_history_data;
    private LinearLayout ll_h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urine_routines_report);
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        title = SelectFamilyMember.findAll1(this, "");
        // Needs at least one member name, since index 0 sets both the starting user id and the
        // selector label in initView.
        userid = SelectFamilyMember.selectUserId(this, title.get(0));
        // This dialog covers the first load, which onResume starts; later loads from onResume show
        // no new dialog.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        adapter = new UrineRoutinesReportListAdapter(this);
        listData = new ArrayList<>();
        title = SelectFamilyMember.findAll1(this, "");

        initView();
        initCtrl();

        adapter.setListData(listData);
        lv_urine_routines_report.setAdapter(adapter);
        adapter.setOnItemClickLister(new UrineRoutinesReportListAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent = new Intent(UrineRoutinesReportActivity.this, UrineRoutinesReportDetailsActivity.class);
                intent.putExtra("reportId", id);
                startActivity(intent);
            }
        });
        // The empty view stays visible until onNext decides from the first response.
        rl_epmty_history_data.setVisibility(View.VISIBLE);

    }

    private void initView() {
        findViewById(R.id.img_urine_routines_report).setOnClickListener(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_urine_routines_report);
        ll_urine_routines_select_person = (LinearLayout) findViewById(R.id.ll_urine_routines_select_person);
        ll_urine_routines_select_person.setOnClickListener(this);
        lv_urine_routines_report = (ListView) findViewById(R.id.lv_urine_routines_report);
        tv_urine_select_person = (TextView) findViewById(R.id.tv_urine_select_person);
        tv_urine_select_person.setText(title.get(0));
        rl_epmty_history_data = (RelativeLayout) findViewById(R.id.rl_epmty_history_data);
        ll_h = (LinearLayout) findViewById(R.id.ll_h);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrineRoutinesReportActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int i = v.getId();
        if (i == R.id.img_urine_routines_report) {
            intent.setClass(this, AddUrineRoutinesActivity.class);
            startActivity(intent);
        } else if (i == R.id.ll_urine_routines_select_person) {
            showPopupWindow(ll_urine_routines_select_person);
        }
    }

    private void showPopupWindow(View img_popupwindow) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        layout_2 = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.select_person_dialog, null);
        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);
        //绑定adapter
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.poupwindow_pattern, R.id.tv_member_name, title));
        //设置弹出框宽高
        popupWindow = new PopupWindow(layout_2, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setFocusable(true);
        //设置popup的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_full_cancel));
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // With a 1080-pixel-wide screen the popup is 360 wide and xpos is 540 - 180 = 360, so the
        // popup drops 120 pixels right and 40 down from the anchor.
        int xpos = manager.getDefaultDisplay().getWidth() / 2
                - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(img_popupwindow, xpos / 3, 40);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                popupWindow.dismiss();
                popupWindow = null;
                tv_urine_select_person.setText(title.get(position));
                // The user id follows the tapped name, so the postData below requests that
                // member's reports.
                userid = SelectFamilyMember.selectUserId(UrineRoutinesReportActivity.this, title.get(position));
                // A new dialog is needed because onNext dismissed the earlier one; this replaces
                // the mProgressDialog reference that both callbacks close.
                progressDialog();
                // Clearing first empties the list while the new member's reports are loading.
                listData.clear();
                adapter.notifyDataSetChanged();
                postData();
            }
        });
    }

    private void progressDialog() {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first request is sent from here, and the
        // list reloads whenever the user returns from the add or details screen.
        listData.clear();
        adapter.notifyDataSetChanged();
        postData();
    }

    private void postData() {
        UrineRoutinesListBean data = new UrineRoutinesListBean();
        data.setRecord_code("urine");
        data.setUserid(userid);
        // The page is always 1, so at most the first six records are requested.
        data.setPage("1");
        data.setRows("6");
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // Tag 6 is the value onNext checks before casting the response to UrineRoutinesListBean.
        HealthManager.getInstance().urineRoutinesDetailsList(token, memberData, getSubscriber(6));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // After a failed request the list keeps its previous rows; after a member switch those
        // were already cleared, so the list stays empty.
        adapter.notifyDataSetChanged();
        T.show(UrineRoutinesReportActivity.this, e.getMessage(), 1000);

    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 6) {
            UrineRoutinesListBean data = (UrineRoutinesListBean) object;
            // The codes "001000" and "901999" both replace the rows with the returned records; any
            // other code only shows the message and keeps the current rows.
            if (data.getCode().equals("001000")) {
                listData.clear();
                listData.addAll(data.getRecordList());
                Log.e("size", data.getRecordList().size() + "");
                adapter.notifyDataSetChanged();
                T.show(UrineRoutinesReportActivity.this, data.getMessage(), 1000);
            } else if (data.getCode().equals("901999")) {
                listData.clear();
                listData.addAll(data.getRecordList());
                adapter.notifyDataSetChanged();
                T.show(UrineRoutinesReportActivity.this, data.getMessage(), 1000);
            } else {
                T.show(UrineRoutinesReportActivity.this, data.getMessage(), 1000);
            }
            // Visibility follows the size of the response's record list, not listData, so it is
            // also set when the code matched neither branch above; ll_h is hidden and shown
            // together with the list.
            if (data.getRecordList().size() <= 0) {
                rl_epmty_history_data.setVisibility(View.VISIBLE);
                lv_urine_routines_report.setVisibility(View.GONE);
                ll_h.setVisibility(View.GONE);
            } else {
                rl_epmty_history_data.setVisibility(View.GONE);
                lv_urine_routines_report.setVisibility(View.VISIBLE);
                ll_h.setVisibility(View.VISIBLE);
            }
        }
    }
}
