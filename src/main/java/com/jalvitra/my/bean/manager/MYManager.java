/*
 * MYManager is a lazily created singleton that wraps each account and health server call in one
 * pattern: it wraps the caller's JSON string in a request body and asks NetServiceUtils for the
 * RxApi service. It takes the matching Observable and passes it, a per-call logging Action1 and
 * the caller's Subscriber to a fresh NetServiceUtils.invoke. Each method returns the same
 * Subscriber reference it was given. Apart from the instance and the logging actions, the class
 * keeps no state, so calls need no particular order. Every call except updateVersion also passes
 * the token to its service method.
 */
package com.jalvitra.my.bean.manager;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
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
import com.dalnotix.baselibrary.net.NetServiceUtils;
import com.dalnotix.community.beanBelsaNor.InfromAgreeOfFail;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * @Description : 管理操作
 */
public class MYManager {
    /**
     * The single shared instance; it stays null until the first getInstance call.
     */
    private static MYManager instance;

    /**
     * Creates the manager on the first call and returns that same object on every later call.
     */
    public static MYManager getInstance() {
        if (instance == null)
            instance = new MYManager();
        return instance;
    }

    /**
     * Private so that instances can only come from getInstance.
     */
    private MYManager() {

    }

    /**
     * Sends s, a JSON string, as the request body and the token as the first argument of
     * RxApi.addPhotoBean. The returned value is the subscribe argument itself, not a new
     * Subscriber.
     */
    public Subscriber<AddPhotoBean> addPhotoBean(String token, @NonNull String s, @NonNull Subscriber<AddPhotoBean> subscribe) {
         // The media type marks the body as JSON in UTF-8; s is sent as given, with no parsing or
         // checking here.
         RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        // The RxApi service is looked up on every call rather than cached in a field.
        Observable<AddPhotoBean> ob = NetServiceUtils.getService(RxApi.class).addPhotoBean(token, resultBody);
        // A new NetServiceUtils is made per request; the manager keeps none between calls.
        NetServiceUtils<AddPhotoBean> utils = new NetServiceUtils<>();
        // invoke receives the Observable, the logging action declared just below, and the caller's
        // Subscriber, in that order.
        utils.invoke(ob, addPhotoBean, subscribe);
        return subscribe;
    }

    /**
     * This field shares its name with the method above; Java keeps fields and methods in separate
     * namespaces, so invoke gets this Action1. It is set when the instance is built, so it exists
     * before any request. It logs the bean as JSON at error level; the concatenation with ""
     * ensures Log.e always gets a String.
     */
    private Action1<AddPhotoBean> addPhotoBean = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     * Maps to RxApi.userInfo, whose name differs from this method's; body and token are passed
     * exactly as in addPhotoBean.
     */
    public Subscriber<UserInfoBean> userInfoBean(String token, @NonNull String s, @NonNull Subscriber<UserInfoBean> subscribe) {
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        // The Observable is typed to UserInfoBean, which fixes the type seen by both the action
        // and the Subscriber.
        Observable<UserInfoBean> ob = NetServiceUtils.getService(RxApi.class).userInfo(token, resultBody);
        NetServiceUtils<UserInfoBean> utils = new NetServiceUtils<>();
        utils.invoke(ob, userInfoBean, subscribe);
        return subscribe;
    }

