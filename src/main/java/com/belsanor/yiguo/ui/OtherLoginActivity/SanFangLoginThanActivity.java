/*
 * Lets a user who came from a third-party login choose between registering a new phone account and
 * binding an existing one. initData reads third_id from the launching Intent, and each button
 * forwards that same extra to SanfangRegisterActivity or SanfangBindingActivity. onCreate must set
 * the layout and run initView before initCtrl, which attaches listeners to the views found there.
 */
package com.belsanor.yiguo.ui.OtherLoginActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belsanor.yiguo.R;

public class SanFangLoginThanActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView btn_zhucePhone;
    private TextView btn_bindingPhone;
    /**
     * Stays null if the launching Intent has no third_id extra, and is then forwarded as null.
     */
    private String third_id;//第三方ID
    private String token;
    private ProgressDialog mProgressDialog;//请求数据时的弹出框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_san_fang_login_than);
        initView();
        initData();
        initCtrl();
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_sanfangLogin);
        btn_zhucePhone = (TextView) findViewById(R.id.btn_zhucePhone);
        btn_bindingPhone = (TextView) findViewById(R.id.btn_bindingPhone);

    }

    private void initData() {
        //获取第三方登录的  id
        Intent intent = getIntent();
        third_id = intent.getStringExtra("third_id");
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        // The toolbar must be set as the support action bar before getSupportActionBar is called
        // below, or that call finds no bar.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_zhucePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SanFangLoginThanActivity.this, SanfangRegisterActivity.class);
                // Both buttons forward the same third_id, so either following screen sends it with
                // its request.
                intent.putExtra("third_id", third_id);
                startActivity(intent);
            }
        });
        btn_bindingPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SanFangLoginThanActivity.this, SanfangBindingActivity.class);
                intent.putExtra("third_id", third_id);
                startActivity(intent);
            }
        });
    }

}
