/*
 * Shows the signed-in user's delivery addresses. The token is read from the UserData preferences
 * once in onCreate, and every onResume posts a JSON body built from it to ShoppingManager with
 * request tag 33. The reply comes back through the BaseActivity callbacks: onNext rebuilds the
 * list adapter or shows the server message, and onError shows a network toast. Both callbacks
 * close the progress dialog opened with the request. The manage button opens
 * AdministrationAddressActivity, and coming back from it runs onResume, so the list is fetched
 * again.
 */
package com.belsanor.shopping.activityOrder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

/*我的收货地址*/

public class ShowAddressActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView text_btnGuanli;
    private ListView lv_showAddress;
    private ProgressDialog mProgressDialog;
    private String token;
    /**
     * Holds the last address list received; each successful reply replaces it rather than merging
     * into it.
     */
    List<GetAllAdress.AddressBean> list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_address);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_changeAddress1);
        text_btnGuanli = (TextView) findViewById(R.id.text_btnGuanli1);
        lv_showAddress = (ListView) findViewById(R.id.lv_showAddress1);

    }

    private void initData() {
        // A missing token falls back to the empty string, which is still sent with the request as
        // it is.
        token = getSharedPreferences("UserData", MODE_PRIVATE).getString("token", "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of in onCreate refreshes the list each time the screen becomes
        // visible, including after edits made in the management screen.
        getAllMyAddress();
    }

    private void getAllMyAddress() {

        GetAllAdress getaddress = new GetAllAdress();
        getaddress.setToken(token);
        Gson gson = new Gson();
        String MyAddress = gson.toJson(getaddress);
        ShoppingManager.getInstance().getAllAddress(token, MyAddress, getSubscriber(33));
        // The field only holds the newest dialog, so any one still showing is closed first;
        // otherwise repeated resumes would stack dialogs that can no longer be dismissed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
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
        text_btnGuanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowAddressActivity.this, AdministrationAddressActivity.class);
                startActivity(intent);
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
        // Tag 33 matches the request sent in getAllMyAddress; replies with other tags are ignored.
        if (what == 33) {
            GetAllAdress data = (GetAllAdress) object;
            if (data.getCode().equals("001000")) {
                list = data.getAddress();
                // A new adapter is built for each reply, so the list shows only the latest
                // response and rows from earlier resumes are not duplicated.
                ChangeAddressAdapter adapter = new ChangeAddressAdapter(this);
                adapter.appendToList(list);
                lv_showAddress.setAdapter(adapter);
            } else {
                Toast.makeText(this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
