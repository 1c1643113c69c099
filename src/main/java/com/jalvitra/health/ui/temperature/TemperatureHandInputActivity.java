/*
 * Lets the user type a temperature, choose where it was taken and submit it to the health backend.
 * onCreate takes the member id from the launching intent and sets the site to "口腔" by default.
 * onClickMeasurePosition changes the site, and it is public and takes a View, but nothing in this
 * class registers it. The submit button validates the text, opens a progress dialog and calls
 * requestData, which sends the value as JSON with request code 18. onNext or onError from
 * BaseActivity then closes the dialog. On the matching response code, the values go to
 * TemperatureMeasureResultActivity, and the tempture and temperature_type fields are shared
 * between submission and that hand-off.
 */
package com.jalvitra.health.ui.temperature;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.bean.temperature.TemperatureHandInputBean;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;
import com.dalnotix.baselibrary.utils.T;

//体温手动录入
public class TemperatureHandInputActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private RadioButton rb_mouth;
    private RadioButton rb_ear;
    private RadioButton rb_oxter;
    private RadioButton rb_anus;
    private EditText et_tempture;
    private Button button_submit;
    private String token;
    private String userid;
    private String tempture;
    private String temperature_type;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature_hand_input);
        SharedPreferences share = getSharedPreferences("UserData", MODE_PRIVATE);
        token = share.getString("token", " ");
        userid = share.getString("userid", " ");
        // The id passed by the launching screen replaces the stored one, and if the extra is
        // absent, userid becomes null and is sent as such.
        userid = getIntent().getStringExtra("userid");
        initView();
        initCtrl();
        // This is the same value the mouth button sets, so a submit with no site tapped reports a
        // mouth reading.
        temperature_type = "口腔";
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_temperature_hand_measure);
        rb_mouth = (RadioButton) findViewById(R.id.rb_mouth);
        rb_ear = (RadioButton) findViewById(R.id.rb_ear);
        rb_oxter = (RadioButton) findViewById(R.id.rb_oxter);
        rb_anus = (RadioButton) findViewById(R.id.rb_anus);
        et_tempture = (EditText) findViewById(R.id.et_tempture);
        // A number keyboard with the decimal flag is requested, so the text the checks below parse
        // is expected to be digits with a point.
        et_tempture.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        button_submit = (Button) findViewById(R.id.button_submit);
        button_submit.setOnClickListener(this);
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
        Intent intent = new Intent();
        if (v.getId() == R.id.button_submit) {
            tempture = et_tempture.getText().toString();

            // getText().toString() does not return null, so in practice the empty check decides
            // this branch.
            if (tempture == null || tempture.equals("")) {
                T.show(TemperatureHandInputActivity.this, getString(R.string.tempture), 1000);
            } else {
                if (temperature_type == null || temperature_type.equals("")) {
                    T.show(TemperatureHandInputActivity.this, getString(R.string.temperature_type), 1000);
                } else {
                    if (tempture.contains(".")) {
                        int len = tempture.length();
                        // This rejects a trailing point after two digits and a leading point:
                        // "37." and ".5" both clear the field. A trailing point after three
                        // digits, as in "375.", is not caught here.
                        if ((len == 3 && tempture.substring(2, 3).equals(".")) || tempture.substring(0, 1).equals(".")) {
                            T.show(TemperatureHandInputActivity.this, "输入正确的数值", 1000);
                            et_tempture.setText("");
                            return;
                        }
                        Log.e("tempture", "" + tempture);
                        // One digit before the point, as in "5.5", is below the range.
                        String secondNum = tempture.substring(1, 2);
                        // Unlike the other range failures, this one keeps the typed text.
                        if (secondNum.equals(".")) {
                            T.show(TemperatureHandInputActivity.this, "输入体温范围值30.0-45.0", 1000);
                            return;
                        }
                        if (!secondNum.equals(".")) {
                            // The digits before the point are compared, 30 to 45 inclusive.
                            // "45.9" passes and "29.9" fails.
                            if ((Integer.parseInt(tempture.substring(0, tempture.indexOf("."))) >= 30) && Integer.parseInt(tempture.substring(0, tempture.indexOf("."))) <= 45) {
                                if (!((Integer.parseInt(tempture.substring(0, tempture.indexOf("."))) >= 30) && Integer.parseInt(tempture.substring(0, tempture.indexOf("."))) <= 45)) {
                                    T.show(TemperatureHandInputActivity.this, "输入体温范围值30.0-45.0", 1000);
                                    return;
                                }
                            } else {
                                // The field is cleared so the user retypes the whole value.
                                et_tempture.setText("");
                                T.show(TemperatureHandInputActivity.this, "输入体温范围值30.0-45.0", 1000);
                                return;
                            }
                        }
                    } else {
                        // Without a point, the whole string is compared: "37" passes, while "46"
                        // clears the field. Digits beyond int range make parseInt throw
                        // NumberFormatException.
                        if ((Integer.parseInt(tempture) >= 30) && Integer.parseInt(tempture) <= 45) {

                        } else {
                            T.show(TemperatureHandInputActivity.this, "输入体温范围值30.0-45.0", 1000);
                            et_tempture.setText("");
                            return;
                        }
                    }
                    // The dialog can be dismissed by a touch outside, but the request still runs,
                    // and onNext or onError dismisses it again.
                    mProgressDialog = ProgressDialog.show(TemperatureHandInputActivity.this, null, getString(R.string.dialog));
                    mProgressDialog.setCanceledOnTouchOutside(true);
                    mProgressDialog.show();
                    // This runs only after every check passes, with tempture already holding the
                    // validated text that requestData reads.
                    requestData();
                }
            }
        }

    }

    // 点击后选择体温方式
    public void onClickMeasurePosition(View view) {
        int id = view.getId();
        if (id == R.id.rb_mouth) {
            // The chosen site's label turns white and the other three turn zhuti_green, so exactly
            // one label looks selected after each tap.
            rb_mouth.setTextColor(getResources().getColor(R.color.white));
            rb_oxter.setTextColor(getResources().getColor(R.color.zhuti_green));
            rb_anus.setTextColor(getResources().getColor(R.color.zhuti_green));
            rb_ear.setTextColor(getResources().getColor(R.color.zhuti_green));
            temperature_type = "口腔";
        } else if (id == R.id.rb_ear) {
            rb_mouth.setTextColor(getResources().getColor(R.color.zhuti_green));
            rb_oxter.setTextColor(getResources().getColor(R.color.zhuti_green));
            rb_anus.setTextColor(getResources().getColor(R.color.zhuti_green));
            rb_ear.setTextColor(getResources().getColor(R.color.white));
            temperature_type = "耳朵";
        } else if (id == R.id.rb_oxter) {
            rb_mouth.setTextColor(getResources().getColor(R.color.zhuti_green));
            rb_oxter.setTextColor(getResources().getColor(R.color.white));
            rb_anus.setTextColor(getResources().getColor(R.color.zhuti_green));
            rb_ear.setTextColor(getResources().getColor(R.color.zhuti_green));
            temperature_type = "腋下";
        } else if (id == R.id.rb_anus) {
            rb_mouth.setTextColor(getResources().getColor(R.color.zhuti_green));
            rb_oxter.setTextColor(getResources().getColor(R.color.zhuti_green));
            rb_anus.setTextColor(getResources().getColor(R.color.white));
            rb_ear.setTextColor(getResources().getColor(R.color.zhuti_green));
            temperature_type = "肛门";
        }
    }

    private void requestData() {

        TemperatureHandInputBean bprdata = new TemperatureHandInputBean();
        bprdata.setType("temperature");
        // The temperature is sent as the string the user typed, for example "36.5", not as a
        // parsed number.
        bprdata.setTemperature(tempture);
        bprdata.setTemperature_type(temperature_type);
        bprdata.setUserid(userid);

        Gson gson = new Gson();
        String data = gson.toJson(bprdata);

        // Request code 18 is how onNext recognises this reply.
        HealthManager.getInstance().temperatureHandInput(token, data, getSubscriber(18));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Dismisses on failure too, so the dialog never stays up after an error, and tells the user.
        mProgressDialog.dismiss();
        T.show(TemperatureHandInputActivity.this, getString(R.string.Network_anomalies), 1000);
    }

    @Override
    public void onNext(Object object, int what) {
        // The dialog is dismissed before the request code is checked, so it closes for any reply.
        mProgressDialog.dismiss();
        if (what == 18) {
            TemperatureHandInputBean data = (TemperatureHandInputBean) object;
            // Only the code "001003" opens the result screen, and any other code shows the
            // server's message in a long toast.
            if (data.getCode().equals("001003")) {
                Intent intent = new Intent(TemperatureHandInputActivity.this, TemperatureMeasureResultActivity.class);
                intent.putExtra("tempture", tempture);
                intent.putExtra("temperature_type", temperature_type);
                // The time recorded is the phone's clock when the reply arrives, not when the
                // value was typed.
                intent.putExtra("temperature_time", SytemDtimeUtil.systemTime());
                intent.putExtra("measure_result", data.getMeasure_result());
                intent.putExtra("measure_msg", data.getMeasure_msg());
                startActivity(intent);
            } else {
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
            // The screen closes on both outcomes, so after a failure the typed value is gone.
            finish();
        }
    }
}
