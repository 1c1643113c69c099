/*
 * Collects a custom reminder's title, remark, time of day and repeat choice, sends it to the
 * server as JSON, and only after a successful reply stores it in the local define_remind table and
 * schedules the alarm and the notification job. onCreate reads the login token and the saved push
 * and alarm switch states. The time picker fills remind_time, and the repeat popup sets everyday
 * or no_repeat. The complete button validates the input and calls postData. These fields are
 * shared state: postData and saveRemindData both read them, so the server payload and the local
 * row reflect whatever was chosen before submission.
 */
package com.jalvitra.health.ui.medicationmremind;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loonggg.lib.alarmmanager.clock.AlarmManagerUtil;
import com.jalvitra.health.R;
import com.jalvitra.health.alarmanager.ShowNotificationJob;
import com.jalvitra.health.bean.AlarmParent;
import com.jalvitra.health.bean.UserDefinedRemindBean;
import com.jalvitra.health.bean.jpushalarmremind.AddDefineRemindBean;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.db.FenjixiezuoSqliteOpenHelper;
import com.dalnotix.baselibrary.utils.PoptitleLt.SharePrefUtil;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;
import com.dalnotix.baselibrary.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.wangchenlong.datescroller.widget.DateScrollerDialog;
import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;

/**
 * Network results come back through the onNext, onError and onCompleted overrides, tagged with the
 * request id passed to getSubscriber.
 */
