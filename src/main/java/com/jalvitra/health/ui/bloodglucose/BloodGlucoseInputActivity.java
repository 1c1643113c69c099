/*
 * Lets the user type one blood-sugar value for a measurement state chosen earlier and uploads it.
 * onCreate takes the state label and userid from the intent and turns the label into the code "0"
 * or "1". onClick checks the value's format and its 0–33 range, then shows a progress dialog and
 * calls requestData, which sends the Gson-serialised record through HealthManager tagged 18. When
 * the code is "001003", onNext opens BloodGlucoseMeasureResultActivity with the server's result;
 * otherwise it shows the message. In both cases it finishes this screen.
 */
package com.jalvitra.health.ui.bloodglucose;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.bean.bloodglucose.BloodGlucoseUploadBean;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;
import com.dalnotix.baselibrary.utils.T;

/**
 * 手动输入血糖值的界面
 */
public class BloodGlucoseInputActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView et_bg_state;
    private EditText et_blood_sugar_value;
    private ProgressDialog mProgressDialog;
    private String blood_sugar_value;
    private String measureCondi;
    private String token;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_glucose_input);
        //方法中的第一个参数name表示存储文件的名字， 第二个参数mode设置的是文件的操作模式，包括私有的、共享的等模式
        SharedPreferences share = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = share.getString("token", " ");
        // The intent extra read below replaces this stored userid; getStringExtra gives null when
        // the caller passed none.
        userid = share.getString("userid", " ");

        measureCondi = getIntent().getStringExtra("measureCondi");
        userid = getIntent().getStringExtra("userid");
        initView();
        initCtrl();
        // Turns the label into the code sent to the server; a label other than the two known ones
        // is kept as is, and a missing extra makes equals throw.
        if (measureCondi.equals("空腹")) {
            measureCondi = "0";
            et_bg_state.setText("空腹");
        } else if (measureCondi.equals("餐后")) {
            measureCondi = "1";
            et_bg_state.setText("餐后");
        }

    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_hand_input_blood_sugar);
        et_bg_state = (TextView) findViewById(R.id.et_bg_state);
        findViewById(R.id.tv_bg_submit).setOnClickListener(this);
        et_blood_sugar_value = (EditText) findViewById(R.id.et_blood_sugar_value);
    }

    private void initCtrl() {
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
        int i = v.getId();
        // Read before the id check, so requestData and onNext use the text as it was at submit
        // time.
        blood_sugar_value = et_blood_sugar_value.getText().toString();
        if (i == R.id.tv_bg_submit) {
            if (measureCondi == null || measureCondi.equals("")) {
                T.show(this, "选择状态类型", 1000);
            } else if (blood_sugar_value == null || blood_sugar_value.equals("")) {
                T.show(this, getString(R.string.sugar_value), 1000);
            } else {
                // Text with a dot must pass isTrueNumber and is parsed as a double; other text is
                // parsed as an int. E.g. "5.6" is accepted, while "34" fails the range check and
                // clears the field.
                if (blood_sugar_value.contains(".")) {
                    if (!isTrueNumber(blood_sugar_value)) {
                        T.show(this, "输入正确的数值", 1000);
                        et_blood_sugar_value.setText("");
                        return;
                    }
                    // Both bounds are inclusive, so 0 and 33.0 are accepted.
                    if (Double.parseDouble(blood_sugar_value) < 0 || Double.parseDouble(blood_sugar_value) > 33) {
                        T.show(this, "输入血糖范围值0.0-33.0", 1000);
                        et_blood_sugar_value.setText("");
                        return;
                    }
                } else {
                    if (Integer.parseInt(blood_sugar_value) < 0 || Integer.parseInt(blood_sugar_value) > 33) {
                        T.show(this, "输入血糖范围值0.0-33.0", 1000);
                        et_blood_sugar_value.setText("");
                        return;
                    }

                }
                mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
                mProgressDialog.setCanceledOnTouchOutside(true);
                mProgressDialog.show();
                // The dialog stays up until onNext or onError dismisses it.
                requestData();
            }
        }


    }

    private void requestData() {
        BloodGlucoseUploadBean bprdata = new BloodGlucoseUploadBean();
        bprdata.setType("blood_sugar");
        bprdata.setBlood_sugar(blood_sugar_value);
        bprdata.setBlood_sugar_type(measureCondi);
        bprdata.setUserid(userid);
        Gson gson = new Gson();
        String data = gson.toJson(bprdata);
        HealthManager.getInstance().bloodGlucoseUpload(token, data, getSubscriber(18));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        T.show(this, getString(R.string.Network_anomalies), 1000);
    }

    @Override
    public void onNext(Object object, int what) {
        // Dismissed for any response, before the what check.
        mProgressDialog.dismiss();
        if (what == 18) {
            BloodGlucoseUploadBean data = (BloodGlucoseUploadBean) object;
            if (data.getCode().equals("001003")) {
                Intent intent = new Intent(this, BloodGlucoseMeasureResultActivity.class);
                intent.putExtra("blood_sugar_value", blood_sugar_value);

                // Converts the code back to its label for the result screen.
                if(measureCondi.equals("0")){
                    intent.putExtra("measureCondi","空腹");
                }else if(measureCondi.equals("1")){
                    intent.putExtra("measureCondi","餐后");
                }
                // The time shown is taken from the device clock when the response arrives, not
                // from the server.
                intent.putExtra("createTime",SytemDtimeUtil.systemTime());
                intent.putExtra("measure_result", data.getMeasure_result());
                intent.putExtra("measure_msg", data.getMeasure_msg());
                startActivity(intent);
            } else {
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
            // Runs for both outcomes, so this screen closes even when the upload is rejected.
            finish();
        }

    }

    /**
     * Accepts a string with at most one dot that neither starts nor ends with it; only dots are
     * examined, e.g. "5.6" passes while "5.", ".5" and "5.6.1" fail. onClick calls it only for
     * text containing a dot, so charAt(0) never gets an empty string from there.
     */
    public boolean isTrueNumber(String strNei) {
        int dianN = 0;
        boolean truenumber = true;
        for (int i = 0; i < strNei.length(); i++)
            if (strNei.charAt(i) == '.')
                dianN++;
        if (dianN > 1) {
            truenumber = false;
        } else {
            if ((strNei.charAt(0) == '.') || (strNei.charAt(strNei.length() - 1) == '.'))
                truenumber = false;
        }
        return truenumber;
    }
}
