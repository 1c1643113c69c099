/*
 * Reports whether the active network is connected, using the application context from
 * BaseApplication. A missing connectivity service and no active network both give false.
 */
package com.dalnotix.baselibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalnotix.baselibrary.base.BaseApplication;

public class NetworkUtils {
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
