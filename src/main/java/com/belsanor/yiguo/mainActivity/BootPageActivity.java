/*
 * First-run screen: on creation it stores firstTime = "1" in the private "UserData" preferences,
 * then waits for the start button, which opens LoginActivity.
 */
package com.belsanor.yiguo.mainActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belsanor.yiguo.R;

/**
 * The first-run page: shown once, it records firstTime in "UserData" and goes on to login.
 */
public class BootPageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot_page);
        // Written on creation rather than on the click, so the flag is stored even if the user
        // leaves without pressing start.
        getSharedPreferences("UserData", MODE_PRIVATE).edit().putString("firstTime", "1").apply();
        findViewById(R.id.btn_boot_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BootPageActivity.this, LoginActivity.class));
                // Finished so that Back from the login screen does not return here.
                finish();
            }
        });
    }
}
