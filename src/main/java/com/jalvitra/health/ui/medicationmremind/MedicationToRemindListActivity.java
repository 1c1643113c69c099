/*
 * Shows the user's medication reminders in a list and opens a details screen for the tapped entry.
 * onCreate reads the token from the "UserData" preferences, shows a progress dialog and binds
 * listData to the adapter. onResume then calls postData, which requests page "1" with rows "10"
 * and tags the request with 22. onNext refills that same listData object in place, calls
 * notifyDataSetChanged, and switches between the list and the empty layout depending on whether
 * the response holds reminders. Both onNext and onError dismiss the dialog, and the add button
 * opens AddMedicationToRemindActivity.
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
import com.jalvitra.health.adapter.ShowMedicationListAdapter;
import com.jalvitra.health.bean.jpushalarmremind.MedicationToRemindListBean;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 服药提醒列表
 */

public class MedicationToRemindListActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private ListView lv_medication_remind_list;
    private ShowMedicationListAdapter adapter;
    private ProgressDialog mProgressDialog;
    private Gson gson = new Gson();
    /**
     * Filled only in onNext; the item-click handler reads it by position, so it must stay the same
     * list object the adapter was given.
     */
    private List<MedicationToRemindListBean.RemindBean> listData;    //服药的所有数组
    private RelativeLayout rl_epmty_history_data;

    /**
     * Read once in onCreate and sent with every list request; it is the empty string when nothing
     * is saved under "token".
     */
    private String token;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medication_to_remind_list);
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");
        //加载框显示
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));// 加载
        mProgressDialog.setCanceledOnTouchOutside(true);// 点击外部可取消
        mProgressDialog.show();
        adapter = new ShowMedicationListAdapter(this);
        listData = new ArrayList<>();
        initView();
        initCtrl();
        // The adapter gets the still-empty list before the ListView is bound, so the first draw
        // shows no rows until onNext fills it.
        adapter.setListData(listData);
        lv_medication_remind_list.setAdapter(adapter);
        //点击修改跳转页面
        lv_medication_remind_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(MedicationToRemindListActivity.this, DrugUseDetailsActivity.class);
                Bundle bundleData = new Bundle();
                //药名
                bundleData.putString("drugNames",
                        listData.get(position).getRemark_name());
                //服药时间点
                bundleData.putString("actionPlan",
                        listData.get(position).getRemind_type());
                //用药时是按照早中晚哪个时间点
                bundleData.putString("firstTime",
                        listData.get(position).getRemind_time1());
                bundleData.putString("secondTime",
                        listData.get(position).getRemind_time2());
                bundleData.putString("thridTime",
                        listData.get(position).getRemind_time3());
                //服药开始时间
                bundleData.putString("startTime",
                        listData.get(position).getStart_date());
                //服药结束时间
                bundleData.putString("endTime",
                        listData.get(position).getEnd_date());
                //早中晚分别的服药量
                bundleData.putString("firstDosage",
                        listData.get(position).getRemark1());
                bundleData.putString("secondDosage",
                        listData.get(position).getRemark2());
                bundleData.putString("thirdDosage",
                        listData.get(position).getRemark3());
                //服药ID
                bundleData.putString("id",
                        listData.get(position).getId());
                //是否打开闹钟
                bundleData.putString("is_clock",
                        listData.get(position).getIs_clock());
                //是否打开极光推送
                bundleData.putString("is_jpush",
                        listData.get(position).getIs_push());
                intent.putExtras(bundleData);
                startActivity(intent);

            }
        });
        // The empty layout stays visible until a response arrives, and onNext hides it only when
        // reminders come back.
        rl_epmty_history_data.setVisibility(View.VISIBLE);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_medication_to_remind_list);
        findViewById(R.id.img_medication_to_remind).setOnClickListener(this);
        lv_medication_remind_list = (ListView) findViewById(R.id.lv_medication_remind_list);
        rl_epmty_history_data = (RelativeLayout) findViewById(R.id.rl_epmty_history_data);
        rl_epmty_history_data.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after initView, because toolbar is assigned there; setSupportActionBar must come
     * before getSupportActionBar, or the latter returns null.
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
     * Fetching on every resume means that returning from the add or details screen reloads the
     * list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        postData();
    }

    /**
     * 服药提醒列表
     */
    private void postData() {
        MedicationToRemindListBean data = new MedicationToRemindListBean();
        data.setPage("1");
        data.setRows("10");
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        subscriber = (MySubscriber)
                HealthManager.getInstance().medicationToReminList(token, memberData, getSubscriber(22));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        int i = view.getId();
        if (i == R.id.img_medication_to_remind) {
            intent.setClass(MedicationToRemindListActivity.this, AddMedicationToRemindActivity.class);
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
        // Dismissed on every tagged response, whatever its code.
        mProgressDialog.dismiss();
        switch (what) {
            //服药提醒列表
            case 22: {
                MedicationToRemindListBean data = (MedicationToRemindListBean) o;
                // For code "001000", the list is cleared before adding so that repeated resumes
                // don't pile up duplicate rows; a null remind list leaves it empty.
                if (data.getCode().equals("001000")) {
                    listData.clear();
                    if (data.getRemind() != null) {
                        listData.addAll(data.getRemind());
                    }
                    adapter.notifyDataSetChanged();
                    T.show(MedicationToRemindListActivity.this, data.getMessage(), 1000);
                    //有数据显示列表，没有数据显示空布局
                    if (data.getRemind() != null && !data.getRemind().isEmpty()) {
                        rl_epmty_history_data.setVisibility(View.GONE);
                        lv_medication_remind_list.setVisibility(View.VISIBLE);
                    } else {
                        rl_epmty_history_data.setVisibility(View.VISIBLE);
                        lv_medication_remind_list.setVisibility(View.GONE);
                    }
                } else if (data.getCode().equals("901999")) {
                    if (data.getRemind() != null && data.getRemind().size() != 0 && !data.getRemind().equals(" ")) {
                        rl_epmty_history_data.setVisibility(View.GONE);
                        lv_medication_remind_list.setVisibility(View.VISIBLE);
                    } else {
                        rl_epmty_history_data.setVisibility(View.VISIBLE);
                        lv_medication_remind_list.setVisibility(View.GONE);
                    }
                } else {
                    T.show(MedicationToRemindListActivity.this, data.getMessage(), 1000);
                }
            }
        }

    }
}
