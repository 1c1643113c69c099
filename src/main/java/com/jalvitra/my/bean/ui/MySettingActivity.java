/*
 * Settings screen with rows for help, feedback, version check, password change, logout and cache
 * clearing, all handled in one onClick. onCreate finds the views, reads the token and user id from
 * the "UserData" preferences and sets up the toolbar. It also shows the app version and creates
 * one dialog builder that both confirmation dialogs reuse. The version check is the only network
 * call: updateVersion shows a progress dialog and sends request tag 31, and onNext or onError
 * dismisses that dialog before acting. Logout clears the saved user fields and broadcasts a close
 * instruction rather than finishing this screen itself.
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
import com.jalvitra.my.bean.dialog.SettingDialog;
import com.jalvitra.my.bean.manager.MYManager;
import com.update.version.IsUpdateApk;
import com.update.version.UpdateVersionBean;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.AppUtils;
import com.dalnotix.baselibrary.utils.T;

/**
 *  我的--设置页面
 */

public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tv_version_number;      // textView 显示版本号
    /**
     * Holds the confirmation dialog built last, so its button listeners can dismiss it.
     */
    SettingDialog dialog;
    /**
     * Created once in onCreate and reused for the logout and cache dialogs. Each use sets the
     * message, style and both buttons again before build.
     */
    SettingDialog.Builder builder;           // 退出登录、清除缓存对话框
    /**
     * Shown only by updateVersion; onNext and onError dismiss it.
     */
    private ProgressDialog mProgressDialog;
    private String userID;

    private String token;                 // 传给后台，通过后台来返回请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        initView();
        initData();
        initCtrl();
        // Displays the version name prefixed by "v ".
        tv_version_number.setText("v "+ AppUtils.getAppVersionName(this));
        // Built after initView registers the listeners. Clicks are only dispatched after onCreate
        // returns, so the builder exists by then.
        builder = new SettingDialog.Builder(this);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_settings);
        findViewById(R.id.ll_help).setOnClickListener(this);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.ll_update_version).setOnClickListener(this);
        findViewById(R.id.ll_change_password).setOnClickListener(this);
        findViewById(R.id.ll_exit_login).setOnClickListener(this);
        findViewById(R.id.ll_clean_cach).setOnClickListener(this);

        tv_version_number = (TextView) findViewById(R.id.tv_version_numbe);
    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", 0);
        token = sp.getString("token", "");
        userID = sp.getString("userid","");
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
        // One Intent is prepared up front. Only the branches that open a screen set its class; the
        // others leave it unused.
        Intent intent = new Intent();
        int i = v.getId();
        if (i == R.id.ll_help) {
                intent.setClass(this, WEBMainActivity.class);
                // The help page is a bundled asset shown in the shared web activity, which also
                // receives the token and user id.
                intent.putExtra("WhatToShow","file:///android_asset/my_help_list.html");
                intent.putExtra("title","帮助");
                intent.putExtra("token",token);
                intent.putExtra("userID",userID);
                startActivity(intent);
        } else if (i == R.id.ll_feedback) {                   // 意见反馈
                intent.setClass(this, AdviceFeedbackActivity.class);
                startActivity(intent);
        } else if (i == R.id.ll_update_version) {            // 更新版本
                // 有token 传递给后台，告诉后台哪个用户
                updateVersion();
        } else if (i == R.id.ll_change_password) {           // 修改密码
                intent.setClass(this, ChangePasswordLoginActivity.class);
                startActivity(intent);
        } else if (i == R.id.ll_exit_login) {                 // 退出登录
                // 弹出一个dialog 提示是否真的退出登录  不退出？  退出登录

                  dialog = builder.setMessage(R.string.exit_current_num)
                            .setDialogStyle(200)
                            .setLeftButtonText("否", new SettingDialog.DialogListener(){
                                @Override
                                public void OnClickListener(View view) {
                                    dialog.dismiss();
                                }
                            })
                            .setRightButtonText("是", new SettingDialog.DialogListener(){
                                @Override
                                public void OnClickListener(View view) {
                                    // Each saved user field is overwritten with an empty string
                                    // rather than removed. Later reads of these keys therefore get
                                    // "" instead of their fallback values.
                                    SharedPreferences sp = getSharedPreferences("UserData", 0);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("userName", "");
                                    editor.putString("userPassword", "");
                                    editor.putString("token", "");
                                    editor.putString("userid", "");
                                    editor.putString("sex", "");
                                    editor.putString("height", "");
                                    editor.putString("birth", "");
                                    // apply writes to disk in the background, but the in-memory
                                    // preferences already hold the cleared values when the
                                    // broadcast below goes out.
                                    editor.apply();

                                    Intent closeIntent = new Intent();                         // 与首页 关闭Activity
                                    closeIntent.setAction( getString(R.string.closeInstructions));
                                    closeIntent.putExtra("Instructions", "close");
                                    // The broadcast carries the action from
                                    // R.string.closeInstructions and the extra Instructions=close.
                                    // Receivers of that action do the closing; this listener
                                    // itself does not call finish.
                                    sendBroadcast(closeIntent);

                                }
                            })
                            .build();
                    dialog.show();
        } else if (i == R.id.ll_clean_cach) {                 // 清除缓存
                dialog = builder.setMessage(R.string.clean_cache_setting)
                        .setDialogStyle(300)
                        .setLeftButtonText("取消", new SettingDialog.DialogListener(){
                            @Override
                            public void OnClickListener(View view) {
                                dialog.dismiss();
                            }
                        })
                        .setRightButtonText("确定", new SettingDialog.DialogListener(){
                            @Override
                            public void OnClickListener(View view) {
                            // The toast appears only when cleanAppData returns true; on false
                            // nothing is shown.
                            if( AppUtils.cleanAppData())
                                T.show(MySettingActivity.this,"清除成功",100);
                            }
                        })
                        .build();
                dialog.show();
        }
    }

    // 更新版本信息
    private void updateVersion() {
        // Shown before the request is sent, so onNext and onError find it set when they dismiss
        // it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        UpdateVersionBean data = new UpdateVersionBean();
        // The current version code is sent as a string, for example 12 becomes "12". It goes with
        // type "Client", platform "android" and the token.
        data.setVersion_code(""+AppUtils.getAppVersionCode(this));
        data.setType("Client");
        data.setPlatform("android");
        data.setToken(token);
        Gson gson = new Gson();
        String dataUpdate = gson.toJson(data);
        // Tag 31 links this request to case 31 in onNext.
        MYManager.getInstance().updateVersion(dataUpdate,getSubscriber(31));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // Any failure of the update request shows one toast, with no retry.
        Toast.makeText(MySettingActivity.this, getString(R.string.RequestWasAborted),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        switch (what){
            case 31:
                UpdateVersionBean updateVeersion = (UpdateVersionBean) object;
                // Only code "001009" starts the update flow. Any other code shows the server
                // message as a toast, and the "" prefix turns a null message into the text "null".
                if (updateVeersion.getCode().equals("001009")){
                    IsUpdateApk isUpdateApk = new IsUpdateApk(MySettingActivity.this);
                    // The returned version code is parsed with Integer.parseInt, so it must be
                    // plain decimal digits. IsUpdateApk receives it together with the download
                    // path, a dialog title and the app icon.
                    isUpdateApk.isupdate(Integer.parseInt(updateVeersion.getVersion_code()),
                            updateVeersion.getDownload_path(),
                            "版本更新",R.mipmap.ico_logo);
                }else {
                        T.show(MySettingActivity.this,""+updateVeersion.getMessage(),1000);
                }
                break;

        }
    }
}
