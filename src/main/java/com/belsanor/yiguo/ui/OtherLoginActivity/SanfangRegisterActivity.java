/*
 * Registers a new phone account tied to a third-party login. The code button sends the typed phone
 * as a JSON request tagged 2, but only if it has 11 characters, and starts a countdown on that
 * button. The register button checks the phone and password lengths, then sends the phone,
 * password, typed verification code, third_id and saved token as a JSON request tagged 45. onNext
 * tells the replies apart by tag: tag 2 shows whether the code request succeeded, and tag 45
 * either opens MainActivity with an automatic login or shows the server's message.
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
import com.belsanor.yiguo.mainActivity.mBean.CodeData;
import com.belsanor.yiguo.manager.MainManager;
import com.belsanor.yiguo.ui.uibean.SanFangLogin_binding;
import com.belsanor.yiguo.utils.LTToast;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.MyCountTimer;

public class SanfangRegisterActivity extends BaseActivity {

    private Toolbar toolbar;
    private EditText et_rePhone;
    private EditText et_rePassword;
    private EditText et_reYan;
    private TextView btn_text_yzm;
    private TextView btn_re;
    private String third_id;//第三方ID
    private String token;
    private ProgressDialog mProgressDialog;//请求数据时的弹出框
    /**
     * Written by both flows: the register click stores the typed code here, and a tag-2 reply
     * overwrites it with the reply's status code.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sanfang_register);
        initView();
        initData();
        initCtrl();
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_sanfangRegister);
        et_rePhone = (EditText) findViewById(R.id.et_rePhone);
        et_rePassword = (EditText) findViewById(R.id.et_rePassword);
        et_reYan = (EditText) findViewById(R.id.et_reYan);
        btn_text_yzm = (TextView) findViewById(R.id.btn_text_yzm);
        btn_re = (TextView) findViewById(R.id.btn_re);

    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", 0);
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

        btn_text_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Verification();
            }
        });

        btn_re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //注册
                code = et_reYan.getText().toString().trim();
                String phone = et_rePhone.getText().toString().trim();
                String password = et_rePassword.getText().toString().trim();
                if (phone.length() != 11) {
                    LTToast.makeText(SanfangRegisterActivity.this, "请输入正确的手机格式", Toast.LENGTH_LONG).show();
                } else if (password.length() < 6) {
                    LTToast.makeText(SanfangRegisterActivity.this, "请输入正确的密码格式", Toast.LENGTH_LONG).show();
                } else {
                    askForResigiter(phone, password);
                }

            }
        });
    }

    public void Verification() {
        //点击后获取验证码
        String zUserName = et_rePhone.getText().toString().trim();

        // Same 11-character rule as the register button; any other length shows a toast and starts
        // neither the request nor the timer.
        if (zUserName.length() == 11) {
            CodeData codeData = new CodeData();
            codeData.setTelePhone(zUserName);
            codeData.setType("1");
            Gson gson = new Gson();
            String data = gson.toJson(codeData);
            MainManager.getInstance().getCode(data, getSubscriber(2));

            MyCountTimer timeCount = new MyCountTimer(btn_text_yzm, -16666132, -6908266);
            // The countdown starts at once without waiting for the reply, so it runs even if the
            // request fails.
            timeCount.start();
        } else {
            Toast.makeText(this, getString(R.string.Please_enter_correct_phone_number_format), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 注册
     *
     * @param telephone
     * @param password
     */
    private void askForResigiter(String telephone, String password) {
        SanFangLogin_binding bean = new SanFangLogin_binding();
        bean.setType("register");
        // Reads the field that the register click set just before this call, so the typed code is
        // sent even if a tag-2 reply overwrote it earlier.
        bean.setCode(code);
        bean.setToken(token);
        bean.setTelePhone(telephone);
        bean.setPassword(password);
        bean.setThird_id(third_id);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        MainManager.getInstance().sanfangBinding(token, data, getSubscriber(45));

        // Opened only for the register request; touching outside closes it but does not affect the
        // request.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }


    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // 获取验证码的请求不显示弹出框
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Shown when either the code request or the register request fails.
        Toast.makeText(this, getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 2) {
            CodeData GetCode = (CodeData) object;
            // Only "000000" shows the yifasong string; any other code shows the reply's message.
            // Storing it in code does not reach the register request, because the click replaces
            // it first.
            code = GetCode.getCode();
            if (code.equals("000000")) {
                LTToast.makeText(this, getString(R.string.yifasong), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, GetCode.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (what == 45) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            SanFangLogin_binding data = (SanFangLogin_binding) object;
            // Same success check as the binding screen: "001011" opens MainActivity and logs in
            // automatically with the returned token.
            if (data.getCode().equals("001011")) {
                LTToast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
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
