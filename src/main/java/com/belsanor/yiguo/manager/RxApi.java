/*
 * Declares the HTTP endpoints that MainManager calls, using Retrofit annotations. Every method is
 * a POST whose relative path is a Service constant and whose body is a RequestBody built by the
 * caller. Each returns an RxJava 1 Observable of the parsed response type. Three methods also take
 * a token that is sent as a query parameter named token.
 */
package com.belsanor.yiguo.manager;

import com.belsanor.yiguo.mainActivity.mBean.CodeData;
import com.belsanor.yiguo.mainActivity.mBean.LoginData;
import com.belsanor.yiguo.mainActivity.mBean.RegisterData;
import com.belsanor.yiguo.mainActivity.mBean.ResetPasswordData;
import com.belsanor.yiguo.myPay.payBean.AliPayData;
import com.belsanor.yiguo.myPay.payBean.WXPayData;
import com.belsanor.yiguo.ui.uibean.SanFangLogin_binding;
import com.belsanor.yiguo.ui.uibean.VIPdata;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Each Service path already holds an action query parameter, so an added token query is appended
 * to it, giving requests with both action and token in the query string.
 */
public interface RxApi {

    //登陆request
    @POST(Service.LoginURL)
    Observable<LoginData> login(@Body RequestBody body);

    //自动登陆
    @POST(Service.AUTOMATICLOGIN)
    Observable<LoginData> loginAutomatic(@Query("token") String token, @Body RequestBody body);

    //获取验证码request
    @POST(Service.GET_CODE)
    Observable<CodeData> getcode(@Body RequestBody body);

    //验证验证码request
    @POST(Service.VERIFICATION)
    Observable<CodeData> verification(@Query("token") String token, @Body RequestBody body);

    //注册request
    @POST(Service.REGISTER)
    Observable<RegisterData> register(@Body RequestBody body);

    //修改密码request
    @POST(Service.RESET_PASSWORD)
    Observable<ResetPasswordData> resetPassword(@Body RequestBody body);

    //第三方登陆请求
    @POST(Service.LoginURL)
    Observable<LoginData> thirdPartyUserLoginBean(@Body RequestBody body);

    //微信支付请求
    @POST(Service.WECHATPAYINFO)
    Observable<WXPayData> paypay(@Body RequestBody body);

    //支付宝支付请求
    @POST(Service.ALIPAYINFO)
    Observable<AliPayData> alipay(@Body RequestBody body);

    //绑定第三方账号请求
    @POST(Service.SANFANGBIND)
    Observable<SanFangLogin_binding> sanfangBinding(@Query("token") String token, @Body RequestBody body);

    //获取VIP数据
    @POST(Service.GETMYVIPDATA)
    Observable<VIPdata> getMyVipData(@Body RequestBody body);


}
