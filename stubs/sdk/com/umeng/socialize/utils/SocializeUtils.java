// Stand-in for the Umeng Social SDK 6.x dialog helpers (com.umeng.socialize.utils.SocializeUtils).
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {

    /** Shows the dialog unless it is missing, already showing or its window is gone. */
    public static void safeShowDialog(Dialog dialog) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (RuntimeException ignored) {
        }
    }

    /** Dismisses the dialog if it is showing, even when its window is gone. */
    public static void safeCloseDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException ignored) {
        }
    }
}