public class AddUserDefinedRemindListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the most recently picked time in milliseconds; it starts at the moment the activity is
     * created.
     */
    private long mLastTime = System.currentTimeMillis();
    //设置格式
    private SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    private Toolbar toolbar;
    private RelativeLayout add_user_defined_remind_list;
    private EditText et_user_defined_remind_title, et_user_defined_remind_remark;
    private TextView tv_user_defined_remind_time, tv_user_defined_remind_type, tv_everyday, tv_no_repeat;
    /**
     * An empty string means no time has been picked yet, and onClick refuses to submit in that
     * state.
     */
    private String remind_time = "";
    /**
     * This is the picker's lower bound: 100 years of 365 days in milliseconds, with leap days
     * ignored.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 24 * 60 * 60 * 1000L;
    /**
     * The int product 365*24*60*60 = 31,536,000 is widened to long before the multiply by 1000L,
     * so the result of 31,536,000,000 does not overflow.
     */
    private static final long ONEYEAR = 365 * 24 * 60 * 60 * 1000L;
    private Button btn_user_define_cance;
    private LayoutInflater layoutInflater;
    /**
     * A non-null everyday ("all") selects the daily branch in postData and saveRemindData,
     * otherwise no_repeat is used. no_repeat stays null if the popup was never used. Alarm and
     * Jpush hold "Y" or "N".
     */
    private String everyday, no_repeat, Alarm, Jpush;
    private String user_defined_remind_remark, defined_remind_title;
    /**
     * Accumulates the picked time, title, remark and repeat type as the user chooses them.
     */
    private UserDefinedRemindBean userAlarmData = new UserDefinedRemindBean();
    private AlarmParent dataAlarmList = new AlarmParent();
    private Gson gson = new Gson();
    private String token, userid;
    private ProgressDialog mProgressDialog;
    private FenjixiezuoSqliteOpenHelper helper;
    private Switch switch1_alarm_remind_define, switch1_medication_remind_define;

    /**
     * initView must run before initData, because initData sets the checked state of switches that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_defined_remind_list);
        //获取token userid
        SharedPreferences sp = getSharedPreferences("UserData",
                Context.MODE_PRIVATE);
        // Both values default to an empty string when nothing is stored under "UserData".
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");

        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_add_user_defined_remind_list);

        // Kept for showPopupWindow, which inflates the repeat-choice layout each time it opens.
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        add_user_defined_remind_list = (RelativeLayout) findViewById(R.id.add_user_defined_remind_list);

        findViewById(R.id.tv_add_user_defined_remind_complete).setOnClickListener(this);

        findViewById(R.id.ll_everyday_type).setOnClickListener(this);

        et_user_defined_remind_title = (EditText) findViewById(R.id.et_user_defined_remind_title);
        et_user_defined_remind_remark = (EditText) findViewById(R.id.et_user_defined_remind_remark);
        tv_user_defined_remind_time = (TextView) findViewById(R.id.tv_user_defined_remind_time);
        tv_user_defined_remind_type = (TextView) findViewById(R.id.tv_user_defined_remind_type);
        tv_user_defined_remind_type.setOnClickListener(this);

        switch1_medication_remind_define = (Switch) findViewById(R.id.switch1_medication_remind_define);
        switch1_medication_remind_define.setOnClickListener(this);

        switch1_alarm_remind_define = (Switch) findViewById(R.id.switch1_alarm_remind_define);
        switch1_alarm_remind_define.setOnClickListener(this);

    }

    private void initCtrl() {
        // The navigation arrow closes the screen without saving anything.
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getSupportActionBar returns the toolbar only because setSupportActionBar was called
        // first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Restores both switches from the preference keys "jpush" and "alaram", with false as the
     * default, and mirrors each one into its "Y"/"N" field so postData sends the restored state
     * even if the user never touches a switch.
     */
    private void initData() {
        switch1_medication_remind_define.setChecked(SharePrefUtil.getBoolean(this, "jpush", false));
        if (true == SharePrefUtil.getBoolean(this, "jpush", false)) {
            Jpush = "Y";
        } else {
            Jpush = "N";
        }

        switch1_alarm_remind_define.setChecked(SharePrefUtil.getBoolean(this, "alaram", false));
        if (true == SharePrefUtil.getBoolean(this, "alaram", false)) {
            Alarm = "Y";
        } else {
            Alarm = "N";
        }

    }

    /**
     * Opens an hours-and-minutes picker that starts at now and allows times from a hundred years
     * back to one year ahead; the chosen time is delivered to mOnDateSetListener.
     */
    public void userDefineClinicTime(View view) {
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.HOURS_MINS)
                .setTitleStringId("请选择出生日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis() + ONEYEAR)
                .setCurMilliseconds(System.currentTimeMillis())
                .setCallback(mOnDateSetListener)
                .build();
        // The isAdded check keeps the same dialog fragment from being shown twice.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }


    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
            // A pick at 08:30 local time becomes "08:30:00". That string is shown and stored in
            // userAlarmData; the alarm is split from it only after a successful submission.
            mLastTime = milliseconds;
            remind_time = getDateToString(milliseconds);
            tv_user_defined_remind_time.setText(remind_time);
            userAlarmData.setRemindTime(remind_time);
            Log.e("time", "" + remind_time);
            defined_remind_title = et_user_defined_remind_title.getText().toString();

        }

    };


    /**
     * Formats the time in the device's default time zone through sf.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The checks run in the order title, remark, time. The first one that fails shows its
        // prompt and returns before any progress dialog or request is started.
        if (i == R.id.tv_add_user_defined_remind_complete) {
            user_defined_remind_remark = et_user_defined_remind_remark.getText().toString();
            defined_remind_title = et_user_defined_remind_title.getText().toString();
            if (defined_remind_title.equals("") || defined_remind_title == null) {
                T.show(AddUserDefinedRemindListActivity.this, "请输入标题", 1000);
                return;
            } else if (user_defined_remind_remark.equals("") || user_defined_remind_remark == null) {
                T.show(AddUserDefinedRemindListActivity.this, "请输入备注提醒", 1000);
                return;
            } else if (remind_time.equals("") || remind_time == null) {
                T.show(AddUserDefinedRemindListActivity.this, "请选择提醒时间", 1000);
                return;
            }

            //保存提醒数据
            userAlarmData.setHeadline(defined_remind_title);
            userAlarmData.setRemark(user_defined_remind_remark);
            // The dialog is dismissed in onNext or onError. A touch outside it cancels the dialog,
            // but the request keeps running.
            mProgressDialog = ProgressDialog.show(AddUserDefinedRemindListActivity.this, null, getString(R.string.upload_data));
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.show();
            //转换成json数据提交
            postData();
        } else if (i == R.id.switch1_medication_remind_define) {
            // The switch has already toggled when the click arrives, so isChecked gives the new
            // state.
            if (switch1_medication_remind_define.isChecked() == true) {
                Jpush = "Y";
            } else {
                Jpush = "N";
            }
        } else if (i == R.id.switch1_alarm_remind_define) {
            if (switch1_alarm_remind_define.isChecked() == true) {
                Log.e("XXXX", "开");
                Alarm = "Y";
            } else {
                Log.e("yyy", "关");
                Alarm = "N";
            }
        } else if (i == R.id.tv_user_defined_remind_type) {
            // Dims the activity while the popup is open; the popup's dismiss listener restores
            // full opacity.
            showPopupWindow(v);
            setBackgroundAlpha(0.5f);
        }
    }

    /**
     * This is one day, 86,400,000 ms. onNext divides it by 60000 and passes 1440 minutes to the
     * job.
     */
    private static final int INTERVAL = 24 * 60 * 60 * 1000;

    /**
     * Opens a fresh helper on each call, inserts one row holding the same values sent to the
     * server, and closes the helper.
     */
    private void saveRemindData() {
        helper = new FenjixiezuoSqliteOpenHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", defined_remind_title);
        values.put("remark", user_defined_remind_remark);
        values.put("remind_time", remind_time);
        values.put("is_clock", Alarm);
        values.put("is_jpush", Jpush);
        if (everyday != null) {
            values.put("textrepeat_date", everyday + "");
        } else {
            values.put("textrepeat_date", no_repeat);
        }
        db.insert("define_remind", null, values);
        helper.close();

    }

    /**
     * A daily reminder sends the bare time, e.g. "08:30:00". A one-shot reminder prefixes today's
     * date from SytemDtimeUtil.ymd() and a space, so it refers to a single day.
     */
    private void postData() {
        AddDefineRemindBean data = new AddDefineRemindBean();
        data.setRemarks(user_defined_remind_remark);
        data.setTitle(defined_remind_title);
        data.setIs_clock(Alarm);
        data.setIs_jpush(Jpush);
        if (everyday != null) {
            data.setRepeat_date(everyday + "");
            data.setRemind_time(remind_time);
        } else {
            data.setRepeat_date(no_repeat);
            data.setRemind_time(SytemDtimeUtil.ymd() + " " + remind_time);
        }
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // Request id 20 is what onNext matches to handle this reply.
        HealthManager.getInstance().addDefineRemind(token, memberData, getSubscriber(20));
    }

    private void showPopupWindow(final View parent) {
        PopupWindow popWindow = null;
        if (popWindow == null) {
            final View view = layoutInflater.inflate(R.layout.pop_dialog_pattern,  null);
            // A width and height of -1 (MATCH_PARENT) make the popup fill the screen. The true
            // argument makes it focusable so its buttons receive taps.
            popWindow = new PopupWindow(view, -1, -1, true);
            initPop(view, popWindow);
        }
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Giving the popup a background lets touches outside it dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centers the popup over the whole window.
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popWindow.setOutsideTouchable(true);

    }

    /**
     * Wires the three popup buttons. Each one dismisses the popup and restores the background
     * alpha itself.
     */
    private void initPop(View view, final PopupWindow popWindow) {
        tv_everyday = (TextView) view.findViewById(R.id.tv_everyday);
        tv_no_repeat = (TextView) view.findViewById(R.id.tv_no_repeat);
        btn_user_define_cance = (Button) view.findViewById(R.id.btn_user_define_cance);
        //每天
        tv_everyday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // no_repeat is not cleared here. That is harmless, because postData and
                // saveRemindData check everyday first.
                everyday = "all";
                tv_user_defined_remind_type.setText("每天");
                userAlarmData.setType(everyday);
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
        //只响一次
        tv_no_repeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                no_repeat = "one";
                // Clearing everyday sends postData and saveRemindData down the one-shot branch,
                // which prefixes the date.
                everyday = null;
                tv_user_defined_remind_type.setText("只响一次");
                userAlarmData.setType(no_repeat);
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });

        // Cancel leaves the previous repeat choice unchanged.
        btn_user_define_cance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popWindow.dismiss();
                setBackgroundAlpha(1f);

            }
        });
    }

    @Override
    public void onCompleted(int what) {
    }

    @Override
    public void onError(Throwable e, int what) {
        // On failure the progress dialog is closed and the activity stays open, so the user can
        // submit again.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 20) {
            finish();
            AddDefineRemindBean data = (AddDefineRemindBean) object;
            // Only code "001003" triggers the local save, the alarm and the job. Any other code
            // just shows the server's message.
            if (data.getCode().equals("001003")) {
                // kept on the device too, and the daily reminder notification is scheduled
                saveRemindData();
                // With "08:30:00" the alarm gets hour 8 and minute 30.
                if ("Y".equals(Alarm)) {
                    // Worked example: the request code for "08:30:00" comes from "083000", whose
                    // first four characters "0830" parse to 830, giving 10000 + 830 = 10830. Each
                    // distinct HH:mm therefore gets its own code.
                    AlarmManagerUtil.setAlarm(AddUserDefinedRemindListActivity.this, 1,
                            Integer.parseInt(remind_time.split(":")[0]),
                            Integer.parseInt(remind_time.split(":")[1]), 10000 + Integer.parseInt(remind_time.replace(":", "").substring(0, 4)),
                            0, "提醒用药时间到啦", 1);
                }
                ShowNotificationJob.schedulePeriodic(INTERVAL / 60000);
                T.show(AddUserDefinedRemindListActivity.this, data.getMessage(), 1000);
            } else {
                T.show(AddUserDefinedRemindListActivity.this, data.getMessage(), 1000);
            }
            finish();
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
