/*
 * Opens the named private preferences file once, at construction, through the application context.
 * getString then returns stored values, or "" for an absent key.
 */
package com.dalnotix.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnotix.baselibrary.base.BaseApplication;

/** Reads one SharedPreferences file of the application. */
public class SPUtils {
    private SharedPreferences sp;

    public SPUtils(String name) {
        sp = BaseApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }
}
