/*
 * Converts whole dp to pixels by delegating to DisplayUtil.dip2px.
 */
package com.dalnotix.baselibrary.utils;

import android.content.Context;

public class PixelFormat {
    public static int formatDipToPx(Context context, int dp) {
        return DisplayUtil.dip2px(context, dp);
    }
}
