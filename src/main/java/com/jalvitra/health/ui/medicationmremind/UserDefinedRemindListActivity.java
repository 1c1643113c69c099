/*
 * Lists the user's custom reminders and opens a details screen for the tapped entry. onCreate
 * reads the token, shows a progress dialog and binds listData to the adapter, and each onResume
 * calls postData, which requests page "1" with tag 20. onNext, for code "001000", refills listData
 * in place, notifies the adapter and toggles between the list and the empty layout. A tap sends
 * the item's fields to UserDefinedDetailsActivity under the keys that activity reads, and the add
 * button opens AddUserDefinedRemindListActivity.
 */
package com.jalvitra.health.ui.medicationmremind;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.ShowAlarmDefineAdapter;
import com.jalvitra.health.bean.jpushalarmremind.RemindListBean;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义提醒列表
 */

public class UserDefinedRemindListActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ListView lv_medication_remind_list;
    private ShowAlarmDefineAdapter adapter;
    private ProgressDialog mProgressDialog;
    /**
     * Refilled only in onNext; the click handler indexes it by position, so the adapter must keep
     * showing this same list object.
     */
    private List<RemindListBean.RemindBean> listData;    //服药的所有数组
    private RelativeLayout rl_epmty_history_data;

    private String token;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_defined_remind);
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");
        //加载框显示
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));// 加载
        mProgressDialog.setCanceledOnTouchOutside(true);// 点击外部可取消
        mProgressDialog.show();
        adapter = new ShowAlarmDefineAdapter(this);
        listData = new ArrayList<>();
        initView();
        initCtrl();
        adapter.setListData(listData);
        lv_medication_remind_list.setAdapter(adapter);
        //点击修改跳转页面
        lv_medication_remind_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(UserDefinedRemindListActivity.this, UserDefinedDetailsActivity.class);
                Bundle bundleData = new Bundle();
                //标题
                bundleData.putString("headline",
                        listData.get(position).getTitle());
                //备注
                bundleData.putString("remark",
                        listData.get(position).getRemarks());
                //时间
                bundleData.putString("remindTime",
                        listData.get(position).getRemind_time());
                //周期
                bundleData.putString("type",
                        listData.get(position).getRepeat_date());
                //删除获取做传值
                bundleData.putString("id",
                        listData.get(position).getId());
                //是否开启闹钟
                bundleData.putString("is_clock",
                        listData.get(position).getIs_clock());
                //是否开启极光推送
                bundleData.putString("is_jpush",
                        listData.get(position).getIs_jpush());
                intent.putExtras(bundleData);
                startActivity(intent);

            }
        });
        // The empty layout stays visible until the first response decides between it and the list.
        rl_epmty_history_data.setVisibility(View.VISIBLE);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_user_defined_remind);
        findViewById(R.id.img_user_defined_remind).setOnClickListener(this);
        lv_medication_remind_list = (ListView) findViewById(R.id.lv_user_defined_remind);
        rl_epmty_history_data = (RelativeLayout) findViewById(R.id.rl_epmty_history_data);
        rl_epmty_history_data.setVisibility(View.VISIBLE);
    }

    /**
     * Depends on initView having set toolbar, and setSupportActionBar must come before
     * getSupportActionBar, or the latter returns null.
     */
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


    /**
     * The details screen finishes after a delete, so this reload makes a removed reminder drop out
     * of the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        postData();
    }

    /**
     * 规定页数的自定义提醒列表
     */
    private void postData() {
        RemindListBean data = new RemindListBean();
        data.setPage("1");
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        subscriber = (MySubscriber)
                HealthManager.getInstance().remindList(token, memberData, getSubscriber(20));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        int i = view.getId();
        if (i == R.id.img_user_defined_remind) {
            intent.setClass(UserDefinedRemindListActivity.this, AddUserDefinedRemindListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();

    }

    @Override
    public void onNext(Object o, int what) {
        mProgressDialog.dismiss();
        switch (what) {
            //自定义提醒列表
            case 20: {
                RemindListBean data = (RemindListBean) o;
                // Clearing before adding keeps repeated resumes from duplicating rows; a null
                // remind list leaves listData empty while the adapter is still notified.
                if (data.getCode().equals("001000")) {
                    listData.clear();
                    if (data.getRemind() != null) {
                        listData.addAll(data.getRemind());
                    }
                    adapter.notifyDataSetChanged();
                    T.show(UserDefinedRemindListActivity.this, data.getMessage(), 1000);
                    //有数据显示列表，没有数据显示空布局
                    if (data.getRemind() != null && !data.getRemind().equals(" ") && data.getRemind().size() != 0) {
                        rl_epmty_history_data.setVisibility(View.GONE);
                        lv_medication_remind_list.setVisibility(View.VISIBLE);
                    } else {
                        rl_epmty_history_data.setVisibility(View.VISIBLE);
                        lv_medication_remind_list.setVisibility(View.GONE);
                    }
                } else {
                    T.show(UserDefinedRemindListActivity.this, data.getMessage(), 1000);
                }
            }
        }

    }
}
