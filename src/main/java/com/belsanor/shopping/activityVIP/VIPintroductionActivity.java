/*
 * Explains membership and offers two paths: binding an existing membership or registering a new
 * one. Each button opens the matching activity and then finishes this screen, so Back from either
 * target skips past this page. Only the toolbar and the two buttons are wired.
 */
package com.belsanor.shopping.activityVIP;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belsanor.shopping.R;

//V代说明
public class VIPintroductionActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView btn_bindingVip;
    private TextView btn_zhuceVip;
    private String token;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipintroduction);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_huiyuan);
        btn_bindingVip = (TextView) findViewById(R.id.btn_bindingVip);
        btn_zhuceVip = (TextView) findViewById(R.id.btn_zhuceVip);
    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData",MODE_PRIVATE);
        // Reads the token from "UserData", with "" when none is stored.
        token = sp.getString("token","");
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
        btn_bindingVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定
                Intent intent = new Intent(VIPintroductionActivity.this,VIPBindingActivity.class);
                startActivity(intent);
                // Finished after the start, so Back from binding does not reopen this screen.
                finish();
            }
        });
        btn_zhuceVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注册
                Intent intent = new Intent(VIPintroductionActivity.this,VIPRegisterActivity.class);
                startActivity(intent);
                // Same as binding: the registration screen replaces this one on the back stack.
                finish();
            }
        });
    }
}
