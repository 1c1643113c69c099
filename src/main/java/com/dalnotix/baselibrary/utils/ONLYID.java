package com.dalnotix.baselibrary.utils;

import android.content.Context;
import android.provider.Settings;

/** The device's own id, used as the push alias. */
public class ONLYID {
    public static String onlyId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
