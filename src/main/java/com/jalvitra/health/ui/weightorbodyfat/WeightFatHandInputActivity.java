/*
 * Lets the user type a weight, checks it against a 0-1000 range, computes BMI from it and the
 * height extra, and uploads it as a body-fat record with every composition field set to "0". On a
 * successful upload it opens WeightBodyfatHistoryResultActivity with a bundle in the keys that
 * screen reads and handType "hand", so that screen does not upload it again. A progress dialog is
 * shown from the submit click until onNext or onError dismisses it, and the reply to request code
 * 18 closes this screen.
 */
package com.jalvitra.health.ui.weightorbodyfat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.bean.weightorbodyfat.WeightFatHandInputData;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;
import com.dalnotix.baselibrary.utils.T;

import java.text.DecimalFormat;

public class WeightFatHandInputActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private String token;
    private String userid;
    private String hight;
    private String age;
    private String sex;
    private String bmi;
    private String weightV;
    private Intent intent;
    private ProgressDialog mProgressDialog;
    private EditText et_weight;
    /**
     * Height in metres, derived once in onCreate and reused for each BMI calculation.
     */
    private double meterHight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weigh_fatt_hand_input);
        SharedPreferences share = getSharedPreferences("UserData", MODE_PRIVATE);
        token = share.getString("token", " ");
        userid = share.getString("userid", " ");
        // The SharedPreferences userid is replaced by the intent's "userid" extra on the next
        // line.
        intent = getIntent();
        userid=intent.getStringExtra("userid");
        sex=intent.getStringExtra("sex");
        hight=intent.getStringExtra("height");
        age=intent.getStringExtra("age");
        // The height extra must parse as a number; dividing by 100 gives metres, so "170" becomes
        // 1.7.
        meterHight=Double.parseDouble(hight)/100;
        initView();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_weigh_fatt_hand_input);
        et_weight=(EditText)findViewById(R.id.et_weight);
        findViewById(R.id.btn_submitt).setOnClickListener(this);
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
        // The input is read on every click; btn_submitt is the one view wired to this listener.
        weightV=et_weight.getText().toString();
        int i = v.getId();
        if (i == R.id.btn_submitt) {

                if(weightV!=null&&!weightV.equals("")){
                    if(weightV.contains(".")){
                        // Rejects three characters with a dot last, such as "12.", or any leading
                        // dot, such as ".5", and clears the field.
                        if((weightV.length()==3&&weightV.substring(2, 3).equals("."))||weightV.substring(0,1).equals(".")){
                            T.show(this,"体重输入范围0-1000kg",1000);
                            et_weight.setText("");
                            return;
                        }

                        Log.e("weightV", "" + weightV);
                        // A one-digit integer part such as "5.5" is within range and skips this block.
                        if(!weightV.substring(1, 2).equals(".")){


                            // For "1200.5" the value exceeds 1000, so the field is cleared and the
                            // range message shown; "12.5" passes.
                            if(Double.parseDouble(weightV)<0||Double.parseDouble(weightV)>1000){
                                et_weight.setText("");
                                T.show(this,"体重输入范围0-1000kg",1000);
                                return;
                            }

                            // Checks the first two characters as an integer; for "12.5" that is
                            // 12, which is within range.
                            if(Integer.parseInt(weightV.substring(0, 2))<0||Integer.parseInt(weightV.substring(0, 2))>1000){
                                T.show(this,"体重输入范围0-1000kg",1000);
                                return;
                            }
                        }
                    }else{
                        // Whole numbers are checked directly: "1200" is rejected and the field
                        // cleared, while "70" passes.
                        if(Integer.parseInt(weightV)<0||Integer.parseInt(weightV)>1000){
                            T.show(this,"体重输入范围0-1000kg",1000);
                            et_weight.setText("");
                            return;
                        }
                    }

                    // Both branches give BMI to one decimal: 70 kg at 1.7 m is 70 / 2.89, about
                    // 24.22, formatted as "24.2".
                    if(weightV.contains(".")){
                        Double BMI =  Double.valueOf(weightV)/(meterHight* meterHight);
                        DecimalFormat df=new DecimalFormat("0.0");
                        bmi=df.format(BMI);

                    }else{
                        Double BMI =  Double.parseDouble(weightV)/(meterHight* meterHight);
                        DecimalFormat df=new DecimalFormat("0.0");
                        bmi=df.format(BMI);
                    }
                    Log.e("fffffffff", Math.round(Float.valueOf(weightV)) + "");
                    Log.e("fffffffff", bmi);
                    // The dialog stays up until the upload's onNext or onError dismisses it;
                    // touching outside it also cancels it.
                    mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
                    mProgressDialog.setCanceledOnTouchOutside(true);
                    mProgressDialog.show();
                    requestData();
                }else{
                    // Empty input shows a prompt and sends nothing.
                    T.show(this,getResources().getString(R.string.imput_weight),1000);
                }
        }
    }



    private void requestData() {
        // Sends weight, age, BMI and user id with each composition field fixed at "0" and an empty
        // body-fat type; the reply arrives as request code 18.
        WeightFatHandInputData bprdata = new WeightFatHandInputData();
        bprdata.setType("body_fat");
        bprdata.setWeight(weightV);
        bprdata.setAge(age);
        bprdata.setBody_fat_type("");
        bprdata.setBmi(bmi);
        bprdata.setBep("0");
        bprdata.setMuscle_content("0");
        bprdata.setWater_rate("0");
        bprdata.setVisceral_fat("0");
        bprdata.setBone_mass("0");
        bprdata.setBma("0");
        bprdata.setUserid(userid);
        Gson gson = new Gson();
        String data = gson.toJson(bprdata);
        HealthManager.getInstance().wightFatHandInput(token, data, getSubscriber(18));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Any failure dismisses the submit dialog and shows a network message; the screen stays
        // open for another try.
        mProgressDialog.dismiss();
        T.show(this, getString(R.string.Network_anomalies), 1000);
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 18) {
            WeightFatHandInputData data = (WeightFatHandInputData) object;

            // On "001003" the bundle fills the keys the result screen reads, with handType "hand"
            // so it skips its own upload, and "0" composition values that it shows as zero
            // progress.
            if (data.getCode().equals("001003")) {
                Intent intent = new Intent();
                Bundle bindleVlaues = new Bundle();
                intent.setClass(this, WeightBodyfatHistoryResultActivity.class);
                bindleVlaues.putString("weight", weightV);
                bindleVlaues.putString("BodyfatRatio", "0");
                bindleVlaues.putString("MuscleMass", "0");
                bindleVlaues.putString("BodyMoisture", "0");
                bindleVlaues.putString("BMI", bmi);
                bindleVlaues.putString("BMR", "0");
                bindleVlaues.putString("BoneMass", "0");
                bindleVlaues.putString("VisceralFat", "0");
                bindleVlaues.putString("boy", sex);
                bindleVlaues.putString("girl", sex);
                bindleVlaues.putString("birthdaytime", age);
                bindleVlaues.putString("hight", hight);
                bindleVlaues.putString("userid", userid);
                bindleVlaues.putString("handType", "hand");
                // The measurement time is the current time from SytemDtimeUtil, which the result
                // screen splits into date and hour lines.
                bindleVlaues.putString("weight_time", SytemDtimeUtil.systemTime());
                bindleVlaues.putString("measure_result", data.getMeasure_result());
                bindleVlaues.putString("measure_msg", data.getMeasure_msg());
                bindleVlaues.putString("pre_id", data.getPre_id());

                intent.putExtras(bindleVlaues);
                startActivity(intent);
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
            // This screen finishes after any request-18 reply, whether the code was "001003" or
            // not.
            finish();
        }

    }

}
