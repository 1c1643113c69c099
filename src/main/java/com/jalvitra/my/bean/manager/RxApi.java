/*
 * Declares the HTTP calls for the member screens as a Retrofit service: each method POSTs a
 * request body to one of the relative paths in Service and returns an RxJava 1 Observable that
 * emits the parsed response bean. Every path targets the same server page and picks the operation
 * through its action query value. All methods except updateVersion also carry the session token as
 * a token query parameter, while the body holds JSON built by the caller. The activities in this
 * document pass the token twice: once to the manager and once inside the body bean.
 */
package com.jalvitra.my.bean.manager;

import com.jalvitra.my.bean.bean.AddPhotoBean;
import com.jalvitra.my.bean.bean.AlertUesrInfoBean;
import com.jalvitra.my.bean.bean.ChangePasswordBean;
import com.jalvitra.my.bean.bean.FeedbackBean;
import com.jalvitra.my.bean.bean.HeadMessageBean;
import com.jalvitra.my.bean.bean.HealthAssessmentBean;
import com.jalvitra.my.bean.bean.HealthHistoryBean;
import com.jalvitra.my.bean.bean.InfromDates;
import com.jalvitra.my.bean.bean.QBBean;
import com.jalvitra.my.bean.bean.QianDaoBean;
import com.jalvitra.my.bean.bean.ThirdBindingBean;
import com.jalvitra.my.bean.bean.ThirdBindingListBean;
import com.jalvitra.my.bean.bean.UserInfoBean;
import com.update.version.UpdateVersionBean;
import com.dalnotix.community.beanBelsaNor.InfromAgreeOfFail;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RxApi {

    //签到
    @POST(Service.SETQIANDAO)
    Observable<QianDaoBean> setQianDao(@Query("token") String token, @Body RequestBody body);

    //版本更新
    @POST(Service.UPDATEVERSION)
    Observable<UpdateVersionBean> updateVersion(@Body RequestBody body);

    //请求头部数据
    @POST(Service.GETHEADMESSAGE)
    Observable<HeadMessageBean> getHeadData(@Query("token") String token, @Body RequestBody body);

    //绑定第三方会员
    @POST(Service.ASKBINDING)
    Observable<ThirdBindingBean> askThirdBinding(@Query("token") String token, @Body RequestBody body);

    //获取第三方绑定信息
    @POST(Service.THIRDBINDINGMESSAGE)
    Observable<ThirdBindingListBean> getThirdMessage(@Query("token") String token, @Body RequestBody body);

    //提交会员信息
    @POST(Service.ALERTUESRINFO)
    Observable<AlertUesrInfoBean> alertUesrInfoBean(@Query("token") String token, @Body RequestBody body);

    //请求会员信息
    @POST(Service.USERINFO)
    Observable<UserInfoBean> userInfo(@Query("token") String token, @Body RequestBody body);

    //请求健康评估列表
    @POST(Service.HealthAssessment)
    Observable<HealthAssessmentBean> getAssessment(@Query("token") String token, @Body RequestBody body);

    //请求健康评估历史记录
    @POST(Service.HEALTHHISTORY)
    Observable<HealthHistoryBean> getHealthHistory(@Query("token") String token, @Body RequestBody body);

    //请求消息中心数据
    @POST(Service.INFROM)
    Observable<InfromDates> infroms(@Query("token") String token, @Body RequestBody body);

    // 同意加入失败的
    @POST(Service.AGREEORFAIL)
    Observable<InfromAgreeOfFail> searchs(@Query("token") String token, @Body RequestBody body);

    //意见反馈
    @POST(Service.FEEDBACK)
    Observable<FeedbackBean> askForFeed(@Query("token") String token, @Body RequestBody body);

    //修改密码
    @POST(Service.CHANGEPASSWORDBEAN)
    Observable<ChangePasswordBean> changePassword(@Query("token") String token, @Body RequestBody body);

    //我的Q币
    @POST(Service.GETMYQBLIST)
    Observable<QBBean> getMyQBList(@Query("token") String token, @Body RequestBody body);

    //封面照片（或背景图片）上传
    @POST(Service.ADDPHOTO)
    Observable<AddPhotoBean> addPhotoBean(@Query("token") String token, @Body RequestBody body);

    //解除第三方绑定
    @POST(Service.ASKRELIEVEBINDING)
    Observable<ThirdBindingBean> askRelieveBinding(@Query("token") String token, @Body RequestBody body);
}
