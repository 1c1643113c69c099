/*
 * Checkout screen that either pays an order or tops up a member balance, depending on the inType
 * extra. A payment-method click takes the amount (parsed from the text field in recharge mode) and
 * posts a JSON PayFirstData request through ShoppingManager. When the server accepts it, the
 * payment details are stored in the PayInfo preferences and the returned payInfo is handed to the
 * Alipay, WeChat or UnionPay SDK. Alipay results return through a worker thread and mHandler,
 * UnionPay results through onActivityResult, and a success on either path opens
 * PaymentSuccessActivity, which reads PayInfo. A receiver registered in onCreate and removed in
 * onDestroy finishes the screen when the close broadcast arrives.
 */
package com.belsanor.shopping.activityOrder;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.belsanor.shopping.R;
import com.belsanor.shopping.activityVIP.VIPPaymentActivity;
import com.belsanor.shopping.beanPay.PayFirstData;
import com.belsanor.shopping.beanPay.PayResult;
import com.belsanor.shopping.manager.ShoppingManager;
import com.belsanor.shopping.utils.DoubleOrInt;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.Map;

public class PaymentActivity extends BaseActivity {
    /**
     * PAYTYPE is set by the click handler. The server callback picks the SDK by the payType
     * argument of its own request, not by this field.
     */
    private String token, member_type, inType, userPhone, PAYTYPE;
    private RelativeLayout yinlian_pay, vip_pay, ali_pay, weixin_pay;
    private Toolbar toolbar;
    private TextView pay_title, shouyin_name, shouyin_price;
    private EditText recharge_price;
    private LinearLayout shouyin_show, recharge_show;
    public static final String isPAY = "pay";
    public static final String isRECHARGE = "recharge";
    public static final String isYINLIAN = "1";   //支付方式：银联
    public static final String isALIPAY = "2";   //支付方式：支付宝
    public static final String isWECHAT = "3";      //支付方式：微信
    private ProgressDialog mProgressDialog;
    private Double orderPrice;
    private Double orderVipPrice;
    /**
     * Amount sent to the server and saved to PayInfo. In pay mode it is copied from orderPrice at
     * creation; in recharge mode it is re-parsed from the text field on every payment click.
     */
    private Double payMoney;
    private IWXAPI api;
    CloseReceiver mReceiver;
    private final String mMode = "01";
    /**
     * Message.what that marks an Alipay result posted from the pay thread; mHandler ignores any
     * other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Stays empty in recharge mode, so recharge requests send an empty order code.
     */
    private String orderCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
        initData();
        initCtrl();
        // The filter action is the same string resource that onReceive checks, so any broadcast
        // with that action closes this screen.
        mReceiver = new CloseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(getString(R.string.closePayActivity));
        registerReceiver(mReceiver, filter);
    }
    //收到关闭广播时结束收银页面
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(getString(R.string.closePayActivity))){
                finish();
            }
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_shouyin);
        shouyin_show = findViewById(R.id.shouyin_show);
        recharge_show = findViewById(R.id.recharge_show);
        shouyin_name = findViewById(R.id.shouyin_name);
        shouyin_price = findViewById(R.id.shouyin_price);
        pay_title = findViewById(R.id.pay_title);
        recharge_price = findViewById(R.id.recharge_price);
        vip_pay = findViewById(R.id.vip_pay);
        ali_pay = findViewById(R.id.ali_pay);
        weixin_pay = findViewById(R.id.weixin_pay);
        yinlian_pay = findViewById(R.id.yinlian_pay);
    }

    /**
     * Reads the session values from UserData, each defaulting to an empty string, then sets up the
     * screen by inType. Pay mode takes the order code and price from the intent and shows the
     * VIP-balance option only when member_type equals "1". Recharge mode hides the price display
     * and the VIP option and shows the amount input. Any other inType leaves the layout as
     * inflated.
     */
    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);//私有数据
        token = sp.getString("token", "");
        member_type = sp.getString("member_type", "");
        userPhone = sp.getString("phone", "");
        inType = getIntent().getStringExtra("inType");
        if (inType.equals(isPAY)) {
            orderCode = getIntent().getStringExtra("orderCode");
            // A missing orderPrice extra yields 0, so payMoney becomes 0.0. orderPrice + "" turns
            // a price of 12.5 into "12.5" before DoubleOrInt formats it.
            orderPrice = getIntent().getDoubleExtra("orderPrice", 0);
            payMoney = orderPrice;
            if (member_type.equals("1")) {
                shouyin_price.setText(DoubleOrInt.getDoublePrice(orderPrice + ""));
                vip_pay.setVisibility(View.VISIBLE);
            } else {
                shouyin_price.setText(DoubleOrInt.getDoublePrice(orderPrice + ""));
                vip_pay.setVisibility(View.GONE);
            }
        } else if (inType.equals(isRECHARGE)) {
            pay_title.setText("会员充值");
            vip_pay.setVisibility(View.GONE);
            shouyin_show.setVisibility(View.INVISIBLE);
            recharge_show.setVisibility(View.VISIBLE);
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
        vip_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Balance payment is handed to VIPPaymentActivity with the amount and order code.
                // This screen stays open behind it and can later be closed by the close broadcast.
                Intent intent = new Intent(PaymentActivity.this, VIPPaymentActivity.class);
                intent.putExtra("payMoney", payMoney);
                intent.putExtra("orderCode", orderCode);
                startActivity(intent);
            }
        });
        ali_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned before the request. onNext routes by the argument, not by PAYTYPE.
                PAYTYPE = isALIPAY;
                inPayFirst(isALIPAY);
            }
        });
        weixin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAYTYPE = isWECHAT;
                inPayFirst(isWECHAT);
            }
        });
        yinlian_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PAYTYPE = isYINLIAN;
                inPayFirst(isYINLIAN);
            }
        });
    }

    /**
     * First step of a payment: the server replies with the payInfo the chosen SDK needs. The
     * callback captures payType, which is both sent in the request and used afterwards to pick the
     * SDK and to fill PayInfo.
     */
    private void inPayFirst(final String payType) {
        if (inType.equals(isRECHARGE)) {
            // Recharge amount comes from the text field. Empty or non-numeric text shows a
            // toast and returns before any dialog or request.
            try {
                payMoney = Double.parseDouble(recharge_price.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(PaymentActivity.this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The dialog is created only after amount validation, so the early return leaves nothing
        // showing; both onError and onNext dismiss it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        PayFirstData pay = new PayFirstData();
        pay.setAmount(payMoney + "");
        pay.setOrderCode(orderCode);
        pay.setType(payType);
        pay.setPassword("");
        Gson gson = new Gson();
        // Gson serialises the bean into the request body, for example amount "25.0", the order
        // code, type "2" for Alipay and an empty password.
        String paydata = gson.toJson(pay);
        ShoppingManager.getInstance().payForMoney(token, paydata, getNewSubscriber(new OnSubscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mProgressDialog.dismiss();
                Toast.makeText(PaymentActivity.this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(Object object) {
                mProgressDialog.dismiss();
                PayFirstData data = (PayFirstData) object;
                // The payment continues only when the server code equals the literal "001000"; any
                // other code shows the server's message and stops.
                if (data.getCode().equals("001000")) {
                    // PayInfo is written before the SDK launches because PaymentSuccessActivity
                    // reads these keys later. payMoney is stored as the text of its Double, for
                    // example "25.0".
                    SharedPreferences sp = getSharedPreferences("PayInfo", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("payMoney", payMoney + "" + "");
                    editor.putString("payPhone", userPhone);
                    editor.putString("payId", data.getPayInfo().getPayOrderCode());
                    editor.putString("payType", payType);
                    editor.putString("orderCode", orderCode);
                    editor.apply();
                    // Routing uses the captured payType rather than PAYTYPE, so each reply goes to
                    // the SDK that its own request asked for.
                    if (payType.equals(isALIPAY)) {
                        inAliPAY(data.getPayInfo());
                    } else if (payType.equals(isWECHAT)) {
                        inWXPAY(data.getPayInfo());
                    } else if (payType.equals(isYINLIAN)) {
                        inYinLian(data.getPayInfo());
                    }
                } else {
                    Toast.makeText(PaymentActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    private void inYinLian(PayFirstData.PayInfoBean payInfo) {
        // Starts the UnionPay plugin with the server's sign as the transaction data, together with
        // mMode. The outcome comes back through onActivityResult.
        UPPayAssistEx.startPayByJAR(this, com.unionpay.uppay.PayActivity.class, null, null, payInfo.getSign(), mMode);

    }
    private void inAliPAY(final PayFirstData.PayInfoBean payInfo) {
        final String orderInfo = payInfo.getSign();
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts the result
        // Map to mHandler tagged with SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PaymentActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
                //支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a WeChat PayReq entirely from server-supplied fields and hands it to the WeChat API.
     * Any exception is logged and shown in a toast.
     */
    private void inWXPAY(PayFirstData.PayInfoBean payInfo) {
        try {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            req.appId = payInfo.getAppid();
            req.partnerId = payInfo.getPartnerid();
            req.prepayId = payInfo.getPrepayid();
            req.packageValue = payInfo.getPackageX();
            req.nonceStr = payInfo.getNonce_str();
            req.timeStamp = payInfo.getTimestamp();
            req.sign = payInfo.getSign();
            api.sendReq(req);
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(PaymentActivity.this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so the Alipay result is handled there and can show toasts and start activities.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知*/
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e("00000", resultStatus + "");
                    //判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PaymentActivity.this, PaymentSuccessActivity.class);
                        //跳转支付成功页面
                        startActivity(intent);
                        // Finishing the checkout screen means Back from the success page does not
                        // return to it.
                        finish();
                    } else {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        String msg = "";
        // success fail cancel
        if (str.equalsIgnoreCase("success")) {
            if (data.hasExtra("result_data")) {
                data.getExtras().getString("result_data");
                msg = "支付成功！";
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(PaymentActivity.this, PaymentSuccessActivity.class);
                //跳转支付成功页面
                startActivity(intent);
                finish();
            }
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        Log.e("msg", "" + msg);
    }

    /**
     * The BaseActivity callbacks are left empty; requests on this screen use the per-call
     * subscriber from getNewSubscriber instead.
     */
    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {

    }

    @Override
    public void onNext(Object object, int what) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
    }
}
