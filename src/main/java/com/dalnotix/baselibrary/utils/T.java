/*
 * Shows a toast, mapping the duration to LENGTH_LONG above 2000 and to LENGTH_SHORT otherwise, so
 * 2000 itself shows short. The resource-id overload resolves the string first.
 */
package com.dalnotix.baselibrary.utils;

import android.content.Context;
import android.widget.Toast;

/** Toasts; a duration over two seconds shows long. */
public class T {
    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int message, int duration) {
        show(context, context.getString(message), duration);
    }
}
