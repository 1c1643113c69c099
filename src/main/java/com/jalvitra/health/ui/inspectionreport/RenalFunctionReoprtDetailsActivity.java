/*
 * Shows one renal function report chosen elsewhere by its id. onCreate reads the saved token,
 * takes the report id from the launching intent, shows a progress dialog and sends the id as JSON
 * through HealthManager under request tag 12. When the response code is "001000", onNext keeps the
 * returned record and fills the picture grid from its semicolon-separated photo string. showData
 * then fills the text views from the record and from the JSON held in its data field. Tapping a
 * picture opens ViewPagerImageView at that position with the whole photo array.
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
import com.jalvitra.health.bean.addreportconvert.AddRenalFunctionBean;
import com.jalvitra.health.bean.renalfunction.RenalFunctionReoprtDetails;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.view.ViewPagerImageView;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RenalFunctionReoprtDetailsActivity extends BaseActivity {
    private Toolbar toolbar;
    private String token, userid;
    private String reportId;
    private GridView rv_add_renal_picture;
    private ShowReportPictureAdapter adapter;
    private String[] photos;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the record from the response; showPhotos and showData read only index 0.
     */
    private List<RenalFunctionReoprtDetails.RecordBean> listData;
    private TextView tv_creatinine, tv_protein, tv_odynuria, et_hospital, tv_renal_clinic_time, tv_renal_clinic_person_urine, tv_hospital;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renal_function_reoprt_details);

        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");

        Intent intent = getIntent();
        reportId = intent.getStringExtra("reportId");
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();

        listData = new ArrayList<>();
        adapter = new ShowReportPictureAdapter(this);
        // Six empty slots give the grid an array before the response; showPhotos later points this
        // field at the split photo list.
        photos = new String[6];

        initView();
        initCtrl();
        postData();
        // setPhotos reads the photos field at this moment, so it receives whichever array the
        // field then holds.
        adapter.setPhotos(photos);
        rv_add_renal_picture.setAdapter(adapter);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_renal_function_reoprt_details);
        rv_add_renal_picture = (GridView) findViewById(R.id.rv_add_renal_picture);
        tv_creatinine = (TextView) findViewById(R.id.tv_creatinine);
        tv_protein = (TextView) findViewById(R.id.tv_protein);
        tv_odynuria = (TextView) findViewById(R.id.tv_odynuria);

        tv_renal_clinic_time = (TextView) findViewById(R.id.tv_renal_clinic_time);
        tv_renal_clinic_person_urine = (TextView) findViewById(R.id.tv_renal_clinic_person_urine);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);

    }

    private void initCtrl() {

        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RenalFunctionReoprtDetailsActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    private void postData() {

        RenalFunctionReoprtDetails data = new RenalFunctionReoprtDetails();
        data.setId(reportId);
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // Tag 12 is the value onNext checks before casting the result; the request body is the
        // JSON of a bean that carries only the report id.
        HealthManager.getInstance().renalFunctionReoprtDetails(token, memberData, getSubscriber(12));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // Falls back to toString when the throwable has no message, so an error without a message
        // still shows its class name.
        T.show(RenalFunctionReoprtDetailsActivity.this, e.getMessage() != null ? e.getMessage() : e.toString(), 1000);
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 12) {
            RenalFunctionReoprtDetails data = (RenalFunctionReoprtDetails) object;
            if (data.getCode().equals("001000")) {
                listData.add(data.getRecord());
                // Photos are shown only for this code, while showData below runs for every tag-12
                // response and returns early when no record was added.
                showPhotos();
            } else {
                T.show(RenalFunctionReoprtDetailsActivity.this, data.getMessage(), 1000);
            }
            showData();
        }
    }

    private void showData() {
        // nothing to show when the request did not return a record
        if (listData.isEmpty()) {
            return;
        }

        Gson gson = new Gson();
        // The record's data field is itself a JSON string; Gson parses it into the bean whose
        // getters fill the creatinine, protein and odynuria views.
        AddRenalFunctionBean datacov = gson.fromJson(listData.get(0).getData(), AddRenalFunctionBean.class);

        tv_renal_clinic_time.setText(listData.get(0).getRecord_time());
        tv_renal_clinic_person_urine.setText(listData.get(0).getPatient_name());
        tv_hospital.setText(listData.get(0).getHospital());

        tv_creatinine.setText(datacov.getCreatinine());
        tv_protein.setText(datacov.getProtein());
        tv_odynuria.setText(datacov.getOdynuria());
    }

    private void showPhotos() {

        // Splitting on ";" turns "a.jpg;b.jpg" into two entries, while an empty photo string
        // yields one empty entry.
        photos = listData.get(0).getPhoto().split(";");
        adapter.setPhotos(photos);
        adapter.notifyDataSetChanged();
        // The listener reads the photos field when tapped, so the viewer gets the array set by the
        // latest call, together with the tapped position.
        rv_add_renal_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(RenalFunctionReoprtDetailsActivity.this, ViewPagerImageView.class);
                in.putExtra("number", position);
                in.putExtra("list", (Serializable) photos);
                startActivity(in);


            }
        });
    }


}
