/*
 * Builds Retrofit services against RequestURL.URL with Gson conversion and RxJava call adapters,
 * and runs their Observables. invoke subscribes on Schedulers.io(), runs the logger on that thread
 * for each item, and delivers results to the subscriber on the Android main thread.
 */
package com.dalnotix.baselibrary.net;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Retrofit services on RequestURL.URL; invoke runs a call on the io threads and hands its reply
 * to the subscriber on the main thread.
 */
public class NetServiceUtils<T> {
    private static Retrofit retrofit;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Main-thread scheduler made by posting each task to a Handler on the main looper, so
     * subscribers may update views.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN::post);

    public static synchronized <S> S getService(Class<S> service) {
        // Rebuilt whenever RequestURL.URL no longer matches the cached base URL, so a change to
        // URL takes effect on the next getService call; synchronized stops two threads from
        // building at once.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(RequestURL.URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(RequestURL.URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    public void invoke(Observable<T> observable, Action1<T> logger, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .doOnNext(logger)
                .observeOn(MAIN_THREAD)
                .subscribe(subscriber);
    }
}
