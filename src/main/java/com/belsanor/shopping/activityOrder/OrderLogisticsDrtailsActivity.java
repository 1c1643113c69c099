/*
 * Lists the shipments of one order. It reads the intent's orderCode and the saved token, requests
 * logistics data through ShoppingManager under request code 50, and on success fills the list with
 * the returned delivery entries. Tapping a row passes that entry and the carrier text from getYSGS
 * to OrderLogisticsActivity. A failed response shows the wuwuliu view and the server message,
 * while a network error shows only a toast.
 */
package com.belsanor.shopping.activityOrder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.R;
import com.belsanor.shopping.adapterOeder.OrderMuLuAdapter;
import com.belsanor.shopping.beanOrder.OrdeWuLiu;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.List;

public class OrderLogisticsDrtailsActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView wuwuliu;
    private ProgressDialog mProgressDialog;
    private String token,orderCode;
    private ListView wlmulu_list;
    /**
     * Kept so that a row click can look up the entry at the clicked position; it is null until a
     * successful response arrives.
     */
    List<OrdeWuLiu.LogisticsInfoBean.DeliveryinfoBean> deliveryinfo;
    /**
     * Carrier text from the last successful response, forwarded unchanged with each row click.
     */
    private String kuaidi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logistics_drtails);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_wuliuc);
        wlmulu_list = (ListView) findViewById(R.id.wlmulu_list);
        wuwuliu = (TextView) findViewById(R.id.wuwuliu);


    }

    private void initData() {
        orderCode=getIntent().getStringExtra("orderCode");
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        getWuLiu();
    }

    private void getWuLiu() {
        // Only the order code goes into the JSON body; the token travels as the separate argument.
        OrdeWuLiu data=new OrdeWuLiu();
        data.setOrderCode(orderCode);
        Gson mGson = new Gson();
        String allList  = mGson.toJson(data);
        ShoppingManager mm =ShoppingManager.getInstance();
        // 50 identifies the logistics request in onNext
        mm.getOrderwuliu(token,allList, getSubscriber(50));
        mProgressDialog = ProgressDialog.show(this, null,
                getString(R.string.dialog));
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
        // Rows exist only after onNext sets deliveryinfo and appends that same list to the
        // adapter, so position indexes deliveryinfo directly.
        wlmulu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OrderLogisticsDrtailsActivity.this,OrderLogisticsActivity.class);
                intent.putExtra("listData",deliveryinfo.get(position));
                intent.putExtra("kuaidi",kuaidi);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // The wuwuliu view is left as it was before the request.
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.Network_anomalies),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what==50){
            OrdeWuLiu bean =(OrdeWuLiu) object;
            // Only "001000" counts as success; it hides wuwuliu and replaces the adapter with one
            // holding the new entries.
            if (bean.getCode().equals("001000")){
                wuwuliu.setVisibility(View.GONE);
                deliveryinfo=bean.getLogisticsInfo().getDeliveryinfo();
                kuaidi = bean.getLogisticsInfo().getYSGS();
                OrderMuLuAdapter adapter =new OrderMuLuAdapter(this);
                adapter.appendToList(deliveryinfo);
                wlmulu_list.setAdapter(adapter);
            }else {
                // deliveryinfo and kuaidi keep their earlier values here, so they stay null if no
                // success has arrived yet.
                wuwuliu.setVisibility(View.VISIBLE);
                Toast.makeText(this, bean.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
