/*
 * Shows the user's health record summary: name, sex and age, profile completion, and completed
 * marks for the basic-info and health-history sections, with links to basic info, a web
 * health-history page and the assessment screen. onCreate binds views, reads the token and user id
 * from the UserData preferences, and sets up the toolbar. Each time the screen comes forward,
 * onStart requests the health history (id 57) and onResume requests user info (id 33) behind a
 * progress dialog, so both refresh after returning from a child screen. Both replies land in
 * onNext, which dispatches on the id.
 */
package com.jalvitra.my.bean.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvezo.allhtml.WEBMainActivity;
import com.jalvitra.my.R;
import com.jalvitra.my.bean.bean.HealthHistoryBean;
import com.jalvitra.my.bean.bean.UserInfoBean;
import com.jalvitra.my.bean.manager.MYManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.Calendar;

public class HealthRecordActivity extends BaseActivity implements View.OnClickListener {
    private ProgressDialog mProgressDialog;
    private Toolbar  toolbar;
    private TextView
            user_name,
            user_sexAndsui,
            user_ziliao,
            jiben_wanshan,
            jiankang_wanshan,
            pingu_wanshan;
    private String token;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_record1);
        initView();
        initData();
        initCtrl();
    }

    /**
     * Runs in onCreate, before onStart and onResume, which both send the token read here. A
     * missing key yields an empty string.
     */
    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sp.getString("token", "");
        userID = sp.getString("userid", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        getHealthHistory();
    }

    private void getHealthHistory() {
        HealthHistoryBean data = new HealthHistoryBean();
        data.setToken(token);
        Gson gsond = new Gson();
        String userData = gsond.toJson(data);
        MYManager.getInstance().getHealthHistory(token,userData, getSubscriber(57));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfoBean data = new UserInfoBean();
        data.setToken(token);
        Gson gsond = new Gson();
        String userData = gsond.toJson(data);
        MYManager.getInstance().userInfoBean(token,userData, getSubscriber(33));
        // A dialog left from an earlier onResume is dismissed before a new one is shown, so only
        // one is on screen. Touching outside cancels it, and the reply for id 33 or any error also
        // dismisses it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        mProgressDialog = ProgressDialog.show(this, null, getResources().getString(com.dalnotix.community.R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_health_record);
        findViewById(R.id.ll_basic_info).setOnClickListener(this);
        findViewById(R.id.ll_health_history).setOnClickListener(this);
        findViewById(R.id.ll_my_assess).setOnClickListener(this);
        user_name = (TextView) findViewById(R.id.user_name);
        user_sexAndsui = (TextView) findViewById(R.id.user_sexAndsui);
        user_ziliao = (TextView) findViewById(R.id.user_ziliao);
        jiben_wanshan = (TextView) findViewById(R.id.jiben_wanshan);
        jiankang_wanshan = (TextView) findViewById(R.id.jiankang_wanshan);
        pingu_wanshan = (TextView) findViewById(R.id.pingu_wanshan);
    }

    private void initCtrl()
    {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View view ) {
                finish();
            }
        } );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int i = v.getId();
        if (i == R.id.ll_basic_info) {// 基本信息
            intent.setClass(this, BasicInformationActivity.class);
            startActivity(intent);
        } else if (i == R.id.ll_health_history) {//健康史
            // The web screen gets the local asset page to load, a title, and the token and user
            // id.
            intent.setClass(this, WEBMainActivity.class);
            intent.putExtra("WhatToShow","file:///android_asset/history.html");
            intent.putExtra("title","健康史");
            intent.putExtra("token",token);
            intent.putExtra("userID",userID);
            startActivity(intent);
        } else if (i == R.id.ll_my_assess) {//我的评估
            intent.setClass(this, MyAssessmentActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Any failed request, id 33 or 57, dismisses the dialog and shows the same aborted
        // message.
        mProgressDialog.dismiss();
        Toast.makeText(this,getString(com.dalnotix.community.R.string.RequestWasAborted),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 33) {
            UserInfoBean data = (UserInfoBean) object;
            mProgressDialog.dismiss();
            // Only code 001000 fills the header; anything else shows the server's message.
            if (data.getCode().equals("001000")) {
                showMyMessage(data);
            } else {
                T.show(this, "" + data.getMessage(), 1000);
            }
        }
        if (what == 57)
        {
            HealthHistoryBean data = (HealthHistoryBean) object;
            if (data.getCode().equals("001000")) {
                // Any is_perfect value other than N marks the health history as complete. The
                // label is never reset here, so once set it stays for the life of this activity.
                if(!data.getIs_perfect().equals("N")) { jiankang_wanshan.setText("已完善"); }
            } else {
                T.show(this, "" + data.getMessage(), 1000);
            }
        }
    }
    /**
     * Completion is shown as a percent string, so 80 becomes 资料完整度80%. Sex "0" maps to the Man
     * string and every other value to Women. Basic info is marked complete only when completion is
     * exactly the string "100".
     */
    private void showMyMessage(UserInfoBean data) {
        user_ziliao.setText("资料完整度" + data.getCompletion() + "%");
        user_name.setText(data.getUsername());
            String sex;
            if(data.getSex().equals("0")) sex = getString(R.string.Man); else sex = getString(R.string.Women);

            user_sexAndsui.setText(sex+","+getMyAge(data.getBirth())+"岁");

        if(data.getCompletion().equals("100")) jiben_wanshan.setText("已完善");
    }

    /**
     * Takes the text before the first '-' as the year and subtracts it from the current calendar
     * year; month and day are not used. A birth value without a numeric leading part makes
     * parseInt throw.
     */
    private String getMyAge(String birth)
    {
        String[] number = birth.split("-");
        int mYear = Calendar.getInstance().get(Calendar.YEAR);
        return ""+(mYear - Integer.parseInt(number[0]));
    }
}
