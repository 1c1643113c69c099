/*
 * Lets the user pick a delivery address for an order and returns it to the calling order screen as
 * an activity result. Each onResume loads all addresses with request tag 33. Changes made in
 * AdministrationAddressActivity, which the manage button opens, therefore appear on return.
 * Tapping a row returns RESULT_OK with the chosen address in the "addressData" extra. The toolbar
 * back arrow and the back key both return result code 0 with an intent that carries no extras.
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
import com.belsanor.shopping.adapterOeder.ChangeAddressAdapter;
import com.belsanor.shopping.beanOrder.GetAllAdress;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.List;

//修改地址
public class ChangeAddressActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView text_btnGuanli;
    private ListView lv_showAddress;
    /**
     * List from the latest reply. The row click handler reads it at click time, so positions match
     * the adapter built from it.
     */
    List<GetAllAdress.AddressBean> list;

    private ProgressDialog mProgressDialog;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_changeAddress);
        text_btnGuanli = (TextView) findViewById(R.id.text_btnGuanli);
        lv_showAddress = (ListView) findViewById(R.id.lv_showAddress);
    }

    private void initData() {
        SharedPreferences shared = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = shared.getString("token", "");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume so the list reflects edits made on the management screen.
        getAllMyAddress();
    }

    /**
     * 获取所有的地址
     */
    private void getAllMyAddress() {
        GetAllAdress getaddress = new GetAllAdress();
        getaddress.setToken(token);
        Gson gson = new Gson();
        String myAddress = gson.toJson(getaddress);
        ShoppingManager.getInstance().getAllAddress(token,myAddress,getSubscriber(33));
        // Closes a dialog that is still showing before opening a new one.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog =ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);

    }
    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangeAddressActivity.this, PlaceOrderActivity.class);
                // Result code 0 equals RESULT_CANCELED, which tells the caller that no address was
                // chosen.
                setResult(0, intent);
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        text_btnGuanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeAddressActivity.this, AdministrationAddressActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 返回时设置取消结果后关闭页面
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the result set here is what the caller receives.
        Intent intent = new Intent(ChangeAddressActivity.this, PlaceOrderActivity.class);
        setResult(0, intent);
        ChangeAddressActivity.this.finish();
    }

    @Override//这里处理程序执行完成后的逻辑代码
    public void onCompleted(int what) {
    }

    @Override//错误处理
    public void onError(Throwable e, int what) {
        // Closes the loading dialog and keeps the screen open after a network failure.
        mProgressDialog.dismiss();
        Toast.makeText(this,  getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override//成功处理
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 33){
            GetAllAdress data = (GetAllAdress)object;
            // On success code "001000", the adapter and click handler are rebuilt. Other codes
            // show the server message and leave the previous list in place.
            if (data.getCode().equals("001000")){
                list = data.getAddress();
                ChangeAddressAdapter adapter = new ChangeAddressAdapter(this);
                adapter.appendToList(list);
                lv_showAddress.setAdapter(adapter);

                lv_showAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ChangeAddressActivity.this, PlaceOrderActivity.class);
                        // The chosen bean is passed as a Serializable extra, the same way
                        // AddAddressActivity reads its "addressData" extra.
                        intent.putExtra("addressData",list.get(position));
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                });

            }else {
                Toast.makeText(this, ""+data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
