/*
 * Collects one medication reminder: drug name, a dosing plan picked from a popup list, up to three
 * dose times with dosages, start and end dates, and push and alarm switches. It checks the
 * entries, posts them as JSON through HealthManager and closes itself when the reply arrives. Date
 * and time pickers share one callback, so medicationClinicTime must store the picker kind in type
 * before it opens a dialog, and the callback reads it to decide which field to fill. Dose times
 * use ":" to mean "not picked", and onClick, the alarm code and postData all test for it. Turning
 * the alarm switch on schedules local alarms through AlarmManagerUtil, and turning it off cancels
 * them.
 */
package com.jalvitra.health.ui.medicationmremind;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loonggg.lib.alarmmanager.clock.AlarmManagerUtil;
import com.jalvitra.health.R;
import com.jalvitra.health.bean.jpushalarmremind.AddMedicationToRemindBean;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.scrollwheel.ChoseDataPopup;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.PoptitleLt.SharePrefUtil;
import com.dalnotix.baselibrary.utils.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.wangchenlong.datescroller.widget.DateScrollerDialog;
import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;

/**
 * onClick handles the plan row, the complete button, both switches and the text fields registered
 * in initView; medicationClinicTime handles the date and time rows.
 */
public class AddMedicationToRemindActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_start_time;
    private TextView tv_end_time;
    /**
     * Login token read from the "UserData" preferences in onCreate and passed with the upload; it
     * falls back to a single space when no token is stored.
     */
    private String token;
    private Toolbar toolbar;
    private TextView tv_complete;
    private RelativeLayout add_medication_to_remind;
    private TextView tv_dayas_number;

    /**
     * Display labels for the plan popup; clickRight maps each label to a plan code by its exact
     * text, so editing a label here also means editing the matching branch there.
     */
    private List<String> action_plan_values;
    //开始的时间
    private long mLastTime = System.currentTimeMillis();
    /**
     * 60*60*24*365*100000 ms is 36,500 days; it caps the start and end date pickers, which cannot
     * go earlier than now.
     */
    private static final long ONEYEAR = 60 * 60 * 24 * 365 * 100000L;
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    private SimpleDateFormat HourM = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    //选择的开始时间和结束时间
    private String start_time = "";
    private String end_time = "";
    //用药周期
    private String dayas_number = "";
    //设置用药计划的三次时间
    private String first_time = ":";
    /**
     * Second and third dose times also start as ":", meaning "not picked"; the callback resets
     * them to ":" when a pick is refused, and postData sends them unchanged.
     */
    private String two_time = ":";
    private String three_time = ":";
    //当前打开的选择器类型
    private String type;

    /**
     * 60*60*24*365*10*1000 ms is 3,650 days; the hour and minute pickers use it as a range on both
     * sides of now.
     */
    private static final long HUNDRED_YEARS = 60 * 60 * 24 * 365 * 10 * 1000L;

    private LinearLayout ll_first;
    private LinearLayout ll_two;
    private LinearLayout ll_three;

    private View view_first;
    private View view_two;
    private View view_three;

    private EditText tv_first_dosage;
    private EditText tv_two_dosage;
    private EditText tv_three_dosage;

    private String drugNames;

    private String firstDosage;
    private String twoDosage;
    private String three_dosage;

    private Switch switch1_medication_remind;
    /**
     * "Y" or "N", sent as is_push; it is seeded from the stored switch state and then follows
     * switch clicks.
     */
    private String Jpush;
    private EditText et_drug_names;

    private Switch switch_alarm;
    /**
     * "Y" or "N", sent as is_clock; it goes back to "N" whenever the alarm switch is refused or
     * switched off.
     */
    private String Alarm;
    /**
     * Created only on the complete-button path just before postData; onNext and onError dismiss
     * it, so they rely on that order.
     */
    private ProgressDialog mProgressDialog;
    private TextView tv_first_time;
    private TextView tv_two_time;
    private TextView tv_three_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_medication_to_remind);
        // The token has to be read before any upload, and reading it in onCreate does that.
        SharedPreferences pref = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = pref.getString("token", " ");
        //先初始化view
        initView();
        // initData sets the switches, so it must run after initView has looked them up.
        initData();
        //在初始化按钮的事件
        initCtrl();
        // The list is filled after the views are wired, but it is only read when the plan row is
        // tapped, so this order is harmless.
        action_plan_values = new ArrayList<>();
        //用药计划
        action_plan_values.add("每天1次");
        action_plan_values.add("每天2次");
        action_plan_values.add("每天3次");
        action_plan_values.add("每周1次");
        action_plan_values.add("两天1次");
    }

    private void initData() {

        // Restores both switches and their Y/N flags from SharePrefUtil; this class only reads the
        // "jpushMedic" and "alaramMedic" keys and never writes them.
        switch1_medication_remind.setChecked(SharePrefUtil.getBoolean(this, "jpushMedic", false));
        if(SharePrefUtil.getBoolean(this, "jpushMedic",false)){
            Jpush="Y";
        }else{
            Jpush="N";
        }
        switch_alarm.setChecked(SharePrefUtil.getBoolean(this, "alaramMedic", false));
        if(SharePrefUtil.getBoolean(this, "alaramMedic",false)){
            Alarm="Y";
        }else{
            Alarm="N";
        }
    }

    /**
     * Looks up the views and registers this activity as click listener; the dose rows start hidden
     * until a plan is chosen.
     */
    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_add_medication_to_remind);

        findViewById(R.id.tv_complete).setOnClickListener(this);
        findViewById(R.id.ll_action_plan).setOnClickListener(this);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        add_medication_to_remind = (RelativeLayout) findViewById(R.id.add_medication_to_remind);
        tv_dayas_number = (TextView) findViewById(R.id.tv_dayas_number);
        tv_first_dosage = (EditText) findViewById(R.id.tv_first_dosage);
        tv_first_dosage.setOnClickListener(this);
        tv_two_dosage = (EditText) findViewById(R.id.tv_two_dosage);
        tv_two_dosage.setOnClickListener(this);
        tv_three_dosage = (EditText) findViewById(R.id.tv_three_dosage);
        tv_three_dosage.setOnClickListener(this);
        et_drug_names = (EditText) findViewById(R.id.et_drug_names);
        et_drug_names.setOnClickListener(this);
        //显示用药计划的控件
        tv_two_time = (TextView) findViewById(R.id.tv_two_time);
        tv_three_time = (TextView) findViewById(R.id.tv_three_time);
        tv_first_time = (TextView) findViewById(R.id.tv_first_time);
        switch1_medication_remind = (Switch) findViewById(R.id.switch1_medication_remind);
        switch1_medication_remind.setOnClickListener(this);
        switch_alarm = (Switch) findViewById(R.id.switch_alarm);
        switch_alarm.setOnClickListener(this);

        //用药计划的view默认隐藏
        ll_first = (LinearLayout) findViewById(R.id.ll_first);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);

        view_first = (View) findViewById(R.id.view_first);
        view_two = (View) findViewById(R.id.view_two);
        view_three = (View) findViewById(R.id.view_three);
        // Hiding every row and divider means no dose time or dosage can be entered before
        // clickRight shows the rows for a plan.
        ll_first.setVisibility(View.GONE);
        ll_two.setVisibility(View.GONE);
        ll_three.setVisibility(View.GONE);

        view_first.setVisibility(View.GONE);
        view_two.setVisibility(View.GONE);
        view_three.setVisibility(View.GONE);


    }

    private void initCtrl() {
        //设置toolbar
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        // The back arrow closes the screen without saving; nothing collected so far is kept.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Opens a scroll picker for the tapped row and records its kind in type for
     * mOnDateSetListener. Date rows pick from today forward, while time rows pick hours and
     * minutes around now.
     */
    public void medicationClinicTime(View view) {
        if (view.getId() == R.id.ll_start_time) {
            type = "start";
            DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("请选择出生日期")
                    .setMinMilliseconds(System.currentTimeMillis())
                    .setMaxMilliseconds(System.currentTimeMillis() + ONEYEAR)
                    .setCurMilliseconds(System.currentTimeMillis())
                    .setCallback(mOnDateSetListener).build();
            // Skipping the show when the dialog is already added avoids adding the same fragment
            // twice.
            if (dialog != null && !dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), "year_month_day");
            }
        } else if (view.getId() == R.id.ll_end_time) {
            type = "end";
            DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("请选择出生日期")
                    .setMinMilliseconds(System.currentTimeMillis())
                    .setMaxMilliseconds(System.currentTimeMillis() + ONEYEAR)
                    .setCurMilliseconds(System.currentTimeMillis())
                    .setCallback(mOnDateSetListener).build();
            if (dialog != null && !dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), "year_month_day");
            }
        } else if (view.getId() == R.id.tv_first_time) {
            // "firstTime", "endTime" and "threeTime" must match the strings tested in onDateSet,
            // or a picked time is silently ignored.
            type = "firstTime";
            DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                    .setType(Type.HOURS_MINS)
                    .setTitleStringId("请选择出生日期")
                    .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                    .setMaxMilliseconds(System.currentTimeMillis() + HUNDRED_YEARS)
                    .setCurMilliseconds(System.currentTimeMillis())
                    .setCallback(mOnDateSetListener).build();
            if (dialog != null && !dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), "year_month_day");
            }
        } else if (view.getId() == R.id.tv_two_time) {
            // "endTime" here means the second dose time of the day, not the end date, which uses
            // "end".
            type = "endTime";
            DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                    .setType(Type.HOURS_MINS)
                    .setTitleStringId("请选择出生日期")
                    .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                    .setMaxMilliseconds(System.currentTimeMillis() + HUNDRED_YEARS)
                    .setCurMilliseconds(System.currentTimeMillis())
                    .setCallback(mOnDateSetListener).build();
            if (dialog != null && !dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), "year_month_day");
            }
        } else if (view.getId() == R.id.tv_three_time) {
            type = "threeTime";
            DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                    .setType(Type.HOURS_MINS)
                    .setTitleStringId("请选择出生日期")
                    .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                    .setMaxMilliseconds(System.currentTimeMillis() + HUNDRED_YEARS)
                    .setCurMilliseconds(System.currentTimeMillis())
                    .setCallback(mOnDateSetListener).build();
            if (dialog != null && !dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), "year_month_day");
            }
        }else if(view.getId()==R.id.tv_first_time){
            type = "TD1";
            DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                    .setType(Type.HOURS_MINS)
                    .setTitleStringId("请选择出生日期")
                    .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                    .setMaxMilliseconds(System.currentTimeMillis() + HUNDRED_YEARS)
                    .setCurMilliseconds(System.currentTimeMillis())
                    .setCallback(mOnDateSetListener).build();
            if (dialog != null && !dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), "year_month_day");
            }
        }else if(view.getId()==R.id.tv_first_time){
            type = "OW1";
            DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                    .setType(Type.HOURS_MINS)
                    .setTitleStringId("请选择出生日期")
                    .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                    .setMaxMilliseconds(System.currentTimeMillis() + HUNDRED_YEARS)
                    .setCurMilliseconds(System.currentTimeMillis())
                    .setCallback(mOnDateSetListener).build();
            if (dialog != null && !dialog.isAdded()) {
                dialog.show(getSupportFragmentManager(), "year_month_day");
            }
        }

    }

    /**
     * Receives the picked instant in milliseconds and routes it by type: dates are formatted
     * yyyy-MM-dd and times HH:mm:ss before they are stored and shown.
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {

            // Stores the last picked instant; nothing else in this class reads it.
            mLastTime = milliseconds;
            if (type.equals("start")) {
                start_time = getDateToString(milliseconds);
                tv_start_time.setText(start_time);
            } else if (type.equals("end")) {
                end_time = getDateToString(milliseconds);
                tv_end_time.setText(end_time);
            }
            //用药计划的
            else if (type.equals("firstTime")) {
                // The first time is accepted without checks, and the later times are compared
                // against it.
                first_time = getHourDateToString(milliseconds);
                tv_first_time.setText(first_time);

            } else if (type.equals("endTime")) {
                // The second time is kept only if the first time is set and the second is not
                // earlier on the same day; equal times pass because only a strictly larger first
                // time is refused.
                two_time = getHourDateToString(milliseconds);
                // When the first time is missing, the pick is discarded but the label keeps its
                // previous text.
                if (first_time.length() == 0 || first_time == null || first_time.equals(":")) {
                    T.show(AddMedicationToRemindActivity.this, "请选择第一次时间", 1000);
                    two_time = ":";
                } else {
                    // Same hour, so minutes decide. First 08:30:00 and second 08:15:00 gives 30 >
                    // 15, which is refused and reset to ":". A second time of 08:45:00 is
                    // accepted.
                    if (Integer.parseInt(first_time.split(":")[0]) == Integer.parseInt(two_time.split(":")[0])) {
                        if (Integer.parseInt(first_time.split(":")[1]) > Integer.parseInt(two_time.split(":")[1])) {
                            T.show(AddMedicationToRemindActivity.this, "选择的时间需要大于上一次时间", 1000);
                            tv_two_time.setText("请选择时间");
                            two_time = ":";
                        } else {
                            tv_two_time.setText(two_time);
                        }
                    } else {
                        // Different hours, so hours alone decide. First 20:00:00 and second
                        // 09:10:00 gives 20 > 9 and is refused, so a dose schedule cannot wrap
                        // past midnight.
                        if (Integer.parseInt(first_time.split(":")[0]) > Integer.parseInt(two_time.split(":")[0])) {
                            T.show(AddMedicationToRemindActivity.this, "选择的时间需要大于上一次时间", 1000);
                            tv_two_time.setText("请选择时间");
                            two_time = ":";
                        } else {
                            tv_two_time.setText(two_time);

                        }
                    }
                }
            } else if (type.equals("threeTime")) {

                // The third time follows the same rule as the second, measured against the second
                // time instead of the first.
                three_time = getHourDateToString(milliseconds);


                // A refused or missing second time is ":", so the third time cannot be set until
                // the second one is valid.
                if (two_time.length() == 0 || two_time == null || two_time.equals(":")) {
                    T.show(AddMedicationToRemindActivity.this, "请选择第二次时间", 1000);
                    three_time = ":";
                } else {
                    if (Integer.parseInt(two_time.split(":")[0]) == Integer.parseInt(three_time.split(":")[0])) {
                        if (Integer.parseInt(two_time.split(":")[1]) > Integer.parseInt(three_time.split(":")[1])) {
                            T.show(AddMedicationToRemindActivity.this, "选择的时间需要大于上一次时间", 1000);
                            tv_three_time.setText("请选择时间");
                            three_time = ":";
                        } else {
                            tv_three_time.setText(three_time);

                        }
                    } else {
                        if (Integer.parseInt(two_time.split(":")[0]) > Integer.parseInt(three_time.split(":")[0])) {
                            T.show(AddMedicationToRemindActivity.this, "选择的时间需要大于上一次时间", 1000);
                            tv_three_time.setText("请选择时间");
                            three_time = ":";
                        } else {
                            tv_three_time.setText(three_time);

                        }
                    }
                }
            }
            else if (type.equals("TD1")) {
                start_time = getDateToString(milliseconds);
                tv_start_time.setText(start_time);
            } else if (type.equals("TD1")) {
                end_time = getDateToString(milliseconds);
                tv_end_time.setText(end_time);
            } else if (type.equals("OW1")) {
                start_time = getDateToString(milliseconds);
                tv_start_time.setText(start_time);
            } else if (type.equals("OW1")) {
                end_time = getDateToString(milliseconds);
                tv_end_time.setText(end_time);
            }

        }
    };

    /**
     * Formats with the shared yyyy-MM-dd formatter in the device's default time zone; the result
     * becomes start_time or end_time.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    /**
     * Always gives a zero-padded HH:mm:ss string such as "08:05:00". The alarm id code takes the
     * first four digits and the split(":") parsing expects hour and minute in its first two parts.
     */
    public String getHourDateToString(long time) {
        Date d = new Date(time);
        return HourM.format(d);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.ll_action_plan) {
            // The popup opens with position 0 preselected and calls clickRight with the chosen
            // index into action_plan_values.
            ChoseDataPopup popup = new ChoseDataPopup<>(AddMedicationToRemindActivity.this, action_plan_values, 0, new ChoseDataPopup.PopClickListener() {
                @Override
                public void clickRight(int pos) {
                    // The label is shown as picked, then dayas_number is replaced below by a plan
                    // code; that code is what validation, the alarm switch and remind_type use.
                    tv_dayas_number.setText(action_plan_values.get(pos));
                    dayas_number = action_plan_values.get(pos);

                    // Each branch shows as many dose rows as the plan needs: one for the
                    // once-daily, weekly and every-two-days plans, two or three for the twice and
                    // three-times-daily plans.
                    if (dayas_number.equals("每天1次")) {
                        ll_first.setVisibility(View.VISIBLE);
                        ll_two.setVisibility(View.GONE);
                        ll_three.setVisibility(View.GONE);

                        view_first.setVisibility(View.VISIBLE);

                        // OD1, OD2, OD3, OW1 and TD1 are the only codes the alarm branch and
                        // postData expect; an unmatched label would keep the raw text.
                        dayas_number = "OD1";


                    } else if (dayas_number.equals("每天2次")) {
                        ll_first.setVisibility(View.VISIBLE);
                        ll_two.setVisibility(View.VISIBLE);
                        ll_three.setVisibility(View.GONE);

                        view_first.setVisibility(View.VISIBLE);
                        view_two.setVisibility(View.VISIBLE);
                        view_three.setVisibility(View.GONE);

                        dayas_number = "OD2";
                    } else if (dayas_number.equals("每天3次")) {
                        ll_first.setVisibility(View.VISIBLE);
                        ll_two.setVisibility(View.VISIBLE);
                        ll_three.setVisibility(View.VISIBLE);

                        view_first.setVisibility(View.VISIBLE);
                        view_two.setVisibility(View.VISIBLE);
                        view_three.setVisibility(View.VISIBLE);

                        dayas_number = "OD3";
                    } else if (dayas_number.equals("每周1次")) {
                        ll_first.setVisibility(View.VISIBLE);
                        ll_two.setVisibility(View.GONE);
                        ll_three.setVisibility(View.GONE);

                        view_first.setVisibility(View.VISIBLE);

                        dayas_number = "OW1";
                    } else if (dayas_number.equals("两天1次")) {
                        ll_first.setVisibility(View.VISIBLE);
                        ll_two.setVisibility(View.GONE);
                        ll_three.setVisibility(View.GONE);

                        view_first.setVisibility(View.VISIBLE);
                        dayas_number = "TD1";
                    }

                }
            });
            // The popup is anchored to the root layout of this screen.
            popup.showPopupWindow(add_medication_to_remind);
        } else if (v.getId() == R.id.tv_complete) {
            // Reads all inputs fresh at submit time, so edits made after earlier clicks are
            // included.
            firstDosage = tv_first_dosage.getText().toString();
            twoDosage = tv_two_dosage.getText().toString();
            three_dosage = tv_three_dosage.getText().toString();
            drugNames = et_drug_names.getText().toString();
            // Fields are checked in a fixed order: name, plan, first dosage, first time, start
            // date, end date.
            // Only the first missing field is reported, and nothing is posted until all of them
            // are filled.
            if (drugNames.equals("") || drugNames == null) {
                T.show(AddMedicationToRemindActivity.this, "请输入药品名称", 1000);
            } else if (dayas_number.equals("") || dayas_number == null) {
                T.show(AddMedicationToRemindActivity.this, "请选择用药计划", 1000);
            } else if (firstDosage.equals("") || firstDosage == null) {
                T.show(AddMedicationToRemindActivity.this, "请输入用量", 1000);
            } else if (first_time.equals(":")) {
                T.show(AddMedicationToRemindActivity.this, "请选择第一次时间", 1000);
            } else if (start_time.equals("") || start_time == null) {
                T.show(AddMedicationToRemindActivity.this, "请选择开始时间", 1000);
            } else if (end_time.equals("") || end_time == null) {
                T.show(AddMedicationToRemindActivity.this, "请选择结束时间", 1000);
            }

            //上传数据,进行post请求
            else {
                // ProgressDialog.show already shows the dialog; tapping outside dismisses it, but
                // the request keeps running.
                mProgressDialog = ProgressDialog.show(this, null, getString(R.string.upload_data));
                mProgressDialog.setCanceledOnTouchOutside(true);

                mProgressDialog.show();
                // The dialog stays up until onNext or onError runs.
                postData();

            }

        }

        // These switch checks are separate ifs, not else-ifs, so they run after the branches
        // above; only the matching id does anything.
        if (v.getId() == R.id.switch1_medication_remind) {
            if (switch1_medication_remind.isChecked()) {
                Log.e("XXXX", "开");
                Jpush = "Y";


            } else {
                Log.e("yyy", "关");
                Jpush = "N";
            }
        }

        // Turning the switch on schedules one alarm per dose time of the current plan right away,
        // using the times picked so far; later changes to the times do not move those alarms.
        if (v.getId() == R.id.switch_alarm) {
            if (switch_alarm.isChecked()) {
                Log.e("XXXX", "开");
                Alarm = "Y";
                // All times the plan needs must be picked first. OD2 needs two and OD3 three; the
                // other plans only need the first. Otherwise the switch is turned back off and
                // nothing is scheduled.
                if (first_time.equals(":") || (dayas_number.equals("OD2") && two_time.equals(":"))
                        || (dayas_number.equals("OD3") && (two_time.equals(":") || three_time.equals(":")))) {
                    T.show(AddMedicationToRemindActivity.this, "请选择时间", 1000);
                    Alarm = "N";
                    switch_alarm.setChecked(false);
                } else if (dayas_number.equals("OD1")) {
                    // Each plan passes its repeat as the first argument: 1 (daily) for OD1, OD2 and
                    // OD3, 2 for OW1 and 3 for TD1; each dose time gets its own alarm id (HHmm).
                    AlarmManagerUtil.setAlarm(AddMedicationToRemindActivity.this, 1, Integer.parseInt(first_time.split(":")[0]), Integer.parseInt(first_time.split(":")[1]), Integer.parseInt(first_time.replace(":", "").substring(0, 4)), 0, "提醒用药时间到啦", 1);
                    Log.e("first_time", first_time + ":");
                } else if (dayas_number.equals("OD2")) {
                    // Two daily alarms, one per dose time, each with an id built from its own
                    // HH:mm.
                    AlarmManagerUtil.setAlarm(AddMedicationToRemindActivity.this, 1, Integer.parseInt(first_time.split(":")[0]), Integer.parseInt(first_time.split(":")[1]), Integer.parseInt(first_time.replace(":", "").substring(0, 4)), 0, "提醒用药时间到啦", 1);
                    AlarmManagerUtil.setAlarm(AddMedicationToRemindActivity.this, 1, Integer.parseInt(two_time.split(":")[0]), Integer.parseInt(two_time.split(":")[1]), Integer.parseInt(two_time.replace(":", "").substring(0, 4)), 0, "提醒用药时间到啦", 1);

                } else if (dayas_number.equals("OD3")) {
                    AlarmManagerUtil.setAlarm(AddMedicationToRemindActivity.this, 1, Integer.parseInt(first_time.split(":")[0]), Integer.parseInt(first_time.split(":")[1]), Integer.parseInt(first_time.replace(":", "").substring(0, 4)), 0, "提醒用药时间到啦", 1);
                    AlarmManagerUtil.setAlarm(AddMedicationToRemindActivity.this, 1, Integer.parseInt(two_time.split(":")[0]), Integer.parseInt(two_time.split(":")[1]), Integer.parseInt(two_time.replace(":", "").substring(0, 4)), 0, "提醒用药时间到啦", 1);
                    AlarmManagerUtil.setAlarm(AddMedicationToRemindActivity.this, 1, Integer.parseInt(three_time.split(":")[0]), Integer.parseInt(three_time.split(":")[1]), Integer.parseInt(three_time.replace(":", "").substring(0, 4)), 0, "提醒用药时间到啦", 1);

                } else if (dayas_number.equals("OW1")) {
                    // Same first-time alarm as OD1, but with repeat argument 2.
                    AlarmManagerUtil.setAlarm(AddMedicationToRemindActivity.this, 2, Integer.parseInt(first_time.split(":")[0]), Integer.parseInt(first_time.split(":")[1]), Integer.parseInt(first_time.replace(":", "").substring(0, 4)), 0, "提醒用药时间到啦", 1);
                } else if (dayas_number.equals("TD1")) {
                    AlarmManagerUtil.setAlarm(AddMedicationToRemindActivity.this, 3, Integer.parseInt(first_time.split(":")[0]), Integer.parseInt(first_time.split(":")[1]), Integer.parseInt(first_time.replace(":", "").substring(0, 4)), 0, "提醒用药时间到啦", 1);
                }

            } else {
                // Turning the switch off forces the flag to "N" before cancelling, so an upload
                // made afterwards reports no clock.
                Log.e("yyy", "关");
                Alarm = "N";
                switch_alarm.setChecked(false);
                // Cancels the alarms that turning the switch on set for the picked dose times.
                for (String time : new String[]{first_time, two_time, three_time}) {
                    // Times still ":" were never scheduled and would fail parsing, so they are
                    // skipped. All picked times are cancelled whatever the plan, matching how
                    // setAlarm derived the ids.
                    if (!time.equals(":")) {
                        // Id derivation: "08:30:00" becomes "083000", then "0830", then 830, the
                        // same id setAlarm used for that time.
                        AlarmManagerUtil.cancelAlarm(AddMedicationToRemindActivity.this, AlarmManagerUtil.ALARM_ACTION, Integer.parseInt(time.replace(":", "").substring(0, 4)));
                    }
                }
            }

        }

    }

    private void postData() {
        // Builds the request bean from the fields validated in onClick and sends it as JSON with
        // the token. The reply comes back through getSubscriber(2) into onNext with what == 2.
        AddMedicationToRemindBean data = new AddMedicationToRemindBean();
        data.setRemind_type(dayas_number);
        data.setRemark_name(drugNames);
        // Produces "yyyy-MM-dd HH:mm:ss": the start date joined with the first dose time.
        data.setStart_date(start_time + " " + first_time);
        // The end stamp uses the last picked time of day. For OD2 with 08:00:00 and 20:00:00,
        // two_time is set and three_time is ":", so the end date is followed by 20:00:00.
        if(two_time.equals(":")||two_time==null){
            data.setEnd_date(end_time + " " + first_time);
        }else if(three_time.equals(":")||three_time==null){
            data.setEnd_date(end_time + " " + two_time);
        }else{
            data.setEnd_date(end_time + " " + three_time);
        }

        // All three time and dosage slots are sent for every plan; unused time slots go as ":" and
        // unused dosages as whatever text their fields hold.
        data.setRemind_time1(first_time);
        data.setRemark1(firstDosage);
        data.setRemind_time2(two_time);
        data.setRemark2(twoDosage);
        data.setRemark3(three_dosage);
        data.setRemind_time3(three_time);
        data.setIs_push(Jpush);
        data.setIs_clock(Alarm);
        // The week field is always sent empty, even for the weekly OW1 plan.
        data.setWeek("");

        Gson gson = new Gson();
        String mrData = gson.toJson(data);
        // Response code 2 here must match the what checked in onNext.
        HealthManager.getInstance().addMedicationToRemind(token,mrData,getSubscriber(2));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Errors only dismiss the dialog; the screen stays open with its input, so the user can
        // submit again.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        // Dismissing first keeps the dialog from outliving the activity that finish() closes
        // below.
        mProgressDialog.dismiss();
        // Only replies tagged 2 are handled; a reply with any other tag just closes the dialog and
        // leaves the screen open.
        if (what == 2) {
            AddMedicationToRemindBean data = (AddMedicationToRemindBean) object;
            // Both branches show the server message, so code 001003 and any other code look the
            // same to the user.
            if(data.getCode().equals("001003")){
                T.show(AddMedicationToRemindActivity.this, data.getMessage(), 1000);
            } else{
                T.show(AddMedicationToRemindActivity.this, data.getMessage(), 1000);
            }
            // The screen closes after every handled reply, success or not, so a rejected entry has
            // to be typed again.
            finish();

        }
    }
}
