// Stand-in for the UnionPay payment plugin entry (com.unionpay.UPPayAssistEx, jar mode). It starts
// the plugin's pay screen (the given class, com.unionpay.uppay.PayActivity in the vendor's
// samples) for a result, which comes back to the caller's onActivityResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    /** Set only by tests: the stand-in pay screen then answers paid ("success"). */
    public static boolean paidInTests;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
                                     String sysProvider, String orderInfo, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity)
                .putExtra("tn", orderInfo)
                .putExtra("mode", mode), 10);
    }
}
