/*
 * Binds a VIP membership to the signed-in account in two steps. First the user enters a member id,
 * its password and the image captcha drawn by Code. A matching captcha sends a lookup with tag 44,
 * whose reply fills in the member's id, name and phone, says whether a pay password already
 * exists, and sets isCanLogin. After that, the bind button sends id, password, optional new pay
 * password and token with tag 45, but only if the agreement box is ticked. A successful bind
 * stores the member code and type in the UserData preferences and closes the screen.
 */
package com.belsanor.shopping.activityVIP;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvezo.allhtml.WEBMainActivity;
import com.belsanor.shopping.R;
import com.belsanor.shopping.beanVIP.VIPBindingData;
import com.belsanor.shopping.beanVIP.VIPdata;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.utilsLT.Code;
import com.dalnotix.baselibrary.base.BaseActivity;

/*
* VIP绑定页面
*
* */

public class VIPBindingActivity extends BaseActivity {
    private EditText et_vipID, et_vipMima, et_bidningYan, vipPayPassword;
    private TextView id_2, name, phone, text_xieyi;
    private TextView btn_hqhyxx, btn_binding;
    private ImageView code_show;
    /**
     * Lower-cased text of the current captcha, compared with the user's lower-cased input.
     */
    private String realCode;
    private String token;
    private ProgressDialog mProgressDialog;
    private LinearLayout linear_binding2;
    /**
     * Passed to the agreement page; it stays the empty string because nothing in this class
     * assigns it.
     */
    private String userID = "";
    private Toolbar toolbar;
    private String vipPhone,vipName;
    /**
     * True when the lookup reports an existing pay password, in which case no new one is asked for
     * or sent.
     */
    private boolean isPayPassword=false;
    private CheckBox checkbox_xieyi;
    /**
     * Gate for the bind button. It becomes true only after a lookup reply with code 001000 and is
     * reset to false by any other lookup reply.
     */
    private boolean isCanLogin=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipbinding);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_vipbidning);
        et_vipID = (EditText) findViewById(R.id.et_vipID);
        et_vipMima = (EditText) findViewById(R.id.et_vipMima);
        et_bidningYan = (EditText) findViewById(R.id.et_bidningYan);
        linear_binding2 = (LinearLayout) findViewById(R.id.linear_binding2);
        id_2 = (TextView) findViewById(R.id.vipid);
        name = (TextView) findViewById(R.id.vipname);
        phone = (TextView) findViewById(R.id.vipphone);
        text_xieyi = (TextView) findViewById(R.id.text_xieyi);
        vipPayPassword = (EditText) findViewById(R.id.et_vipPayPassword);
        checkbox_xieyi = (CheckBox) findViewById(R.id.checkbox_xieyi);
        code_show = (ImageView) findViewById(R.id.code_show);
        btn_hqhyxx = (TextView) findViewById(R.id.btn_hqhyxx);
        btn_binding = (TextView) findViewById(R.id.btn_binding);
    }

    private void initData() {
        token = getSharedPreferences("UserData", MODE_PRIVATE).getString("token", "");
        showMyCode();
    }

    //生成验证码
    private void showMyCode() {
        // Called on start, on a tap on the image and after a wrong entry; each call replaces both
        // the picture and realCode.
        code_show.setImageBitmap(Code.getInstance().createBitmap());
        realCode = Code.getInstance().getCode().toLowerCase();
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
        code_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyCode();
            }
        });
        //获取绑定信息按钮
        btn_hqhyxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are lower-cased, so entering "ab3x" matches a captcha of "AB3X".
                String phoneCode = et_bidningYan.getText().toString().toLowerCase();
                String msg = "生成的验证码：" + realCode + "输入的验证码:" + phoneCode;
                Log.e(" fff ", "" + msg);
                if (phoneCode.equals(realCode)) {
                    String id = et_vipID.getText().toString().trim();
                    String mima = et_vipMima.getText().toString().trim();
                    getMyVipData(id, mima);
                } else {
                    // A wrong entry draws a fresh captcha, so each guess is checked against a new
                    // code.
                    showMyCode();
                    Toast.makeText(VIPBindingActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //绑定按钮
        btn_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a successful lookup the click does nothing and shows no message.
                if(isCanLogin==true) {
                    String payMima = "";
                    // An existing pay password means the field is hidden, and payMima is sent as
                    // the empty string.
                    if (isPayPassword == true) {
                    } else {
                        payMima = vipPayPassword.getText().toString().trim();
                        if (payMima.equals("") || payMima.isEmpty() || payMima == null) {
                            Toast.makeText(VIPBindingActivity.this, "支付密码不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Only the length is checked: "12345" is rejected and "123456" passes.
                            if (payMima.length() < 6) {
                                Toast.makeText(VIPBindingActivity.this, "支付密码最小为6位密码", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                    // Id and password are read again at click time, so edits made after the lookup
                    // are what get bound.
                    String id = et_vipID.getText().toString().trim();
                    String mima = et_vipMima.getText().toString().trim();
                    askVipBinding(id, mima, payMima);
                }
            }
        });
        //用户协议
        text_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(VIPBindingActivity.this, WEBMainActivity.class);
                // Opens the agreement HTML bundled in the app's assets inside the web activity.
                intent.putExtra("WhatToShow", "file:///android_asset/user-agreement.html");
                intent.putExtra("title", getString(R.string.AgreementText));
                intent.putExtra("token", token);
                intent.putExtra("userID", userID);
                startActivity(intent);
            }
        });
    }

    public void getMyVipData(String id, String mima) {
        VIPdata viPdata = new VIPdata();
        viPdata.setMember_code(id);
        viPdata.setPassword(mima);
        Gson gson = new Gson();
        String data = gson.toJson(viPdata);
        ShoppingManager.getInstance().getMyVipData(token, data, getSubscriber(44));
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    public void askVipBinding(String id, String mima, String payMima) {
        // The agreement box is checked here rather than in the click handler, so the pay-password
        // checks run and show their messages first.
        if (checkbox_xieyi.isChecked() == true) {

            VIPBindingData data = new VIPBindingData();
            data.setToken(token);
            data.setMember_code(id);
            data.setPassword(mima);
            data.setPay_password(payMima);
            Gson gson = new Gson();
            String binddata = gson.toJson(data);
            ShoppingManager.getInstance().bindingThisVIP(token, binddata, getSubscriber(45));
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
            mProgressDialog.setCanceledOnTouchOutside(true);


        } else {
            Toast.makeText(VIPBindingActivity.this, getString(R.string.xieyiAgreement), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {

        // Dismissed before the tag is checked; this works because both the lookup and the bind
        // request open a dialog.
        mProgressDialog.dismiss();
        if (what == 44) {
            VIPdata data = (VIPdata) object;
            if (data.getCode().equals("001000")) {
                linear_binding2.setVisibility(View.VISIBLE);
                id_2.setText(getString(R.string.huiyuanbianhao)+data.getMerber_code());
                name.setText(getString(R.string.huiyuanxingming)+data.getName());
                phone.setText(getString(R.string.huiyuandianhua)+data.getPhone());
                // A value other than Y or N leaves the field's visibility and isPayPassword as
                // they were.
                if (data.getPay_password().equals("Y")) {
                    vipPayPassword.setVisibility(View.GONE);
                    isPayPassword=true;
                }
                else if (data.getPay_password().equals("N")){
                    vipPayPassword.setVisibility(View.VISIBLE);
                    isPayPassword=false;
                }
                isCanLogin=true;
                vipPhone=data.getPhone();
                vipName=data.getName();
            } else {
                isCanLogin=false;
                linear_binding2.setVisibility(View.INVISIBLE);
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        if (what == 45) {
            VIPBindingData data = (VIPBindingData) object;
            // A bind succeeds with code 001011, which differs from the lookup's 001000.
            if (data.getCode().equals("001011")) {
                SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("member_code",data.getMember_code());
                editor.putString("member_type","1");
                // Both keys go into the same UserData preferences the token is read from; apply
                // writes asynchronously, and finish then closes the screen.
                editor.apply();
                finish();
            } else {
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
