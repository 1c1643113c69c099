/*
 * Loads one blood-type report by id and shows its date, person, hospital, ABO type, positive value
 * and photos. onCreate reads the token and "reportId", shows a progress dialog and posts the id.
 * onNext (request code 13) keeps the returned record as the only entry of listData. showPhotos
 * then fills the picture grid from its semicolon-separated photo string, and showData decodes its
 * JSON data field into AddBloodTypeBean. Tapping a picture opens ViewPagerImageView at that index
 * with the whole photo array.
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
import com.jalvitra.health.bean.addreportconvert.AddBloodTypeBean;
import com.jalvitra.health.bean.bloodtype.BloodTypeReportDetailsBean;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.view.ViewPagerImageView;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BloodTypeReportDetailsActivity extends BaseActivity {

    private Toolbar toolbar;
    private GridView rv_add_blood_type_picture;
    private ShowReportPictureAdapter adapter;
    private ProgressDialog mProgressDialog;
    private String reportId;
    /**
     * At most one record is stored; showPhotos and showData read only index 0.
     */
    private List<BloodTypeReportDetailsBean.RecordBean> listData;
    private TextView tv_clinic_time;//检查时间
    private TextView tv_blood_type_clinic_person;//检查人
    private TextView tv_hospital;//检查医院
    private TextView tv_blood_type_abo;//abo型
    private TextView tv_blood_type_postive;//抗阳值
    private String token, userid;
    /**
     * Begins as six null slots so the grid has an array to bind before the reply; replaced by the
     * split photo string.
     */
    private String[] photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_type_report_details);
        SharedPreferences shared = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = shared.getString("token", "");
        userid = shared.getString("userid", "");
        // Comes from the report list, which puts the tapped record's id under this key.
        reportId = getIntent().getStringExtra("reportId");
        mProgressDialog = ProgressDialog.show(BloodTypeReportDetailsActivity.this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        listData = new ArrayList<>();
        adapter = new ShowReportPictureAdapter(this);
        photos = new String[6];
        initView();
        initCtrl();
        postData();
        // The real photo paths replace this empty array in showPhotos.
        adapter.setPhotos(photos);
        rv_add_blood_type_picture.setAdapter(adapter);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_blood_type_report_details);
        tv_clinic_time = (TextView) findViewById(R.id.tv_clinic_time);
        tv_blood_type_clinic_person = (TextView) findViewById(R.id.tv_blood_type_clinic_person);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_blood_type_abo = (TextView) findViewById(R.id.tv_blood_type_abo);
        tv_blood_type_postive = (TextView) findViewById(R.id.tv_blood_type_postive);
        rv_add_blood_type_picture = (GridView) findViewById(R.id.rv_add_blood_type_picture);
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
     * Only the id is sent, serialised from a BloodTypeReportDetailsBean, and the reply is matched
     * in onNext by request code 13.
     */
    private void postData() {
        BloodTypeReportDetailsBean data = new BloodTypeReportDetailsBean();
        data.setId(reportId);
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        HealthManager.getInstance().bloodTypeReportDetails(token, memberData, getSubscriber(13));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // Shows the throwable's message, or its toString when the message is null.
        T.show(this, e.getMessage() != null ? e.getMessage() : e.toString(), 1000);
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 13) {
            BloodTypeReportDetailsBean data = (BloodTypeReportDetailsBean) object;
            // Any code other than "001000" just shows the server message; listData stays empty and
            // no fields are filled.
            if (data.getCode().equals("001000")) {
                listData.add(data.getRecord());
                showPhotos();
            } else {
                T.show(this, data.getMessage(), 1000);
            }
            // Prevents showData from reading index 0 of an empty list.
            if (!listData.isEmpty()) {
                showData();
            }
        }
    }

    private void showPhotos() {
        // For example "x.jpg;y.jpg;z.jpg" splits into three grid cells; trailing empty pieces are
        // dropped by split.
        photos = listData.get(0).getPhoto().split(";");
        adapter.setPhotos(photos);
        adapter.notifyDataSetChanged();
        rv_add_blood_type_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(BloodTypeReportDetailsActivity.this, ViewPagerImageView.class);
                in.putExtra("number", position);
                // Passes the array from the photos field, which now holds the split paths.
                in.putExtra("list", (Serializable) photos);
                startActivity(in);
            }
        });
    }

    private void showData() {
        Gson gson = new Gson();
        // Blood-type values live in the record's JSON data string, while time, patient name and
        // hospital come straight from the record.
        AddBloodTypeBean datacov = gson.fromJson(listData.get(0).getData(), AddBloodTypeBean.class);
        tv_clinic_time.setText(listData.get(0).getRecord_time());
        tv_blood_type_clinic_person.setText(listData.get(0).getPatient_name());
        tv_hospital.setText(listData.get(0).getHospital());
        tv_blood_type_abo.setText(datacov.getBlood_type_abo());
        tv_blood_type_postive.setText(datacov.getBlood_type_postive());
    }
}
