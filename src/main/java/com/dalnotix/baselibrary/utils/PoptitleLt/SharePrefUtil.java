/*
 * Reads a boolean from the private "config" preferences file, returning defValue when the key is
 * absent.
 */
package com.dalnotix.baselibrary.utils.PoptitleLt;

import android.content.Context;

/** Switches kept in the "config" preferences. */
public class SharePrefUtil {
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
