/*
 * Lets the user pay an order from their wallet balance. The order amount and order code come from
 * the launching Intent, and the token and phone number come from the "UserData" preferences. Each
 * onResume asks the server for the balance and switches the screen between pay controls and a
 * shortfall with a recharge button. Pay goes through a confirmation dialog and then askForPay; on
 * success it records the payment in "PayInfo", broadcasts the close action, opens the success
 * screen and finishes. Both requests share mProgressDialog: each request replaces it and its
 * callback dismisses it.
 */
package com.belsanor.shopping.activityVIP;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.R;
import com.belsanor.shopping.activityOrder.PaymentActivity;
import com.belsanor.shopping.activityOrder.PaymentSuccessActivity;
import com.belsanor.shopping.bean.MyWalletBean;
import com.belsanor.shopping.beanPay.PayFirstData;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.math.BigDecimal;

public class VIPPaymentActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView payAllPrice;
    private TextView btn_toRecharge;
    private TextView yue2;        //余额
    private TextView chajia1;       //差价
    private TextView chajia2;
    private EditText vip_pay_password;
    private TextView btn_toPay;
    private LinearLayout linear_ad;
    private String token;
    private String userPhone;
    /**
     * Order amount from the "payMoney" extra. It is shown in the header, compared with the
     * balance, sent as the request amount and stored in "PayInfo" after success.
     */
    private Double payMoney;
    private String orderCode;
    /**
     * Reassigned by getMyMoney and askForPay, so a callback dismisses whichever dialog was shown
     * last.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vippayment);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_huiyuanpay);
        payAllPrice = (TextView) findViewById(R.id.payAllPrice);
        btn_toRecharge = (TextView) findViewById(R.id.btn_toRecharge);
        yue2 = (TextView) findViewById(R.id.yue2);
        chajia1 = (TextView) findViewById(R.id.chajia1);
        chajia2 = (TextView) findViewById(R.id.chajia2);
        vip_pay_password = (EditText) findViewById(R.id.vip_pay_password);
        btn_toPay = (TextView) findViewById(R.id.btn_toPay);
        linear_ad = (LinearLayout) findViewById(R.id.linear_ad);
    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sp.getString("token","");
        userPhone = sp.getString("phone","");
        // A missing extra yields 0.0, so any non-negative balance counts as enough.
        payMoney = getIntent().getDoubleExtra("payMoney",0d);
        orderCode = getIntent().getStringExtra("orderCode");

        // Double concatenation keeps the decimal point: 120.5 shows as "¥120.5" and 100 as
        // "¥100.0".
        payAllPrice.setText("¥"+payMoney);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched here rather than in onCreate, so a return from the recharge
        // screen shows the updated balance.
        getMyMoney();
    }

    private void getMyMoney(){
        MyWalletBean bean = new MyWalletBean();
        bean.setToken(token);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        // The tag 42 is the value onNext tests to recognise the wallet reply.
        ShoppingManager.getInstance().askForMoney(token,data,getSubscriber(42));
        // The dialog is shown after the request is issued; onNext or onError dismisses it.
        mProgressDialog = ProgressDialog.show(this,null,getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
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

        btn_toPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment is never sent directly; the user must confirm it first.
                showMYDialog();
            }
        });

        btn_toRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VIPPaymentActivity.this,PaymentActivity.class);
                // This activity is not finished, so on return onResume queries the balance again
                // and may reveal the pay button.
                intent.putExtra("inType","recharge");
                startActivity(intent);
            }
        });
    }

    private void showMYDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.surePAY));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The confirmation dialog closes before askForPay shows its progress dialog.
                askForPay();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void askForPay() {
        mProgressDialog = ProgressDialog.show(this,null,getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        PayFirstData pay =new PayFirstData();
        // The amount is sent as the Double's string form, e.g. "120.5" or "100.0".
        pay.setAmount(""+payMoney);
        pay.setOrderCode(orderCode);
        pay.setType("money");
        // The password is only trimmed; no local check happens before sending.
        pay.setPassword(vip_pay_password.getText().toString().trim());
        Gson gson = new Gson();
        String paydata = gson.toJson(pay);
        ShoppingManager.getInstance().payForMoney(token,paydata,getNewSubscriber(new OnSubscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Toast.makeText(VIPPaymentActivity.this,getString(R.string.Network_anomalies),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Object object) {
                mProgressDialog.dismiss();
                PayFirstData data = (PayFirstData) object;
                // Only "001000" counts as success; any other code shows the server message and
                // leaves the user on this screen to retry.
                if (data.getCode().equals("001000")){
                    SharedPreferences sp = getSharedPreferences("PayInfo",MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("payMoney",payMoney+"");
                    editor.putString("payPhone",userPhone);
                    // The server's pay order code is stored as "payId" alongside the amount,
                    // phone, type label and order code.
                    editor.putString("payId",data.getPayInfo().getPayOrderCode());
                    editor.putString("payType","会员余额");
                    editor.putString("orderCode",orderCode);
                    // apply writes to disk asynchronously, but the new values are visible in
                    // memory at once to the next screen.
                    editor.apply();
                    Toast.makeText(VIPPaymentActivity.this,data.getMessage(),Toast.LENGTH_SHORT).show();

                    Intent intentx = new Intent();
                    intentx.setAction(getString(R.string.closePayActivity));
                    // Sent before the success screen opens, so receivers registered for this
                    // action can close themselves.
                    sendBroadcast(intentx);
                    //跳转
                    Intent intent1 = new Intent(VIPPaymentActivity.this,PaymentSuccessActivity.class);
                    startActivity(intent1);
                    // Finishing removes this screen, so Back from the success screen does not
                    // return to it.
                    finish();
                }else{
                    Toast.makeText(VIPPaymentActivity.this,data.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // This handles failures of the wallet request, which was started with getSubscriber(42).
        mProgressDialog.dismiss();
        Toast.makeText(VIPPaymentActivity.this,getString(R.string.Network_anomalies),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        // Only the wallet reply (tag 42) updates the view; other tags just dismiss the dialog.
        if (what == 42){
            //钱包余额
            MyWalletBean data = (MyWalletBean) object;
            if (data.getCode().equals("001000")){
                // "goldcoin" must be numeric text; otherwise parseDouble throws
                // NumberFormatException.
                double mymoney = Double.parseDouble(data.getGoldcoin());
                yue2.setText(mymoney + "");
                // A balance equal to the amount counts as enough, so 100.0 against 100.0 shows the
                // pay button.
                if(mymoney>=payMoney){
                    chajia1.setVisibility(View.GONE);
                    chajia2.setVisibility(View.GONE);
                    btn_toRecharge.setVisibility(View.GONE);
                    linear_ad.setVisibility(View.VISIBLE);
                    btn_toPay.setVisibility(View.VISIBLE);
                }else{
                    // BigDecimal.valueOf uses the decimal string of each double, so 120.5 minus
                    // 100.0 shows "20.5" without binary rounding noise.
                    chajia2.setText(BigDecimal.valueOf(payMoney).subtract(BigDecimal.valueOf(mymoney)).toPlainString());
                    chajia1.setVisibility(View.VISIBLE);
                    chajia2.setVisibility(View.VISIBLE);
                    btn_toRecharge.setVisibility(View.VISIBLE);
                    btn_toPay.setVisibility(View.GONE);
                    linear_ad.setVisibility(View.GONE);
                }
            }
        }
    }
}
