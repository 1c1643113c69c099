/*
 * Sends the home page requests to the server as JSON POST bodies and hands each result to a
 * subscriber the caller supplies. Each public method wraps its JSON string in an application/json
 * RequestBody, gets an Observable from the RxApi Retrofit service through NetServiceUtils, and
 * passes it to NetServiceUtils.invoke with a per-request logging action and the caller's
 * subscriber. Login sends no token; the other four requests pass the token as a query parameter.
 * One lazily created instance is shared through getInstance.
 */
package com.belsanor.homepage.manager;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belsanor.homepage.bean.HeadBanner;
import com.belsanor.homepage.bean.HeadMessageBean;
import com.belsanor.homepage.bean.HealthNewsBean;
import com.belsanor.homepage.bean.LoginData;
import com.belsanor.homepage.bean.TaskListBean;
import com.dalnotix.baselibrary.net.NetServiceUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class HomePageManager {

    private static HomePageManager instance;
    /**
     * Creates the manager on the first call and returns that same instance on every later call.
     */
    public static HomePageManager getInstance() {
        if (instance == null)
            instance = new HomePageManager();
        return instance;
    }

    private HomePageManager() {
    }


    /**
     * Logs each login response, serialized back to JSON, at error level; it is handed to invoke
     * together with the caller's subscriber.
     */
    private Action1<LoginData> loginData = (LoginData data) -> Log.e("========== ", "" + JSON.toJSONString(data));

    public Subscriber<LoginData> loginPost(@NonNull String account, @NonNull Subscriber<LoginData> subscribe) {
        // The account string becomes the request body unchanged, so callers must pass JSON that is
        // already serialized.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        Observable<LoginData> observable = NetServiceUtils.getService(RxApi.class).login(body);
        new NetServiceUtils<LoginData>().invoke(observable, loginData, subscribe);
        // Returns the same subscriber it was given, so the caller can keep a handle on it.
        return subscribe;
    }

    private Action1<HeadMessageBean> getHeadDataS = (HeadMessageBean data) -> Log.e("========== ", "" + JSON.toJSONString(data));

    public Subscriber<HeadMessageBean> getHeadData(String token, @NonNull String account, @NonNull Subscriber<HeadMessageBean> subscribe) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        // The token goes into the "token" query parameter declared in RxApi, and the JSON stays in
        // the body.
        Observable<HeadMessageBean> observable = NetServiceUtils.getService(RxApi.class).getHeadData(token, body);
        new NetServiceUtils<HeadMessageBean>().invoke(observable, getHeadDataS, subscribe);
        return subscribe;
    }

    private Action1<TaskListBean> getTaskLists = (TaskListBean data) -> Log.e("========== ", "" + JSON.toJSONString(data));

    /**
     * Follows the same steps as getHeadData, but calls the health task list endpoint.
     */
    public Subscriber<TaskListBean> getTaskList(String token, @NonNull String account, @NonNull Subscriber<TaskListBean> subscribe) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        Observable<TaskListBean> observable = NetServiceUtils.getService(RxApi.class).getTaskList(token, body);
        new NetServiceUtils<TaskListBean>().invoke(observable, getTaskLists, subscribe);
        return subscribe;
    }

    private Action1<HealthNewsBean> getHeadNewsS = (HealthNewsBean data) -> Log.e("========== ", "" + JSON.toJSONString(data));

    /**
     * Fetches the health news list. The method name says head news, but the endpoint is
     * HEALTHNEWSLIST.
     */
    public Subscriber<HealthNewsBean> getHeadNews(String token, @NonNull String account, @NonNull Subscriber<HealthNewsBean> subscribe) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        Observable<HealthNewsBean> observable = NetServiceUtils.getService(RxApi.class).getHeadNews(token, body);
        new NetServiceUtils<HealthNewsBean>().invoke(observable, getHeadNewsS, subscribe);
        return subscribe;
    }

    private Action1<HeadBanner> getHomeBannerS = (HeadBanner data) -> Log.e("========== ", "" + JSON.toJSONString(data));

    /**
     * Fetches the home page header banner list, using the same token and body handling as the
     * other requests.
     */
    public Subscriber<HeadBanner> getHomeBanner(String token, @NonNull String account, @NonNull Subscriber<HeadBanner> subscribe) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        Observable<HeadBanner> observable = NetServiceUtils.getService(RxApi.class).getHomeBanner(token, body);
        new NetServiceUtils<HeadBanner>().invoke(observable, getHomeBannerS, subscribe);
        return subscribe;
    }

}
