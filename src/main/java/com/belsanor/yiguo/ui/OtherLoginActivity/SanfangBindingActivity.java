/*
 * Binds a third-party login to an existing phone account. The typed phone and password are checked
 * locally, then sent with third_id and the saved token as a JSON request tagged 45. The reply in
 * onNext either opens MainActivity and starts an automatic login with the returned token, or shows
 * the server's message. initData reads token from the UserData preferences and third_id from the
 * launching Intent before any click can send them.
 */
package com.belsanor.yiguo.ui.OtherLoginActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.yiguo.MainActivity;
import com.belsanor.yiguo.R;
import com.belsanor.yiguo.mainActivity.Login;
import com.belsanor.yiguo.manager.MainManager;
import com.belsanor.yiguo.ui.uibean.SanFangLogin_binding;
import com.belsanor.yiguo.utils.LTToast;
import com.dalnotix.baselibrary.base.BaseActivity;

public class SanfangBindingActivity extends BaseActivity {

    private Toolbar toolbar;
    private EditText et_blPhone;
    private EditText et_blPassword;
    private TextView btn_bl;
    private String third_id;//第三方ID
    private String token;
    private ProgressDialog mProgressDialog;//请求数据时的弹出框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanfang_binding);
        initView();
        initData();
        initCtrl();
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_sanfangBinding);
        et_blPhone = (EditText) findViewById(R.id.et_blPhone);
        et_blPassword = (EditText) findViewById(R.id.et_blPassword);
        btn_bl = (TextView) findViewById(R.id.btn_bl);
    }

    /**
     * 初始化页面数据
     */
    private void initData() {

        SharedPreferences sp = getSharedPreferences("UserData", 0);
        // token is null when none was saved.
        token = sp.getString("token", null);


        //获取第三方登录的  id
        Intent intent = getIntent();
        third_id = intent.getStringExtra("third_id");

    }

    /**
     * 初始化页面逻辑控件
     */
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

        btn_bl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //绑定第三方登录
                String phone = et_blPhone.getText().toString().trim();
                String password = et_blPassword.getText().toString().trim();
                // Only lengths are checked: the trimmed phone must have exactly 11 characters and
                // the password at least 6. For example, "1380000" fails the first test and is
                // never sent.
                if (phone.length() != 11) {
                    LTToast.makeText(SanfangBindingActivity.this, "请输入正确的手机格式", Toast.LENGTH_LONG).show();
                } else if (password.length() < 6) {
                    LTToast.makeText(SanfangBindingActivity.this, "请输入正确的密码格式", Toast.LENGTH_LONG).show();
                } else {
                    //绑定
                    askForBinding(phone, password);
                }
            }
        });
    }


    /**
     * 绑定
     *
     * @param telephone
     * @param password
     */
    private void askForBinding(String telephone, String password) {
        SanFangLogin_binding bean = new SanFangLogin_binding();
        bean.setType("bind");
        bean.setTelePhone(telephone);
        bean.setPassword(password);
        bean.setThird_id(third_id);
        bean.setToken(token);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        // token goes both as a separate argument and inside the JSON body.
        MainManager.getInstance().sanfangBinding(token, data, getSubscriber(45));

        // The dialog opens after the request is queued; touching outside closes the dialog but
        // does not affect the request.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Any failure, whatever its tag, closes the dialog and shows one generic message.
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        // Only tag 45 is handled; replies with other tags are ignored and leave the dialog open.
        if (what == 45) {
            mProgressDialog.dismiss();
            SanFangLogin_binding data = (SanFangLogin_binding) object;
            // Only "001011" counts as success, and getCode must not be null or equals throws.
            if (data.getCode().equals("001011")) {
                LTToast.makeText(this, "绑定成功", Toast.LENGTH_LONG).show();
                // MainActivity starts before the automatic login with the reply's token; this
                // screen is not finished, so it stays on the back stack.
                startActivity(new Intent(this, MainActivity.class));
                //调用自动登录
                Login login = new Login(this);
                login.AutomaticLogon(data.getToken(), 1);
            } else {
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
