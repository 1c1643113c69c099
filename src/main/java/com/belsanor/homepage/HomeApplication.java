/*
 * Application subclass whose startup only runs the framework's default onCreate.
 */
package com.belsanor.homepage;

import android.app.Application;

public class HomeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
