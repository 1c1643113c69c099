/*
 * Shows the signed-in user's task progress for the day. On each resume it posts the stored token
 * to the header endpoint, fills the target, completed and percentage views and the progress ring,
 * and only after a successful header reply asks for the task list and binds it to the list view.
 * Both replies arrive through onNext and are told apart by request codes 80 and 81. One progress
 * dialog spans both requests. taskList is shared between the list reply and the item click
 * handler, so a tap opens the task at the position the adapter shows.
 */
package com.belsanor.homepage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvezo.allhtml.WEBMainActivity;
import com.belsanor.homepage.R;
import com.belsanor.homepage.adapter.TodayTaskAdapter;
import com.belsanor.homepage.bean.HeadMessageBean;
import com.belsanor.homepage.bean.TaskListBean;
import com.belsanor.homepage.manager.HomePageManager;
import com.belsanor.homepage.myview.PorterDuffXfermodeView;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 任务列表
 *
 */

public class TodayTaskActivity extends BaseActivity {
    private ListView today_renwu_list;
    private PorterDuffXfermodeView porterDuffView;//圆圈
    private TextView baifenbi_yiguo2;//百分比已过
    private TextView yiwancheng;//已完成
    private TextView mubiao;//目标
    private ImageView btn_img_finsh;//按钮


    private String token;
    /**
     * Replaced as a whole by each task-list reply; the click handler indexes it by row position,
     * so it must stay the same list that was handed to the adapter.
     */
    private List<TaskListBean.TaskBean> taskList;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_task);
        // initView must run before initCtrl, because initCtrl attaches listeners to the views it
        // looks up.
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        porterDuffView = (PorterDuffXfermodeView) findViewById(R.id.porter_duff_xfermode_view2);
        baifenbi_yiguo2 = (TextView) findViewById(R.id.baifenbi_yiguo2);
        yiwancheng = (TextView) findViewById(R.id.yiwancheng);
        mubiao = (TextView) findViewById(R.id.mubiao);
        btn_img_finsh = (ImageView) findViewById(R.id.btn_img_finsh);
        today_renwu_list = (ListView) findViewById(R.id.today_renwu_list);
    }

    private void initData() {
        // When no token is stored, a one-space string is used and sent to the server as is.
        token = getSharedPreferences("UserData", 0).getString("token", " ");
        taskList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate refreshes the counts each time the user comes
        // back to this screen, for example after returning from a task page.
        askGetHeadData();
    }

    //请求头部任务统计数据
    private void askGetHeadData() {
        HeadMessageBean headMessageBean = new HeadMessageBean();
        headMessageBean.setToken(token);
        Gson gson = new Gson();
        String examService = gson.toJson(headMessageBean);
        // Code 80 tags this request so onNext can tell the header reply apart from the task-list
        // reply, which is tagged 81.
        HomePageManager.getInstance().getHeadData(token, examService, getSubscriber(80));
        // The task-list response (81), a failed header (80) or a network error dismisses this dialog.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        // Tapping outside only hides the dialog; the pending requests still complete and update
        // the screen.
        mProgressDialog.setCanceledOnTouchOutside(true);
    }
    //请求一组任务列表

    private void askGetRenWuList() {
        TaskListBean taskListBean = new TaskListBean();
        taskListBean.setToken(token);
        Gson gson = new Gson();
        String examService = gson.toJson(taskListBean);
        // Only called from the successful header branch of onNext, so the list is always fetched
        // after the header.
        HomePageManager.getInstance().getTaskList(token, examService, getSubscriber(81));
    }


    //显示动画效果 百分比
    private void showDynamic(int jindu) {

        // Values below 10 are drawn 2 points larger, so 3 becomes 5, while 10 and above pass
        // through unchanged; the percentage label still shows the true value.
        if (jindu < 10) {
            porterDuffView.setPer(jindu + 2);
            porterDuffView.postInvalidate();
        } else {
            porterDuffView.setPer(jindu);
            porterDuffView.postInvalidate();
        }


    }

    @Override
    public void onCompleted(int whatRequest) {

    }

    @Override
    public void onError(Throwable e, int whatRequest) {
        // A failure of either request lands here, so the dialog opened in askGetHeadData is closed
        // in both cases.
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onNext(Object o, int whatRequest) {
        if (whatRequest == 80) {
            HeadMessageBean data = (HeadMessageBean) o;
            // "001000" is the success code; any other code shows the server's message, closes the
            // dialog and skips the task list.
            if (data.getCode().equals("001000")) {
                // The list request goes out before the header views are filled, and the dialog
                // stays up until the list reply arrives.
                askGetRenWuList();
                int zong = data.getTask().getTotal();
                int wan = data.getTask().getCom_num();
                mubiao.setText("目标：" + zong);
                yiwancheng.setText("已完成：" + wan);
                // Example: 3 of 7 done gives 42.857..., which is shown as 42%.
                baifenbi_yiguo2.setText(getBaifenbi(wan, zong) + "%");
                showDynamic(getBaifenbi(wan, zong));

            } else {
                mProgressDialog.dismiss();
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
        if (whatRequest == 81) {
            // Dismissed before the code is checked, so a failed list reply still closes the dialog
            // but leaves the previous adapter in place.
            mProgressDialog.dismiss();
            TaskListBean data = (TaskListBean) o;
            if (data.getCode().equals("001000")) {
                taskList = data.getTask();
                // A fresh adapter is built for each reply instead of appending to the old one, so
                // a refresh on resume does not duplicate rows.
                TodayTaskAdapter adapter = new TodayTaskAdapter(this);
                adapter.appendToList(taskList);
                today_renwu_list.setAdapter(adapter);
            }
        }

    }

    //给定百分比内容
    private int getBaifenbi(double wancheng, double zongshu) {
        // Works in doubles so that 3/7 is not cut to 0 by integer division; the cast then
        // truncates toward zero. With a total of 0, 0/0 is NaN and casts to 0, while a nonzero
        // count over 0 is Infinity and casts to Integer.MAX_VALUE.
        double a = wancheng / zongshu * 100;
        int b = (int) a;
        return b;
    }

    private void initCtrl() {
        //关闭本界面
        btn_img_finsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //连接到WEB界面
        today_renwu_list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.setClass(TodayTaskActivity.this, WEBMainActivity.class);
            // Read tasks open a local result page with the token and task id in the query string;
            // every other type opens the local page named after its type, with no query.
            if (taskList.get(position).getTask_type().equals("read")) {
                intent.putExtra("WhatToShow", "file:///android_asset/" + taskList.get(position).getTask_type() + "-result.html" + "?token=" + token + "&id=" + taskList.get(position).getUser_taskid());
            } else {
                intent.putExtra("WhatToShow", "file:///android_asset/" + taskList.get(position).getTask_type() + ".html");
            }
            intent.putExtra("title", " ");
            // The token and task id also travel as extras alongside the URL.
            intent.putExtra("token", token);
            intent.putExtra("userID", taskList.get(position).getUser_taskid());
            TodayTaskActivity.this.startActivity(intent);
        });

    }
}
