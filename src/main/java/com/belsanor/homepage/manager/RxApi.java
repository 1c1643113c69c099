/*
 * Retrofit interface that declares the five home page POST endpoints, with their paths taken from
 * Service. Each method sends the given RequestBody as the raw body and returns an rx Observable,
 * which HomePageManager passes on to NetServiceUtils. Every method except login also adds the
 * token as a "token" query parameter.
 */
package com.belsanor.homepage.manager;

import com.belsanor.homepage.bean.HeadBanner;
import com.belsanor.homepage.bean.HeadMessageBean;
import com.belsanor.homepage.bean.HealthNewsBean;
import com.belsanor.homepage.bean.LoginData;
import com.belsanor.homepage.bean.TaskListBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RxApi {

    /**
     * Login carries only the body, because no token exists before signing in.
     */
    @POST(Service.LoginURL)
    Observable<LoginData> login(@Body RequestBody body);

    /**
     * The Service path already holds an action query string, so Retrofit adds token as one more
     * query parameter.
     */
    @POST(Service.GETHEADMESSAGE)
    Observable<HeadMessageBean> getHeadData(@Query("token") String token, @Body RequestBody body);

    @POST(Service.GETTASKLIST)
    Observable<TaskListBean> getTaskList(@Query("token") String token, @Body RequestBody body);

    @POST(Service.HEALTHNEWSLIST)
    Observable<HealthNewsBean> getHeadNews(@Query("token") String token, @Body RequestBody body);

    @POST(Service.HOMEHEADBANNER)
    Observable<HeadBanner> getHomeBanner(@Query("token") String token, @Body RequestBody body);
}
