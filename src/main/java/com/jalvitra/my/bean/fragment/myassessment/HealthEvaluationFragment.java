/*
 * Lists the user's health assessments in a ListView and loads them the first time the fragment is
 * both visible to the user and has its view. The two flags split that check between onCreateView
 * and setUserVisibleHint, so whichever happens last calls initData. initData reads the token,
 * opens a progress dialog and sends the request. onNext swaps in the returned list with a new
 * adapter, and a tap on a row opens WEBMainActivity on a bundled page for that assessment.
 */
package com.jalvitra.my.bean.fragment.myassessment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvezo.allhtml.WEBMainActivity;
import com.jalvitra.my.R;
import com.jalvitra.my.bean.adapter.HealthAssessmentAdapter;
import com.jalvitra.my.bean.bean.HealthAssessmentBean;
import com.jalvitra.my.bean.manager.Constants;
import com.jalvitra.my.bean.manager.MYManager;
import com.dalnotix.baselibrary.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class HealthEvaluationFragment extends BaseFragment {
    private String token;
    private ListView lv_health_evaluation;
    private List<HealthAssessmentBean.ResultBean> result;
    private HealthAssessmentAdapter adapter;
    private ProgressDialog mProgressDialog;
    private boolean isViewCreated;  //View是否已经创建
    private boolean isLoadDataCompleted; //数据是否已经加载完成

    public HealthEvaluationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_evaluation, container, false);
        initView(view);
        initCtrl();
        isViewCreated = true;
        if (getUserVisibleHint() && !isLoadDataCompleted) {
            // The flag is set before the request goes out, so it marks the load as started rather
            // than finished and stops a later visibility change from sending the request again.
            isLoadDataCompleted = true;
            initData();
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the hint arrives before onCreateView, isViewCreated is still false and nothing runs
        // here; onCreateView then sees the visible hint and starts the load itself.
        if (isVisibleToUser && isViewCreated && !isLoadDataCompleted) {
            isLoadDataCompleted = true;
            initData();
        }
    }

    private void initView(View view) {
        lv_health_evaluation = (ListView) view.findViewById(R.id.lv_health_evaluation);
    }

    private void initData() {
        token = getContext().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("token", "");
        mProgressDialog = ProgressDialog.show(
                getContext(),
                null,
                getString(R.string.dialog)
        );
        mProgressDialog.setCanceledOnTouchOutside(true);
        // Starts as an empty list so that result is not null before a reply arrives; onNext
        // replaces it.
        result = new ArrayList<>();
        postData();
    }

    private void postData() {
        HealthAssessmentBean getAssessment = new HealthAssessmentBean();
        getAssessment.setType("health");
        getAssessment.setToken(token);
        getAssessment.setPage("1");
        // Requests type "health", page 1 and up to 10 rows.
        getAssessment.setRows("10");
        Gson gson = new Gson();
        String datass = gson.toJson(getAssessment);
        // The HealthAssessment tag is the what value that onNext checks before casting the reply.
        MYManager.getInstance().getAssessment(token, datass, getSubscriber(Constants.HealthAssessment));

    }

    private void initCtrl() {
        lv_health_evaluation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), WEBMainActivity.class);
                intent.putExtra("WhatToShow", "file:///android_asset/my-healthmeasures.html");
                // result is the same list that onNext passes to the adapter, so position indexes
                // the row that was tapped.
                intent.putExtra("title", "" + result.get(position).getPg_name());
                intent.putExtra("token", token);
                // The assessment's pg_id is sent under the userID extra, along with its name as
                // the title and the token.
                intent.putExtra("userID", result.get(position).getPg_id());
                getActivity().startActivity(intent);
            }
        });
    }


    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        Toast.makeText(getContext(), getContext().getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == Constants.HealthAssessment) {
            HealthAssessmentBean data = (HealthAssessmentBean) object;
            if (data.getCode().equals("001000")) {

                result = data.getResult();
                adapter = new HealthAssessmentAdapter(getActivity(), result);
                lv_health_evaluation.setAdapter(adapter);
            } else {
                // Any other code shows the server's message and keeps the previous adapter and
                // list.
                Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