    /**
     * The lambda parameter is named addPhotoBean but holds a UserInfoBean; the name is reused
     * throughout and has no effect.
     */
    private Action1<UserInfoBean> userInfoBean = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };


    /**
     * Sends the body and token to RxApi.alertUesrInfoBean and returns the caller's Subscriber.
     */
    public Subscriber<AlertUesrInfoBean> alertUesrInfoBean(String token, @NonNull String s, @NonNull Subscriber<AlertUesrInfoBean> subscribe) {
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        Observable<AlertUesrInfoBean> ob = NetServiceUtils.getService(RxApi.class).alertUesrInfoBean(token, resultBody);
        NetServiceUtils<AlertUesrInfoBean> utils = new NetServiceUtils<>();
        utils.invoke(ob, alertUesrInfoBean, subscribe);
        return subscribe;
    }

    /**
     * Logs the AlertUesrInfoBean result as JSON, like the other actions.
     */
    private Action1<AlertUesrInfoBean> alertUesrInfoBean = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     * 修改密码
     */
    public Subscriber<ChangePasswordBean> changePassword(String token, @NonNull String s, @NonNull Subscriber<ChangePasswordBean> subscribe) {
        // Same JSON body construction as in every other call; only the service method differs.
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        Observable<ChangePasswordBean> ob = NetServiceUtils.getService(RxApi.class).changePassword(token, resultBody);
        NetServiceUtils<ChangePasswordBean> utils = new NetServiceUtils<>();
        // Passes the changePassword field, not the method, as the logging action.
        utils.invoke(ob, changePassword, subscribe);
        return subscribe;
    }

    /**
     * Logging action for the password change result.
     */
    private Action1<ChangePasswordBean> changePassword = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     * 家庭成员健康处方信息
     */
    public Subscriber<InfromDates> infrom(String token, @NonNull String s, @NonNull Subscriber<InfromDates> subscribe) {
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        // The service method is infroms, plural, while this method is infrom.
        Observable<InfromDates> ob = NetServiceUtils.getService(RxApi.class).infroms(token, resultBody);
        NetServiceUtils<InfromDates> utils = new NetServiceUtils<>();
        // The action field is named infromDate, so the method and field names here do not match.
        utils.invoke(ob, infromDate, subscribe);
        return subscribe;
    }

    /**
     * Logs the InfromDates result as JSON.
     */
    private Action1<InfromDates> infromDate = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     * 家庭成员健康处方信息
     */
    public Subscriber<InfromAgreeOfFail> search(String token, @NonNull String s, @NonNull Subscriber<InfromAgreeOfFail> subscribe) {
        // search posts to RxApi.searchs and is typed to InfromAgreeOfFail from the community
        // package.
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        Observable<InfromAgreeOfFail> ob = NetServiceUtils.getService(RxApi.class).searchs(token, resultBody);
        NetServiceUtils<InfromAgreeOfFail> utils = new NetServiceUtils<>();
        // Uses the infromReturn field as its logging action.
        utils.invoke(ob, infromReturn, subscribe);
        return subscribe;
    }

    private Action1<InfromAgreeOfFail> infromReturn = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     * 版本升级
     */
    public Subscriber<UpdateVersionBean> updateVersion(@NonNull String s, @NonNull Subscriber<UpdateVersionBean> subscribe) {
        // The only call that takes no token: the body alone goes to RxApi.updateVersion.
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        Observable<UpdateVersionBean> ob = NetServiceUtils.getService(RxApi.class).updateVersion(resultBody);
        NetServiceUtils<UpdateVersionBean> utils = new NetServiceUtils<>();
        // The updateVersion field, not this method, is handed to invoke.
        utils.invoke(ob, updateVersion, subscribe);
        return subscribe;
    }

    /**
     * Logs the UpdateVersionBean result as JSON.
     */
    private Action1<UpdateVersionBean> updateVersion = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };
    /**
     *  意见反馈
     */
    public Subscriber<FeedbackBean> askForFeed(String token, @NonNull String s, @NonNull Subscriber<FeedbackBean> subscribe) {
        // Sends a feedback body with the token to RxApi.askForFeed.
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        Observable<FeedbackBean> ob = NetServiceUtils.getService(RxApi.class).askForFeed(token, resultBody);
        NetServiceUtils<FeedbackBean> utils = new NetServiceUtils<>();
        // The logging field is askForFeedS, with a trailing S to set it apart from the method
        // name.
        utils.invoke(ob, askForFeedS, subscribe);
        return subscribe;
    }

    private Action1<FeedbackBean> askForFeedS = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     * 其它界面  消息
     */
    public Subscriber<HeadMessageBean> getHeadData(String token, @NonNull String s, @NonNull Subscriber<HeadMessageBean> subscribe) {
        // Posts to RxApi.getHeadData; the result is typed HeadMessageBean.
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        Observable<HeadMessageBean> ob = NetServiceUtils.getService(RxApi.class).getHeadData(token, resultBody);
        NetServiceUtils<HeadMessageBean> utils = new NetServiceUtils<>();
        // Logging action is the getHeadDataS field.
        utils.invoke(ob, getHeadDataS, subscribe);
        return subscribe;
    }

    private Action1<HeadMessageBean> getHeadDataS = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     *  其它界面  签到
     */
    public Subscriber<QianDaoBean> setQianDao(String token, @NonNull String s, @NonNull Subscriber<QianDaoBean> subscribe) {
        // Posts the sign-in body to RxApi.setQianDao.
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        Observable<QianDaoBean> ob = NetServiceUtils.getService(RxApi.class).setQianDao(token, resultBody);
        NetServiceUtils<QianDaoBean> utils = new NetServiceUtils<>();
        // Logging action is setQianDaos.
        utils.invoke(ob, setQianDaos, subscribe);
        return subscribe;
    }

    private Action1<QianDaoBean> setQianDaos = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     *  其它界面  健康评估
     */
    public Subscriber<HealthAssessmentBean> getAssessment(String token, @NonNull String s, @NonNull Subscriber<HealthAssessmentBean> subscribe) {
        // Posts to RxApi.getAssessment and yields a HealthAssessmentBean.
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        Observable<HealthAssessmentBean> ob = NetServiceUtils.getService(RxApi.class).getAssessment(token, resultBody);
        NetServiceUtils<HealthAssessmentBean> utils = new NetServiceUtils<>();
        // Logging action is getAssessments.
        utils.invoke(ob, getAssessments, subscribe);
        return subscribe;
    }

    private Action1<HealthAssessmentBean> getAssessments = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     *  三方绑定列表
     */
    public Subscriber<ThirdBindingListBean> getThirdMessage(String token, @NonNull String s, @NonNull Subscriber<ThirdBindingListBean> subscribe) {
        // Posts to RxApi.getThirdMessage; the result type ThirdBindingListBean differs from the
        // ThirdBindingBean of the bind and unbind calls.
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        Observable<ThirdBindingListBean> ob = NetServiceUtils.getService(RxApi.class).getThirdMessage(token, resultBody);
        NetServiceUtils<ThirdBindingListBean> utils = new NetServiceUtils<>();
        // Logging action is getThirdMessageS.
        utils.invoke(ob, getThirdMessageS, subscribe);
        return subscribe;
    }

    private Action1<ThirdBindingListBean> getThirdMessageS = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     *  申请三方绑定
     */
    public Subscriber<ThirdBindingBean> askThirdBinding(String token, @NonNull String s, @NonNull Subscriber<ThirdBindingBean> subscribe) {
        // Posts to RxApi.askThirdBinding and yields a ThirdBindingBean.
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        // The same result type is shared with askRelieveBinding below, but each call has its own
        // service method.
        Observable<ThirdBindingBean> ob = NetServiceUtils.getService(RxApi.class).askThirdBinding(token, resultBody);
        NetServiceUtils<ThirdBindingBean> utils = new NetServiceUtils<>();
        utils.invoke(ob, askThirdBindings, subscribe);
        return subscribe;
    }

    /**
     * Separate logging field, although its body matches askRelieveBindings.
     */
    private Action1<ThirdBindingBean> askThirdBindings = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     *  申请解除三方绑定
     */
    public Subscriber<ThirdBindingBean> askRelieveBinding(String token, @NonNull String s, @NonNull Subscriber<ThirdBindingBean> subscribe) {
        // Posts the unbind body to RxApi.askRelieveBinding; the token and body are passed as in
        // the bind call.
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        Observable<ThirdBindingBean> ob = NetServiceUtils.getService(RxApi.class).askRelieveBinding(token, resultBody);
        NetServiceUtils<ThirdBindingBean> utils = new NetServiceUtils<>();
        // Logging action is askRelieveBindings.
        utils.invoke(ob, askRelieveBindings, subscribe);
        return subscribe;
    }

    private Action1<ThirdBindingBean> askRelieveBindings = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     *  我的阡币
     */
    public Subscriber<QBBean> getMyQBList(String token, @NonNull String s, @NonNull Subscriber<QBBean> subscribe) {
        // Posts to RxApi.getMyQBList and yields a QBBean.
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        Observable<QBBean> ob = NetServiceUtils.getService(RxApi.class).getMyQBList(token, resultBody);
        NetServiceUtils<QBBean> utils = new NetServiceUtils<>();
        // Logging action is getMyQBLists.
        utils.invoke(ob, getMyQBLists, subscribe);
        return subscribe;
    }

    private Action1<QBBean> getMyQBLists = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

    /**
     *  我的治疗记录
     */
    public Subscriber<HealthHistoryBean> getHealthHistory(String token, @NonNull String s, @NonNull Subscriber<HealthHistoryBean> subscribe) {
        // Posts to RxApi.getHealthHistory and yields a HealthHistoryBean.
        RequestBody resultBody = RequestBody
                .create(MediaType
                                .parse("application/json; charset=utf-8"),
                        s);
        Observable<HealthHistoryBean> ob = NetServiceUtils.getService(RxApi.class).getHealthHistory(token, resultBody);
        NetServiceUtils<HealthHistoryBean> utils = new NetServiceUtils<>();
        // Logging action is getHealthHistorys.
        utils.invoke(ob, getHealthHistorys, subscribe);
        return subscribe;
    }

    /**
     * Logs the HealthHistoryBean result as JSON, like every other action in this class.
     */
    private Action1<HealthHistoryBean> getHealthHistorys = addPhotoBean -> {
        Log.e("========== ", JSON.toJSONString(addPhotoBean) + "");
    };

}
