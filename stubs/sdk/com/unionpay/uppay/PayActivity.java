// Stand-in for the UnionPay payment plugin's pay screen (com.unionpay.uppay.PayActivity). No bank
// is reached: it answers "cancel" in the extra pay_result at once and closes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (UPPayAssistEx.paidInTests) {
            result.putExtra("pay_result", "success");
            result.putExtra("result_data", "{\"tn\":\"" + getIntent().getStringExtra("tn") + "\"}");
        } else {
            result.putExtra("pay_result", "cancel");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
