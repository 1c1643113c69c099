/*
 * Collects the user's sex, height and birth date and submits them as a profile update. Sex is
 * chosen in a centred full-screen popup, height in a scroll-wheel popup over a prebuilt list, and
 * birth date in a date-scroller dialog opened by showDate. Each choice is stored in the fields
 * borg, height and birthdaytime; these stay null until picked. Saving serialises a bean with Gson
 * and sends it through MYManager as request 41. onNext then either saves the values to the
 * "UserData" preferences and moves to MainActivity, or shows the server message.
 */
package com.belsanor.yiguo.mainActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.scrollwheel.ChoseDataPopup;
import com.jalvitra.my.bean.bean.AlertUesrInfoBean;
import com.jalvitra.my.bean.manager.MYManager;
import com.belsanor.yiguo.MainActivity;
import com.belsanor.yiguo.R;
import com.dalnotix.baselibrary.base.BaseActivity;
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
 * 选择用户信息
 */

public class SelectUserInformationActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private LinearLayout ll_sex,ll_height;
    private TextView tv_sex,tv_age,tv_height,tv_save;
    private LayoutInflater layoutInflater;
    private TextView tv_boy,tv_girl;
    private Button btn_cance;
    private RelativeLayout select_user_information;
    private String birthdaytime;
    /**
     * A hundred years of 365 days in milliseconds, ignoring leap days: 100 × 365 × 86,400,000 =
     * 3,153,600,000,000. The leading 100L keeps the product in long arithmetic so it does not
     * overflow int.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24L;
    /**
     * Starting position of the date dialog; onDateSet updates it, so reopening the dialog shows
     * the last picked day.
     */
    private long mLastTime = System.currentTimeMillis();
    /**
     * Birth dates are sent and stored in yyyy-MM-dd form; the English locale keeps the digits
     * ASCII.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private String token;
    /**
     * Height choices filled by getHight with the 200 strings "50" to "249", so the value at index
     * k is 50 + k.
     */
    private List<String> action_plan_values;
    /**
     * borg holds "0" after picking 男 and "1" after picking 女.
     */
    private String height,userName, borg;
    /**
     * Time of the last back press that showed the exit hint; onKeyUp uses it for the two-press
     * exit.
     */
    private  long exitTime=0;

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Only request 41 shows the network-error toast; errors for other request codes are
        // ignored.
        if (what == 41) {
            Toast.makeText(SelectUserInformationActivity.this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNext(Object object, int what) {
        switch (what){
            case 41: //修改用户信息
                AlertUesrInfoBean alertData=(AlertUesrInfoBean) object;
                // "001004" is the only code treated as success; any other code keeps the user here
                // and shows the server message for 1000 ms.
                if(alertData.getCode().equals("001004")){
                    // The values just sent are cached locally under the keys sex, height and
                    // birth; apply writes them asynchronously.
                    getSharedPreferences("UserData", MODE_PRIVATE).edit().putString("sex", borg)
                            .putString("height", height).putString("birth", birthdaytime).apply();
                    Intent intent_Home = new Intent(SelectUserInformationActivity.this, MainActivity.class);
                    SelectUserInformationActivity.this.startActivity(intent_Home);
                    // Finishing means the back key from MainActivity does not return to this form.
                    finish();
                }else{
                    T.show(SelectUserInformationActivity.this,""+alertData.getMessage(),1000);
                }
                break;
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_information);
        // Token and name default to empty strings when absent; both are copied into the update
        // request.
        SharedPreferences share = getSharedPreferences("UserData", MODE_PRIVATE);
        token=share.getString("token", "");
        userName=share.getString("name", "");
        initView();
        // The list must exist and be filled before the height row is tapped, because the popup
        // reads it directly.
        action_plan_values = new ArrayList<String>();
        getHight();
    }

    private void initView() {
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ll_sex= (LinearLayout) findViewById(R.id.ll_sex);
        ll_sex.setOnClickListener(this);
        ll_height= (LinearLayout) findViewById(R.id.ll_height);
        ll_height.setOnClickListener(this);
        tv_sex= (TextView) findViewById(R.id.tv_sex);
        tv_age= (TextView) findViewById(R.id.tv_age);
        tv_height= (TextView) findViewById(R.id.tv_height);
        tv_save= (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        select_user_information= (RelativeLayout) findViewById(R.id.activity_select_user_information);

    }

    private void alterUserInfo() {
        // Only token, height, name, birth and sex carry values; every other profile field is sent
        // as an empty string.
        AlertUesrInfoBean alertData=new AlertUesrInfoBean();
        alertData.setToken(token);
        alertData.setWeight("");
        alertData.setHeight(height);
        alertData.setName(userName);
        alertData.setNickname("");
        alertData.setEdu("");
        alertData.setOccupation("");
        alertData.setIs_marriage("");
        alertData.setMedical_insurance("");
        alertData.setReferee("");
        alertData.setMember_code("");
        alertData.setAddress("");
        alertData.setBirth(birthdaytime);
        alertData.setIdcard("");
        alertData.setSex(borg);
        Gson gsond=new Gson();
        String alertUserData=gsond.toJson(alertData);
        // getSubscriber(41) tags the response so that it arrives in onNext or onError with what ==
        // 41.
        MYManager.getInstance().alertUesrInfoBean(token, alertUserData, getSubscriber(41));
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        int i = v.getId();
        if (i == R.id.ll_sex) {
            showPopupWindow(v);
            // Dims the activity to half opacity while the sex popup is open; the popup's dismiss
            // listener and its buttons restore full opacity.
            setBackgroundAlpha(0.5f);
        }
        if (i == R.id.ll_height) {
            // A new wheel popup is built on each tap, starting at index 0; clickRight receives the
            // chosen index and copies that list entry to both the label and the height field.
            ChoseDataPopup popup = new ChoseDataPopup<String>(this, action_plan_values, 0,
                    new ChoseDataPopup.PopClickListener() {
                        @Override
                        public void clickRight(int pos) {
                            tv_height.setText(action_plan_values.get(pos));
                            height = action_plan_values.get(pos);
                        }
                    });
            popup.showPopupWindow(select_user_information);
            // Index 120 selects "170": the "17" block is the 13th block of ten, so 12 × 10 + 0 =
            // 120.
            popup.setWvCurrentItem(120);

        }
        if (i == R.id.tv_save) {
            alterUserInfo();
        }
    }

    private void showPopupWindow(View parent) {
        // A new PopupWindow is created on every call, so the option listeners are wired to that
        // new instance each time.
        PopupWindow popWindow = null;
        if (popWindow == null) {
            // 加载popupWindow的布局文件
            View contentView = layoutInflater.inflate(R.layout.activity_pop_dialog, null);
            // The window fills the screen, and the final true makes it focusable so its buttons
            // receive taps.
            popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 设置按钮監聽
            initPop(contentView, popWindow);
        }
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // 设置此参数获得焦点，否则无法点击
        popWindow.setFocusable(true);
        //设置点击窗口外边窗口消失
        popWindow.setOutsideTouchable(true);
        // A background drawable lets the window react to outside touches and the back key by
        // dismissing itself.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Restores full opacity however the popup closes, including outside touches and the back
        // key.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        //在中间显示
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popWindow.setOutsideTouchable(true);
    }

    /**
     * Binds the popup's three buttons. The two sex options set borg and the label, and every
     * button dismisses the popup passed in.
     */
    private void initPop(View view, PopupWindow popWindow) {
        tv_boy= (TextView) view.findViewById(R.id.tv_boy);
        tv_girl= (TextView) view.findViewById(R.id.tv_girl);
        btn_cance= (Button) view.findViewById(R.id.btn_cance);
        tv_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borg="0";
                tv_sex.setText("男");
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
        tv_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borg="1";
                tv_sex.setText("女");
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
        btn_cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
    }

    /***
     * 选择生日时间
     */
    public void showDate(View view) {
        // The selectable range runs from 100 × 365 days ago up to now, and the dialog opens on
        // mLastTime.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择出生日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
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
            mLastTime = milliseconds;
            // The formatted string, not the milliseconds, is what alterUserInfo sends and what
            // onNext stores.
            birthdaytime = getDateToString(milliseconds);
            tv_age.setText(birthdaytime);
        }
    };

    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, in the range 0 (transparent) to 1
        // (opaque).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Each loop joins a prefix with one digit, so "5" + 0 gives "50" and "24" + 9 gives "249".
     * Twenty blocks of ten give 200 ascending values from 50 to 249.
     */
    private void getHight(){
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("5"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("6"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("7"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("8"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("9"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("10"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("11"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("12"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("13"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("14"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("15"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("16"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("17"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("18"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("19"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("20"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("21"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("22"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("23"+i);
        }
        for (int i = 0; i < 10; i++) {
            action_plan_values.add("24"+i);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press, or one more than 2000 ms after the previous hint, only shows
            // the hint and records the time.
            if(System.currentTimeMillis() - exitTime > 2000){
                Toast.makeText(SelectUserInformationActivity.this, getString(R.string.Again_according_to_exit_the_program), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // A second press within 2 s sends the user to the home screen; this activity is
                // left in the background rather than finished.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {

            // The menu key is consumed and does nothing.
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }
}
