package com.dalnotix.baselibrary.base;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the utilities that are called without one.
 */
public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
