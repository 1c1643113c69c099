/*
 * Shows the recharge layout only; it reads no extras and wires no controls.
 */
package com.belsanor.shopping.activityVIP;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belsanor.shopping.R;

//充值
public class VIPRechargeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viprecharge);
    }
}
