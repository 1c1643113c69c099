/*
 * Collects a height and a birthday as typed text, plus a group choice and a sex choice, and
 * forwards them to MeasureWeightEquipmentActivity. OnClickMeasure stores the radio choices in
 * string fields and recolours the buttons. onClick's next button reads both text fields, checks
 * that neither is empty, and passes the text and the stored choices in one Bundle. A choice the
 * user never made travels as null.
 */
package com.jalvitra.health.ui.weightorbodyfat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalvitra.health.R;
import com.dalnotix.baselibrary.utils.T;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MeasureWeightActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private static final long HUNDRED_YEARS = 100L * 365L * 24L * 60L * 60L * 1000L;
    private long mLastTime = System.currentTimeMillis();
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    private EditText tv_mw_birthday;
    private RadioButton rb_common_per, rb_amateur_per, rb_specialty_per;
    private RadioButton rb_boy, rb_girl;
    private String common_per, amateur_per, specialty_per, boy, girl;
    private String birthdaytime, hight, age;
    private EditText et_hight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_weight);
        initView();
        initCtrl();
    }

    /**
     * Only the birthday field and the next button get this activity as their click listener. The
     * radio buttons' clicks are handled by OnClickMeasure, not by onClick.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_measure_weight);
        tv_mw_birthday = (EditText) findViewById(R.id.et_mw_birthday);
        tv_mw_birthday.setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        et_hight = (EditText) findViewById(R.id.et_hight);
        rb_common_per = (RadioButton) findViewById(R.id.rb_common_per);
        rb_amateur_per = (RadioButton) findViewById(R.id.rb_amateur_per);
        rb_specialty_per = (RadioButton) findViewById(R.id.rb_specialty_per);
        rb_boy = (RadioButton) findViewById(R.id.rb_boy);
        rb_girl = (RadioButton) findViewById(R.id.rb_girl);
    }

    private void initCtrl() {
        // The icon and the listener are set on the toolbar itself, so the back arrow finishes the
        // activity whether or not the action bar handles it.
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

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bindleVlaues = new Bundle();
        switch (v.getId()) {

            case R.id.img_weight_bf_add:
                break;

            // Height is checked before birthday. If both are empty, only the R.string.hight toast
            // appears; the birthday message shows only once a height has been entered.
            case R.id.tv_next:
                hight = et_hight.getText().toString();
                age = tv_mw_birthday.getText().toString();
                if (hight != null && !hight.equals("")) {
                    if (age != null && !age.equals("")) {
                        intent.setClass(MeasureWeightActivity.this, MeasureWeightEquipmentActivity.class);
                        // OnClickMeasure keeps at most one of the three group strings non-null. If
                        // the user chose "amateur", common_per and specialty_per are sent as null.
                        // If no group was chosen, all three keys hold null.
                        bindleVlaues.putString("common_per", common_per);
                        bindleVlaues.putString("amateur_per", amateur_per);
                        bindleVlaues.putString("specialty_per", specialty_per);

                        // Like the group keys, exactly one of boy or girl is set once a sex button
                        // has been pressed. Both are null if neither was pressed.
                        bindleVlaues.putString("boy", boy);
                        bindleVlaues.putString("girl", girl);

                        // The birthday text was read into the local age field, so key
                        // "birthdaytime" carries exactly what was typed into et_mw_birthday.
                        bindleVlaues.putString("birthdaytime", age);
                        bindleVlaues.putString("hight", hight);
                        intent.putExtras(bindleVlaues);
                        startActivity(intent);
                    } else {
                        T.show(this, getString(R.string.age), 1000);
                    }
                } else {
                    T.show(this, getString(R.string.hight), 1000);
                }
                break;
        }
    }

    /**
     * Each group case sets its own string and nulls the other two in one step, so the fields
     * always reflect only the latest choice. Each case also paints the chosen button zhuti_green
     * and the others toolbar_text_cancel. The sex pair follows the same rule with two fields.
     */
    public void OnClickMeasure(View v) {
        switch (v.getId()) {
            case R.id.rb_common_per:
                common_per = "普通人";
                amateur_per = specialty_per = null;
                rb_common_per.setTextColor(getResources().getColor(R.color.zhuti_green));
                rb_amateur_per.setTextColor(getResources().getColor(R.color.toolbar_text_cancel));
                rb_specialty_per.setTextColor(getResources().getColor(R.color.toolbar_text_cancel));
                Log.e("普通人", "普通人");
                break;

            case R.id.rb_amateur_per:
                amateur_per = "业余运动员";
                common_per = specialty_per = null;
                rb_common_per.setTextColor(getResources().getColor(R.color.toolbar_text_cancel));
                rb_amateur_per.setTextColor(getResources().getColor(R.color.zhuti_green));
                rb_specialty_per.setTextColor(getResources().getColor(R.color.toolbar_text_cancel));
                break;

            case R.id.rb_specialty_per:
                specialty_per = "专业运动员";
                common_per = amateur_per = null;
                rb_common_per.setTextColor(getResources().getColor(R.color.toolbar_text_cancel));
                rb_amateur_per.setTextColor(getResources().getColor(R.color.toolbar_text_cancel));
                rb_specialty_per.setTextColor(getResources().getColor(R.color.zhuti_green));
                break;

            case R.id.rb_boy:
                boy = "男";
                girl = null;
                rb_boy.setTextColor(getResources().getColor(R.color.zhuti_green));
                rb_girl.setTextColor(getResources().getColor(R.color.toolbar_text_cancel));
                break;

            case R.id.rb_girl:
                girl = "女";
                boy = null;
                rb_boy.setTextColor(getResources().getColor(R.color.toolbar_text_cancel));
                rb_girl.setTextColor(getResources().getColor(R.color.zhuti_green));
                break;
        }
    }
}
