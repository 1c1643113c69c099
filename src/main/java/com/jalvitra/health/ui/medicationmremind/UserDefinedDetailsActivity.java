/*
 * Displays one custom reminder from values passed in the starting Intent and deletes it after the
 * user confirms. onCreate copies the Bundle values into fields and fills the text views, mapping
 * the type "all" or "one" to a label and the "Y" flags to 开 or 关. The delete button calls
 * dialogDelete; its confirm button shows a progress dialog and calls postData, which sends only
 * the reminder id with request tag 21. onNext passes the server message to T.show and then
 * finishes the activity, while onError shows a failure message and keeps the screen open.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.bean.jpushalarmremind.RemoveRemindDefineBean;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

/**
 * 提醒详情
 */

public class UserDefinedDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ProgressDialog mProgressDialog;
    private TextView tv_defined_remind_title;
    private TextView tv_defined_remind_remark;
    private TextView tv_defined_remind_time;
    private TextView tv_defined_remind_type;
    private TextView switch1_jpush;
    private TextView switch2_alarm;

    private String headline;
    private String remark;
    private String remindTime;
    private String type;
    /**
     * The reminder id taken from the Bundle key "id"; it is the only value postData sends.
     */
    private String id_2;
    private String is_clock;
    private String is_jpush;

    private String token;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_defined_details);
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");
        //列表传值过来
        Bundle bundleData = getIntent().getExtras();
        //标题
        headline = bundleData.getString("headline");
        //备注
        remark = bundleData.getString("remark");
        //时间
        remindTime = bundleData.getString("remindTime");
        //周期
        type = bundleData.getString("type");
        //删除获取做传值
        id_2 = bundleData.getString("id");
        //是否打开闹钟
        is_clock = bundleData.getString("is_clock");
        //是否打开极光推送
        is_jpush = bundleData.getString("is_jpush");
        initView();
        initCtrl();
        //详情显示的数据
        tv_defined_remind_title.setText(headline);
        tv_defined_remind_remark.setText(remark);
        tv_defined_remind_time.setText(remindTime);
        // Any type value other than "all" or "one" leaves the label at whatever text the layout
        // sets.
        if (type.equals("all")) {
            //每天
            tv_defined_remind_type.setText("每天");
        } else if ((type.equals("one"))) {
            //只响一次
            tv_defined_remind_type.setText("只响一次");
        }
        //开关状态显示
        if (is_jpush.equals("Y")) {
            switch1_jpush.setText("开");
        } else {
            switch1_jpush.setText("关");
        }
        if (is_clock.equals("Y")) {
            switch2_alarm.setText("开");
        } else {
            switch2_alarm.setText("关");
        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_user_defined_details);
        tv_defined_remind_title = (TextView) findViewById(R.id.tv_defined_remind_title);
        tv_defined_remind_remark = (TextView) findViewById(R.id.tv_defined_remind_remark);
        tv_defined_remind_time = (TextView) findViewById(R.id.tv_defined_remind_time);
        tv_defined_remind_type = (TextView) findViewById(R.id.tv_defined_remind_type);
        findViewById(R.id.btn_delete_define).setOnClickListener(this);
        switch1_jpush = (TextView) findViewById(R.id.switch1_jpush);
        switch2_alarm = (TextView) findViewById(R.id.switch2_alarm);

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
        //显示左边返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_delete_define) {
            dialogDelete();
        }
    }

    /**
     * 删除提示框
     */
    private void dialogDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompts));
        builder.setMessage(getString(R.string.delete_remind_data) + "\"" + headline + "\"" + getString(R.string.remind_data));
        builder.setIcon(R.mipmap.user_define_remind);
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                //加载框显示
                mProgressDialog = ProgressDialog.show(UserDefinedDetailsActivity.this, null, getString(R.string.upload_data));// 加载
                mProgressDialog.setCanceledOnTouchOutside(true);// 点击外部可取消
                mProgressDialog.show();
                postData();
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
     * 自定义提醒删除列表的方法
     */
    private void postData() {
        RemoveRemindDefineBean data = new RemoveRemindDefineBean();
        data.setId(id_2);
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        HealthManager.getInstance().
                removeRemindDefine(token, memberData, getSubscriber(21));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Stays on the screen after the failure message so the user can press delete again.
        mProgressDialog.dismiss();
        T.show(UserDefinedDetailsActivity.this, "操作失败，请重试", 1000);

    }

    @Override
    public void onNext(Object o, int what) {
        mProgressDialog.dismiss();
        switch (what) {
            //删除数据后的方法，删除成功后，数据没有，服药列表
            case 21: {
                RemoveRemindDefineBean data = (RemoveRemindDefineBean) o;
                // Both branches pass the server message to T.show, so a success and any other code
                // look alike to the user.
                if (data.getCode().equals("001000")) {
                    T.show(UserDefinedDetailsActivity.this, data.getMessage(), 1000);
                } else {
                    T.show(UserDefinedDetailsActivity.this, data.getMessage(), 1000);
                }
            }
        }
        // Finishes after any tagged response, including one with a code other than "001000"; the
        // list screen reloads in its onResume.
        finish();
    }
}
