/*
 * Shows the payment example layout; ALIPay starts an Alipay payment of the fixed amount in
 * WhatPayFor, passing this activity as its context.
 */
package com.belsanor.yiguo.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.belsanor.yiguo.R;
import com.belsanor.yiguo.myPay.WhatPayFor;

public class PayExampleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_example);
    }

    public void ALIPay(View view) {

        // The returned null is ignored; the result arrives as a toast from WhatPayFor.
        new WhatPayFor(this).PayFoySome(WhatPayFor.isALIPAY);
    }
}
