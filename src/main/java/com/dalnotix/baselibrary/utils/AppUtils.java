/*
 * Reads this package's version name and code through one shared package-manager lookup, giving ""
 * or 0 when the lookup fails. It also empties the application's cache directory, working depth
 * first.
 */
package com.dalnotix.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalnotix.baselibrary.base.BaseApplication;

import java.io.File;

public class AppUtils {
    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    /** Empties the application's cache folder. */
    public static boolean cleanAppData() {
        return delete(BaseApplication.getContext().getCacheDir());
    }

    private static boolean delete(File dir) {
        File[] files = dir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File f : files) {
                // Subdirectories are emptied before their own delete, because a non-empty
                // directory won't delete. The &= keeps ok false after any failure, while later
                // entries are still tried.
                ok &= (!f.isDirectory() || delete(f)) && f.delete();
            }
        }
        return ok;
    }
}
