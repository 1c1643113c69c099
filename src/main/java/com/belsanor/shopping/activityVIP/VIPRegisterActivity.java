/*
 * Registers the current user as a member. The token and member type are read once from "UserData"
 * in initData. A tap on the register button passes the text of three fields to askForegister. It
 * checks the ID number locally before anything is sent, then posts a VIPRegisterBean tagged 46.
 * When the server returns "001002", onNext stores the new member code, sets member_type to "1" and
 * closes the screen.
 */
package com.belsanor.shopping.activityVIP;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.R;
import com.belsanor.shopping.beanVIP.VIPRegisterBean;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utilsLT.IDCardUtil;
import com.dalnotix.baselibrary.utilsLT.IDResult;

//V代注册

public class VIPRegisterActivity extends BaseActivity {
    private Toolbar toolbar;
    private EditText et_registerPhone;
    private EditText et_registerMima;
    private EditText et_registerYan;
    private TextView btn_yzm;
    private TextView btn_register;
    private String token;
    /**
     * Read once at creation; askForegister uses it to choose the registration type.
     */
    private String member_type;
    private String member_code;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vipregister);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_vipregister);
        et_registerPhone = (EditText) findViewById(R.id.et_registerPhone);
        et_registerMima = (EditText) findViewById(R.id.et_registerMima);
        et_registerYan = (EditText) findViewById(R.id.et_registerYan);
        btn_yzm = (TextView) findViewById(R.id.btn_yzm);
        btn_register = (TextView) findViewById(R.id.btn_register);
    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData",MODE_PRIVATE);
        token = sp.getString("token","");
        member_type = sp.getString("member_type","");
        member_code = sp.getString("member_code","");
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

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone field's text is passed as the name argument, which becomes the full
                // name in the request.
                String name = et_registerPhone.getText().toString().trim();
                // The ID number comes from et_registerYan.
                String idcard = et_registerYan.getText().toString().trim();
                String password = et_registerMima.getText().toString().trim();
                askForegister(name, idcard, password);
            }
        });
    }

    //会员注册
    private void askForegister(String name, String idcard, String password) {
        // An invalid ID number stops here with the validator's error as a toast, so no request or
        // progress dialog follows.
        IDResult result= IDCardUtil.validateIDNum(idcard);
        if (!result.isLegal()) {
            Toast.makeText(this, result.getError() + "", Toast.LENGTH_LONG).show();
        } else {
            VIPRegisterBean data = new VIPRegisterBean();
            data.setToken(token);
            // "0" maps to type "2"; every other value, including the empty default, maps to type
            // "1".
            if (member_type.equals("0")) {
                data.setType("2");
            } else {
                data.setType("1");
            }
            data.setFullName(name);
            data.setPassword(password);
            data.setIDCard(idcard);
            // Always sent as an empty recommender code.
            data.setRecommenderMemberCode("");

            Gson gson = new Gson();
            String registerData = gson.toJson(data);
            // The tag 46 is the value onNext checks; the progress dialog opens after the request
            // is issued and its callbacks dismiss it.
            ShoppingManager.getInstance().resigeterVIP(token, registerData, getSubscriber(46));
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        Toast.makeText(VIPRegisterActivity.this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 46) {
            VIPRegisterBean data = (VIPRegisterBean) object;
            // Success here is "001002"; every other code shows the server message and keeps the
            // form open for another try.
            if (data.getCode().equals("001002")) {
                //注册成功
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
                SharedPreferences sp = getSharedPreferences("UserData",MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("member_code",data.getMember_code());
                // member_type becomes "1", so a later registration from this device sends type
                // "1".
                editor.putString("member_type","1");
                editor.apply();
                // Closing returns to the screen below, as the stored values are already applied in
                // memory.
                finish();
            }else{
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
