/*
 * Shows one urine routine report picked from the list screen by its id. onCreate reads the token
 * and the report id from the intent, shows a progress dialog and requests the report as JSON
 * through HealthManager under tag 11. When the response code is "001000", onNext keeps the record
 * and fills the picture grid from its semicolon-separated photo string. showData then parses the
 * JSON in the record's data field to fill the clinic fields and the urine test values. Tapping a
 * picture opens ViewPagerImageView at that position with all the photos.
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
import com.jalvitra.health.bean.addreportconvert.AddUrineRoutinesCovertBean;
import com.jalvitra.health.bean.urineroutines.UrineRoutinesDetailsBean;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.view.ViewPagerImageView;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UrineRoutinesReportDetailsActivity extends BaseActivity {

    private Toolbar toolbar;
    private String token;
    private String reportId;
    private TextView tv_urine_routines_clinic_time; //就诊时间
    private TextView tv_clinic_person_urine_routines; //就诊人姓名
    private TextView et_hospital_urine_routines; //就诊医院
    private TextView tv_occult_blood_urine_routines;
    private TextView tv_protein_urine_routines;
    private TextView tv_urine_urine_routines;
    private TextView et_ph_urine_routines;
    private TextView et_proportion;
    private TextView et_red_cell_urine_routines;
    private TextView et_white_cell;
    private GridView rv_add_urine_picture;
    private ShowReportPictureAdapter adapter;
    private String[] photos;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the returned record; showPhotos and showData read only index 0.
     */
    private List<UrineRoutinesDetailsBean.RecordBean> listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urine_routines_report_details);
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", " ");
        Intent intent = getIntent();
        reportId = intent.getStringExtra("reportId");

        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        // Six empty slots give the grid an array before the response; showPhotos later points this
        // field at the split photo list.
        photos = new String[6];
        listData = new ArrayList<>();
        adapter = new ShowReportPictureAdapter(this);
        initView();
        initCtrl();
        postData();
        // setPhotos reads the photos field at this moment, so it receives whichever array the
        // field then holds.
        adapter.setPhotos(photos);
        rv_add_urine_picture.setAdapter(adapter);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_urine_routines_report_details);
        tv_urine_routines_clinic_time = (TextView) findViewById(R.id.tv_urine_routines_clinic_time);
        tv_clinic_person_urine_routines = (TextView) findViewById(R.id.tv_clinic_person_urine_routines);
        et_hospital_urine_routines = (TextView) findViewById(R.id.et_hospital_urine_routines);
        tv_occult_blood_urine_routines = (TextView) findViewById(R.id.tv_occult_blood_urine_routines);
        tv_protein_urine_routines = (TextView) findViewById(R.id.tv_protein_urine_routines);
        tv_urine_urine_routines = (TextView) findViewById(R.id.tv_urine_urine_routines);
        et_ph_urine_routines = (TextView) findViewById(R.id.et_ph_urine_routines);
        et_proportion = (TextView) findViewById(R.id.et_proportion);
        et_red_cell_urine_routines = (TextView) findViewById(R.id.et_red_cell_urine_routines);
        et_white_cell = (TextView) findViewById(R.id.et_white_cell);
        rv_add_urine_picture = (GridView) findViewById(R.id.rv_add_urine_picture);

    }

    private void initCtrl() {

        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrineRoutinesReportDetailsActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void postData() {

        UrineRoutinesDetailsBean data = new UrineRoutinesDetailsBean();
        data.setId(reportId);
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // Tag 11 is the value onNext checks before casting the result; the body carries only the
        // report id.
        HealthManager.getInstance().urineRoutinesDetails(token, memberData, getSubscriber(11));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // Falls back to toString when the throwable has no message, so the class name is shown
        // instead.
        T.show(this, e.getMessage() != null ? e.getMessage() : e.toString(), 1000);
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 11) {
            UrineRoutinesDetailsBean data = (UrineRoutinesDetailsBean) object;
            if (data.getCode().equals("001000")) {
                // Only this code stores the record; for any other code listData stays empty, and
                // the showData call below returns at its emptiness check.
                listData.add(data.getRecord());
                showPhotos();// 显示图片
            } else {
                T.show(UrineRoutinesReportDetailsActivity.this, data.getMessage(), 1000);
            }
            showData(); //显示尿检报告数据
        }
    }

    private void showPhotos() {

        // Splitting on ";" turns "a.jpg;b.jpg" into two grid entries, while an empty photo string
        // yields one empty entry.
        photos = listData.get(0).getPhoto().split(";");
        adapter.setPhotos(photos);
        adapter.notifyDataSetChanged();
        // The listener reads the photos field at tap time, so the viewer gets the latest split
        // array and the tapped position.
        rv_add_urine_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(UrineRoutinesReportDetailsActivity.this, ViewPagerImageView.class);
                in.putExtra("number", position);
                in.putExtra("list", (Serializable) photos);
                startActivity(in);


            }
        });
    }

    private void showData() {
        // nothing to show when the request did not return a record
        if (listData.isEmpty()) {
            return;
        }
        Gson gson = new Gson();
        // The record's data field holds a JSON string; the three clinic fields below come from the
        // record itself, and the seven test values come from this parsed bean.
        AddUrineRoutinesCovertBean datacov = gson.fromJson(listData.get(0).getData(), AddUrineRoutinesCovertBean.class);
        tv_urine_routines_clinic_time.setText(listData.get(0).getRecord_time());
        tv_clinic_person_urine_routines.setText(listData.get(0).getPatient_name());
        et_hospital_urine_routines.setText(listData.get(0).getHospital());
        tv_occult_blood_urine_routines.setText(datacov.getOccultblood());
        tv_protein_urine_routines.setText(datacov.getProtein());
        tv_urine_urine_routines.setText(datacov.getUrineT());
        et_ph_urine_routines.setText(datacov.getPh());
        et_proportion.setText(datacov.getProportion());
        et_red_cell_urine_routines.setText(datacov.getRed_cell());
        et_white_cell.setText(datacov.getWhite_cell());
    }

}
