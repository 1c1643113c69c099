/*
 * Help screen whose four rows each open the shared web activity with the saved token and user id.
 * onCreate finds the rows and reads both values from the "UserData" preferences, with empty
 * strings as the fallback. It then sets up a toolbar whose navigation button finishes the screen.
 */
package com.jalvitra.my.bean.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.telvezo.allhtml.WEBMainActivity;
import com.jalvitra.my.R;

/**
 * 设置--》帮助
 */
public class SettingHelpActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private ProgressDialog mProgressDialog;

    private String token;                 // 传给后台，通过后台来返回请求
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_help);

        initView();
        initData();
        initCtrl();
    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", 0);
        token = sp.getString("token", "");
        userID = sp.getString("userid","");
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_setting_help);

        findViewById(R.id.ll_register).setOnClickListener(this);
        findViewById(R.id.tv_look_password).setOnClickListener(this);
        findViewById(R.id.ll_alter_password).setOnClickListener(this);
        findViewById(R.id.ll_binding_weixin).setOnClickListener(this);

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
        Intent intent = new Intent();
        // Every row opens the same web activity, so the row id only decides which extras are
        // added.
        intent.setClass(this, WEBMainActivity.class);
        // 只有注册账号一项指定了页面，其余按钮只传递 token 和 userID
        if (v.getId() == R.id.ll_register) {                   // 注册账号
                // The page is a bundled asset, shown under the title passed alongside it.
                intent.putExtra("WhatToShow", "file:///android_asset/history.html");
                intent.putExtra("title","健康史");
        }
        // These are added after the branch, so every row, including ll_register, passes the same
        // token and user id.
        intent.putExtra("token",token);
        intent.putExtra("userID",userID);
        startActivity(intent);

    }
}
