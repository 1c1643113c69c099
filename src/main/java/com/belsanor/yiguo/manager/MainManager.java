/*
 * Sends login, code, registration, password, payment, account-binding and VIP-data requests to the
 * server and routes each reply to a caller's RxJava 1 subscriber. Callers get the one shared
 * instance through getInstance, then call a request method with a JSON string they have already
 * built. Each method wraps that string in an OkHttp RequestBody labelled as UTF-8 JSON and asks
 * NetServiceUtils for an RxApi implementation. It then passes the resulting Observable, a
 * per-endpoint Action1 that logs the response as JSON, and the subscriber to
 * NetServiceUtils.invoke. Tokens travel as a query parameter: two methods take one from the
 * caller, and Verification reads it from stored preferences.
 */
package com.belsanor.yiguo.manager;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belsanor.yiguo.mainActivity.mBean.CodeData;
import com.belsanor.yiguo.mainActivity.mBean.LoginData;
import com.belsanor.yiguo.mainActivity.mBean.RegisterData;
import com.belsanor.yiguo.mainActivity.mBean.ResetPasswordData;
import com.belsanor.yiguo.myPay.payBean.AliPayData;
import com.belsanor.yiguo.myPay.payBean.WXPayData;
import com.belsanor.yiguo.ui.uibean.SanFangLogin_binding;
import com.belsanor.yiguo.ui.uibean.VIPdata;
import com.dalnotix.baselibrary.net.NetServiceUtils;
import com.dalnotix.baselibrary.utils.SPUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * The Action1 fields below are per-instance state, one per endpoint. Each one only serializes its
 * argument with fastjson and writes it to the error log under a fixed tag.
 */
public class MainManager {

    private static MainManager instance;

    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static MainManager getInstance() {
        if (instance == null) {
            instance = new MainManager();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a MainManager.
     */
    private MainManager() {
    }

    //登陆请求
    private Action1<LoginData> loginData = data -> Log.e("========== ", "" + JSON.toJSONString(data));

    //自动登陆请求
    private Action1<LoginData> loginAutomatics = data -> Log.e("========== ", "" + JSON.toJSONString(data));

    //获取验证码请求
    private Action1<CodeData> codeData = data -> Log.e("========== ", "" + JSON.toJSONString(data));

    //验证验证码请求
    private Action1<CodeData> verifications = data -> Log.e("========== ", "" + JSON.toJSONString(data));

    //注册请求
    private Action1<RegisterData> registers = data -> Log.e("========== ", "" + JSON.toJSONString(data));

    //修改密码请求
    private Action1<ResetPasswordData> resetPasswords = data -> Log.e("========== ", "" + JSON.toJSONString(data));


    //第三方登陆
    private Action1<LoginData> thirdPartyUserLoginBean = data -> Log.e("========== ", "" + JSON.toJSONString(data));

    //请求微信支付
    private Action1<WXPayData> paypays = data -> Log.e("========== ", "" + JSON.toJSONString(data));

    //请求支付宝支付
    private Action1<AliPayData> alipays = data -> Log.e("========== ", "" + JSON.toJSONString(data));

    //第三方登录绑定请求
    private Action1<SanFangLogin_binding> sanfangBindings = data -> Log.e("========== ", "" + JSON.toJSONString(data));

    //获取VIP数据请求
    private Action1<VIPdata> getMyVipDatas = data -> Log.e("========== ", "" + JSON.toJSONString(data));


    //登陆方法
    public Subscriber<LoginData> loginPost(@NonNull String account, @NonNull Subscriber<LoginData> subscribe) {
        // The account string becomes the request body unchanged, so it is expected to be JSON text
        // already; nothing is serialized here.
        Observable<LoginData> observable = NetServiceUtils.getService(RxApi.class).login(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account));
        // A new NetServiceUtils is made for each request. invoke receives the observable, the
        // loginData logger and the caller's subscriber, and invoke alone decides how they are
        // subscribed.
        new NetServiceUtils<LoginData>().invoke(observable, loginData, subscribe);
        // Returning the very subscriber passed in lets the caller keep one handle for the request,
        // for example to unsubscribe it later.
        return subscribe;
    }

    //自动登陆方法
    public Subscriber<LoginData> loginAutomatic(String token, @NonNull String account, @NonNull Subscriber<LoginData> subscribe) {
        // Unlike loginPost, the caller's token is added as the token query parameter, so the URL
        // carries both the action and the token.
        Observable<LoginData> observable = NetServiceUtils.getService(RxApi.class).loginAutomatic(token, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account));
        new NetServiceUtils<LoginData>().invoke(observable, loginAutomatics, subscribe);
        return subscribe;
    }


