/*
 * Checkout screen that takes the cart items passed under the intent extra "patList", lists them,
 * totals their regular and VIP prices, asks the server for freight and for the user's addresses,
 * and then submits the order. onCreate runs initView, initData and initCtrl in that order, and
 * initData starts the freight and address requests. Responses arrive through the OnSubscriber
 * callbacks and through onNext with a request code: 33 for addresses and 39 for the order. Shared
 * fields connect the steps: allPrice and vipallPrice hold the totals, Freight the delivery fee,
 * addressID the chosen address, and payStyleN and takeStyleN the chosen modes. GengHuan decides
 * whether onResume reloads addresses, and FreightSign decides whether freight callbacks close the
 * progress dialog.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.shopping.DBhelper.ShoppingGoodsData;
import com.belsanor.shopping.DBhelper.YiGuoSQL;
import com.belsanor.shopping.R;
import com.belsanor.shopping.activityVIP.VIPintroductionActivity;
import com.belsanor.shopping.adapterOeder.PlaceOrderAdapter;
import com.belsanor.shopping.beanOrder.GetAllAdress;
import com.belsanor.shopping.beanOrder.GetOrderFreight;
import com.belsanor.shopping.beanOrder.PlaceOrderBean;
import com.belsanor.shopping.beanVIP.TemporaryMemberBean;
import com.belsanor.shopping.fragmentOrder.OrderListActivity;
import com.belsanor.shopping.manager.ShoppingManager;
import com.belsanor.shopping.utils.DoubleOrInt;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.LTListview;

import java.util.ArrayList;
import java.util.List;

//下单界面
public class PlaceOrderActivity extends BaseActivity {

    /**
     * The address the order is sent to, taken either from the server's default address or from the
     * ChangeAddressActivity result.
     */
    GetAllAdress.AddressBean addressData;
    /**
     * Regular-price total: summed once in CalculationAllPrice, then overwritten by showAllPrice,
     * and sent as the amount in freight requests.
     */
    double allPrice = 0;
    double vipallPrice = 0;
    /**
     * One field is reused for every progress dialog, so each show replaces the reference and a
     * later dismiss closes only the most recent dialog.
     */
    private ProgressDialog mProgressDialog;
    private String token;
    private String member_code;
    private String member_type;
    TextView show_allPrice, show_vipallPrice;
    TextView text_zongjia, text_vipzongjia;
    private TextView consignee_name;
    private TextView consignee_phone;
    private TextView consignee_address;
    private LTListview list_showPayProduct;
    private Toolbar toolbar;
    List<ShoppingGoodsData> list;
    private TextView text_pay;
    private TextView text_distribution;
    private TextView btn_placeOrder;
    private LinearLayout btn_addAddress;
    private LinearLayout btn_chooseDistribution;
    List<GetAllAdress.AddressBean> addressList;
    private String addressID;
    private TextView text_yunfei;
    List<PlaceOrderBean.ProductOrderData> goodsDatas;
    List<String> goodsIdList;
    /**
     * Reload flag: it is 1 after the add-address button and 2 after a freight request or an
     * address pick, and onResume reloads addresses unless it is 2. On first launch initData's
     * getMyFreight sets it to 2, so the first onResume does not send a second address request.
     */
    private int GengHuan = 0;
    private String who_id;
    /**
     * Delivery fee string from the freight response; it stays null until a "001000" reply arrives.
     */
    private String Freight;
    private View view_address;
    /**
     * "N" until showAllPrice sets "Y"; freight callbacks dismiss mProgressDialog only when it is
     * "Y", because only showAllPrice shows a dialog right before calling getMyFreight.
     */
    private String FreightSign = "N";
    /**
     * Payment and delivery mode codes, both "1" by default and replaced from the
     * SelectionModeActivity result; takeStyleN is sent as psfs for freight and as
     * distribution_type for the order.
     */
    private String payStyleN = "1";
    private String takeStyleN = "1";
    /**
     * Container for the +/- quantity controls, shown only when the first item's product type is
     * "1".
     */
    private LinearLayout xianshi_aorj;
    private TextView text_number, text_jian, text_jia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);
        // initView must run first because initData and initCtrl write to and attach listeners on
        // the views it looks up.
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_placeOrder);
        btn_addAddress = (LinearLayout) findViewById(R.id.btn_addAddress);
        view_address = findViewById(R.id.view_address);
        list_showPayProduct = (LTListview) findViewById(R.id.list_showPayProduct);
        show_allPrice = (TextView) findViewById(R.id.show_allPrice);
        show_vipallPrice = (TextView) findViewById(R.id.show_vipallPrice);
        text_zongjia = (TextView) findViewById(R.id.text_zongjia);
        text_vipzongjia = (TextView) findViewById(R.id.text_vipzongjia);
        consignee_name = (TextView) findViewById(R.id.consignee_name);
        consignee_phone = (TextView) findViewById(R.id.consignee_phone);
        consignee_address = (TextView) findViewById(R.id.consignee_address);
        xianshi_aorj = (LinearLayout) findViewById(R.id.xianshi_aorj);
        btn_chooseDistribution = (LinearLayout) findViewById(R.id.btn_chooseDistribution);
        text_pay = (TextView) findViewById(R.id.text_pay);
        text_distribution = (TextView) findViewById(R.id.text_distribution);
        text_yunfei = (TextView) findViewById(R.id.text_yunfei);
        btn_placeOrder = (TextView) findViewById(R.id.btn_placeOrder);
        text_jian = (TextView) findViewById(R.id.text_jian);
        text_number = (TextView) findViewById(R.id.text_number);
        text_jia = (TextView) findViewById(R.id.text_jia);
    }

    private void initData() {
        // Session values come from the "UserData" preferences; a missing key yields "".
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        member_code = sp.getString("member_code", "");
        who_id = sp.getString("userid", "");
        // When the extra is absent, list is null and nothing below runs, so goodsDatas,
        // goodsIdList and the totals are left unset.
        list = (List<ShoppingGoodsData>) getIntent().getSerializableExtra("patList");
        if (list != null) {
            PlaceOrderAdapter adapter = new PlaceOrderAdapter(this);
            adapter.appendToList(list);
            list_showPayProduct.setAdapter(adapter);
            list_showPayProduct.setSelector(R.color.white);
            // The first item's type alone decides whether the quantity controls appear.
            if (list.get(0).getProductType().equals("1")) {
                xianshi_aorj.setVisibility(View.VISIBLE);
            } else {
                xianshi_aorj.setVisibility(View.GONE);
            }
            // The totals must be computed before getMyFreight, because the freight request sends
            // allPrice as its amount.
            CalculationAllPrice();
            goodsDatas = new ArrayList<>();
            goodsIdList = new ArrayList<>();
            // goodsDatas is built once here from each item's cart quantity; the +/- controls of a
            // single item change its quantity there.
            for (int i = 0; i < list.size(); i++) {
                PlaceOrderBean.ProductOrderData goods = new PlaceOrderBean.ProductOrderData();
                goods.setProduct_number(list.get(i).getProductId());
                goods.setProduct_name(list.get(i).getProductName());
                goods.setProduct_price(list.get(i).getProductPrice());
                goods.setProduct_quantity(list.get(i).getProductNumber());
                goods.setSpecifications(list.get(i).getProductSpecification());
                goodsDatas.add(goods);
                // goodsIdList is used after a successful order to delete these products from the
                // local cart.
                goodsIdList.add(list.get(i).getProductId());
            }
            // The freight and address requests run at the same time; only the address request
            // shows a progress dialog, and its response closes it.
            getMyFreight(takeStyleN);
            getAllMyAddress();
        }
    }

    /**
     * Adds onto the existing fields rather than resetting them, so it is meant to run once. For
     * example, a price "12.5" and VIP price "10" with quantity "2" give allPrice 25 and
     * vipallPrice 20. A non-numeric price or quantity throws NumberFormatException.
     */
    private void CalculationAllPrice() {
        for (int i = 0; i < list.size(); i++) {
            double price = Double.parseDouble(list.get(i).getProductPrice()) * Integer.parseInt(list.get(i).getProductNumber());
            double vipprice = Double.parseDouble(list.get(i).getProductVipPrice()) * Integer.parseInt(list.get(i).getProductNumber());
            allPrice += price;
            vipallPrice += vipprice;
        }
        text_zongjia.setText("¥" + DoubleOrInt.getDoublePrice(allPrice + ""));
        text_vipzongjia.setText("(¥" + DoubleOrInt.getDoublePrice(vipallPrice + "") + ")");
    }

    private void getMyFreight(String psfs) {
        // Marks the address state as settled, so the next onResume skips reloading addresses.
        GengHuan = 2;
        GetOrderFreight feight = new GetOrderFreight();
        feight.setToken(token);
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
                // Closes the dialog only in the showAllPrice path, because in the other paths this
                // request did not open one.
                if (!FreightSign.equals("N")) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(PlaceOrderActivity.this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Object object) {
                if (!FreightSign.equals("N")) {
                    mProgressDialog.dismiss();
                }
                GetOrderFreight feight = (GetOrderFreight) object;
                // Only code "001000" updates the labels; any other code leaves the previous
                // freight and totals shown without a message.
                if (feight.getCode().equals("001000")) {
                    Freight = feight.getExpressfee();
                    text_yunfei.setText("+¥" + DoubleOrInt.getDoublePrice(Freight));
                    // The grand totals add freight to each total; for example, Freight "8" with
                    // allPrice 25 shows 33 and with vipallPrice 20 shows 28.
                    show_allPrice.setText("¥" + DoubleOrInt.getDoublePrice((Double.parseDouble(Freight) + allPrice) + ""));
                    show_vipallPrice.setText("¥" + DoubleOrInt.getDoublePrice((Double.parseDouble(Freight) + vipallPrice) + ""));
                }
            }
        }));
    }

    private void getAllMyAddress() {
        GetAllAdress getaddress = new GetAllAdress();
        getaddress.setToken(token);
        Gson gson = new Gson();
        String myAddress = gson.toJson(getaddress);
        // The response returns through onNext with what == 33, which picks the default address and
        // dismisses the dialog shown below.
        ShoppingManager.getInstance().getAllAddress(token, myAddress, getSubscriber(33));
        mProgressDialog = ProgressDialog.show(PlaceOrderActivity.this, null, getString(R.string.dialog));
        // The user can cancel this dialog by touching outside it, unlike the one shown for order
        // submission.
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


        btn_addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting 1 makes onResume reload the address list after the user returns from
                // adding an address.
                GengHuan = 1;
                Intent intent = new Intent(PlaceOrderActivity.this, AddAddressActivity.class);
                intent.putExtra("inType", 1);
                startActivity(intent);
            }
        });

        view_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlaceOrderActivity.this, ChangeAddressActivity.class);
                // The picked address returns through onActivityResult with request code 111.
                startActivityForResult(intent, 111);
            }
        });

        btn_chooseDistribution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlaceOrderActivity.this, SelectionModeActivity.class);
                // The chosen payment and delivery modes return through onActivityResult with
                // request code 222.
                startActivityForResult(intent, 222);
            }
        });


        btn_placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sdp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
                // member_type is read again at click time because registerTemporaryMember may have
                // changed it since onCreate.
                member_type = sdp.getString("member_type", "");
                // Member type "1" submits directly; any other value first shows the VIP prompt.
                if (member_type.equals("1")) {
                    askForSetOrder();
                } else {
                    showMYDialog();
                }
            }
        });

        text_jia.setOnClickListener(new View.OnClickListener() { //商品加
            @Override
            public void onClick(View v) {
                // There is no upper bound; each tap adds one and recalculates the totals and
                // freight.
                int p_num = Integer.parseInt(text_number.getText().toString().trim());
                p_num++;
                text_number.setText("" + p_num);
                showAllPrice(p_num);

            }
        });

        text_jian.setOnClickListener(new View.OnClickListener() { //商品减
            @Override
            public void onClick(View v) {
                // The count is read back from the label.
                int p_num = Integer.parseInt(text_number.getText().toString().trim());
                // At 1 the label stays at 1 and the method returns without recalculating. A value
                // below 1 matches neither branch and is passed to showAllPrice unchanged.
                if (p_num > 1) {
                    p_num--;
                    text_number.setText("" + p_num);
                } else if (p_num == 1) {
                    text_number.setText("1");
                    return;
                }
                showAllPrice(p_num);
            }
        });

    }

    /**
     * Uses only the first item and replaces both totals rather than adding to them. For example, a
     * price of 9.9 with p_num 3 gives 9.9 × 3. This text is passed through DoubleOrInt, like
     * CalculationAllPrice.
     */
    private void showAllPrice(int p_num) {
        // Set before the dialog below is shown, so the freight callback knows to dismiss it.
        FreightSign = "Y";
        double vipall = Double.parseDouble(list.get(0).getProductVipPrice()) * p_num;
        double all = Double.parseDouble(list.get(0).getProductPrice()) * p_num;
        allPrice = all;
        vipallPrice = vipall;
        // Only the first order line's quantity changes, matching the totals above, which use only
        // the first item.
        goodsDatas.get(0).setProduct_quantity("" + p_num);
        text_zongjia.setText("¥" + DoubleOrInt.getDoublePrice(all + ""));
        text_vipzongjia.setText("(¥" + DoubleOrInt.getDoublePrice(vipall + "") + ")");
        mProgressDialog = ProgressDialog.show(PlaceOrderActivity.this, null, getString(R.string.dialog));
        getMyFreight(takeStyleN);
    }

    private void showMYDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.sureVIP));
        // Confirm opens the VIP introduction screen and does not submit the order.
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(PlaceOrderActivity.this, VIPintroductionActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Type "0" submits immediately; any other non-"1" type first registers a temporary
                // member, which then submits on success.
                if (member_type.equals("0")) {
                    askForSetOrder();
                } else {
                    registerTemporaryMember();
                }
            }
        });

        builder.create().show();
    }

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
                Toast.makeText(PlaceOrderActivity.this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Object object) {
                TemporaryMemberBean data = (TemporaryMemberBean) object;
                // On "001002" the stored type becomes "0", so later checkout clicks followed by
                // cancel submit directly without registering again. Any other code does nothing
                // visible.
                if (data.getCode().equals("001002")) {
                    SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("member_type", "0");
                    editor.apply();
                    askForSetOrder();
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when GengHuan is 2, so returning from ChangeAddressActivity does not overwrite
        // the picked address with the default one.
        if (GengHuan != 2) {
            getAllMyAddress();
        }
        // When the launching intent carries isVIP=true, every resume attempts a submission. On the
        // first resume the address reply may not have arrived yet, so addressID is still null and
        // askForSetOrder only shows its toast.
        boolean isVIP = getIntent().getBooleanExtra("isVIP", false);
        if (isVIP) {
            askForSetOrder();
        }
    }

    private void askForSetOrder() {
        // A submission needs a non-empty address id; otherwise the user gets a toast asking for a
        // correct delivery address.
        if (addressID != null && !addressID.equals("")) {
            mProgressDialog = ProgressDialog.show(PlaceOrderActivity.this, null, getString(R.string.dialog));
            // Unlike the address dialog, this one cannot be dismissed by an outside touch while
            // the order is pending.
            mProgressDialog.setCanceledOnTouchOutside(false);
            PlaceOrderBean data = new PlaceOrderBean();
            data.setToken(token);
            data.setAddress_id(addressID);
            data.setFreight(Freight + "");
            // Invoice flags, the remark and order_type are fixed values; only the address,
            // freight, modes and goodsDatas vary per order.
            data.setInvoice("1");
            data.setInvoice_type("1");
            data.setRemark("尽快发货");
            data.setPay_type(payStyleN);
            data.setDistribution_type(takeStyleN);
            data.setOrder_type("money");
            data.setData(goodsDatas);
            Gson gson = new Gson();
            String myOrder = gson.toJson(data);
            // The reply returns through onNext with what == 39.
            ShoppingManager.getInstance().askPlaceOrder(token, myOrder, getSubscriber(39));
        } else {
            Toast.makeText(PlaceOrderActivity.this, "请选择正确的收货地址", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is the cancel code, so a cancelled picker changes nothing; any other code
        // is handled.
        if (resultCode != 0) {
            if (requestCode == 111) {
                // Setting 2 stops the following onResume from reloading addresses and replacing
                // this choice with the default.
                GengHuan = 2;
                addressData = (GetAllAdress.AddressBean) data.getExtras().getSerializable("addressData");
                addressID = addressData.getId();
                consignee_name.setText(addressData.getName());
                consignee_phone.setText(addressData.getPhone());
                consignee_address.setText(addressData.getRegion() + addressData.getDetailed_address());
            }
            if (requestCode == 222) {
                Bundle b = data.getExtras();
                payStyleN = b.getString("payStyleN");
                String payStyle = b.getString("payStyle");
                takeStyleN = b.getString("takeStyleN");
                String takeStyle = b.getString("takeStyle");
                text_pay.setText(payStyle);
                text_distribution.setText(takeStyle);
                // Freight is fetched again for the new delivery mode; FreightSign decides whether
                // its callback dismisses the current dialog.
                getMyFreight(takeStyleN);
            }
        }
    }

    @Override
    public void onCompleted(int what) {
    }

    @Override
    public void onError(Throwable e, int what) {
        // Shared error handler for both the address (33) and order (39) requests; it closes
        // whichever dialog the field currently holds.
        mProgressDialog.dismiss();
        Toast.makeText(PlaceOrderActivity.this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {

        if (what == 33) {
            GetAllAdress data = (GetAllAdress) object;
            if (data.getCode().equals("001000")) {
                addressList = data.getAddress();
                // A non-empty list shows the address panel and picks the default; an empty list
                // shows the add-address button instead.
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
                Toast.makeText(PlaceOrderActivity.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        if (what == 39) {
            mProgressDialog.dismiss();
            PlaceOrderBean data = (PlaceOrderBean) object;
            // "001003" means the order was created: the ordered products are removed from the
            // local cart and payment opens. The order price is order_amount plus deliveryFee; for
            // example, "100" and "8" give 108.0 as a double extra.
            if (data.getCode().equals("001003")) {
                YiGuoSQL.deleteinProducts(PlaceOrderActivity.this, who_id, goodsIdList);
                Intent intent =
                        new Intent(PlaceOrderActivity.this, PaymentActivity.class);
                intent.putExtra("inType", "pay");
                intent.putExtra("orderCode", data.getOrderCode());
                double totalprice = Double.parseDouble(data.getOrder_amount()) + Double.parseDouble(data.getDeliveryFee());
                intent.putExtra("orderPrice", totalprice);
                startActivity(intent);
                finish();
            } else if (data.getCode().equals("45005")) {
                Toast.makeText(PlaceOrderActivity.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(PlaceOrderActivity.this, OrderListActivity.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(PlaceOrderActivity.this, "" + data.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void getMyDefaultAddresss(List<GetAllAdress.AddressBean> addressList) {
        for (int i = 0; i < addressList.size(); i++) {
            // The loop does not break, so if several addresses are marked "Y" the last one wins.
            // If none is marked, addressID and the consignee labels keep their earlier values,
            // which may be null and empty.
            if (addressList.get(i).getIs_default().equals("Y")) {
                addressData = addressList.get(i);
                addressID = addressData.getId();
                consignee_name.setText(addressList.get(i).getName());
                consignee_phone.setText(addressList.get(i).getPhone());
                consignee_address.setText(addressList.get(i).getRegion() + addressList.get(i).getDetailed_address());
            }
        }
        // This closes the dialog opened in getAllMyAddress once an address list has been handled.
        mProgressDialog.dismiss();
    }
}
