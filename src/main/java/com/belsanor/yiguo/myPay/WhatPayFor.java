/*
 * Starts a WeChat or Alipay payment for a fixed amount of "0.01". PayFoySome shows a progress
 * dialog and sends an order request through MainManager, tagged 6 for WeChat or 7 for Alipay.
 * onNext receives that tag as what, closes the dialog and hands the server's reply to the matching
 * SDK. WeChat gets a PayReq filled from the reply's cont fields. Alipay's order string is paid on
 * a new thread by PayTask.payV2, whose result map comes back to mHandler as an SDK_PAY_FLAG
 * message and becomes a toast. The context given to the constructor is used for the dialog, toasts
 * and PayTask, which casts it to Activity.
 */
package com.belsanor.yiguo.myPay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.belsanor.shopping.beanPay.PayResult;
import com.belsanor.yiguo.R;
import com.belsanor.yiguo.manager.MainManager;
import com.belsanor.yiguo.myPay.payBean.AliPayData;
import com.belsanor.yiguo.myPay.payBean.WXPayData;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.Map;

public class WhatPayFor extends BaseActivity {
    //微信支付 API
    private IWXAPI api;
    /**
     * Values a caller passes to PayFoySome to pick the payment kind; PayExampleActivity passes
     * isALIPAY.
     */
    public static final int isWECHAT = 100;//微信支付
    public static final int isALIPAY = 110;//阿里支付
    public static final int isYINLIANG = 120;//银联支付
    /**
     * The what code of the message the Alipay thread posts to mHandler; handleMessage ignores any
     * other code.
     */
    private static final int SDK_PAY_FLAG = 1;
    private ProgressDialog mProgressDialog;//请求数据时的弹出框
    /**
     * Created with no Looper argument, so it delivers on the thread that built this object; the
     * pay thread posts here instead of showing toasts itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map that payV2 returned; PayResult wraps it so the status and
                    // result strings can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.e("00000", "" + resultStatus);
                    // TextUtils.equals handles null, so a missing resultStatus is treated as
                    // failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 支付失败
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Context used instead of this for the dialog, toasts and the SDK calls in onNext.
     */
    private Context context;

    public WhatPayFor(Context context) {
        this.context = context;
    }

    /**
     * 封装支付方式
     */
    public String PayFoySome(int ispay) {
        // The dialog stays up until onNext or onError closes it when the request answers.
        mProgressDialog = ProgressDialog.show(context, null, context.getString(R.string.dialog));
        switch (ispay) {
            // isYINLIANG (120) falls to default and sends no request.
            case isWECHAT:
                //微信支付
                api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);//注册APPID
                // The request body holds the merchant id and the amount as text, serialized with
                // Gson; tag 6 routes the reply to the WeChat branch of onNext.
                WXPayData pay = new WXPayData();
                pay.setMercid("YOUR_WECHAT_MERCHANT_ID");
                pay.setCashnum("0.01");
                Gson gson = new Gson();
                String paydata = gson.toJson(pay);
                MainManager.getInstance().wxpay(paydata, getSubscriber(6));
                break;
            case isALIPAY:
                // The order description and amount "0.01" as text; tag 7 routes the reply to the
                // Alipay branch of onNext.
                AliPayData aliPayData = new AliPayData();
                aliPayData.setBody("大众支付宝");
                aliPayData.setSubject("测试产品");
                aliPayData.setTotalAmount("0.01");
                aliPayData.setProductCode("123");
                Gson aliGson = new Gson();
                String aliPayJson = aliGson.toJson(aliPayData);
                MainManager.getInstance().alipay(aliPayJson, getSubscriber(7));
                break;
            default:
                break;
        }

        // Always null; the outcome arrives later through onNext and mHandler.
        return null;
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Closes the dialog PayFoySome opened; the error is only logged, with no toast.
        mProgressDialog.dismiss();
        Log.e("阿斯蒂芬打赏发", "" + e.getMessage());
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 6) {//微信支付

            WXPayData pay = (WXPayData) object;
            // Only code "1" goes on to the SDK; any other reply ends here with just the dialog
            // closed.
            if (pay.getCode().equals("1")) {


                try {
                    // Every PayReq field, sign included, is copied from the server's cont object.
                    // A null anywhere in that chain throws into the catch below, which logs and
                    // shows the message.
                    api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    PayReq req = new PayReq();
                    req.appId = pay.getResponse().getCont().getAppid();
                    req.partnerId = pay.getResponse().getCont().getPartnerid();
                    req.prepayId = pay.getResponse().getCont().getPrepayid();
                    req.packageValue = pay.getResponse().getCont().getPackageX();
                    req.nonceStr = pay.getResponse().getCont().getNoncestr();
                    req.timeStamp = pay.getResponse().getCont().getTimestamp();
                    req.sign = pay.getResponse().getCont().getSign();
                    api.sendReq(req);
                } catch (Exception e) {
                    Log.e("PAY_GET", "异常：" + e.getMessage());
                    Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        }
        if (what == 7) {//阿里支付
            AliPayData data = (AliPayData) object;
            if (data.getCode().equals("1")) {

                // Switches the Alipay SDK to its sandbox environment before the pay call.
                EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                // cont is the whole order string built by the server, passed to payV2 unchanged.
                final String orderInfo = data.getResponse().getCont();   // 订单信息
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // payV2 blocks until the user leaves the Alipay screens, so it runs on its
                        // own thread; the cast needs context to be an Activity.
                        PayTask alipay = new PayTask((Activity) context);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // The result map goes back to mHandler rather than being shown from this
                        // worker thread.
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        }

    }


}
