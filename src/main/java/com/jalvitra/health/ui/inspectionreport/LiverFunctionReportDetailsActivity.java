/*
 * Shows one liver function report. onCreate reads the token from the "UserData" preferences and
 * the report id from the intent, opens a progress dialog, and sends a details request tagged 16.
 * The result arrives in onNext, which dismisses the dialog and, on code "001000", appends the
 * record to listData before calling showPhotos and showData. showData decodes the record's nested
 * JSON into AddLiverFunctionBean and fills eleven lab values plus clinic time, patient and
 * hospital. The photo grid opens ViewPagerImageView on tap. listData, photos and adapter are the
 * state shared between these steps, and only the first record is shown.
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
import com.jalvitra.health.bean.addreportconvert.AddLiverFunctionBean;
import com.jalvitra.health.bean.liver.LiverFunctionReportDetailsBean;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.view.ViewPagerImageView;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 肝功能 详情
 */

public class LiverFunctionReportDetailsActivity extends BaseActivity {

    /**
     * Created in onCreate and dismissed by whichever callback, onNext or onError, fires first for
     * the request.
     */
    private ProgressDialog mProgressDialog;
    private String[] photos;
    private ShowReportPictureAdapter adapter;
    private String token;
    private String userid;
    private String reportId;
    private Toolbar toolbar;//头部
    /**
     * Several fields below carry an et_ prefix but are still found and used as TextViews, like the
     * tv_ fields.
     */
    private TextView tv_liver_clinic_time;// 就诊时间
    private TextView tv_liver_clinic_person;//就诊人
    private TextView tv_hospital;//医院名称
    private TextView tv_total_protein;//总蛋白
    private TextView tv_white_protein;// 白蛋白
    private TextView tv_ciecle_protein;//球蛋白
    private TextView et_glutamic_pyruvic;//谷丙转氨酶
    private TextView tv_glutamic_oxalacetic_transaminase;// 谷草转氨酶
    private TextView et_saltiness_phosphatase;//碱性磷酸酶
    private TextView tv_total_bile_acid;//总胆汁酸
    private TextView tv_total_bilirubin;//总胆红素
    private TextView et_direct_bilirubin;//直接胆红素
    private TextView et_indirect_bilirubin;//间接胆红素
    private GridView rv_add_liver_picture;//显示图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liver_function_report_details);
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");
        // Read once here; a missing extra leaves reportId null, and that null is what postData
        // puts into the request.
        reportId = getIntent().getStringExtra("reportId");

