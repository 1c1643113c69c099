/*
 * Shows one hypersensitive C-reactive protein report. onCreate reads the login token from the
 * "UserData" preferences and the report id from the launching intent, shows a progress dialog, and
 * posts a details request tagged 15. The reply comes back through onNext or onError, and both of
 * them dismiss the dialog. On code "001000" the record is appended to listData, after which
 * showPhotos fills the picture grid and showData fills the text views. Only the first element of
 * listData is ever read, so a second reply would not change what is displayed.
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
import com.jalvitra.health.bean.addreportconvert.AddCReactiveProteinBean;
import com.jalvitra.health.bean.creaciveprotein.CReactiveProteinReportDetailsBean;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.view.ViewPagerImageView;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CReactiveProteinReportDetailsActivity extends BaseActivity {

    private ProgressDialog mProgressDialog;
    private String[] photos;
    private ShowReportPictureAdapter adapter;
    private String token;
    private String userid;
    private String reportId;
    private Toolbar toolbar;//头部
    private TextView tv_reactive_protein_clinic_time;// 就诊时间
    private TextView tv_reactive_protein_clinic_person;//就诊人
    private TextView tv_hospital;//医院名称
    private TextView tv_high__reactive_protein;//超敏c反应蛋白
    private GridView rv_add_reactive_protein_picture;//显示图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creactive_protein_report_details);
        // A missing token or userid falls back to an empty string, so the request is still sent
        // rather than failing here.
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");
        reportId = getIntent().getStringExtra("reportId");

        adapter = new ShowReportPictureAdapter(this);
        // Until a reply replaces it, the adapter is given a six-slot array whose entries are all
        // null.
        photos = new String[6];
        listData = new ArrayList<>();

        // The dialog can be dismissed by touching outside it before the reply arrives; both
        // callbacks still call dismiss.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        initView();
        initCtrl();
        postData();
        adapter.setPhotos(photos);
        // initView must run before this line, otherwise the grid field is still null when the
        // adapter is attached.
        rv_add_reactive_protein_picture.setAdapter(adapter);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_creactive_protein_report_details);
        tv_reactive_protein_clinic_time = (TextView) findViewById(R.id.tv_reactive_protein_clinic_time);
        tv_reactive_protein_clinic_person = (TextView) findViewById(R.id.tv_reactive_protein_clinic_person);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_high__reactive_protein = (TextView) findViewById(R.id.tv_high__reactive_protein);
        rv_add_reactive_protein_picture = (GridView) findViewById(R.id.rv_add_reactive_protein_picture);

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
     * 超敏c反应蛋白报告单——详情 请求网络
     */
    private void postData() {
        // The request body is this bean with only its id set, serialized to JSON. The tag 15 given
        // to getSubscriber is the value onNext checks for.
        CReactiveProteinReportDetailsBean data = new CReactiveProteinReportDetailsBean();
        data.setId(reportId);

        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        HealthManager.getInstance().cReactiveProteinReportDetails(token, memberData, getSubscriber(15));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        // Falls back to toString when the throwable has no message, so T.show never receives a
        // null text.
        T.show(this, e.getMessage() != null ? e.getMessage() : e.toString(), 1000);
    }

    private List<CReactiveProteinReportDetailsBean.RecordBean> listData;

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        // Replies with any other tag are ignored, although the dialog has already been dismissed
        // above.
        if (15 == what) {
            CReactiveProteinReportDetailsBean data = (CReactiveProteinReportDetailsBean) object;
            if (data.getCode().equals("001000")) {
                listData.add(data.getRecord());
                showPhotos();
            } else
                T.show(this, data.getMessage(), 1000);
            // showData runs on both branches; after a failed reply listData is still empty and
            // showData returns at once.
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
        // The record's data field is itself a JSON string of measured values, so it gets a second
        // Gson parse. Clinic time, patient and hospital come straight from the record.
        AddCReactiveProteinBean datacov = gson.fromJson(listData.get(0).getData(), AddCReactiveProteinBean.class);
        tv_reactive_protein_clinic_time.setText(listData.get(0).getRecord_time());
        tv_reactive_protein_clinic_person.setText(listData.get(0).getPatient_name());
        tv_hospital.setText(listData.get(0).getHospital());
        tv_high__reactive_protein.setText(datacov.getHigh__reactive_protein());

    }

    /**
     * 展示 图片
     */
    private void showPhotos() {

        // The photo field is a semicolon-separated list. For example, "a.jpg;b.jpg" gives two grid
        // cells, and a trailing ";" adds no empty cell because String.split drops trailing empty
        // strings.
        photos = listData.get(0).getPhoto().split(";");
        adapter.setPhotos(photos);
        adapter.notifyDataSetChanged();
        rv_add_reactive_protein_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent in = new Intent(CReactiveProteinReportDetailsActivity.this, ViewPagerImageView.class);
                // Tapping the second cell sends number 1 together with the whole photos array, so
                // the viewer can open on that picture and page through the rest.
                in.putExtra("number", position);
                in.putExtra("list", (Serializable) photos);
                startActivity(in);
            }
        });
    }
}