    //获取验证码方法
    public Subscriber<CodeData> getCode(@NonNull String account, @NonNull Subscriber<CodeData> subscribe) {
        Observable<CodeData> observable = NetServiceUtils.getService(RxApi.class).getcode(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account));
        new NetServiceUtils<CodeData>().invoke(observable, codeData, subscribe);
        return subscribe;
    }

    //验证验证码方法
    public Subscriber<CodeData> Verification(@NonNull String count, @NonNull Subscriber<CodeData> subscribe) {
        // Here the token is not passed in but read from the UserData preference store under the
        // key token, so whatever was saved there earlier is sent with the check.
        SPUtils spUtils = new SPUtils("UserData");
        String token = spUtils.getString("token");
        Observable<CodeData> observable = NetServiceUtils.getService(RxApi.class).verification(token, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), count));
        new NetServiceUtils<CodeData>().invoke(observable, verifications, subscribe);
        return subscribe;
    }

    //注册方法
    public Subscriber<RegisterData> Register(@NonNull String count, @NonNull Subscriber<RegisterData> subscribe) {
        Observable<RegisterData> observable = NetServiceUtils.getService(RxApi.class).register(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), count));
        new NetServiceUtils<RegisterData>().invoke(observable, registers, subscribe);
        return subscribe;
    }

    //修改密码方法
    public Subscriber<ResetPasswordData> ResetPassword(@NonNull String count, @NonNull Subscriber<ResetPasswordData> subscribe) {
        Observable<ResetPasswordData> observable = NetServiceUtils.getService(RxApi.class).resetPassword(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), count));
        new NetServiceUtils<ResetPasswordData>().invoke(observable, resetPasswords, subscribe);
        return subscribe;
    }


    //第三方登陆请求
    public Subscriber<LoginData> thirdPartyUserLoginBean(@NonNull String count, @NonNull Subscriber<LoginData> subscribe) {
        // RxApi maps this call to the same LoginURL path as loginPost; only the logging field used
        // differs.
        Observable<LoginData> observable = NetServiceUtils.getService(RxApi.class).thirdPartyUserLoginBean(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), count));
        new NetServiceUtils<LoginData>().invoke(observable, thirdPartyUserLoginBean, subscribe);
        return subscribe;
    }

    //请求微信支付
    public Subscriber<WXPayData> wxpay(@NonNull String account, @NonNull Subscriber<WXPayData> subscribe) {
        // The WeChat and Alipay methods differ only in endpoint, response type and logging field;
        // both send the account string as the JSON body.
        Observable<WXPayData> observable = NetServiceUtils.getService(RxApi.class).paypay(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account));
        new NetServiceUtils<WXPayData>().invoke(observable, paypays, subscribe);
        return subscribe;
    }

    //请求支付宝支付
    public Subscriber<AliPayData> alipay(@NonNull String account, @NonNull Subscriber<AliPayData> subscribe) {
        Observable<AliPayData> observable = NetServiceUtils.getService(RxApi.class).alipay(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account));
        new NetServiceUtils<AliPayData>().invoke(observable, alipays, subscribe);
        return subscribe;
    }

    //第三方登录绑定
    public Subscriber<SanFangLogin_binding> sanfangBinding(String token, @NonNull String account, @NonNull Subscriber<SanFangLogin_binding> subscribe) {
        // As in loginAutomatic, the token comes from the caller and is sent as the token query
        // parameter of the bindPhone action.
        Observable<SanFangLogin_binding> observable = NetServiceUtils.getService(RxApi.class).sanfangBinding(token, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account));
        new NetServiceUtils<SanFangLogin_binding>().invoke(observable, sanfangBindings, subscribe);
        return subscribe;
    }


    //获取VIP数据
    public Subscriber<VIPdata> getMyVipData(@NonNull String account, @NonNull Subscriber<VIPdata> subscribe) {
        // Posts to the getUserInfo action with only the JSON body; unlike sanfangBinding, no token
        // query parameter is added.
        Observable<VIPdata> observable = NetServiceUtils.getService(RxApi.class).getMyVipData(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account));
        new NetServiceUtils<VIPdata>().invoke(observable, getMyVipDatas, subscribe);
        return subscribe;
    }


}
