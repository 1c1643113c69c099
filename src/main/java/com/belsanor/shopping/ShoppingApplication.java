/*
 * Application subclass whose onCreate only calls the superclass and adds no startup work.
 */
package com.belsanor.shopping;

import android.app.Application;

public class ShoppingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
