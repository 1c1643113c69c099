// Stand-in for the Alipay SDK pay task (com.alipay.sdk.app.PayTask). No Alipay app or page is
// reached: every payment is answered "cancelled by the user" (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Set only by tests: payments are then answered paid (resultStatus 9000). */
    public static boolean paidInTests;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidInTests ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paidInTests ? "" : "操作已经取消。");
        return result;
    }
}
