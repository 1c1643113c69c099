/*
 * Registers a phone number in two steps on one screen. Verification asks for an SMS code, and Next
 * sends the phone and code for checking. On the expected reply the first panel is hidden and the
 * password panel shown. Last checks the two passwords and sends the registration, and on success
 * logs in through Login.LoginPost with the same phone and password. Each request passes a what
 * value to getSubscriber (2 for the code, 3 for the check, 4 for registration), and onNext and
 * onError branch on it, so those numbers must stay in step.
 */
package com.belsanor.yiguo.mainActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvezo.allhtml.WEBMainActivity;
import com.belsanor.yiguo.R;
import com.belsanor.yiguo.mainActivity.mBean.CodeData;
import com.belsanor.yiguo.mainActivity.mBean.RegisterData;
import com.belsanor.yiguo.manager.MainManager;
import com.belsanor.yiguo.utils.LTToast;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.MyCountTimer;
import com.dalnotix.baselibrary.utils.NetworkUtils;

public class RegisterActivity extends BaseActivity{
    private Button btn_next, btn_last;
    private TextView verificationNUM,register_text1,register_text2,text_xieyix;
    private EditText password1, password2,register_phone,register_yanzhengma;
    private LinearLayout first_register, second_register,lin_check;
    /**
     * token and userID start empty and are sent to the agreement page. token is replaced by the
     * one returned when the code check passes.
     */
    private String token="", userID="", zPassword1, zPassword2, zUserName, zVerification, code,yzm;
    private CheckBox checkBox;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initCtrl();
    }

    private void initView() {
        toolbar=(Toolbar)findViewById(R.id.toolbar_registerActivity);
        register_text1=(TextView)findViewById(R.id.register_text1);
        register_text2=(TextView)findViewById(R.id.register_text2);
        text_xieyix=(TextView)findViewById(R.id.text_xieyix);
        register_phone=(EditText)findViewById(R.id.register_phone);
        register_yanzhengma=(EditText)findViewById(R.id.register_yanzhengma);
        checkBox = (CheckBox) findViewById(R.id.agreement_checkBox);
        verificationNUM = (TextView) findViewById(R.id.verificationNUM);
        password1 = (EditText) findViewById(R.id.password1);
        password2 = (EditText) findViewById(R.id.password2);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_last = (Button) findViewById(R.id.btn_register);
        first_register = (LinearLayout) findViewById(R.id.first_register);
        second_register = (LinearLayout) findViewById(R.id.second_register);
        lin_check = (LinearLayout) findViewById(R.id.lin_check);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(com.belsanor.yiguo.R.mipmap.left_m);//导航栏左侧图标
        //;设置返回键可用
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shows the toolbar's back arrow, whose click was set above to finish the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //用协议
        text_xieyix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, WEBMainActivity.class);
                // Opens a page bundled in the app's assets, passing the title and the current
                // token and userID.
                intent.putExtra("WhatToShow", "file:///android_asset/user-agreement.html");
                intent.putExtra("title",getString(R.string.AgreementText));
                intent.putExtra("token",token );
                intent.putExtra("userID",userID );
                startActivity(intent);
            }
        });
    }

    //发送验证码
    public void Verification(View view) {
        zUserName = register_phone.getText().toString().trim();
        // The trimmed text is checked only for length: "13800000000" passes, while "138 0000 0000"
        // has length 13 and is rejected.
        if (zUserName.length() == 11) {
            CodeData codeData = new CodeData();
            codeData.setTelePhone(zUserName);
            codeData.setType("1");
            Gson gson = new Gson();
            String data = gson.toJson(codeData);
            // The request is sent whether or not the device is online. The countdown on
            // verificationNUM starts only when NetworkUtils reports a connection.
            MainManager.getInstance().getCode(data, getSubscriber(2));
            if(NetworkUtils.isConnected()){
                // MyCountTimer gets the text view to update and two int values.
                MyCountTimer timeCount = new MyCountTimer(verificationNUM, -16666132, -6908266);//构造CountDownTimer对象
                timeCount.start();
            }
        } else {
            Toast.makeText(this, getString(R.string.Please_enter_correct_phone_number_format), Toast.LENGTH_LONG).show();
        }
    }

