/*
 * Lets the user pick a payment method and a delivery method and hands both back to the calling
 * screen as result extras. initData sets the defaults, each tapped option overwrites its matching
 * code and label, and IAMSURE returns all four with RESULT_OK. The toolbar arrow and the back key
 * return code 0 instead, so the caller keeps its own values.
 */
package com.belsanor.shopping.activityOrder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belsanor.shopping.R;

/**
 * Function:选择支付方式
 */
public class SelectionModeActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Payment codes sent with the order, each paired with a string resource used as its label.
     */
    public final String Pay_OnlinePayment = "1";
    public final String Pay_CashDelivery = "2";
    public final String Pay_CompanyTransfer = "3";
    private String payStyle;
    private String payStyleN;
    /**
     * Delivery codes, paired the same way with labels.
     */
    public final String Take_Express = "1";   //快递
    public final String Take_Home = "2";     //送货
    private String takeStyle;
    private String takeStyleN;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_mode);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_choose);
    }

    private void initData() {
        payStyleN = Pay_OnlinePayment;
        payStyle = getString(R.string.Pay_OnlinePayment);
        takeStyleN = Take_Express;
        takeStyle = getString(R.string.Take_Express);
    }

    private void initCtrl() {
        //顶部标题栏处理
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectionModeActivity.this, PlaceOrderActivity.class);
                // Code 0 is RESULT_CANCELED, which PlaceOrderQBActivity ignores.
                setResult(0, intent);
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Payment buttons change only the payment pair and delivery buttons only the delivery pair; an
     * id that matches no branch changes nothing.
     */
    public void OnRBClick(View view) {
        int i = view.getId();
        if (i == R.id.rb_Online) {
            payStyleN = Pay_OnlinePayment;
            payStyle = getString(R.string.Pay_OnlinePayment);
        } else if (i == R.id.rb_Delivery) {
            payStyleN = Pay_CashDelivery;
            payStyle = getString(R.string.Pay_CashDelivery);
        } else if (i == R.id.rb_company) {
            payStyleN = Pay_CompanyTransfer;
            payStyle = getString(R.string.Pay_CompanyTransfer);
        } else if (i == R.id.rb_express) {
            takeStyleN = Take_Express;
            takeStyle = getString(R.string.Take_Express);
        } else if (i == R.id.rb_Home) {
            takeStyleN = Take_Home;
            takeStyle = getString(R.string.Take_Home);
        }
    }

    //点击确定按钮返回选择支付方式
    public void IAMSURE(View view) {
        // The class named in the Intent plays no part in routing; the result goes to whichever
        // activity started this one for a result.
        Intent intent = new Intent(this, PlaceOrderActivity.class);
        intent.putExtra("payStyleN", payStyleN);
        intent.putExtra("payStyle", payStyle);
        intent.putExtra("takeStyleN", takeStyleN);
        intent.putExtra("takeStyle", takeStyle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, PlaceOrderActivity.class);
        // Same canceled result as the toolbar arrow, so the caller's choices stay unchanged.
        setResult(0, intent);
        finish();
    }
}
