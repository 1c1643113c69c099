/*
 * Takes hand-typed high pressure, low pressure and heart rate values and checks their format and
 * ranges. It sends them with request id 1 and then opens the result screen with the typed values
 * and the server's verdict. The token comes from the "UserData" preferences and the user id from
 * the "userid" intent extra. onClick either shows the first failing check's message or shows a
 * progress dialog and calls requestData. onNext and onError dismiss that dialog.
 */
package com.jalvitra.health.ui.bloodpressure;

import android.app.ProgressDialog;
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
import com.jalvitra.health.bean.bloodpressure.BloodPressureResultBean;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;
import com.dalnotix.baselibrary.utils.T;

/**
 * 血压 ----> 手工录入血压数据
 */
public class BloodPressureInputActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private EditText et_high_pressure;
    private EditText et_low_pressure;
    private EditText et_heart;
    private TextView   tv_submit;
    private String  token;
    private String heartRate;
    /**
     * Keeps the text of the last submit. onNext reuses highValue, lowValue and heartRate for the
     * result screen, so they must still hold the submitted values when the reply arrives.
     */
    private String highValue = "";
    private String lowValue = "";
    private ProgressDialog mProgressDialog;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_input);
        SharedPreferences shaPreferences = getSharedPreferences("UserData", MODE_PRIVATE);
        this.token = shaPreferences.getString("token", " ");
        userid = getIntent().getStringExtra("userid");
        initView();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_hand_input_blood_pressure);
        et_high_pressure = (EditText) findViewById(R.id.et_high_pressure);
        et_low_pressure = (EditText) findViewById(R.id.et_low_pressure);
        et_heart = (EditText) findViewById(R.id.et_heart);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }


    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BloodPressureInputActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_submit) {
                highValue=et_high_pressure.getText().toString();
                lowValue=et_low_pressure.getText().toString();
                heartRate=et_heart.getText().toString();
                // Fields are checked in order high, low, heart rate. Each must be 1 to 9 digits,
                // and the first one that fails shows its own message.
                if (highValue!=null&&highValue.matches("\\d{1,9}")){
                    if(lowValue!=null&&lowValue.matches("\\d{1,9}")){
                        if(heartRate!=null&&heartRate.matches("\\d{1,9}")) {
                            // Only whole numbers of up to 9 digits get here, so parseInt cannot
                            // throw; other text gets the field's message. The high value must be
                            // strictly greater than the low value.
                            if((Integer.parseInt(highValue)>=Integer.parseInt(lowValue))&&(Integer.parseInt(highValue)!=(Integer.parseInt(lowValue)))){
                                // The range checks stop at the first failure: high over 280, low
                                // under 10, heart rate outside 30–200, then a difference outside
                                // 20–120. For example 150/95/70 has a difference of 55 and is
                                // sent, while 130/120 has a difference of 10, is rejected, and
                                // clears no field.
                                if(Integer.parseInt(highValue)>280){
                                    T.show(this,"高压异常",1000);
                                    et_high_pressure.setText("");
                                }else if((Integer.parseInt(lowValue))<10){
                                    T.show(this,"请输低压范围10-280mmHg",1000);
                                    et_low_pressure.setText("");
                                }else if((Integer.parseInt(heartRate)<30||Integer.parseInt(heartRate)>200)){
                                    T.show(this,"请输心率范围30-200BPM",1000);
                                    et_heart.setText("");
                                }else if((Integer.parseInt(highValue)-Integer.parseInt(lowValue)>120)||((Integer.parseInt(highValue)-Integer.parseInt(lowValue))<20)){
                                    T.show(this,"压差异常，请重新输入",1000);
                                }else{
                                    // The dialog is set only on this path, before requestData, so
                                    // onNext and onError always have one to dismiss.
                                    mProgressDialog=ProgressDialog.show(this, null,getString(R.string.dialog));
                                    mProgressDialog.setCanceledOnTouchOutside(true);
                                    mProgressDialog.show();
                                    requestData();
                                }
                            }else {
                                    T.show(this, getString(R.string.high_low), 1000);
                                    et_low_pressure.setText("");
                            }
                        }else{
                            T.show(this,getString(R.string.heart_value),1000);
                        }
                    }else{
                        T.show(this,getString(R.string.low_value),1000);
                    }
                }else{
                    T.show(this,getString(R.string.high_value),1000);
                }
        }
    }

    private void requestData() {
        BloodPressureResultBean bprdata = new BloodPressureResultBean();
        bprdata.setType("pressure");
        bprdata.setHeart_rate(heartRate);
        bprdata.setHigh_pressure(highValue);
        bprdata.setLow_pressure(lowValue);
        bprdata.setUserid(userid);
        Gson gson = new Gson();
        String data = gson.toJson(bprdata);
        // Request id 1 is what onNext checks before casting the reply.
        HealthManager.getInstance().bloodPressureResult(token, data, getSubscriber(1));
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
        // Dismissed before the id check, so the dialog closes whatever reply arrives.
        mProgressDialog.dismiss();
        if (what==1){
            BloodPressureResultBean  data= (BloodPressureResultBean) object;
            // On "001003" the result screen gets the typed values, the current system time and the
            // server's measure_result and measure_msg. Any other code only shows the server
            // message in a long toast.
            if (data.getCode().equals("001003")) {
                Intent   intent=new Intent(this, BloodPressureMeasureResultActivity.class);
                intent.putExtra("highValue",highValue);
                intent.putExtra("lowValue",lowValue);
                intent.putExtra("heartRate",heartRate);
                intent.putExtra("blood_pressure_time", SytemDtimeUtil.systemTime());
                intent.putExtra("measure_result", data.getMeasure_result());
                intent.putExtra("measure_msg", data.getMeasure_msg());
                startActivity(intent);
            } else {
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

}
