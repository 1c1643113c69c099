/*
 * Shows a single blood-fat report: it fetches the record named by the "reportId" extra, fills text
 * fields from it, and lists its photos in a grid that opens a full-screen image pager. onCreate
 * shows a progress dialog, sets up the views and calls postData under tag 7. onNext stores the
 * returned record in listData, then showPhotos splits its photo string and showData parses its
 * JSON data field into AddBloodFatBean to get the lipid values. Both display methods read
 * listData.get(0), which is filled once per screen because postData is called only from onCreate.
 */
package com.jalvitra.health.ui.inspectionreport;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.ShowReportPictureAdapter;
import com.jalvitra.health.bean.addreportconvert.AddBloodFatBean;
import com.jalvitra.health.bean.bloodfat.BloodFatReporDetailsBean;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.view.ViewPagerImageView;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 血脂报告详情
 */

public class BloodFatReportDetailsActivity extends BaseActivity {

    private Toolbar toolbar;
    private GridView rv_add_picture_details;
    private ShowReportPictureAdapter adapter;
    private TextView tv_hospital_rd, tv_blood_fat_clinic_perp_ed, tv_clinic_time;
    private String reportId;

    private TextView tv_triglyceride, tv_total_cholesterol, tv_hdl_high, tv_hdl_low, tv_hdl_very_low;
    private List<BloodFatReporDetailsBean.RecordBean> listData;
    private ProgressDialog mProgressDialog;
    private String[] photos;
    private String token;
    List<String> imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_fat_report_details);
        // The token is sent with the details request.
        token = getSharedPreferences("UserData", Activity.MODE_PRIVATE)
                .getString("token", " ");
        reportId = getIntent().getStringExtra("reportId");
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        listData = new ArrayList<>();
        adapter = new ShowReportPictureAdapter(this);
        // Six empty slots give the grid something to bind before the response arrives; showPhotos
        // replaces this array.
        photos = new String[6];
        imgs = new ArrayList<>();
        initView();
        initCtrl();
        postData();
        // The adapter receives the placeholder array here, and later the split photo array in
        // showPhotos.
        adapter.setPhotos(photos);
        rv_add_picture_details.setAdapter(adapter);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_blood_fat_report_details);
        tv_clinic_time = (TextView) findViewById(R.id.tv_clinic_time_report_details);
        tv_blood_fat_clinic_perp_ed = (TextView) findViewById(R.id.tv_blood_fat_clinic_perp_ed);
        tv_hospital_rd = (TextView) findViewById(R.id.tv_hospital_rd);

        tv_triglyceride = (TextView) findViewById(R.id.tv_triglyceride);
        tv_total_cholesterol = (TextView) findViewById(R.id.tv_total_cholesterol);
        tv_hdl_high = (TextView) findViewById(R.id.tv_hdl_high);
        tv_hdl_low = (TextView) findViewById(R.id.tv_hdl_low);
        tv_hdl_very_low = (TextView) findViewById(R.id.tv_hdl_very_low);
        rv_add_picture_details = (GridView) findViewById(R.id.rv_add_picture_details);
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


    private void postData() {
        BloodFatReporDetailsBean data = new BloodFatReporDetailsBean();
        data.setId(reportId);
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // Only the id is set on the request bean; tag 7 routes the reply to the branch in onNext.
        HealthManager.getInstance().bloodFatReportDetails(token, memberData, getSubscriber(7));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // Falls back to toString when the exception has no message, so the toast always has text.
        T.show(this, e.getMessage() != null ? e.getMessage() : e.toString(), 1000);
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 7) {
            BloodFatReporDetailsBean data = (BloodFatReporDetailsBean) object;
            if (data.getCode().equals("001000")) {
                // The record is added before showPhotos and showData run, because both read index
                // 0.
                listData.add(data.getRecord());
                showPhotos();
            } else {
                T.show(this, data.getMessage(), 1000);
            }
            // nothing to show when the request failed
            if (!listData.isEmpty()) {
                showData();
            }
        }
    }

    private void showPhotos() {
        // The photo field holds semicolon-separated entries; for example "a.jpg;b.jpg" splits into
        // two grid cells at positions 0 and 1.
        photos = listData.get(0).getPhoto().split(";");
        adapter.setPhotos(photos);
        adapter.notifyDataSetChanged();
        rv_add_picture_details.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is passed as "number", so the pager opens on the same photo
                // within the "list" array.
                Intent in = new Intent(BloodFatReportDetailsActivity.this, ViewPagerImageView.class);
                in.putExtra("number", position);
                // A String array is Serializable, so the whole photos array can be passed as one
                // extra.
                in.putExtra("list", (Serializable) photos);
                startActivity(in);
            }
        });
    }

    private void showData() {
        Gson gson = new Gson();
        // The record's data field is a JSON string; its values are shown as they are, with no unit
        // or format conversion.
        AddBloodFatBean datacov = gson.fromJson(listData.get(0).getData(), AddBloodFatBean.class);
        tv_clinic_time.setText(listData.get(0).getRecord_time());
        tv_blood_fat_clinic_perp_ed.setText(listData.get(0).getPatient_name());
        tv_hospital_rd.setText(listData.get(0).getHospital());

        // The five lipid values come from the parsed bean, while time, patient name and hospital
        // above come straight from the record.
        tv_triglyceride.setText(datacov.getTriglyceride());
        tv_total_cholesterol.setText(datacov.getTotal_cholesterol());
        tv_hdl_high.setText(datacov.getHdl_high());
        tv_hdl_low.setText(datacov.getHdl_low());
        tv_hdl_very_low.setText(datacov.getHdl_very_low());
    }
}
