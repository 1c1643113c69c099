/*
 * Lets the user pick one of four report types. The type stored under "reportType" in the "state"
 * preferences gets a marker image. Tapping a row returns that type's label as the "caseReport"
 * extra with result code 4, then closes the screen.
 */
package com.jalvitra.health.ui.otherreport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.jalvitra.health.R;

public class SelectOtherReportActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_state,img_state1,img_state2,img_state3;
    private Toolbar toolbar;
    private String reportType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_other_report);
        SharedPreferences sharedPreferences = getSharedPreferences("state", Context.MODE_PRIVATE);
        // The single-space default matches none of the four labels, so no marker is shown when
        // nothing has been stored.
        reportType = sharedPreferences.getString("reportType", " ");

        initView();
        initCtrl();
        // showState runs after initView because it changes the visibility of the images found
        // there.
        showState();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        toolbar = (Toolbar)findViewById(R.id.toolbar_select_other_report);
        findViewById(R.id.ll_health_examination).setOnClickListener(this);
        findViewById(R.id.ll_case).setOnClickListener(this);
        findViewById(R.id.ll_chu_fang).setOnClickListener(this);
        findViewById(R.id.ll_other).setOnClickListener(this);
        img_state = (ImageView) findViewById(R.id.img_state);
        img_state1 = (ImageView) findViewById(R.id.img_state1);
        img_state2 = (ImageView) findViewById(R.id.img_state2);
        img_state3 = (ImageView) findViewById(R.id.img_state3);
    }

    /**
     * 初始化监听事件
     */
    private void initCtrl(){
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * Labels are compared with equals, so the stored value must match one of these four strings
     * exactly. The markers do not follow field order: 病例 uses img_state1 while 体检 uses img_state.
     */
    private void showState(){
        if (reportType.equals("病例")) {
            img_state1.setVisibility(View.VISIBLE);
        } else if (reportType.equals("体检")) {
            img_state.setVisibility(View.VISIBLE);
        } else if (reportType.equals("处方")) {
            img_state2.setVisibility(View.VISIBLE);
        } else if (reportType.equals("其他")) {
            img_state3.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        // Every path ends in finish(). The caller must check for result code 4 and read
        // "caseReport", which carries the same strings that showState compares against.
        Intent intent = new Intent();
        int i = v.getId();
        if (i == R.id.ll_health_examination) {
            intent.putExtra("caseReport", "体检");
            setResult(4,intent);
        } else if (i == R.id.ll_case) {
            intent.putExtra("caseReport", "病例");
            setResult(4,intent);
        } else if (i == R.id.ll_chu_fang) {
            intent.putExtra("caseReport", "处方");
            setResult(4,intent);
        } else if (i == R.id.ll_other) {
            intent.putExtra("caseReport", "其他");
            setResult(4,intent);
        }
        finish();
    }

}
