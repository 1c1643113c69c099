/*
 * Menu screen that lists the report types and opens the matching screen for the row the user taps.
 * initView registers this activity as the click listener of every report row, and onClick chooses
 * the target from the clicked view's id. The blood fat and urine rows open their own activities
 * with no extras. The other six rows all open BloodRoutineActivity and differ only in the
 * "report_type" and "titleName" extras they pass.
 */
package com.jalvitra.health.ui.inspectionreport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jalvitra.health.R;

/**
 * 报告单列表
 */
public class InspectionReportActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;//头部


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_report);

        initView();
        // initCtrl relies on the toolbar that initView has just looked up, so these two calls
        // cannot be swapped.
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_inspection_report);

        // Each row shares the single onClick below, which tells rows apart by view id alone.
        findViewById(R.id.ll_blood_routine_exa).setOnClickListener(this);//血常规报告
        findViewById(R.id.ll_blood_fat).setOnClickListener(this); //血脂报告
        findViewById(R.id.ll_urine_routines).setOnClickListener(this); //尿常规
        findViewById(R.id.ll_blood_routine_exa).setOnClickListener(this); //血常规报告
        findViewById(R.id.ll_renal_function).setOnClickListener(this);//肾功能
        findViewById(R.id.ll_liver_function).setOnClickListener(this); //肝功能
        findViewById(R.id.ll_blood_type).setOnClickListener(this); //血型
        findViewById(R.id.ll_Iron_three).setOnClickListener(this); // 铁三项
        findViewById(R.id.ll_c_reactive_protein).setOnClickListener(this);//超敏C反应蛋白
    }

    private void initCtrl() {
        // The navigation arrow finishes this screen and returns to whichever screen opened it.
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click and gets a target only inside a branch; an id with no
        // branch leaves it unused and starts nothing.
        Intent intent = new Intent();
        int i = v.getId();
        if (i == R.id.ll_blood_fat) {//血脂报告
            intent.setClass(this, BloodFatReportActivity.class);
            startActivity(intent);
        } else if (i == R.id.ll_urine_routines) {//尿常规
            intent.setClass(this, UrineRoutinesReportActivity.class);
            startActivity(intent);
        } else if (i == R.id.ll_blood_routine_exa) {//血常规报告
            intent.setClass(this, BloodRoutineActivity.class);
            // "report_type" tells BloodRoutineActivity which kind of report this is, and
            // "titleName" carries the screen title. The blood, kidney, liver, blood_type, iron and
            // Hs-CRP branches differ only in these two strings.
            intent.putExtra("report_type", "blood");
            intent.putExtra("titleName", "血常规报告");
            startActivity(intent);
        } else if (i == R.id.ll_renal_function) {//肾功能
            intent.setClass(this, BloodRoutineActivity.class);
            intent.putExtra("report_type", "kidney");
            intent.putExtra("titleName", "肾功能报告");
            startActivity(intent);
        } else if (i == R.id.ll_liver_function) {//肝功能
            intent.setClass(this, BloodRoutineActivity.class);
            intent.putExtra("report_type", "liver");
            intent.putExtra("titleName", "肝功能报告");
            startActivity(intent);
        } else if (i == R.id.ll_blood_type) {//血型
            intent.setClass(this, BloodRoutineActivity.class);
            intent.putExtra("report_type", "blood_type");
            intent.putExtra("titleName", "血型报告");
            startActivity(intent);
        } else if (i == R.id.ll_Iron_three) {//铁三项
            intent.setClass(this, BloodRoutineActivity.class);
            intent.putExtra("report_type", "iron");
            intent.putExtra("titleName", "铁三项报告");
            startActivity(intent);
        } else if (i == R.id.ll_c_reactive_protein) {//超敏C反应蛋白
            intent.setClass(this, BloodRoutineActivity.class);
            // The C-reactive protein row is routed through BloodRoutineActivity as type "Hs-CRP",
            // like the other shared report types.
            intent.putExtra("report_type", "Hs-CRP");
            intent.putExtra("titleName", "超敏C反应蛋白报告");
            startActivity(intent);
        }

    }
}
