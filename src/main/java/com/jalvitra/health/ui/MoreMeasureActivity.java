/*
 * Shows a menu of five measurement rows, each opening the history screen for one kind of reading,
 * under a toolbar whose navigation icon closes the screen. initView registers the activity as the
 * click listener on every row by id. onClick then maps the clicked view's id to one history
 * activity and starts it.
 */
package com.jalvitra.health.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvitra.health.R;
import com.jalvitra.health.ui.bloodglucose.BloodGlucoseHistoryDataActivity;
import com.jalvitra.health.ui.bloodoxygen.BloodOxygenHistoryDataActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureHistoryDataActivity;
import com.jalvitra.health.ui.temperature.EarTemperatureHistoryActivity;
import com.jalvitra.health.ui.weightorbodyfat.WeightBodyfatHistoryDataActivity;

public class MoreMeasureActivity extends AppCompatActivity implements View.OnClickListener {


    private Toolbar toolbar;
    private LinearLayout ll_blood_oxygen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_measure);
        initView();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_more_measure);
        // The rows are found by id only to attach the listener; no references to them are kept.
        findViewById(R.id.ll_weight).setOnClickListener(this);
        findViewById(R.id.ll_blood_pressure).setOnClickListener(this);
        findViewById(R.id.ll_blood_glucose).setOnClickListener(this);
        findViewById(R.id.ll_blood_oxygen).setOnClickListener(this);
        findViewById(R.id.ll_temperature).setOnClickListener(this);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreMeasureActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click with no extras; only its target class changes from branch
        // to branch.
        Intent intent = new Intent();
        int id = v.getId();
        // Each branch starts exactly one history activity; a click from a view whose id matches
        // none of the five does nothing.
        if (id == R.id.ll_blood_glucose) {// 血糖
            intent.setClass(this, BloodGlucoseHistoryDataActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_weight) {
            intent.setClass(this, WeightBodyfatHistoryDataActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_blood_pressure) {
            intent.setClass(this, BloodPressureHistoryDataActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_blood_oxygen) {
            intent.setClass(this, BloodOxygenHistoryDataActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_temperature) {//耳温
            intent.setClass(this, EarTemperatureHistoryActivity.class);
            startActivity(intent);
        }
    }
}