//    点击下一步事件
    private ProgressDialog mProgressDialog;

    public void Next(View view) {
        if (!checkBox.isChecked()){
            Toast.makeText(this, getString(R.string.xieyiAgreement), Toast.LENGTH_LONG).show();
        }else {
            zUserName = register_phone.getText().toString().trim();
            zVerification = register_yanzhengma.getText().toString().trim();
            // An empty phone or code sets an error on that field instead of sending anything.
            if (zUserName != null && !zUserName.equals("")) {
                if (zVerification != null && !zVerification.equals("")) {
                    CodeData userResiga = new CodeData();
                    userResiga.setTelePhone(zUserName);
                    userResiga.setCode(zVerification);
                    Gson gson = new Gson();
                    String data = gson.toJson(userResiga);
                    // what 3 sends the reply to the branch that swaps panels.
                    MainManager.getInstance().Verification(data, getSubscriber(3));
                    mProgressDialog =ProgressDialog.show(this,null, getString(R.string.dialog));
                    mProgressDialog.setCanceledOnTouchOutside(true);
                } else {
                    register_yanzhengma.setError(getString(R.string.Verification_code_cannot_be_empty));
                }
            } else {
                register_phone.setError(getString(R.string.Mobile_phone_number_cant_be_empty));
            }
        }
    }
    //完成注册
    public void Last(View view) {
        zPassword1 = password1.getText().toString().trim();
        zPassword2 = password2.getText().toString().trim();
        // Both trimmed passwords need at least 6 characters before they are compared. For example,
        // "abc12" (5) shows the too-short toast even if both fields match.
        if (zPassword1.length() >= 6 && zPassword2.length() >= 6) {
            if (!zPassword1.equals(zPassword2)) {
                Toast.makeText(this,getString(R.string.Two_passwords_donot_match), Toast.LENGTH_LONG).show();
            } else {
                RegisterData registerData = new RegisterData();
                // zUserName is the phone last read by Verification or Next, not a fresh read, so
                // this relies on step one having run.
                registerData.setTelePhone(zUserName);
                registerData.setPassword(zPassword2);
                Gson gson = new Gson();
                String data = gson.toJson(registerData);
                MainManager.getInstance().Register(data, getSubscriber(4));
                mProgressDialog =ProgressDialog.show(this,null, getString(R.string.dialog));
                mProgressDialog.setCanceledOnTouchOutside(true);
            }
        } else {
            Toast.makeText(this,getString(R.string.Two_passwords_tooalone), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Only what 3 and 4 show a dialog, so a failed code request (what 2) shows only the toast.
        if ((what == 3 || what == 4) && mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        Toast.makeText(this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 2) {
            CodeData GetCode = (CodeData) object;
            code = GetCode.getCode();
            // An exact match on this fixed code string shows the sent message, and any other code
            // shows the server's message.
            if (code.equals("000000")) {
                LTToast.makeText(this, getString(R.string.yifasong), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(RegisterActivity.this, GetCode.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (what == 3) {
            mProgressDialog.dismiss();
            CodeData verDate = (CodeData) object;
            // On this exact code the token is kept and the first-step views are hidden for the
            // password panel and its button.
            if (verDate.getCode().equals("001014")) {
                token=verDate.getToken();
                first_register.setVisibility(View.GONE);
                btn_next.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                lin_check.setVisibility(View.GONE);
                second_register.setVisibility(View.VISIBLE);
                btn_last.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(RegisterActivity.this, verDate.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (what == 4) {
            mProgressDialog.dismiss();
            RegisterData code = (RegisterData) object;
            // On this exact code the new account signs in with the same phone and password. Any
            // other code shows the message the reply returns.
            if (code.getCode().equals("001002")) {
//               注册成功
                LTToast.makeText(this,getString(R.string.RegisterSucess) , Toast.LENGTH_LONG).show();
                //注册后自动登录
                Login login = new Login(this);
                login.LoginPost(zUserName, zPassword2, 0);
            } else {
                Toast.makeText(RegisterActivity.this, code.getMessgae(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
