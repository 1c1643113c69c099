/*
 * Returns screen dimensions in pixels from the context's display metrics. getDpi instead asks the
 * window manager for the real display metrics and returns their height.
 */
package com.dalnotix.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class GetScreenSize {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The full screen height, navigation bar included. */
    public static int getDpi(Context context) {
        // The context must be an Activity, or the cast throws.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }
}
