/*
 * Shows one medication reminder's details, passed in through the launching Intent's extras, and
 * lets the user delete the reminder or stop its push notifications. onCreate binds the views first
 * and only then reads the extras. It maps the plan code to a label and reveals the second and
 * third time rows for twice- and three-times-daily plans. Both actions go through postData: type
 * "info" deletes after a confirmation dialog, and type "jpush" stops pushes immediately. Each
 * sends the reminder id under request id 23, and the reply closes the progress dialog.
 */
package com.jalvitra.health.ui.medicationmremind;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.bean.AlarmParent;
import com.jalvitra.health.bean.jpushalarmremind.RemoveMedicationToRemind;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

public class DrugUseDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    /**
     * Every value is copied from the extras in onCreate. id_2 is the only one sent back to the
     * server.
     */
    private String drugNames, actionPlan, firstTime, secondTime, thridTime, startTime, endTime,
            firstDosage, secondDosage, thirdDosage, is_clock, is_jpush, id_2;
    private TextView tv_drug_name, tv_action_plane, tv_first_time_details, tv_two_time_details;
    private ProgressDialog mProgressDialog;
    private Gson gson = new Gson();
    private String token, userid;
    AlarmParent bean = new AlarmParent();
    private Button btn_delete_drug_use_details, btn_stop_mediacal;
    private TextView tv_start_time_details, tv_end_time_details, switch1_jpush_medic, switch2_alarm__medic,
            tv_first_dosaget_details, tv_two_dosage_details, tv_three_dosage_details;
    private TextView tv_two_three_details;
    private LinearLayout ll_second_time, ll_three_time;
    private View view_second, view_three;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_use_details);
        //获取token userid
        SharedPreferences sp = getSharedPreferences("UserData",
                Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");

        // The views must be bound before the extras are written into them below.
        initView();
        initCtrl();
        //接收传递过来的药物详情
        Bundle bundleData = getIntent().getExtras();
        drugNames = bundleData.getString("drugNames");
        actionPlan = bundleData.getString("actionPlan");
        firstTime = bundleData.getString("firstTime");
        secondTime = bundleData.getString("secondTime");
        thridTime = bundleData.getString("thridTime");
        startTime = bundleData.getString("startTime");
        endTime = bundleData.getString("endTime");
        // The fallbacks "1", "2" and "3" appear only when a dosage key is absent or null.
        firstDosage = bundleData.getString("firstDosage", "1");
        secondDosage = bundleData.getString("secondDosage", "2");
        thirdDosage = bundleData.getString("thirdDosage", "3");
        is_clock = bundleData.getString("is_clock");
        is_jpush = bundleData.getString("is_jpush");
        id_2 = bundleData.getString("id");
        //赋值操作
        tv_drug_name.setText(drugNames);
        // OD2 reveals one extra time row and OD3 reveals two. TD1, OW1 and any unrecognised code
        // keep only the first time row as the layout defines it.
        if (actionPlan.equals("OD1")) {
            tv_action_plane.setText("每天1次");
        } else if (actionPlan.equals("OD2")) {
            tv_action_plane.setText("每天2次");
            ll_second_time.setVisibility(View.VISIBLE);
        } else if (actionPlan.equals("OD3")) {
            tv_action_plane.setText("每天3次");
            ll_second_time.setVisibility(View.VISIBLE);
            ll_three_time.setVisibility(View.VISIBLE);
        } else if (actionPlan.equals("TD1")) {
            tv_action_plane.setText("两天1次");
        } else if (actionPlan.equals("OW1")) {
            tv_action_plane.setText("每周1次");
        }
        tv_first_time_details.setText(firstTime);
        // The second and third times are set even when their rows stay hidden.
        tv_two_time_details.setText(secondTime);
        tv_two_three_details.setText(thridTime);
        tv_start_time_details.setText(startTime);
        tv_end_time_details.setText(endTime);
        tv_first_dosaget_details.setText(firstDosage);
        tv_two_dosage_details.setText(secondDosage);
        tv_three_dosage_details.setText(thirdDosage);
        // These are plain TextViews that show the state as 开 for "Y" and 关 for anything else; the
        // user cannot toggle them here.
        if (is_jpush.equals("Y")) {
            switch1_jpush_medic.setText("开");
        } else {
            switch1_jpush_medic.setText("关");
        }
        if (is_clock.equals("Y")) {
            switch2_alarm__medic.setText("开");
        } else {
            switch2_alarm__medic.setText("关");
        }

    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_drug_use_details);
        // Delete asks for confirmation first, while stop sends its request as soon as it is
        // tapped.
        findViewById(R.id.btn_delete_drug_use_details).setOnClickListener(this);

        findViewById(R.id.btn_stop_mediacal).setOnClickListener(this);

        tv_drug_name = (TextView) findViewById(R.id.tv_drug_name);
        tv_action_plane = (TextView) findViewById(R.id.tv_action_plane);
        tv_action_plane = (TextView) findViewById(R.id.tv_action_plane);
        tv_first_time_details = (TextView) findViewById(R.id.tv_first_time_details);
        tv_two_time_details = (TextView) findViewById(R.id.tv_two_time_details);
        tv_two_three_details = (TextView) findViewById(R.id.tv_two_three_details);
        tv_first_dosaget_details = (TextView) findViewById(R.id.tv_first_dosaget_details);
        tv_two_dosage_details = (TextView) findViewById(R.id.tv_two_dosage_details);
        tv_three_dosage_details = (TextView) findViewById(R.id.tv_three_dosage_details);
        tv_start_time_details = (TextView) findViewById(R.id.tv_start_time_details);
        tv_end_time_details = (TextView) findViewById(R.id.tv_end_time_details);
        switch1_jpush_medic = (TextView) findViewById(R.id.switch1_jpush_medic);
        switch2_alarm__medic = (TextView) findViewById(R.id.switch2_alarm__medic);

        ll_second_time = (LinearLayout) findViewById(R.id.ll_second_time);
        ll_three_time = (LinearLayout) findViewById(R.id.ll_three_time);

        view_second = findViewById(R.id.view_second);
        view_three = findViewById(R.id.view_three);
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
        if (i == R.id.btn_delete_drug_use_details) {
            dialogDelete();
        } else if (i == R.id.btn_stop_mediacal) {
            // The progress dialog is shown before the request so that onNext or onError has one to
            // dismiss.
            String type = "jpush";
            dialogShow();
            postData(type);
        }
    }


    private void dialogDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompts));
        // The drug name appears in quotes between the two string resources.
        builder.setMessage(getString(R.string.delete_remind_data) + "\"" + drugNames + "\"" + getString(R.string.remind_data));
        builder.setIcon(R.mipmap.medical_remind);
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only after the user confirms. Choosing cancel just closes the dialog
                // without any request.
                dialogShow();
                String type = "info";
                postData(type);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
    }


    /**
     * Each call replaces mProgressDialog, so the callbacks dismiss the most recently shown dialog.
     */
    private void dialogShow() {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.upload_data));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
    }


    /**
     * Serialises the reminder id and the action type to JSON. Request id 23 routes the reply to
     * onNext or onError.
     */
    private void postData(String type) {
        RemoveMedicationToRemind data = new RemoveMedicationToRemind();
        data.setId(id_2);
        data.setType(type);
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        HealthManager.getInstance().removeMedicationToRemind(token, memberData, getSubscriber(23));
    }

    @Override
    public void onCompleted(int what) {
    }

    @Override
    public void onError(Throwable e, int what) {
        // On failure the retry prompt is shown and the screen stays open, so either action can be
        // tried again.
        mProgressDialog.dismiss();
        if (what == 23) {
            T.show(DrugUseDetailsActivity.this, "操作失败，请重试", 1000);
        }
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 23) {
            RemoveMedicationToRemind data = (RemoveMedicationToRemind) object;
            // With either code the server's message is shown, and then the screen closes.
            if (data.getCode().equals("001000")) {
                T.show(DrugUseDetailsActivity.this, data.getMessage(), 1000);
            } else {
                T.show(DrugUseDetailsActivity.this, data.getMessage(), 1000);
            }
            finish();
        }
    }
}