        adapter = new ShowReportPictureAdapter(this);
        // Six null slots give the grid something to bind before any photo list arrives.
        photos = new String[6];
        listData = new ArrayList<>();
        // ProgressDialog.show already displays the dialog; setCanceledOnTouchOutside lets the user
        // hide it early, so dismiss may later run on a dialog that is no longer showing.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        initView();
        initCtrl();
        postData();
        adapter.setPhotos(photos);
        // This must follow initView, which is where rv_add_liver_picture is assigned.
        rv_add_liver_picture.setAdapter(adapter);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_liver_function_report_details);
        tv_liver_clinic_time = (TextView) findViewById(R.id.tv_liver_clinic_time);
        tv_liver_clinic_person = (TextView) findViewById(R.id.tv_liver_clinic_person);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_total_protein = (TextView) findViewById(R.id.tv_total_protein);
        tv_white_protein = (TextView) findViewById(R.id.tv_white_protein);
        tv_ciecle_protein = (TextView) findViewById(R.id.tv_ciecle_protein);
        et_glutamic_pyruvic = (TextView) findViewById(R.id.et_glutamic_pyruvic);
        tv_glutamic_oxalacetic_transaminase = (TextView) findViewById(R.id.tv_glutamic_oxalacetic_transaminase);
        et_saltiness_phosphatase = (TextView) findViewById(R.id.et_saltiness_phosphatase);
        tv_total_bile_acid = (TextView) findViewById(R.id.tv_total_bile_acid);
        tv_total_bilirubin = (TextView) findViewById(R.id.tv_total_bilirubin);
        et_direct_bilirubin = (TextView) findViewById(R.id.et_direct_bilirubin);
        et_indirect_bilirubin = (TextView) findViewById(R.id.et_indirect_bilirubin);
        rv_add_liver_picture = (GridView) findViewById(R.id.rv_add_liver_picture);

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
     * 肝功能   请求网络
     */
    private void postData() {

        // Only the id is set on the bean, so the JSON body identifies the report and nothing else.
        LiverFunctionReportDetailsBean data = new LiverFunctionReportDetailsBean();
        data.setId(reportId);

        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // Tag 16 is the value onNext compares against, so it must stay the same in both places.
        HealthManager.getInstance().liverFunctionReportDetails(token, memberData, getSubscriber(16));
    }


    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // Unlike the other detail screens, the raw message is passed through, so T.show may
        // receive null when the throwable carries no message.
        T.show(this, e.getMessage(), 1000);
    }

    private List<LiverFunctionReportDetailsBean.RecordBean> listData;

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        // The dialog is dismissed even for a reply with another tag, which is then ignored.
        if (16 == what) {
            LiverFunctionReportDetailsBean data = (LiverFunctionReportDetailsBean) object;
            // Success is decided only by the string code "001000"; any other code passes
            // data.getMessage() to T.show and adds nothing to listData.
            if (data.getCode().equals("001000")) {
                listData.add(data.getRecord());
                showPhotos();
            } else
                T.show(this, data.getMessage(), 1000);
            // Runs on both branches; after a failed reply the list is empty and showData returns
            // without touching the views.
            showData();
        }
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
        // The record's data field holds a second JSON document with the lab values, so it is
        // parsed separately from the outer reply.
        AddLiverFunctionBean datacov = gson.fromJson(listData.get(0).getData(), AddLiverFunctionBean.class);
        // Visit details come straight from the record rather than from the decoded data bean.
        tv_liver_clinic_time.setText(listData.get(0).getRecord_time());
        tv_liver_clinic_person.setText(listData.get(0).getPatient_name());
        tv_hospital.setText(listData.get(0).getHospital());
        // Each of the eleven values is set as the server's string, so an absent field in the
        // nested JSON leaves that view with a null text.
        tv_total_protein.setText(datacov.getTotal_protein());
        tv_white_protein.setText(datacov.getWhite_protein());
        tv_ciecle_protein.setText(datacov.getCiecle_protein());
        et_glutamic_pyruvic.setText(datacov.getGlutamic_pyruvic());
        tv_glutamic_oxalacetic_transaminase.setText(datacov.getGlutamic_oxalacetic_transaminase());
        et_saltiness_phosphatase.setText(datacov.getSaltiness_phosphatase());
        tv_total_bile_acid.setText(datacov.getTotal_bile_acid());
        tv_total_bilirubin.setText(datacov.getTotal_bilirubin());
        et_direct_bilirubin.setText(datacov.getDirect_bilirubin());
        et_indirect_bilirubin.setText(datacov.getIndirect_bilirubin());

    }


    /**
     * 展示 图片
     */
    private void showPhotos() {

        // A photo field such as "x.jpg;y.jpg" becomes two cells; trailing separators are dropped
        // by String.split, so "x.jpg;" gives one.
        photos = listData.get(0).getPhoto().split(";");
        adapter.setPhotos(photos);
        adapter.notifyDataSetChanged();
        // The listener is set only after a successful reply, so the placeholder cells from
        // onCreate do not open the viewer.
        rv_add_liver_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent in = new Intent(LiverFunctionReportDetailsActivity.this, ViewPagerImageView.class);
                // The tapped position, for example 0 for the first cell, indexes the photos array
                // sent as "list", letting the viewer open on that picture.
                in.putExtra("number", position);
                in.putExtra("list", (Serializable) photos);
                startActivity(in);
            }
        });
    }
}
