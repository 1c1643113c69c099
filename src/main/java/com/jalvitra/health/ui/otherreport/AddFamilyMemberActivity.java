/*
 * Collects a family member's details on a form and sends them as JSON to the health service. Name
 * and ID card come from text fields; the relationship comes back from another screen, sex from a
 * popup, height from a scroll-list popup, and birthday from a date scroller, each stored in a
 * field. The submit view validates these fields, shows a progress dialog and calls postData.
 * postData serializes an AddFamilyMemberBean with Gson and passes it to HealthManager. The reply
 * arrives in onNext or onError, which dismiss the dialog and show a message; only one response
 * code closes the screen.
 */
package com.jalvitra.health.ui.otherreport;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.bean.AddFamilyMemberBean;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.scrollwheel.ChoseDataPopup;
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

public class AddFamilyMemberActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private EditText tv_input_name;
    private EditText et_optionald;
    private TextView tv_sex;
    private TextView tv_boy;
    private TextView tv_girl;
    private TextView tv_kinship;
    private TextView tv_age;
    private TextView tv_height;
    private String show_string;
    private ProgressDialog mProgressDialog;

    /**
     * One hundred 365-day years in milliseconds (3,153,600,000,000), ignoring leap days; the
     * leading 100L keeps the product in long arithmetic so it does not overflow int. Used as the
     * earliest selectable birth date, counted back from now.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24L;
    private Button btn_cance;
    private LinearLayout ll_sex,ll_height;
    private LayoutInflater layoutInflater;
    private String optionaldCard;
    private String birthdaytime;
    private String borg;
    /**
     * Starts at the current time so the date scroller opens on today, then remembers the last
     * picked date for later openings.
     */
    private long mLastTime = System.currentTimeMillis();
    /**
     * Fixed pattern and Locale.ENGLISH give birthdaytime a stable year-month-day text with ASCII
     * digits whatever the device locale.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private String input_name;
    private String kinship;
    private String token;
    private RelativeLayout add_family_member;
    public static final int ADDFAMILY = 1;
    private List<String> action_plan_values;
    private String height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_family_member);
        // Falls back to a single space when no token has been saved, so the request is still built
        // with a non-null token.
        token = getSharedPreferences("UserData", MODE_PRIVATE).getString("token", " ");
        initView();
        // initCtrl reads the toolbar, so initView must run first.
        initCtrl();
        action_plan_values = new ArrayList<>();
        // Fills the height choices once here; the height popup in onClick reads this list and
        // would be empty if this had not run.
        getHight();
    }

    private void postData() {
        AddFamilyMemberBean data = new AddFamilyMemberBean();
        data.setName(input_name);
        // The relationship sent is show_string, set in onActivityResult, not the label text that
        // onClick validates.
        data.setRelationship(show_string);
        data.setId_card(optionaldCard);
        data.setBirth(birthdaytime);
        data.setSex(borg);
        data.setHeight(height);
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // The 3 passed here is the same value onNext switches on to recognise this request's
        // reply.
        HealthManager.getInstance().addFamilyMember(token,memberData,getSubscriber(3));
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_add_family_member);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        findViewById(R.id.tv_add_family_member).setOnClickListener(this);
        findViewById(R.id.ll_family_member).setOnClickListener(this);
        // This label is filled only from onActivityResult, so its text doubles as the
        // "relationship chosen" flag checked on submit.
        tv_kinship = (TextView) findViewById(R.id.tv_kinship);//与谁关系
        tv_input_name = (EditText) findViewById(R.id.tv_input_name);
        et_optionald = (EditText) findViewById(R.id.et_optionald);
        tv_age = (TextView) findViewById(R.id.tv_age);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_sex.setOnClickListener(this);
        ll_height = (LinearLayout) findViewById(R.id.ll_height);
        ll_height.setOnClickListener(this);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_height = (TextView) findViewById(R.id.tv_height);
        add_family_member = (RelativeLayout) findViewById(R.id.add_family_member);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {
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
        switch (v.getId()) {
            case R.id.tv_add_family_member:
                // Snapshots the form before validation so postData sends the values as they were
                // at the click.
                kinship = tv_kinship.getText().toString();
                input_name = tv_input_name.getText().toString();
                optionaldCard = et_optionald.getText().toString();
                // Checks run in order: relationship, height, birthday, sex; the first missing one
                // shows a toast and stops. Name and ID card are not checked and may be sent empty.
                if (kinship == null || kinship.equals("")){
                    T.show(this,"请选择关系",100);
                    return;
                }
                if (height == null || height.equals("")){
                    T.show(this,"请选择身高",100);
                    return;
                }
                if (birthdaytime == null || birthdaytime.equals("")){
                    T.show(this,"请选择生日",100);
                    return;
                }
                if (borg == null || borg.equals("")){
                    T.show(this,"请选择性别",100);
                    return;
                }
                mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
                // Lets the user dismiss the progress dialog by tapping outside it; the request
                // still runs and onNext or onError dismisses the dialog again.
                mProgressDialog.setCanceledOnTouchOutside(true);
                postData();
                break;
            case R.id.ll_family_member:
                intent.setClass(this, MemberRelationshipActivity.class);
                // The reply is handled in onActivityResult, which matches on the result code
                // ADDFAMILY.
                startActivityForResult(intent,ADDFAMILY);
                break;
            case R.id.ll_sex:
                showPopupWindow(v);
                // Dims the activity window to half opacity behind the sex popup; the popup's
                // dismiss listener and its buttons restore it to 1.
                setBackgroundAlpha(0.5f);
                break;
            case R.id.ll_height:
                // The popup shows action_plan_values starting at index 0. The chosen index maps
                // back into the same list, for example pos 120 gives "170", which becomes both the
                // label and the height sent to the server.
                ChoseDataPopup popup = new ChoseDataPopup(this, action_plan_values, 0, new ChoseDataPopup.PopClickListener() {
                    @Override
                    public void clickRight(int pos) {
                        tv_height.setText(action_plan_values.get(pos));
                        height = action_plan_values.get(pos);
                    }
                });
                popup.showPopupWindow(add_family_member);
                break;
            default:
                break;
        }
    }

    private void showPopupWindow(View parent) {
        // A fresh PopupWindow and layout are created on every call, so the sex buttons are rebound
        // each time the popup opens.
        PopupWindow popWindow = null;
        if (popWindow == null) {
            View view = layoutInflater.inflate(R.layout.activity_pop_dialog, null);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initPop(view, popWindow);
        }
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A non-null background drawable is set so the popup can be dismissed by outside touches
        // and by the back key.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        popWindow.setOutsideTouchable(true);
    }

    private void initPop(View view, final PopupWindow popWindow) {
        tv_boy = (TextView)view.findViewById(R.id.tv_boy);
        tv_girl = (TextView)view.findViewById(R.id.tv_girl);
        btn_cance = (Button)view.findViewById(R.id.btn_cance);
        tv_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sex is sent as "0" for the first option and "1" for the second, while the label
                // shows the matching character.
                borg = "0";
                tv_sex.setText("男");
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
        tv_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borg = "1";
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code, so the relationship screen must
        // finish with result code 1 (ADDFAMILY) and a "memberRelationship" extra for the label to
        // update.
        switch (resultCode) {
            case ADDFAMILY:
                show_string = data.getStringExtra("memberRelationship");
                tv_kinship.setText(show_string);
                break;
            default:
                break;
        }
    }

    public void showDate(View view) {
        // The selectable range runs from a hundred years ago to now, and the wheel opens at
        // mLastTime.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择出生日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();
        // Guards against showing the same dialog fragment twice.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
            // Stores the raw milliseconds for the next opening and the formatted text as the
            // birthday that is validated and sent.
            mLastTime = milliseconds;
            birthdaytime = getDateToString(milliseconds);
            tv_age.setText(birthdaytime);
        }
    };

    /**
     * Formats the epoch milliseconds with the shared sf pattern, in the device's default time
     * zone.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Any request failure shows a generic failure toast; the form keeps its values so the user
        // can submit again.
        mProgressDialog.dismiss();
        T.show(this,"添加失败，请重试",1000);
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        switch (what){
            case 3:
                AddFamilyMemberBean data = (AddFamilyMemberBean) object;
                // Only the response code "001003" closes the screen; any other code shows the
                // server message and leaves the form open for another try.
                if (data.getCode()
                        .equals("001003")){
                    T.show(this,data.getMessage(),1000);
                    finish();
                }else {
                    T.show(this,data.getMessage(),1000);
                }
                break;
        }
    }

    /**
     * Changes the alpha of the whole activity window, which is how the sex popup dims the screen
     * behind it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds 200 height strings in ascending order, "50" through "249": each loop appends one
     * prefix followed by the digits 0 to 9, so prefix "5" gives "50" to "59" and prefix "24" gives
     * "240" to "249". The list index is what the height popup reports back.
     */
    private void getHight(){
        for (int i = 0;i < 10;i++){
            action_plan_values.add("5" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("6" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("7" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("8" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("9" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("10" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("11" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("12" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("13" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("14" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("15" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("16" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("17" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("18" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("19" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("20" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("21" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("22" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("23" + i);
        }
        for (int i = 0;i < 10;i++){
            action_plan_values.add("24" + i);
        }
    }
}
