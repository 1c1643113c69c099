/*
 * Shows the signed-in user's coin balance and history list. onCreate finds the views, reads the
 * saved token and sends one request tagged 84 while a progress dialog is shown. It then wires the
 * toolbar and two buttons that open routed screens. The reply arrives in onNext, which dismisses
 * the dialog and either fills the balance text and list or swaps the list for the empty-state
 * text. onError dismisses the dialog and shows a network toast.
 */
package com.jalvitra.my.bean.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.my.R;
import com.jalvitra.my.bean.adapter.MyQiCoinAdapter;
import com.jalvitra.my.bean.bean.QBBean;
import com.jalvitra.my.bean.manager.MYManager;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.List;

import org.velrelor.router.Router;

/**
 *  我的圈币
 */
public class MyQiCoinActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView getQB;                     // 获得圈币按钮
    private TextView exchangeQB;               // 兑换圈币
    private ListView lv_display_coin;          // ListView 展示
    private TextView qbshow;                  // 显示多少圈币
    /**
     * Read from the "UserData" preferences in initData. When nothing is saved it falls back to a
     * single space, not an empty string.
     */
    private String  token;              // 传给后台，通过后台来返回请求
    private MyQiCoinAdapter adapter;
    private TextView text_null;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qi_coin);

        // initView must run first, because both the reply handler and the listeners use the views
        // it finds.
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_my_qi_coin);
        lv_display_coin = (ListView) findViewById(R.id.lv_display_coin);
        qbshow = (TextView) findViewById(R.id.qbshow);
        getQB = (TextView) findViewById(R.id.getQB);
        exchangeQB = (TextView) findViewById(R.id.exchangeQB);
        text_null = (TextView) findViewById(R.id.text_null);



    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", 0);
        token = sp.getString("token", " ");
        getMyQB();
    }

    // 有多少个圈币
    private void getMyQB() {
        QBBean bean = new QBBean();
        bean.setToken(token);
        Gson gson = new Gson();
        // The token goes out twice: inside the JSON body built from a QBBean that carries only the
        // token, and as a separate argument.
        String data = gson.toJson(bean);
        // The tag 84 given to getSubscriber comes back as what in onNext and onError, which routes
        // the reply to the case 84 branch.
        MYManager.getInstance().getMyQBList(token, data, getSubscriber(84));
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        // Cancelling by a tap outside only hides the dialog; nothing here stops the request.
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

        getQB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Router.invoke turns the route string into an Intent for the task home screen,
                // and the cast assumes the route yields an Intent.
                Intent it =(Intent)  Router.invoke(MyQiCoinActivity.this,"activity://task.home");
                startActivity(it);
            }
        });

        exchangeQB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it =(Intent)  Router.invoke(MyQiCoinActivity.this,"activity://qb.shopping");
                startActivity(it);
            }
        });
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
        mProgressDialog.dismiss();
        switch (what) {
            case 84:
                QBBean data = (QBBean) object;
                // Only the exact code "001000" fills the screen. Any other code hides the list and
                // shows text_null instead.
                if(data.getCode().equals("001000")) {
                    // Prefixing "" converts the balance to a String for setText.
                    qbshow.setText("" + data.getUserIntegral());
                    lv_display_coin.setVisibility(View.VISIBLE);
                    text_null.setVisibility(View.GONE);
                   List<QBBean.IntegralListBean>  integralList = data.getIntegralList();
                    // A new adapter is built for each matching reply, replacing any earlier one.
                    adapter = new MyQiCoinAdapter(this, integralList);
                    lv_display_coin.setAdapter(adapter);
                }else{
                    lv_display_coin.setVisibility(View.GONE);
                    text_null.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
