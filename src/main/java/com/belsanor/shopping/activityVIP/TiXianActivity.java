/*
 * Loads the wallet balance as soon as the screen opens. The confirm button sends the trimmed
 * amount and account as a cash-out request. Both replies come back through onNext, told apart by
 * the numbers 42 and 53 handed to getSubscriber. A progress dialog covers only the cash-out
 * request.
 */
package com.belsanor.shopping.activityVIP;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.R;
import com.belsanor.shopping.bean.MyWalletBean;
import com.belsanor.shopping.beanVIP.TiXianBean;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;

/**
 * 提现: shows the wallet balance and cashes an amount out to the account typed in.
 */
public class TiXianActivity extends BaseActivity {
    private TextView tixian_yue;
    private EditText tixian_money, tixian_account;
    private String token;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_tixian);
        tixian_yue = (TextView) findViewById(R.id.tixian_yue);
        tixian_money = (EditText) findViewById(R.id.tixian_money);
        tixian_account = (EditText) findViewById(R.id.tixian_account);
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Gives an empty string when nothing is stored under "token" in the UserData preferences;
        // the requests still go out with that value.
        token = getSharedPreferences("UserData", MODE_PRIVATE).getString("token", "");
        MyWalletBean bean = new MyWalletBean();
        bean.setToken(token);
        ShoppingManager.getInstance().askForMoney(token, new Gson().toJson(bean), getSubscriber(42));
        findViewById(R.id.btn_tixianSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TiXianBean data = new TiXianBean();
                data.setToken(token);
                data.setAmount(tixian_money.getText().toString().trim());
                data.setAccount(tixian_account.getText().toString().trim());
                // The 53 tags this reply so that onNext handles it as the cash-out result rather
                // than the balance.
                ShoppingManager.getInstance().askForTiXian(token, new Gson().toJson(data), getSubscriber(53));
                mProgressDialog = ProgressDialog.show(TiXianActivity.this, null, getString(R.string.dialog));
            }
        });
    }

    @Override
    public void onNext(Object object, int what) {
        // The balance is shown only on code "001000"; any other code leaves the text view as the
        // layout set it.
        if (what == 42 && ((MyWalletBean) object).getCode().equals("001000")) {
            tixian_yue.setText(((MyWalletBean) object).getGoldcoin());
        }
        if (what == 53) {
            mProgressDialog.dismiss();
            TiXianBean data = (TiXianBean) object;
            Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
            // Only code "001003" closes the screen; on any other code the message is shown and the
            // user can edit the fields and try again.
            if (data.getCode().equals("001003")) {
                finish();
            }
        }
    }

    @Override
    public void onError(Throwable e, int what) {
        // The dialog is still null if no cash-out has been started, e.g. when the balance request
        // sent from onCreate fails.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        Toast.makeText(this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    /**
     * Nothing to do once a request completes; every result is handled in onNext.
     */
    @Override
    public void onCompleted(int what) {
    }
}
