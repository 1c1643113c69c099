/*
 * Lets a signed-in user change their password. saveAlter reads, trims and validates the three
 * fields; only when all checks pass does restPasswordByLogin serialize the token, old and new
 * password to JSON and send them through MYManager under request id 33. The reply arrives in
 * onNext or onError, and both act only on id 33. The token is read once from the UserData
 * preferences in onCreate, and a missing key is sent as an empty string.
 */
package com.jalvitra.my.bean.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.jalvitra.my.R;
import com.jalvitra.my.bean.bean.ChangePasswordBean;
import com.jalvitra.my.bean.manager.MYManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

public class ChangePasswordLoginActivity extends BaseActivity{
    private Toolbar toolbar;
    private EditText
            et_new_password,
            et_old_password,
            et_commit_password;
    private String token;
    private String new_password;//新密码
    private String old_password;//旧密码
    private String commit_password;//重复密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest_password_login);
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sp.getString("token", "");
        initView();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_rest_password_by_login);
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_commit_password = (EditText) findViewById(R.id.et_commit_password);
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
     * The repeated password is checked in saveAlter but not sent. The token goes both inside the
     * JSON body and as a separate argument.
     */
    private void restPasswordByLogin() {
        ChangePasswordBean rpclData = new ChangePasswordBean();
        rpclData.setToken(token);
        rpclData.setNewPassword(new_password);
        rpclData.setOldPassword(old_password);
        Gson gsond = new Gson();
        String userData = gsond.toJson(rpclData);
        // Request id 33 is the value onNext and onError test to recognize this reply.
        MYManager.getInstance().changePassword(token,userData, getSubscriber(33));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        if (what == 33) {
            T.show(this, "修改密码失败", 1000);
        }
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 33) {
            ChangePasswordBean rpclData = ((ChangePasswordBean) object);
            // Result code 001004 ends the session locally. Stored userName and userPassword are
            // blanked while the token is left as is, a broadcast with the closeInstructions action
            // and Instructions=close is sent, and this screen finishes. Any other code only shows
            // the server's message.
            if (rpclData.getCode().equals("001004")) {
                T.show(this, getString(R.string.Login_again), 2000);
                SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("userName", "");
                editor.putString("userPassword", "");
                editor.apply();
                Intent intentx = new Intent();
                intentx.setAction(getString(R.string.closeInstructions));
                intentx.putExtra("Instructions", "close");
                sendBroadcast(intentx);
                finish();
            } else {
                T.show(this, "" + rpclData.getMessage(), 1000);
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: old, new, then repeated password empty;
     * any of the three shorter than 6 characters; new and repeated differing. Because of the trim,
     * a field of only spaces counts as empty. Example: old "abc123", new "qwerty1" and repeat
     * "qwerty2" pass the length check but differ, so the mismatch toast shows and nothing is sent.
     * The View parameter is not read.
     */
    public void saveAlter(View view)
    {
        old_password = et_old_password.getText().toString().trim();
        new_password = et_new_password.getText().toString().trim();
        commit_password = et_commit_password.getText().toString().trim();
        if(old_password.equals("") || old_password == null) {
            T.show(this, R.string.old_password, 1000);
        }else
        if(new_password.equals("") || new_password == null) {
            T.show(this, R.string.new_password, 1000);
        }else
        if(commit_password.equals("") || commit_password == null) {
            T.show(this, R.string.commit_password, 1000);
        }else
        if (old_password.length()<6 || new_password.length()<6 || commit_password.length() <6){
            T.show(this, R.string.correct_format, 1000);
        }else
        if(new_password.equals(commit_password)) {
            restPasswordByLogin();
        }else
        {
            T.show(this, "两次密码不一致", 1000);
        }
    }
}
