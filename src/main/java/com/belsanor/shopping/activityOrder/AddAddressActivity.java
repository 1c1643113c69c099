/*
 * Form screen that creates a new delivery address or edits an existing one, chosen by the integer
 * "inType" extra (ADD = 1, Modify = 2). onCreate looks up the views, reads the stored token,
 * prefills the fields from the serialized "addressData" extra when editing, and wires the toolbar
 * and a region picker popup. SaveAddress checks the four fields with isMessageAll, then sends an
 * add request tagged 32 or an update request tagged 35 as Gson JSON through ShoppingManager. The
 * number passed to getSubscriber comes back as what in onNext and onError. Those callbacks close
 * the progress dialog, and the screen closes only when the server code matches the success code
 * for that tag.
 */
package com.belsanor.shopping.activityOrder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.R;
import com.belsanor.shopping.beanOrder.AddressData;
import com.belsanor.shopping.beanOrder.GetAllAdress;
import com.belsanor.shopping.manager.ShoppingManager;
import com.belsanor.shopping.utils.ChangeAddressPopwindow;
import com.dalnotix.baselibrary.base.BaseActivity;

public class AddAddressActivity extends BaseActivity {
    private Toolbar toolbar;
    private ProgressDialog mProgressDialog;
    private String token;
    private TextView tv_btnChooseCity;
    /**
     * Mode taken from the "inType" extra. It stays 0 when the extra is absent, and then
     * SaveAddress sends nothing, because 0 matches neither ADD nor Modify.
     */
    private int inType;
    public static final int ADD = 1;
    public static final int Modify = 2;
    /**
     * Address being edited. It is set only in Modify mode, and askForModifyAddress needs it for
     * the id, postcode and default flag.
     */
    GetAllAdress.AddressBean addressData;
    private EditText et_inName, et_inPhone, et_inDetails;
    private boolean messageAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // 进入页面时始终隐藏软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initView must run first, because initData and initCtrl use the views it looks up.
        initView();
        initData();
        initCtrl();
    }


    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_editAddress);
        et_inName = (EditText) findViewById(R.id.et_inName);
        et_inPhone = (EditText) findViewById(R.id.et_inPhone);
        et_inDetails = (EditText) findViewById(R.id.et_inDetails);
        tv_btnChooseCity = (TextView) findViewById(R.id.tv_btnChooseCity);
    }

    private void initData() {
        // Login token saved under "UserData". It goes into each JSON body and is also passed as a
        // separate argument to each ShoppingManager call.
        SharedPreferences shared = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = shared.getString("token", "");
        Intent intent = getIntent();
        inType = intent.getIntExtra("inType", 0);
        // Only edit mode prefills the form. Add mode starts with empty fields and the region label
        // from the layout.
        if (inType == Modify) {
            addressData = (GetAllAdress.AddressBean) intent.getSerializableExtra("addressData");
            et_inName.setText(addressData.getName());
            et_inPhone.setText(addressData.getPhone());
            tv_btnChooseCity.setText(addressData.getRegion());
            et_inDetails.setText(addressData.getDetailed_address());
        }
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
        tv_btnChooseCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // A new popup is built on each tap. Its listener writes the chosen region into
                // tv_btnChooseCity, which SaveAddress later reads as the region.
                ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(
                        AddAddressActivity.this);
                // Preselects a starting province and district, with an area made only of spaces.
                mChangeAddressPopwindow.setAddress("北京", "朝阳区", "  ");
                mChangeAddressPopwindow.showAtLocation(tv_btnChooseCity,
                        Gravity.BOTTOM, 0, 0);
                mChangeAddressPopwindow
                        .setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {

                            @Override
                            public void onClick(String province, String city, String area) {
                                String xiuarea = area.toString();
                                // Trimming lets an area made only of spaces count as blank, which
                                // selects the first branch below.
                                xiuarea = xiuarea.trim();
                                if (xiuarea.equals("") || xiuarea.isEmpty()|| xiuarea==null ){
                                    tv_btnChooseCity.setText(province + " " + province
                                            + " " + city);
                                }else {
                                    tv_btnChooseCity.setText(province + " " + city
                                            + " " + area);
                                }
                            }
                        });
            }
        });
    }

    public void SaveAddress(View view) {
        // All four values are trimmed, so input of only spaces counts as empty in isMessageAll.
        String Name = et_inName.getText().toString().trim();
        String Phone = et_inPhone.getText().toString().trim();
        String Region = tv_btnChooseCity.getText().toString().trim();
        String Address = et_inDetails.getText().toString().trim();
        messageAll = isMessageAll(Name, Phone, Region, Address);

        // Invalid input has already shown its toast inside isMessageAll, so nothing more happens
        // here.
        if (messageAll){
            if (inType == ADD){
                askForNewAddress(Name, Phone, Region, Address);
            }else if (inType == Modify){
                askForModifyAddress(Name, Phone, Region, Address);
            }
        }
    }

    /**
     * 发送请求新增一个地址
     * @param name
     * @param phone
     * @param region
     * @param address
     */
    private void askForNewAddress(String name, String phone, String region, String address) {
        // Request body for a new address. The postcode is fixed and the default flag is always
        // "N", so a new address is never created as the default.
        AddressData data = new AddressData();
        data.setToken(token);
        data.setName(name);
        data.setPhone(phone);
        data.setRegion(region);
        data.setDetailed_address(address);
        data.setPost_code("710000");//默认邮编
        data.setIs_default("N");
        Gson gson = new Gson();
        String newAdress = gson.toJson(data);
        // Tag 32 routes the server reply to the what == 32 branch of onNext.
        ShoppingManager.getInstance().AddnewAddress(token,newAdress,getSubscriber(32));
        // The dialog is closed in onNext or onError, and a tap outside it also cancels it.
        mProgressDialog =ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }
    /**
     * 发送请求修改一个地址
     * @param name
     * @param phone
     * @param region
     * @param address
     */
    private void askForModifyAddress(String name, String phone, String region, String address) {
        // The edit body copies the id, postcode and default flag from addressData, so only the
        // name, phone, region and detail change.
        AddressData data = new AddressData();
        data.setToken(token);
        data.setName(name);
        data.setPhone(phone);
        data.setRegion(region);
        data.setDetailed_address(address);
        data.setId(addressData.getId());
        data.setPost_code(addressData.getPostcode());
        data.setIs_default(addressData.getIs_default());

        Gson gson = new Gson();
        String updateAddress = gson.toJson(data);
        // Tag 35 routes the reply to the what == 35 branch of onNext.
        ShoppingManager.getInstance().UpdateAddress(token,updateAddress,getSubscriber(35));
        mProgressDialog =ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast for it
     * and returning false. It returns true only when every check passes. For example, a
     * 10-character phone such as 1380013800 passes the empty check but fails length < 11 and shows
     * the isTruePhone toast. A region of 3 or fewer characters is rejected, so the region label
     * must be longer than that.
     */
    public boolean isMessageAll(String ConsigneeName, String ConsigneePhone,
                                String ConsigneeRegion, String ConsigneeAddress) {
        /**
         * 判断所有信息是否填写完整
         */
        boolean messageAll = false;
        if (ConsigneeName.equals("") || ConsigneeName == null || ConsigneeName.isEmpty()){
            messageAll = false;
            Toast.makeText(AddAddressActivity.this, getString(R.string.isMessageAll), Toast.LENGTH_SHORT).show();
            return messageAll;
        }else if (ConsigneePhone.equals("") || ConsigneePhone == null || ConsigneePhone.isEmpty()){
            messageAll = false;
            Toast.makeText(AddAddressActivity.this, getString(R.string.isMessageAll), Toast.LENGTH_SHORT).show();
            return messageAll;
        }else if (ConsigneePhone.length()<11){
            messageAll = false;
            Toast.makeText(AddAddressActivity.this, getString(R.string.isTruePhone), Toast.LENGTH_SHORT).show();
            return messageAll;
        }else if (ConsigneeRegion.length()<=3){
            messageAll = false;
            Toast.makeText(AddAddressActivity.this, getString(R.string.isMessageAll), Toast.LENGTH_SHORT).show();
            return messageAll;
        }else if (ConsigneeAddress.equals("") || ConsigneeAddress == null || ConsigneeAddress.isEmpty()){
            messageAll = false;
            Toast.makeText(AddAddressActivity.this, getString(R.string.isMessageAll), Toast.LENGTH_SHORT).show();
            return messageAll;
        }else {
            messageAll = true;
            return messageAll;
        }

    }
    @Override//这里处理程序执行完成后的逻辑代码
    public void onCompleted(int what) {
    }

    @Override//错误处理
    public void onError(Throwable e, int what) {
        // Closes the dialog opened with the request and reports a network problem. The form stays
        // open so the user can try again.
        mProgressDialog.dismiss();
        Toast.makeText(AddAddressActivity.this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override//成功处理
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        // Add reply: success code "001003" closes the form, and any other code shows the server
        // message.
        if (what == 32){
            AddressData bean = (AddressData)object;
            if (bean.getCode().equals("001003")){
                finish();
            }else {
                Toast.makeText(this,  ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // The update reply has its own success code, "001004".
        if (what == 35){
            AddressData bean = (AddressData)object;
            if (bean.getCode().equals("001004")){
                finish();
            }else {
                Toast.makeText(this, ""+bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
