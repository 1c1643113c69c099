/*
 * Runs a points-exchange checkout screen for one product. The product code from the launching
 * Intent is fetched first, and that response fills the display, asks for freight and only then
 * arms the place-order button. Addresses load on resume, taking the entry flagged "Y", and can be
 * replaced through ChangeAddressActivity. Confirming checks a stored member type and offers VIP or
 * temporary membership when it is empty, then posts the order. Shared-subscriber replies are
 * routed by request code (33 addresses, 38 product, 39 order), while freight and membership
 * requests use their own callbacks.
 */
package com.belsanor.shopping.activityOrder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.R;
import com.belsanor.shopping.activityVIP.VIPintroductionActivity;
import com.belsanor.shopping.bean.ShowThisProduct;
import com.belsanor.shopping.beanOrder.GetAllAdress;
import com.belsanor.shopping.beanOrder.GetOrderFreight;
import com.belsanor.shopping.beanOrder.PlaceOrderBean;
import com.belsanor.shopping.beanVIP.TemporaryMemberBean;
import com.belsanor.shopping.fragmentOrder.OrderListActivity;
import com.belsanor.shopping.manager.ShoppingManager;
import com.belsanor.shopping.utils.DoubleOrInt;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.net.ImgurlReturm;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:积分兑换页面
 */
public class PlaceOrderQBActivity extends BaseActivity {

    private Toolbar toolbar;
    private LinearLayout btn_addAddress;
    private View view_address;
    private TextView show_allPrice;
    private TextView text_jfyunfei;
    private TextView qb_name, qb_price, consignee_name, consignee_phone, consignee_address, text_number, text_jian, text_jia;
    private TextView text_pay, text_distribution;
    private TextView btn_placeOrder;
    private ProgressDialog mProgressDialog;
    /**
     * Cash price times quantity, sent as the freight request's amount; it starts as one item's
     * price once the product loads.
     */
    double allPrice = 0;
    private String token;
    private String product_id;
    private ImageView qb_image;
    GetAllAdress.AddressBean addressData;
    List<GetAllAdress.AddressBean> addressList;
    /**
     * Address id sent with the order, set from the default address or from a ChangeAddressActivity
     * result; askForQBOrder refuses to post while it is null or empty.
     */
    private String addressID;
    /**
     * Order line built from the product response; it stays null until code 38 succeeds, which is
     * also when the place-order button gets its listener, so getGoods cannot run before it exists.
     */
    PlaceOrderBean.ProductOrderData thisgood;
    //下单所需参数的总商品数及id
    List<PlaceOrderBean.ProductOrderData> goodsDatas = new ArrayList<>();
    /**
     * Unit cash price and unit points cost as strings from the product response; both stay null
     * until it arrives, which the plus button checks before parsing.
     */
    private String QBPRICE, QB;
    /**
     * Unit points times quantity, shown in show_allPrice after a quantity change.
     */
    double allQB = 0;
    //默认采用快递运费
    private String Freight = "20";
    /**
     * FreightSign turns "Y" on the first quantity change, and the freight callbacks dismiss
     * mProgressDialog only after that.
     */
    private String member_type, FreightSign = "N";
    //页面切换处理
    private int GengHuan = 0;
    //判空
    private String payStyleN = "1";
    private String takeStyleN = "1";


