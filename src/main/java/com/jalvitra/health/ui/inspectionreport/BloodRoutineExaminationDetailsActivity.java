/*
 * Loads one blood-routine report by id and shows its header fields, decoded measurement values and
 * attached photos. onCreate reads the token and "reportId", shows a progress dialog and posts the
 * id. onNext (request code 9) stores the returned record as the only entry of listData. showPhotos
 * then splits its photo string, and showData parses its JSON data field into
 * AddBloodRoutineExaminationBean to fill the text views. Tapping a photo opens ViewPagerImageView
 * at that position with the full photo array.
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
import com.jalvitra.health.bean.addreportconvert.AddBloodRoutineExaminationBean;
import com.jalvitra.health.bean.bloodRoutineexamination.BloodRoutineExaminationList;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.view.ViewPagerImageView;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BloodRoutineExaminationDetailsActivity extends BaseActivity {

    private Toolbar toolbar;
    private GridView rv_add_bre_picture;
    private ShowReportPictureAdapter adapter;
    private String reportId;
    private ProgressDialog mProgressDialog;
    /**
     * Holds at most the one record from the reply; both display methods read index 0.
     */
    private List<BloodRoutineExaminationList.RecordBean> listData;
    private String token, userid;
    /**
     * Starts as a six-slot array of nulls for the first adapter binding and is replaced by the
     * split photo string.
     */
    private String[] photos;
    private TextView tv_abrc_clinic_time;//血常规检查报告日期
    private TextView tv_routine_treatment_person;//血常规检查人
    private TextView tv_hospital;//检查医院
    private TextView tv_read_cell_numb;//读片细胞数目
    private TextView tv_zhongx_cell;//ZXZ百分比
    private TextView tv_lymphocyte_count;//淋巴细胞百分比
    private TextView tv_shi_suan_cell;//MT单核细胞百分比
    private TextView tv_read_cell;//读片白细胞
    private TextView tv_xue_xiao_ban;//血小板

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_routine_examination_details);
        SharedPreferences shared = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = shared.getString("token", "");
        userid = shared.getString("userid", "");
        // Set by the report list under the same "reportId" key.
        reportId = getIntent().getStringExtra("reportId");
        mProgressDialog = ProgressDialog.show(BloodRoutineExaminationDetailsActivity.this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        listData = new ArrayList<>();
        adapter = new ShowReportPictureAdapter(this);
        photos = new String[6];
        initView();
        initCtrl();
        postData();
        // The adapter first gets the empty six-slot array; showPhotos swaps in the real paths once
        // the reply arrives.
        adapter.setPhotos(photos);
        rv_add_bre_picture.setAdapter(adapter);
    }


    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_blood_routine_examination_details);
        rv_add_bre_picture = (GridView) findViewById(R.id.rv_add_bre_picture);
        tv_abrc_clinic_time = (TextView) findViewById(R.id.tv_abrc_clinic_time);
        tv_routine_treatment_person = (TextView) findViewById(R.id.tv_routine_treatment_person);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_read_cell_numb = (TextView) findViewById(R.id.tv_read_cell_numb);
        tv_zhongx_cell = (TextView) findViewById(R.id.tv_zhongx_cell);
        tv_lymphocyte_count = (TextView) findViewById(R.id.tv_lymphocyte_count);
        tv_shi_suan_cell = (TextView) findViewById(R.id.tv_shi_suan_cell);
        tv_read_cell = (TextView) findViewById(R.id.tv_read_cell);
        tv_xue_xiao_ban = (TextView) findViewById(R.id.tv_xue_xiao_ban);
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
     * Sends only the report id, wrapped in a BloodRoutineExaminationList bean and serialised by
     * Gson, tagged with request code 9.
     */
    private void postData() {
        BloodRoutineExaminationList data = new BloodRoutineExaminationList();
        data.setId(reportId);
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        HealthManager.getInstance().bloodRoutineExaminationlist(token, memberData, getSubscriber(9));
    }

    @Override
    public void
    onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // Falls back to toString when the throwable has no message.
        T.show(this, e.getMessage() != null ? e.getMessage() : e.toString(), 1000);
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        switch (what) {
            case 9:
                BloodRoutineExaminationList data = (BloodRoutineExaminationList) object;
                // Only "001000" stores the record; any other code shows the server message and
                // leaves listData empty, so showData is skipped.
                if (data.getCode().equals("001000")) {
                    listData.add(data.getRecord());
                    showPhotos();
                } else {
                    T.show(this, data.getMessage(), 1000);
                }
                // Guards the get(0) calls in showData.
                if (!listData.isEmpty()) {
                    showData();
                }
                break;
        }
    }

    private void showPhotos() {
        // Photos come as one semicolon-separated string: "a.jpg;b.jpg" gives two cells, and so
        // does "a.jpg;b.jpg;", since split drops trailing empty strings.
        photos = listData.get(0).getPhoto().split(";");
        adapter.setPhotos(photos);
        adapter.notifyDataSetChanged();
        rv_add_bre_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(BloodRoutineExaminationDetailsActivity.this, ViewPagerImageView.class);
                in.putExtra("number", position);
                // The listener reads the photos field when tapped, so it passes the array set just
                // above.
                in.putExtra("list", (Serializable) photos);
                startActivity(in);
            }
        });
    }

    private void showData() {
        Gson gson = new Gson();
        // The record's data field is a JSON string whose values fill the measurement views, while
        // the record's own getters supply the time, patient name and hospital.
        AddBloodRoutineExaminationBean datacov = gson.fromJson(listData.get(0).getData(), AddBloodRoutineExaminationBean.class);
        tv_abrc_clinic_time.setText(listData.get(0).getRecord_time());
        tv_routine_treatment_person.setText(listData.get(0).getPatient_name());
        tv_hospital.setText(listData.get(0).getHospital());
        tv_read_cell_numb.setText(datacov.getRead_cell_numb());
        tv_zhongx_cell.setText(datacov.getZhongx_cell());
        tv_lymphocyte_count.setText(datacov.getLymphocyte_count());
        tv_shi_suan_cell.setText(datacov.getShi_suan_cell());
        tv_read_cell.setText(datacov.getRead_cell());
        tv_xue_xiao_ban.setText(datacov.getXue_xiao_ban());
    }
}
