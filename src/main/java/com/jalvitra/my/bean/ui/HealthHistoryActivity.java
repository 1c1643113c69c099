/*
 * Shows a health-history menu with family, surgery and smoking rows under a toolbar whose back
 * arrow finishes the activity. Only the surgery row is wired: tapping it opens WEBceshiActivity
 * with no extras. The family and smoking rows are looked up but get no listener here, so tapping
 * them does nothing.
 */
package com.jalvitra.my.bean.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvitra.my.R;
import com.jalvitra.my.bean.activityWEBobject.WEBceshiActivity;

public class HealthHistoryActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout
            ll_family_history,//家族史
            ll_operating_room,//手术史
            ll_smoking_room;//吸烟史

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_history);
        initView();
        initCtrl();
    }
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_health_history);
        ll_family_history = (LinearLayout) findViewById(R.id.ll_family_history);
        ll_operating_room = (LinearLayout) findViewById(R.id.ll_operating_room);
        ll_smoking_room = (LinearLayout) findViewById(R.id.ll_smoking_room);
    }

    private void initCtrl()
    {
        // getSupportActionBar below relies on setSupportActionBar having run first.
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View view ) {
                finish();
            }
        } );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ll_operating_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HealthHistoryActivity.this, WEBceshiActivity.class));
            }
        });

    }

}
