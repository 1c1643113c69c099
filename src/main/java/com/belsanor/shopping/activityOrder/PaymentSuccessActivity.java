/*
 * Receipt screen shown after a successful payment. It reads the amount, phone, payment order code,
 * payment type and order code that PaymentActivity stored in the PayInfo preferences and shows
 * them together with today's date. The type code is turned back into a channel label. One button
 * closes the screen and the other opens OrderDetailsActivity for the saved order code.
 */
package com.belsanor.shopping.activityOrder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belsanor.shopping.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PaymentSuccessActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView btn_payCompleted, text_payAllPrice, transactionID, transactionNumber, transactionTime, transactionType;
    private String token, payMoney, payPhone, payId, payType, orderCode;
    private TextView btn_see;
    private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_payover);
        btn_payCompleted = findViewById(R.id.btn_payCompleted);
        text_payAllPrice = findViewById(R.id.text_payAllPrice);
        transactionID = findViewById(R.id.transactionID);
        transactionNumber = findViewById(R.id.transactionNumber);
        transactionTime = findViewById(R.id.transactionTime);
        transactionType = findViewById(R.id.transactionType);
        btn_see = findViewById(R.id.btn_see);
    }

    /**
     * Every key defaults to an empty string, so opening this screen before any payment has written
     * PayInfo shows blank fields.
     */
    private void initData() {
        SharedPreferences sp = getSharedPreferences("PayInfo", MODE_PRIVATE);
        payMoney = sp.getString("payMoney", "");
        payPhone = sp.getString("payPhone", "");
        payId = sp.getString("payId", "");
        payType=sp.getString("payType", "");
        orderCode=sp.getString("orderCode", "");
    }

    private void initCtrl() {
        text_payAllPrice.setText(payMoney);
        transactionID.setText(payPhone);
        transactionNumber.setText(payId);
        // The literals match PaymentActivity's isWECHAT, isALIPAY and isYINLIAN. Any other value,
        // including the empty default, is labelled as member balance.
        if (payType.equals("3")) {
            transactionType.setText("微信支付");
        } else if (payType.equals("2")) {
            transactionType.setText("支付宝支付");
        } else if (payType.equals("1")) {
            transactionType.setText("银联支付");
        } else {
            transactionType.setText("会员余额");
        }
        // The date shown is the moment this screen opens, not the payment time, formatted as year,
        // month and day digits with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        transactionTime.setText(str);
        btn_payCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentSuccessActivity.this, OrderDetailsActivity.class);
                intent.putExtra("orderCode", orderCode);
                startActivity(intent);
                // Finishing after starting the details screen means Back skips this receipt.
                finish();
            }
        });
    }

    private void jumpMainActivity() {
        Intent intent = new Intent();
        intent.addFlags(0x20000000);
        // setFlags replaces the flag added on the previous line, so only FLAG_ACTIVITY_CLEAR_TOP
        // remains set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
