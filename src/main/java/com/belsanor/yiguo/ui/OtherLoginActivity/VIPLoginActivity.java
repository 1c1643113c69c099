/*
 * Binds an existing member account in two steps. First the user enters a member number, a password
 * and the code shown in an image, and a matching code sends a lookup request whose reply fills in
 * the member's details. A second button then submits the login with the looked-up credentials. The
 * flags isCanLogin and isPayPassword, set from the lookup reply in onNext, gate that second step
 * and decide whether a pay password must be typed. Request results come back through the
 * BaseActivity callbacks, matched by the request tag 46, and both a tap on the image and a failed
 * code check redraw the code.
 */
package com.belsanor.yiguo.ui.OtherLoginActivity;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.belsanor.yiguo.R;
import com.belsanor.yiguo.mainActivity.Login;
import com.belsanor.yiguo.manager.MainManager;
import com.belsanor.yiguo.ui.uibean.VIPdata;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utilsLT.Code;

public class VIPLoginActivity extends BaseActivity {
    private EditText et_vipID,et_vipMima,et_bidningYan;
    private LinearLayout linear_binding2;
    private Toolbar toolbar;
    private TextView btn_binding,id,name,phone,text_xieyi,btn_hqhyxx;
    private EditText vipPayPassword;
    private ProgressDialog mProgressDialog;
    /**
     * realCode holds the lowercased text of the code image now shown; vipPhone and vipName are
     * filled only by a successful lookup and are passed on to login.
     */
    private String token,realCode,vipPhone,vipName;
    /**
     * Member number and password captured when the lookup was sent; login submits these, so edits
     * made to the fields afterwards are not used.
     */
    private String lookupID,lookupMima;
    private String userID="";
    private CheckBox checkbox_xieyi;
    private ImageView code_show;
    /**
     * isPayPassword true means the lookup reported a pay password already set ("Y"), so none is
     * asked for; isCanLogin becomes true only after a successful lookup.
     */
    private boolean isPayPassword = false;
    private boolean isCanLogin = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viplogin);
        initView();
        initData();
        initCtrl();
    }
    private void initView() {
        toolbar= (Toolbar) findViewById(R.id.toolbar_viplogin);
        et_vipID= (EditText) findViewById(R.id.vipID);
        et_vipMima= (EditText) findViewById(R.id.vipMima);
        et_bidningYan= (EditText) findViewById(R.id.bidningYan);
        linear_binding2= (LinearLayout) findViewById(R.id.linear_binding2);
        id= (TextView) findViewById(R.id.id);
        name= (TextView) findViewById(R.id.name);
        phone= (TextView) findViewById(R.id.phone);
        text_xieyi= (TextView) findViewById(R.id.text_xieyi);
        vipPayPassword= (EditText) findViewById(R.id.vipPayPassword);
        checkbox_xieyi=(CheckBox) findViewById(R.id.checkbox_xieyi);
        code_show=(ImageView)findViewById(R.id.codeShow);
        btn_hqhyxx=(TextView)findViewById(R.id.btn_hqhyxxs);
        btn_binding= (TextView) findViewById(R.id.btn_vipLogin);
    }
    private void initData() {
        SharedPreferences shareGoodID = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Empty string when no token has been saved; the token is only forwarded to the agreement
        // screen.
        token = shareGoodID.getString("token","");
        showMyCode();
    }

    private void showMyCode(){
        // The bitmap and the code text both come from the shared Code instance, and the text is
        // lowercased so the comparison with user input ignores letter case.
        code_show.setImageBitmap(Code.getInstance().createBitmap());
        realCode = Code.getInstance().getCode().toLowerCase();
    }
    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        btn_hqhyxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneCode=et_bidningYan.getText().toString().toLowerCase();
                String msg="生成的验证码："+realCode+"输入的验证码:"+phoneCode;
                Log.e(" fff ",""+msg);
                // Example: the image code "aB3k" is stored as "ab3k", and a typed "AB3K" also
                // lowercases to "ab3k", so the two match.
                if (phoneCode.equals(realCode)){
                    String id=et_vipID.getText().toString().trim();
                    String mima=et_vipMima.getText().toString().trim();
                    // Clearing isCanLogin before the request keeps the login button inert until
                    // this lookup succeeds, even if an earlier lookup had succeeded.
                    isCanLogin = false;
                    lookupID = id;
                    lookupMima = mima;
                    getMyVipData(id,mima);
                }else{
                    showMyCode();
                    Toast.makeText(VIPLoginActivity.this,"验证码错误",Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanLogin){
                    String payMima = "";
                    // When a pay password already exists, payMima stays empty; otherwise the typed
                    // one must be non-empty and at least six characters, so "12345" is rejected
                    // and "123456" passes.
                    if (isPayPassword){
                     }
                    else {
                        payMima=vipPayPassword.getText().toString().trim();
                        if (payMima.equals("")||payMima.isEmpty()||payMima==null){
                            Toast.makeText(VIPLoginActivity.this,"支付密码不能为空",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (payMima.length()<6){
                            Toast.makeText(VIPLoginActivity.this,"支付密码最小为6位密码",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    String id=et_vipID.getText().toString().trim();
                    String mima=et_vipMima.getText().toString().trim();
                    askVipLogin(lookupID, lookupMima, payMima);
                }
            }
        });
        text_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(VIPLoginActivity.this,WEBMainActivity.class);
                // Opens the agreement from a bundled asset file in a separate web screen, passing
                // the title, the token and userID, which stays empty here.
                intent.putExtra("WhatToShow","file:///android_asset/user-agreement.html");
                intent.putExtra("title",VIPLoginActivity.this.getString(R.string.AgreementText));
                intent.putExtra("token",token);
                intent.putExtra("userID",userID);
                startActivity(intent);
            }
        });
    }

    public void getMyVipData(String id,String mima){
        VIPdata Data = new VIPdata();
        Data.setMember_code(id);
        Data.setPassword(mima);
        Gson gson = new Gson();
        String jsonData = gson.toJson(Data);
        // Tag 46 routes the reply to the matching case in onNext.
        MainManager.getInstance().getMyVipData(jsonData, getSubscriber(46));
        // The dialog is dismissed in onNext or onError; touching outside it also cancels it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    public  void askVipLogin(String id,String mima,String payPassword){
        // Login is sent only when the agreement checkbox is ticked; otherwise a toast asks for it
        // and nothing is sent.
        if(checkbox_xieyi.isChecked()){
            new Login(this).VipLoginPost(id,mima,vipPhone,vipName, payPassword,0);
        }else{
            Toast.makeText(this,getString(R.string.xieyiAgreement),Toast.LENGTH_SHORT).show();
        }
     }

    @Override
    public void onCompleted(int what) {

    }
    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        Toast.makeText(this,getString(R.string.RequestWasAborted),Toast.LENGTH_LONG).show();
    }
    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        switch (what){
            case 46:
                VIPdata Data = (VIPdata) object;
                // Code "001000" marks a found member: the details panel is shown and login is
                // enabled. Any other code hides the panel, disables login and shows the server's
                // message.
                if (Data.getCode().equals("001000")){
                    linear_binding2.setVisibility(View.VISIBLE);
                    id.setText(getString(R.string.huiyuanbianhao)+Data.getMerber_code());
                    name.setText(getString(R.string.huiyuanxingming)+Data.getName());
                    phone.setText(getString(R.string.huiyuandianhua)+Data.getPhone());
                    // A value other than "Y" or "N" leaves the pay field and isPayPassword as they
                    // were before.
                    if (Data.getPay_password().equals("Y")){
                        vipPayPassword.setVisibility(View.GONE);
                        isPayPassword = true;
                    }else if (Data.getPay_password().equals("N")){
                        vipPayPassword.setVisibility(View.VISIBLE);
                        isPayPassword = false;
                    }
                    isCanLogin = true;
                    // Phone and name are kept for the login request, which sends them along with
                    // the looked-up credentials.
                    vipPhone = Data.getPhone();
                    vipName = Data.getName();
                }else {
                    isCanLogin = false;
                    linear_binding2.setVisibility(View.INVISIBLE);
                    Toast.makeText(this,Data.getMessage(), Toast.LENGTH_LONG).show();
                }
               break;
        }
    }
}
