/*
 * Returns Toast.makeText's result without showing it, so the caller must still call show().
 */
package com.belsanor.yiguo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The sign-in screens' toast.
 */
public class LTToast {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
