/*
 * Shows a list of report records for the pre_id passed in the starting Intent. onCreate reads the
 * saved token, sends a request for that pre_id through HealthManager tagged 28, and shows a
 * progress dialog. The empty-state view stays visible until a reply arrives. onNext for tag 28
 * appends the returned records to preList, the list the adapter displays. It then shows either the
 * empty view or the list footer, depending on whether the reply carried any records. onError only
 * dismisses the progress dialog.
 */
package com.jalvitra.health.ui.weightorbodyfat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.SeeMoreWeightDataAdapter;
import com.jalvitra.health.bean.weightorbodyfat.GetPresentationListBean;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

public class SeeMoreWeightDataActivity extends BaseActivity {

    private Toolbar toolbar;

    private ListView lv_see_more;

    private RelativeLayout rl_epmty_history_data;

    private SeeMoreWeightDataAdapter adapter;

    private String token, pre_id;

    private List<GetPresentationListBean.PreListBean> preList;

    private ProgressDialog mProgressDialog;

    LinearLayout footViewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more_weight_data);
        // A missing token falls back to a single space rather than null, and is still sent with
        // the request.
        token = getSharedPreferences("UserData", MODE_PRIVATE).getString("token", " ");
        adapter = new SeeMoreWeightDataAdapter(this);
        pre_id = getIntent().getStringExtra("pre_id");
        preList = new ArrayList<>();
        initView();
        initCtrl();

        queryData();

        footViewLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.warm_prompt_measure_result, null);
        // The adapter holds preList itself, so onNext's addAll followed by notifyDataSetChanged is
        // what fills the rows.
        adapter.setListData(preList);
        // The footer is added before setAdapter, the order ListView requires on older Android
        // releases.
        lv_see_more.addFooterView(footViewLayout);
        lv_see_more.setAdapter(adapter);
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        // Touching outside lets the user dismiss the progress dialog before the reply arrives.
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        // The empty view starts visible and is hidden only by a reply with at least one record.
        rl_epmty_history_data.setVisibility(View.VISIBLE);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_see_more_weight_data);
        lv_see_more = (ListView) findViewById(R.id.lv_see_more);
        rl_epmty_history_data = (RelativeLayout) findViewById(R.id.rl_epmty_history_data);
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

    /**
     * The request body is the JSON form of a bean with only pre_id set.
     */
    private void queryData() {
        GetPresentationListBean data = new GetPresentationListBean();
        data.setPre_id(pre_id);

        Gson gson = new Gson();
        String pressureData = gson.toJson(data);
        HealthManager.getInstance()
                .getPresentationList(token, pressureData, getSubscriber(28));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // A failed request leaves the empty view showing and the footer untouched.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 28) {
            mProgressDialog.dismiss();
            GetPresentationListBean data = (GetPresentationListBean) object;
            // Records are appended only when the code is "001000". Any other code only shows the
            // server's message.
            if (data.getCode().equals("001000")) {
                preList.addAll(data.getPreList());
                adapter.notifyDataSetChanged();
                T.show(this, "" + data.getMessage(), 1000);
            } else {
                T.show(this, "" + data.getMessage(), 1000);
            }

            // The record count is checked even when the code is not "001000". An empty list shows
            // the empty view; a non-empty list hides it and makes the footer visible. A null list
            // throws NullPointerException here.
            if (data.getPreList().size() <= 0) {
                rl_epmty_history_data.setVisibility(View.VISIBLE);
            } else {
                footViewLayout.setVisibility(View.VISIBLE);
                rl_epmty_history_data.setVisibility(View.GONE);
            }
        }
    }
}
