/*
 * Lists the user's saved addresses and lets the user add one, delete one or mark one as the
 * default. Each onResume reloads the list with request tag 33, so an address added in
 * AddAddressActivity, which is opened with inType 1, appears on return. The adapter calls back
 * into setItDefault and deleteMyAddress through the AdministraMyAddress interface. Those send Gson
 * JSON requests tagged 36 and 34 through ShoppingManager, and onNext reloads the list after a
 * successful reply. The setItDefault field records that a reload follows a default change, so that
 * list reply shows a centered confirmation toast.
 */
package com.belsanor.shopping.activityOrder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.R;
import com.belsanor.shopping.adapterOeder.AdministrationAddressAdapter;
import com.belsanor.shopping.beanOrder.DeleteAddressBean;
import com.belsanor.shopping.beanOrder.GetAllAdress;
import com.belsanor.shopping.beanOrder.SetDefaultAddress;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.PixelFormat;

import java.util.ArrayList;
import java.util.List;

public class AdministrationAddressActivity extends BaseActivity implements AdministrationAddressAdapter.AdministraMyAddress{
    private Toolbar toolbar;
    private ImageView img_btnAddAddress;
    private ListView lv_guanliShow;
    private String token;
    private ProgressDialog mProgressDialog;
    /**
     * Addresses from the latest successful list reply. setItDefault indexes into this list by
     * adapter position.
     */
    List<GetAllAdress.AddressBean> list;
    /**
     * Set true after a successful default change so the next list reply shows the confirmation
     * toast. onResume and a successful delete set it back to false.
     */
    boolean setItDefault = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_administration_address);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_administrationAddress);
        img_btnAddAddress = (ImageView) findViewById(R.id.img_btnAddAddress);
        lv_guanliShow = (ListView) findViewById(R.id.lv_guanliShow);
    }

    private void initData() {
        SharedPreferences shared = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = shared.getString("token", "");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate.
        getAllMyAddress();
        setItDefault = false;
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
        // Closing a dialog that is still showing stops chained reloads, such as the one after a
        // delete, from stacking two dialogs.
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
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        img_btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdministrationAddressActivity.this, AddAddressActivity.class);
                // 1 is AddAddressActivity.ADD, so the form opens empty and posts a new address.
                intent.putExtra("inType",1);
                startActivity(intent);
            }
        });
    }
    @Override//这里处理程序执行完成后的逻辑代码
    public void onCompleted(int what) {
    }

    @Override//错误处理
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override//成功处理
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 33){
            GetAllAdress data = (GetAllAdress)object;
            // On success code "001000", a new adapter is built from the returned list and
            // attached, replacing the previous one.
            if (data.getCode().equals("001000")){
                list = new ArrayList<>();
                list = data.getAddress();
                AdministrationAddressAdapter adapter = new AdministrationAddressAdapter(this);
                adapter.appendToList(list);
                lv_guanliShow.setAdapter(adapter);
                // Registers this activity so that row actions reach setItDefault and
                // deleteMyAddress.
                adapter.setAdministraMyAddress(this);
                // The toast is shown here, so it appears once the reloaded list with the new
                // default is on screen.
                if (setItDefault){
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(R.layout.toast_item, null);
                    TextView text = (TextView) view.findViewById(R.id.text_toast1);
                    text.setText("设置默认地址成功");
                    Toast toast = new Toast(this);
                    toast.setGravity(Gravity.CENTER, 0, PixelFormat.formatDipToPx(this,0));
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                    toast.show();
                }
            }else {
                Toast.makeText(this, ""+data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        if (what == 34){
            DeleteAddressBean data = (DeleteAddressBean)object;
            // Delete success "001005" reloads the list. Other codes show nothing.
            if (data.getCode().equals("001005")){
                getAllMyAddress();
                setItDefault = false;
            }
        }
        if (what == 36){
            SetDefaultAddress data = (SetDefaultAddress)object;
            // Default success "001004" starts the reload and raises the flag. The flag is read
            // when the list reply arrives.
            if (data.getCode().equals("001004")){
                getAllMyAddress();
                setItDefault = true;
            }
        }
    }

    /**
     * 设置地址为默认地址
     * @param position
     */
    @Override
    public void setItDefault(int position) {
        // Opens its own dialog, which onNext closes when the reply arrives.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        SetDefaultAddress data = new SetDefaultAddress();
        data.setToken(token);
        // position must index the list from the last list reply, which is the same list the
        // adapter shows.
        data.setId(list.get(position).getId());
        Gson gson = new Gson();
        String setDefault = gson.toJson(data);
        ShoppingManager.getInstance().setDefaultAddress(token,setDefault,getSubscriber(36));
    }

    /**
     * 删除地址
     * @param addressID
     */
    @Override
    public void deleteMyAddress(final String addressID) {
        // Only the confirm button sends the delete. Cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt));
        builder.setMessage(getString(R.string.deleteThisAddress));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DeleteAddress(addressID);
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

    private void DeleteAddress(String addressID) {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        DeleteAddressBean data = new DeleteAddressBean();
        data.setToken(token);
        data.setId(addressID);
        Gson gson = new Gson();
        String deleteAddress = gson.toJson(data);
        // Tag 34 routes the reply to the delete branch of onNext.
        ShoppingManager.getInstance().deleteThisAddress(token,deleteAddress,getSubscriber(34));
    }
}
