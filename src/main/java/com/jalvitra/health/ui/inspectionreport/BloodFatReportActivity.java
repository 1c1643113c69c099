/*
 * Lists blood-fat report records for one family member and opens a details screen when a record is
 * tapped. onCreate reads the stored token and the locally saved member names, and takes the userid
 * of the first name as the default. onResume and a pick in the member popup both clear listData
 * and call postData, which serializes a request with Gson and sends it through HealthManager under
 * tag 6. onNext with that tag refills listData from the response and switches between the
 * empty-state view and the list. onCreate and the popup show a progress dialog, which onNext and
 * onError dismiss.
 */
package com.jalvitra.health.ui.inspectionreport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.jalvitra.health.adapter.BloodFatReportAdapter;
import com.jalvitra.health.bean.bloodfat.BloodFatReportListBean;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 血脂报告
 */

public class BloodFatReportActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private List<BloodFatReportListBean.RecordListBean> listData;
    private ListView lv_blood_fat;
    private BloodFatReportAdapter adapter;
    private LinearLayout ll_blood_fat_select_person;
    private ProgressDialog mProgressDialog;
    private PopupWindow popupWindow;
    private ListView listView;
    private LinearLayout layout_2;
    private TextView tv_blood_fat_person;
    private List<String> title;
    private String token;
    private String userid;
    private String titleName;
    private RelativeLayout rl_epmty_history_data;
    private LinearLayout ll_h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_fat_report);
        // The token is sent with every list request; it falls back to an empty string when nothing
        // is stored.
        token = getSharedPreferences("UserData", Activity.MODE_PRIVATE)
                .getString("token", "");
        /*获取本地储存的家庭成员列表*/
        title = SelectFamilyMember.findAll1(this, "");
        /*获取系统默认的家庭成员对应的userid*/
        userid = SelectFamilyMember.selectUserId(this, title.get(0));
        titleName = getIntent().getStringExtra("titleName");
        adapter = new BloodFatReportAdapter(this);
        listData = new ArrayList<>();
        // This dialog covers the first load: onResume runs right after onCreate and posts the
        // request whose reply dismisses it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        title = SelectFamilyMember.findAll1(this, "");
        initView();
        initCtrl();
        // listData is changed in place later (clear/addAll), and the adapter is refreshed with
        // notifyDataSetChanged instead of being given a new list.
        adapter.setListData(listData);
        lv_blood_fat.setAdapter(adapter);
        // The record id becomes the "reportId" extra, which BloodFatReportDetailsActivity reads to
        // request that one report.
        adapter.setOnItemClickLister(new BloodFatReportAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent = new Intent(BloodFatReportActivity.this, BloodFatReportDetailsActivity.class);
                intent.putExtra("reportId", id);
                startActivity(intent);
            }
        });
        // The empty-state view stays up until the first response; onNext then chooses between it
        // and the list.
        rl_epmty_history_data.setVisibility(View.VISIBLE);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_blood_fat_report);
        findViewById(R.id.img_add_blood_fat).setOnClickListener(this);
        lv_blood_fat = (ListView) findViewById(R.id.lv_blood_fat);
        ll_blood_fat_select_person = (LinearLayout) findViewById(R.id.ll_blood_fat_select_person);
        ll_blood_fat_select_person.setOnClickListener(this);
        tv_blood_fat_person = (TextView) findViewById(R.id.tv_blood_fat_person);
        // The label starts on the first member, matching the default userid chosen in onCreate.
        tv_blood_fat_person.setText(title.get(0));
        rl_epmty_history_data = (RelativeLayout) findViewById(R.id.rl_epmty_history_data);
        ll_h = (LinearLayout) findViewById(R.id.ll_h);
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

    @Override
    public void onClick(View v) {
        // After AddBloodFatActivity closes, onResume runs again and reloads the list, so a newly
        // added record appears.
        Intent intent = new Intent();
        int i = v.getId();
        if (i == R.id.img_add_blood_fat) {
            intent.setClass(BloodFatReportActivity.this, AddBloodFatActivity.class);
            startActivity(intent);
        } else if (i == R.id.ll_blood_fat_select_person) {
            showPopupWindow(ll_blood_fat_select_person);
        }
    }

    /**
     * 点击人名时显示的列表
     */
    private void showPopupWindow(View img_popupwindow) {
        // Example: on a screen 1080 px wide the popup is 1080/3 = 360 px wide, xpos = 540 - 180 =
        // 360, and the popup drops 120 px right and 40 px below the anchor.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        layout_2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_person_dialog, null);//选项布局
        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.poupwindow_pattern, R.id.tv_member_name, title);
        listView.setAdapter(arrayAdapter);
        // The last argument makes the popup focusable, so it takes touches and key events until it
        // is dismissed.
        popupWindow = new PopupWindow(layout_2, screenWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        //使其聚集
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_full_cancel));

        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int xpos = manager.getDefaultDisplay().getWidth() / 2
                - popupWindow.getWidth() / 2;  //这里设置显示PopuWindow之后在屏幕的位置

        popupWindow.showAsDropDown(img_popupwindow, (xpos / 3), 40);//设置位置

        //列表的适配器设置监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The popup is dropped here and rebuilt on the next tap of the member row, so its
                // list always reflects the current title.
                popupWindow.dismiss();
                popupWindow = null;
                progressDialog();
                // userid must be updated before postData, because postData reads the field rather
                // than taking a parameter.
                userid = SelectFamilyMember.selectUserId(BloodFatReportActivity.this, title.get(position));
                // Clearing right away keeps the previous member's records off screen while the new
                // request is in flight.
                listData.clear();
                adapter.notifyDataSetChanged();
                postData();
                tv_blood_fat_person.setText(title.get(position));
            }
        });
    }

    /**
     * The new dialog replaces the reference, so onNext and onError dismiss the dialog shown most
     * recently.
     */
    private void progressDialog() {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and again on return from the add or details screens, so the
        // list is fetched afresh each time.
        listData.clear();
        adapter.notifyDataSetChanged();
        postData();
    }

    /**
     * The request always asks for page "1" with "6" rows under record_code "body_fat", so no
     * further pages are requested here.
     */
    private void postData() {
        BloodFatReportListBean data = new BloodFatReportListBean();
        data.setRecord_code("body_fat");
        data.setUserid(userid);
        data.setPage("1");
        data.setRows("6");
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // Tag 6 is what onNext checks to recognize this response.
        HealthManager.getInstance().bloodFatReportList(token, memberData, getSubscriber(6));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // On failure only the dialog closes; listData stays as it was cleared before the request.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        // Only responses tagged 6 by postData are handled; other tags are ignored.
        if (what == 6) {
            BloodFatReportListBean data = (BloodFatReportListBean) object;
            // Codes "001000" and "901999" both replace the list with the returned records. Any
            // other code only shows the server message.
            if (data.getCode().equals("001000")) {
                listData.clear();
                listData.addAll(data.getRecordList());
                Log.e("size", data.getRecordList().size() + "");
                adapter.notifyDataSetChanged();
                T.show(this, data.getMessage(), 1000);
            } else if (data.getCode().equals("901999")) {
                listData.clear();
                listData.addAll(data.getRecordList());
                adapter.notifyDataSetChanged();
                T.show(this, data.getMessage(), 1000);
            } else {
                T.show(this, data.getMessage(), 1000);
            }
            // Visibility follows the size of the response's record list for every code. For
            // example, a list of 0 records shows the empty view and hides both the list and ll_h.
            if (data.getRecordList().size() <= 0) {
                rl_epmty_history_data.setVisibility(View.VISIBLE);
                lv_blood_fat.setVisibility(View.GONE);
                ll_h.setVisibility(View.GONE);
            } else {
                rl_epmty_history_data.setVisibility(View.GONE);
                lv_blood_fat.setVisibility(View.VISIBLE);
                ll_h.setVisibility(View.VISIBLE);
            }
        }
    }
}
