/*
 * Lets the user type a blood-oxygen value and a heart rate, checks both, and uploads them through
 * HealthManager with request id 18 for the family member whose userid arrives in the Intent.
 * onClick validates and, when both values are in range, shows a progress dialog and calls
 * requestData. The reply comes back through onNext, which opens the measurement result screen on
 * code "001003" and then closes this screen in either case; onError closes the dialog and reports
 * a network problem.
 */
package com.jalvitra.health.ui.bloodoxygen;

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
import com.jalvitra.health.bean.bloodoxygen.BloodOxygenInputBean;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;
import com.dalnotix.baselibrary.utils.T;

/**
 * 血氧输入页
 */
public class BloodOxygenInputActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_blood_oxygen;
    private EditText et_heart_rate;
    private TextView tv_submit;
    private String blood_oxygen;
    private String heart_rate;
    private String token;
    private ProgressDialog mProgressDialog;
    private Toolbar toolbar;
    private String userid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_oxygen);
        SharedPreferences sharedPreferences = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", " ");
        // getStringExtra returns null when the extra is absent; the value is put into the request
        // as it is.
        userid=getIntent().getStringExtra("userid");
        initView();
        initCtrl();
    }
    private void initView() {
        toolbar=(Toolbar)findViewById(R.id.toolbar_blood_oxygen);
        et_blood_oxygen = (EditText) findViewById(R.id.et_blood_oxygen);
        et_heart_rate = (EditText) findViewById(R.id.et_heart_rate);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }
    private void initCtrl() {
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
        // Both fields are read on every click, before the id check, and kept in fields so onNext
        // can forward the values that were sent.
        blood_oxygen = et_blood_oxygen.getText().toString();
        heart_rate = et_heart_rate.getText().toString();
        int i = v.getId();
        if (i == R.id.tv_submit) {
                // Checks run in order: oxygen empty, heart rate empty, oxygen range 0–200, heart
                // rate range 30–200; only the first failure is reported, and a field that is out
                // of range is cleared.
                if (blood_oxygen != null && !blood_oxygen.equals("")) {
                    if (heart_rate != null && !heart_rate.equals("")) {
                        // Both values must be whole numbers. Text such as "97.5" is
                        // treated as out of range.
                        if (parseOrInvalid(blood_oxygen) >= 0 && parseOrInvalid(blood_oxygen) <= 200) {
                            // For example "72" passes, while "25" fails and the heart-rate field
                            // is emptied.
                            if (parseOrInvalid(heart_rate) >= 30 && parseOrInvalid(heart_rate) <= 200) {
                                mProgressDialog = ProgressDialog.show(this,null,getString(R.string.dialog));
                                mProgressDialog.setCanceledOnTouchOutside(true);
                                mProgressDialog.show();
                                requestData();

                            } else {
                                T.show(this,"请输心率范围30-200BPM",1000);
                                et_heart_rate.setText("");
                            }

                        }else{
                            T.show(this,"请输入血氧浓度范围0-200%",1000);
                            et_blood_oxygen.setText("");
                        }
                    }else{
                        T.show(this,getString(R.string.heart_rate),1000);
                    }
                }else{
                    T.show(this,getString(R.string.blood_oxygen),1000);
                }
        }


    }
    /**
     * Turns text into an int, returning -1 for anything Integer.parseInt rejects; -1 is below both
     * lower bounds, so non-numeric text fails the range checks.
     */
    private int parseOrInvalid(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
    private void requestData() {

        // Oxygen and heart rate are sent as the typed strings, and oxygen_type is sent empty.
        BloodOxygenInputBean bprdata = new BloodOxygenInputBean();
        bprdata.setType("oxygen");
        bprdata.setOxygen(blood_oxygen);
        bprdata.setHeart_rate(heart_rate);
        bprdata.setOxygen_type("");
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
        // mProgressDialog is only created when validation passes, which is also the only path that
        // sends a request.
        mProgressDialog.dismiss();
        T.show(this, getString(R.string.Network_anomalies), 1000);
    }

    @Override
    public void onNext(Object object, int what) {
        // The dialog is dismissed before checking what, since request 18 is the only one this
        // screen sends.
        mProgressDialog.dismiss();
        if (what == 18) {
            BloodGlucoseUploadBean data = (BloodGlucoseUploadBean) object;
            if (data.getCode().equals("001003")){
                Intent intent = new Intent(this, BloodoxygenMeasureResultActivity.class);
                intent.putExtra("blood_oxygen_value",blood_oxygen);
                intent.putExtra("heart_rate",heart_rate);
                // The current system time is passed as the measurement time, since the upload
                // reply carries only the result and its message.
                intent.putExtra("oxygenTime", SytemDtimeUtil.systemTime());
                intent.putExtra("measure_result",data.getMeasure_result());
                intent.putExtra("measure_msg",data.getMeasure_msg());
                startActivity(intent);

            }
            else{
                Toast.makeText(BloodOxygenInputActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
            // The input screen closes after any reply to request 18, so on failure the user sees
            // the message and is returned to the previous screen.
            finish();
        }
    }
}
