/*
 * Shows one order's details. On creation it reads the saved token and the intent's orderCode,
 * posts them as a JSON request through ShoppingManager under request code 47, and shows a progress
 * dialog until a callback arrives. onNext or onError from the base activity closes the dialog. A
 * success response fills the consignee, price, fee, status and item list; any other response code
 * shows the server message. The chakan_wuliu row opens OrderLogisticsDrtailsActivity for the same
 * order code.
 */
package com.belsanor.shopping.activityOrder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.R;
import com.belsanor.shopping.beanOrder.OrderDetailsBean;
import com.belsanor.shopping.fragmentOrderAdapter.OrderDetailsAdapter;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.TimeUtils;

import java.util.List;

public class OrderDetailsActivity extends BaseActivity {

    private ListView list_showdetails;
    private Toolbar toolbar;
    /**
     * Order code from the launching intent's "orderCode" extra; it is sent in the request and also
     * forwarded when the chakan_wuliu row is tapped.
     */
    private String orderCode;
    /**
     * Token read from the "UserData" preferences; it is an empty string when none is stored, and
     * it is still sent as is.
     */
    private String token;
    private ProgressDialog mProgressDialog;
    private LinearLayout chakan_wuliu;
    private TextView details_name,details_phone,details_address,details_qbzongjia,
            details_zongjia,details_yunfei,text_orderhead,ddbhss,xdsjss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetails2);
        // initView must run first, because initData starts the request whose callback writes into
        // these views and initCtrl attaches listeners to them.
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_details);
        list_showdetails = (ListView) findViewById(R.id.list_showdetails);
        chakan_wuliu = (LinearLayout) findViewById(R.id.chakan_wuliu);
        details_name = (TextView) findViewById(R.id.details_name);
        details_phone = (TextView) findViewById(R.id.details_phone);
        details_address = (TextView) findViewById(R.id.details_address);
        details_zongjia = (TextView) findViewById(R.id.details_zongjia);
        details_qbzongjia = (TextView) findViewById(R.id.details_qbzongjia);
        details_yunfei = (TextView) findViewById(R.id.details_yunfei);
        text_orderhead = (TextView) findViewById(R.id.text_orderhead);
        ddbhss = (TextView) findViewById(R.id.ddbhss);
        xdsjss = (TextView) findViewById(R.id.xdsjss);

    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token =sp.getString("token", "");
        orderCode=getIntent().getStringExtra("orderCode");
        askOrderDrtails();
    }

    private void askOrderDrtails() {
        // The token is sent twice: inside the JSON body built here and as the separate first
        // argument of getOrderDetails.
        OrderDetailsBean data=new OrderDetailsBean();
        data.setToken(token);
        data.setOrderCode(orderCode);
        Gson mGson = new Gson();
        String allList  = mGson.toJson(data);
        ShoppingManager mm =ShoppingManager.getInstance();
        // 47 identifies the order details request in onNext
        mm.getOrderDetails(token,allList, getSubscriber(47));
        mProgressDialog = ProgressDialog.show(this, null,
                getString(R.string.dialog));
        // Touching outside closes the dialog but does not stop the request; onNext or onError
        // still call dismiss later.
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
        chakan_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order code is forwarded; the logistics screen requests its own data.
                Intent intent = new Intent(OrderDetailsActivity.this,OrderLogisticsDrtailsActivity.class);
                intent.putExtra("orderCode",orderCode);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onCompleted(int what) {
    }

    @Override
    public void onError(Throwable e, int what) {
        // Any failure, whatever its request code, ends the wait and shows the same network
        // message, and no fields are filled.
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.Network_anomalies),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        // Results with any other request code are ignored after the dialog is closed.
        if (what==47){
            OrderDetailsBean data= (OrderDetailsBean) object;
            // Only "001000" counts as success; any other code shows data.getMessage() in a toast
            // and leaves the views unfilled.
            if (data.getCode().equals("001000")){
                    details_name.setText(data.getOrder().getConsignee());
                    details_address.setText(data.getOrder().getConsigneeAddress());
                    details_phone.setText(data.getOrder().getPhone());
                    ddbhss.setText(data.getOrder().getOrderCode());
                    // the request timestamp is given in seconds
                    xdsjss.setText(TimeUtils.millis2String(Long.parseLong(data.getOrder().getRequesttimestamp())*1000));
                    // Orders of type "Integral" show the integral figure in details_qbzongjia and
                    // hide the money total. Every other type shows the money total and hides
                    // details_qbzongjia, so exactly one of the two stays visible.
                    if (data.getOrder().getOrdertype().equals("Integral")){
                        details_qbzongjia.setText(data.getOrder().getIntegral());
                        details_zongjia.setVisibility(View.GONE);
                    }else {
                        // An amount of "25.00" appears as "¥25.00".
                        details_zongjia.setText("¥"+data.getOrder().getOrder_amount());
                        details_qbzongjia.setVisibility(View.GONE);
                    }
                    // The fee gets a leading plus sign, so "10" shows as "+¥10".
                    details_yunfei.setText("+¥"+data.getOrder().getDeliveryFee());
                    // Statuses "0", "8" and "6" each pick their own heading; any other status
                    // value falls through to the last heading.
                    if (data.getOrder().getDdzt().equals("0")){
                        text_orderhead.setText("待付款");
                    }else if (data.getOrder().getDdzt().equals("8")){
                        text_orderhead.setText("已完成");
                    }else if (data.getOrder().getDdzt().equals("6")){
                        text_orderhead.setText("待收货");
                    }else {
                        text_orderhead.setText("待发货");
                    }
                List<OrderDetailsBean.OrderBean.ResultBean> ss=data.getOrder().getResult();
                // A new adapter is created on every successful response and replaces any earlier
                // one. It receives the order type and integral value along with the item rows
                // appended next.
                OrderDetailsAdapter adapter =new OrderDetailsAdapter(this,data.getOrder().getOrdertype(),data.getOrder().getIntegral());
                list_showdetails.setAdapter(adapter);
                adapter.appendToList(ss);
            }else {
                Toast.makeText(this, data.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

}
