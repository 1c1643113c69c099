/*
 * Shows one iron three-item report: serum total iron binding, serum iron and ferritin. onCreate
 * takes the token from the "UserData" preferences and the report id from the intent, opens a
 * progress dialog, and requests the report with tag 14. onNext dismisses the dialog and, when the
 * code is "001000", stores the record in listData. It then calls showPhotos to fill the image grid
 * and showData to copy the visit fields and the three values into the text views. onError only
 * dismisses the dialog and reports the failure.
 */
package com.jalvitra.health.ui.inspectionreport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.ShowReportPictureAdapter;
import com.jalvitra.health.bean.addreportconvert.AddIronThreeBean;
import com.jalvitra.health.bean.ironthree.IronThreeReportDetailsBean;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.view.ViewPagerImageView;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 铁三项 详情
 */

public class IronThreeReportDetailsActivity extends BaseActivity {

    private ProgressDialog mProgressDialog;
    private String[] photos;
    private ShowReportPictureAdapter adapter;
    private String token;
    private String userid;
    private String reportId;
    private Toolbar toolbar;//头部
    private TextView tv_iron_clinic_time;// 就诊时间
    private TextView tv_iron_clinic_person;//就诊人
    private TextView tv_hospital;//医院名称
    private TextView tv_total_iron_binding;//血清总铁结合
    private TextView tv_serum_iron;//血清铁
    private TextView tv_ferroprotein;//铁蛋白
    private GridView rv_add_iron_picture;//显示图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iron_three_report_details);
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");
        // A null reportId, when the caller set no "reportId" extra, is passed unchanged into the
        // request bean.
        reportId = getIntent().getStringExtra("reportId");

        adapter = new ShowReportPictureAdapter(this);
        // Placeholder of six null entries that the adapter shows until showPhotos swaps in the
        // real list.
        photos = new String[6];
        listData = new ArrayList<>();
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        initView();
        initCtrl();
        postData();
        adapter.setPhotos(photos);
        // The grid is attached only after initView has found it; attaching it earlier would
        // dereference a null field.
        rv_add_iron_picture.setAdapter(adapter);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_iron_three_report_details);
        tv_iron_clinic_time = (TextView) findViewById(R.id.tv_iron_clinic_time);
        tv_iron_clinic_person = (TextView) findViewById(R.id.tv_iron_clinic_person);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_total_iron_binding = (TextView) findViewById(R.id.tv_total_iron_binding);
        tv_serum_iron = (TextView) findViewById(R.id.tv_serum_iron);
        tv_ferroprotein = (TextView) findViewById(R.id.tv_ferroprotein);
        rv_add_iron_picture = (GridView) findViewById(R.id.rv_add_iron_picture);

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

    /**
     * 铁三项   请求网络
     */
    private void postData() {

        IronThreeReportDetailsBean data = new IronThreeReportDetailsBean();
        data.setId(reportId);

        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // Tag 14 links this request to the branch in onNext; a reply with another tag is not
        // treated as an iron report.
        HealthManager.getInstance().ironThreeReportDetails(token, memberData, getSubscriber(14));
    }


    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // Uses the exception's toString when getMessage is null, so the text handed to T.show is
        // never null.
        T.show(this, e.getMessage() != null ? e.getMessage() : e.toString(), 1000);
    }

    private List<IronThreeReportDetailsBean.RecordBean> listData;

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (14 == what) {
            IronThreeReportDetailsBean data = (IronThreeReportDetailsBean) object;
            // Only "001000" counts as success; any other code sends the server's message to T.show
            // and leaves listData empty.
            if (data.getCode().equals("001000")) {
                listData.add(data.getRecord());
                showPhotos();
            } else
                T.show(this, data.getMessage(), 1000);
            // Called on success and failure alike; the isEmpty guard inside showData makes the
            // failure case a no-op.
            showData();
        }
    }

    /**
     * 展示 图片
     */
    private void showPhotos() {

        // Splitting on ";" turns "p1.png;p2.png;p3.png" into three grid cells. An empty photo
        // string still yields one element, the empty string.
        photos = listData.get(0).getPhoto().split(";");
        adapter.setPhotos(photos);
        adapter.notifyDataSetChanged();
        rv_add_iron_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent in = new Intent(IronThreeReportDetailsActivity.this, ViewPagerImageView.class);
                // The tapped position, for example 2 for the third cell, is the index into the
                // same photos array sent as "list", so the viewer starts on the picture that was
                // tapped.
                in.putExtra("number", position);
                in.putExtra("list", (Serializable) photos);
                startActivity(in);
            }
        });
    }


    /**
     * 展示就诊信息 和 报告详情
     */
    private void showData() {
        // 请求失败时没有记录可展示
        if (listData.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        // The values sit in the record's data field as a nested JSON string, which Gson decodes
        // into AddIronThreeBean. Only listData.get(0) is read, so the first successful reply
        // decides what is displayed.
        AddIronThreeBean datacov = gson.fromJson(listData.get(0).getData(), AddIronThreeBean.class);
        tv_iron_clinic_time.setText(listData.get(0).getRecord_time());
        tv_iron_clinic_person.setText(listData.get(0).getPatient_name());
        tv_hospital.setText(listData.get(0).getHospital());
        // The three iron values are copied as strings exactly as the server sent them, with no
        // unit or formatting added.
        tv_total_iron_binding.setText(datacov.getTotal_iron_binding());
        tv_serum_iron.setText(datacov.getSerum_iron());
        tv_ferroprotein.setText(datacov.getFerroprotein());

    }
}
