/*
 * Shows the tracking history of one shipment without any network call. It reads a DeliveryinfoBean
 * under "listData" and a carrier text under "kuaidi" from the launching intent, shows the bean's
 * logistic code and that text, and lists its traces through OrderWuLiuAdapter. The toolbar back
 * arrow finishes the screen.
 */
package com.belsanor.shopping.activityOrder;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.adapterOeder.OrderWuLiuAdapter;
import com.belsanor.shopping.beanOrder.OrdeWuLiu;

import java.util.List;

public class OrderLogisticsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView orderID,orderType;
    private ProgressDialog mProgressDialog;
    private String token,orderCode,kuaidi;
    private ListView wuliu_list;
    private OrdeWuLiu.LogisticsInfoBean.DeliveryinfoBean deliveryinfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logistics);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_wuliu);
        orderID = (TextView) findViewById(R.id.orderID);
        orderType = (TextView) findViewById(R.id.orderType);
        wuliu_list = (ListView) findViewById(R.id.wuliu_list);

    }

    private void initData() {
        // The caller must supply "listData"; without it deliveryinfo is null and the call to
        // getLogisticCode throws NullPointerException. OrderLogisticsDrtailsActivity puts one
        // element of its delivery list here.
        deliveryinfo = (OrdeWuLiu.LogisticsInfoBean.DeliveryinfoBean) getIntent().getSerializableExtra("listData");
        // A missing "kuaidi" extra gives null, which the TextView shows as empty text.
        kuaidi = getIntent().getStringExtra("kuaidi");
        orderID.setText(deliveryinfo.getLogisticCode());
        orderType.setText(kuaidi);
        // The traces are appended after the adapter is attached, in the order the bean holds them.
        List<OrdeWuLiu.LogisticsInfoBean.DeliveryinfoBean.TracesBean> traces = deliveryinfo.getTraces();
        OrderWuLiuAdapter adapter =new OrderWuLiuAdapter(this);
        wuliu_list.setAdapter(adapter);
        adapter.appendToList(traces);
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
    }
}