    //初始化页面部分
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order_qb);
        initView();
        // initData starts the product request and initCtrl wires the toolbar and address clicks;
        // onResume, which runs after onCreate, then loads the addresses.
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_placeOrderQB);
        //地址部分
        btn_addAddress = (LinearLayout) findViewById(R.id.qb_addAddress);
        view_address = findViewById(R.id.qb_address);
        show_allPrice = (TextView) findViewById(R.id.qb_allPrice);
        text_jfyunfei = (TextView) findViewById(R.id.text_jfyunfei);
        qb_image = (ImageView) findViewById(R.id.qb_image);
        qb_name = (TextView) findViewById(R.id.qb_name);
        qb_price = (TextView) findViewById(R.id.qb_price);
        text_jian = (TextView) findViewById(R.id.text_jian);
        text_number = (TextView) findViewById(R.id.text_number);
        text_jia = (TextView) findViewById(R.id.text_jia);
        consignee_name = (TextView) findViewById(R.id.consignee_name);
        consignee_phone = (TextView) findViewById(R.id.consignee_phone);
        consignee_address = (TextView) findViewById(R.id.consignee_address);
        text_pay = (TextView) findViewById(R.id.qb_pay);
        text_distribution = (TextView) findViewById(R.id.qb_distribution);
        btn_placeOrder = (TextView) findViewById(R.id.qb_placeOrder);
    }

    private void initData() {
        //获取token用于请求
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        // Empty string when no token is stored; requests are still sent with it.
        token = sp.getString("token", "");
        product_id = getIntent().getStringExtra("product_id");
        getThisProduct();
        //数量加减处理
        text_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both unit values arrive with the product response, and showAllPrice would fail
                // to parse them before that, so the tap is ignored.
                if (QBPRICE == null || QB == null) {
                    return;
                }
                // The displayed count is the only store of the quantity; for example "2" becomes 3
                // and the total is recomputed for 3.
                int p_num = Integer.parseInt(text_number.getText().toString().trim());
                p_num++;
                text_number.setText(p_num + "");
                showAllPrice(p_num);
            }
        });
        text_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p_num = Integer.parseInt(text_number.getText().toString().trim());
                // Quantity never drops below 1: at 1 the text is reset and the total is left
                // unchanged.
                if (p_num > 1) {
                    p_num--;
                    text_number.setText(p_num + "");
                } else if (p_num == 1) {
                    text_number.setText("1");
                    return;
                }
                showAllPrice(p_num);
            }
        });
    }

    //显示数量变化的总价
    private void showAllPrice(int p_num) {
        // Records that a quantity change has happened, which lets the freight callbacks dismiss
        // the progress dialog.
        FreightSign = "Y";
        // Example: price "50" and points "100" with p_num 3 give allPrice 150.0 and allQB 300.0,
        // shown as " 300.0"; that text, trimmed, later becomes the order's integral.
        double all = Double.parseDouble(QBPRICE) * p_num;
        double allqbs = Double.parseDouble(QB) * p_num;
        allPrice = all;
        allQB = allqbs;
        show_allPrice.setText(" " + allQB);
    }

    //获取单件商品详情
    private void getThisProduct() {
        ShowThisProduct data = new ShowThisProduct();
        data.setProductCode(product_id);
        Gson gson = new Gson();
        String thisProduct = gson.toJson(data);
        // The reply comes back to onNext with what 38.
        ShoppingManager.getInstance().getThisProduct(token, thisProduct, getSubscriber(38));
    }

    //获取用户所有的地址
    private void getAllMyAddress() {
        GetAllAdress getaddress = new GetAllAdress();
        getaddress.setToken(token);
        Gson gson = new Gson();
        String myAddress = gson.toJson(getaddress);
        // The reply arrives in onNext with what 33; the dialog shown next is closed by the
        // empty-list branch, by getMyDefaultAddresss or by onError.
        ShoppingManager.getInstance().getAllAddress(token, myAddress, getSubscriber(33));
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    //获取用户所有的商品的快递费
    private void getMyFreight(String psfs) {
        // From here on onResume skips getAllMyAddress until the add-address button sets the flag
        // to 1.
        GengHuan = 2;
        GetOrderFreight feight = new GetOrderFreight();
        feight.setToken(token);
        // The amount is the cash total, e.g. 150.0 for three items at 50; psfs carries the
        // delivery code.
        feight.setAmount(allPrice + "");
        feight.setPsfs(psfs);
        Gson gson = new Gson();
        String myFreight = gson.toJson(feight);
        ShoppingManager.getInstance().getMyFreight(token, myFreight, getNewSubscriber(new OnSubscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // FreightSign is still "N" unless the quantity has changed, so on the first,
                // automatic request the dialog is left alone.
                if (!FreightSign.equals("N")) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(PlaceOrderQBActivity.this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Object object) {
                if (!FreightSign.equals("N")) {
                    mProgressDialog.dismiss();
                }
                GetOrderFreight feight = (GetOrderFreight) object;
                // Only a "001000" code replaces the default freight of "20"; any other code keeps
                // the previous value.
                if (feight.getCode().equals("001000")) {
                    Log.e("所有价格：", "" + allPrice);
                    Freight = feight.getExpressfee();
                    text_jfyunfei.setText("+¥" + DoubleOrInt.getDoublePrice(Freight));
                }
            }
        }));
    }


    private void initCtrl() {
        //顶部标题栏处理
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //添加地址按钮
        btn_addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Value 1 makes onResume reload addresses when the add-address screen closes, so a
                // newly added address shows up.
                GengHuan = 1;
                Intent intent = new Intent(PlaceOrderQBActivity.this, AddAddressActivity.class);
                intent.putExtra("inType", 1);
                startActivity(intent);
            }
        });
        //改变地址的点击事件
        view_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlaceOrderQBActivity.this, ChangeAddressActivity.class);
                // The chosen address comes back in onActivityResult under request code 111.
                startActivityForResult(intent, 111);
            }
        });
    }

    private void showMYDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt));
        builder.setMessage(getString(R.string.sureQB));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SharedPreferences sdp = getSharedPreferences("UserData", MODE_PRIVATE);
                // A missing or empty member type counts as no membership: the order is placed only
                // for members, and anyone else is offered VIP or temporary membership.
                member_type = sdp.getString("member_type", "");
                if (member_type == null || member_type.equals("")) {
                    showMYDialog2();
                } else {
                    // getGoods must run first so the order data carries the quantity currently
                    // shown.
                    getGoods();
                    askForQBOrder();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showMYDialog2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.sureVIP));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(PlaceOrderQBActivity.this, VIPintroductionActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.beTemporaryMember), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Registration that succeeds places the order directly, with no second
                // confirmation.
                registerTemporaryMember();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //商品放入集合
    private void getGoods() {
        // The quantity is read from the display at order time, and the list is cleared so repeated
        // confirms send one line rather than duplicates.
        thisgood.setProduct_quantity(text_number.getText().toString().trim());
        goodsDatas.clear();
        goodsDatas.add(thisgood);
    }

    //获取下单请求
    private void askForQBOrder() {
        if (addressID != null && !addressID.equals("")) {
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
            // Cannot be dismissed by an outside touch; it closes in onNext under what 39 or in
            // onError.
            mProgressDialog.setCanceledOnTouchOutside(false);
            PlaceOrderBean data = new PlaceOrderBean();
            data.setToken(token);
            data.setAddress_id(addressID);
            // The last freight returned by getMyFreight (asked once the product has loaded).
            data.setFreight("" + Freight);
            data.setInvoice("1");
            data.setInvoice_type("1");
            data.setRemark("尽快发货");
            data.setPay_type(payStyleN);
            data.setDistribution_type(takeStyleN);
            data.setOrder_type("Integral");
            // The points total comes from the display: the raw points string before any quantity
            // change, or the formatted total such as "300.0" afterward.
            data.setIntegral(show_allPrice.getText().toString().trim());
            data.setData(goodsDatas);
            Gson gson = new Gson();
            String myOrder = gson.toJson(data);
            // The reply arrives in onNext with what 39.
            ShoppingManager.getInstance().askPlaceOrder(token, myOrder, getSubscriber(39));
        } else {
            Toast.makeText(PlaceOrderQBActivity.this, "请选择正确的收货地址", Toast.LENGTH_SHORT).show();
        }
    }

    //注册成为临时会员
    private void registerTemporaryMember() {
        TemporaryMemberBean bean = new TemporaryMemberBean();
        bean.setType("0");
        Gson gson = new Gson();
        String tmember = gson.toJson(bean);
        ShoppingManager.getInstance().askForTMember(token, tmember, getNewSubscriber(new OnSubscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(PlaceOrderQBActivity.this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Object object) {
                TemporaryMemberBean data = (TemporaryMemberBean) object;
                // On "001002" the type "0" is saved so later confirms skip the membership prompt,
                // then the order is placed at once.
                if (data.getCode().equals("001002")) {
                    //注册成功后，向下采取应该采取的动作
                    SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("member_type", "0");
                    editor.apply();
                    getGoods();
                    askForQBOrder();
                }
            }
        }));
    }

    //返回当前页面时自动更新地址
    @Override
    protected void onResume() {
        super.onResume();
        // GengHuan is 0 on first start and 1 after adding an address, so addresses load; 2, set
        // once freight was requested or an address was picked, skips the reload so a picked
        // address is not overwritten by the default.
        if (GengHuan != 2) {
            getAllMyAddress();
        }
    }

    //接收返回的地址信息
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is RESULT_CANCELED, so a canceled pick and the selection screen's back exits change
        // nothing.
        if (resultCode != 0) {
            if (requestCode == 111) {
                GengHuan = 2;
                addressData = (GetAllAdress.AddressBean) data.getExtras().getSerializable("addressData");
                addressID = addressData.getId();
                consignee_name.setText(addressData.getName());
                consignee_phone.setText(addressData.getPhone());
                consignee_address.setText(addressData.getRegion() + addressData.getDetailed_address());
            }

            // Reads the four extras SelectionModeActivity returns with RESULT_OK: the codes go
            // into the order and the labels into the display.
            if (requestCode == 222) {
                Bundle b = data.getExtras();
                payStyleN = b.getString("payStyleN");
                String payStyle = b.getString("payStyle");
                takeStyleN = b.getString("takeStyleN");
                String takeStyle = b.getString("takeStyle");
                text_pay.setText(payStyle);
                text_distribution.setText(takeStyle);
            }
        }
    }


    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Shared by every request that uses getSubscriber, so a failure in any of them closes the
        // current progress dialog.
        mProgressDialog.dismiss();
        Toast.makeText(PlaceOrderQBActivity.this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        //获取地址数据
        if (what == 33) {
            GetAllAdress data = (GetAllAdress) object;
            if (data.getCode().equals("001000")) {
                addressList = data.getAddress();
                // A non-empty list shows the address panel; an empty one shows the add-address
                // button and closes the dialog here.
                if (addressList.size() > 0) {
                    view_address.setVisibility(View.VISIBLE);
                    btn_addAddress.setVisibility(View.GONE);
                    getMyDefaultAddresss(addressList);
                } else {
                    view_address.setVisibility(View.GONE);
                    btn_addAddress.setVisibility(View.VISIBLE);
                    mProgressDialog.dismiss();
                }
            } else {
                Toast.makeText(PlaceOrderQBActivity.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        //获取单商品详情
        if (what == 38) {
            ShowThisProduct goods = (ShowThisProduct) object;
            // Only the first product entry is used.
            if (goods.getCode().endsWith("001000")) {
                ShowThisProduct.ProductdetailsBean dataBean = goods.getProductdetails().get(0);
                Picasso.with(PlaceOrderQBActivity.this)
                        .load(ImgurlReturm.returnImgUrl(dataBean.getProductImage()))
                        .placeholder(R.mipmap.img_head_symbol_gray)
                        .error(R.mipmap.img_head_symbol_gray)
                        .fit()
                        .config(Bitmap.Config.RGB_565)
                        .centerInside()
                        .into(qb_image);
                qb_name.setText(dataBean.getProductName());
                qb_price.setText(dataBean.getApp_duihuan_usejifen());
                show_allPrice.setText("" + dataBean.getApp_duihuan_usejifen());
                // allPrice starts at one item's cash price, while the shown total starts at one
                // item's points.
                allPrice = Double.parseDouble(dataBean.getPrice());
                QBPRICE = dataBean.getPrice();
                QB = dataBean.getApp_duihuan_usejifen();
                // Freight is requested with the current delivery code, which is "1" unless a 222
                // result arrived earlier.
                getMyFreight(takeStyleN);
                //向集合中添加商品
                thisgood = new PlaceOrderBean.ProductOrderData();
                thisgood.setProduct_number(dataBean.getProductCodeX());
                thisgood.setProduct_name(dataBean.getProductName());
                thisgood.setProduct_price(dataBean.getApp_duihuan_usejifen());
                thisgood.setSpecifications(dataBean.getSpecification());
                // The button is armed only here, so nothing can be confirmed before thisgood
                // exists.
                btn_placeOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMYDialog();
                    }
                });
            }
        }
        //获取下单信息
        if (what == 39) {
            mProgressDialog.dismiss();
            PlaceOrderBean data = (PlaceOrderBean) object;
            if (data.getCode().equals("001003")) {
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("inType", "pay");
                intent.putExtra("orderCode", data.getOrderCode());
                // The amount to pay is the delivery fee from the reply, parsed as a double.
                intent.putExtra("orderPrice", Double.parseDouble(data.getDeliveryFee()));
                startActivity(intent);
                finish();
            } else if (data.getCode().equals("45005")) {
                Toast.makeText(PlaceOrderQBActivity.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, OrderListActivity.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(PlaceOrderQBActivity.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //默认地址处理
    private void getMyDefaultAddresss(List<GetAllAdress.AddressBean> addressList) {
        for (int i = 0; i < addressList.size(); i++) {
            // The loop does not stop at a match, so with several "Y" entries the last one wins;
            // with none, addressID keeps its previous value.
            if (addressList.get(i).getIs_default().equals("Y")) {
                addressData = addressList.get(i);
                addressID = addressData.getId();
                consignee_name.setText(addressList.get(i).getName());
                consignee_phone.setText(addressList.get(i).getPhone());
                consignee_address.setText(addressList.get(i).getRegion() + addressList.get(i).getDetailed_address());
            }
        }
        // Closes the dialog from getAllMyAddress whether or not a default was found.
        mProgressDialog.dismiss();
    }

}
