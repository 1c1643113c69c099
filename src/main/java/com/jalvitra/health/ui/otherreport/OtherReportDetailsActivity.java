/*
 * Shows the details of one other-type report, fetched by the id passed in the "reportId" extra.
 * onCreate reads the token and the id, builds the views, sends the request tagged 6 and puts up a
 * progress dialog. The reply comes back through onNext or onError, and both close that dialog. On
 * a 001000 reply the record is kept in listData, and its text fields go into the TextViews. Its
 * ";"-separated photo string feeds the picture grid, whose cells open a full-screen image pager at
 * the tapped position.
 */
package com.jalvitra.health.ui.otherreport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.ShowReportPictureAdapter;
import com.jalvitra.health.bean.OtherReportDetails;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.view.ViewPagerImageView;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 其他报告的详细内容
 */
public class OtherReportDetailsActivity extends BaseActivity {


    private TextView tv_show_case_report, tv_other_report_show_time, tv_show_clinic_person,
            tv_show_clinic_hospital, tv_show_clinic_departments, et_show_doctor_advice;

    private GridView gv_show_picture;
    private Toolbar toolbar;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the fetched record. showData and showPhotos always read index 0, so a later reply
     * appended here would not change what is shown.
     */
    private List<OtherReportDetails.RecordBean> listData = null;
    private String reportId, token;
    private ShowReportPictureAdapter adapter;
    /**
     * Paths shown by the grid. It starts as six empty slots and is replaced by the split photo
     * string once the record arrives.
     */
    private String[] photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_report_details);
        SharedPreferences sharedPreferences = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Falls back to a single space when no token has been stored, and that value is still sent
        // with the request.
        token = sharedPreferences.getString("token", " ");
        Intent n = getIntent();
        reportId = n.getStringExtra("reportId");
        listData = new ArrayList<>();
        adapter = new ShowReportPictureAdapter(OtherReportDetailsActivity.this);
        photos = new String[6];

        // initView must run before initCtrl, which uses the toolbar it finds, and both run before
        // postData so the views exist when the reply is shown.
        initView();
        initCtrl();
        postData();

        mProgressDialog = ProgressDialog.show(OtherReportDetailsActivity.this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();

        adapter.setPhotos(photos);
        gv_show_picture.setAdapter(adapter);

    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_other_report_details);
        tv_show_case_report = (TextView) findViewById(R.id.tv_show_case_report);
        tv_other_report_show_time = (TextView) findViewById(R.id.tv_other_report_show_time);
        tv_other_report_show_time = (TextView) findViewById(R.id.tv_other_report_show_time);
        tv_show_clinic_person = (TextView) findViewById(R.id.tv_show_clinic_person);
        tv_show_clinic_hospital = (TextView) findViewById(R.id.tv_show_clinic_hospital);
        tv_show_clinic_departments = (TextView) findViewById(R.id.tv_show_clinic_departments);
        et_show_doctor_advice = (TextView) findViewById(R.id.et_show_doctor_advice);
        gv_show_picture = (GridView) findViewById(R.id.gv_show_picture);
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

    private void postData() {
        // The request body is this bean serialized by Gson with only its id set, and tag 6 routes
        // the reply to the what == 6 branch of onNext.
        OtherReportDetails data = new OtherReportDetails();
        data.setId(reportId);
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        HealthManager.getInstance().otherReportDetails(token, memberData, getSubscriber(6));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 6) {
            mProgressDialog.dismiss();
            OtherReportDetails data = (OtherReportDetails) object;
            // Both branches show the server message, but only the 001000 code stores the record
            // and fills the screen.
            if (data.getCode().equals("001000")) {
                T.show(this, data.getMessage(), 1000);
                listData.add(data.getRecord());
                showData();
                showPhotos();
            } else {
                T.show(this, data.getMessage(), 1000);
            }
        }
    }

    private void showPhotos(){
        // split(";") turns "a.jpg;b.jpg" into two grid cells. An empty photo string yields one
        // empty entry, so photos[0] still exists for the log line.
        photos = listData.get(0).getPhoto().split(";");
        adapter.setPhotos(photos);
        adapter.notifyDataSetChanged();
        Log.e("PPPPPPPPPPPTT", photos[0] );
        // The listener reads the photos field when a cell is tapped, so it passes the array set
        // just above together with the tapped position.
        gv_show_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in=new Intent(OtherReportDetailsActivity.this, ViewPagerImageView.class);
                in.putExtra("number",position);
                in.putExtra("list", (Serializable) photos);
                startActivity(in);
            }

        });
    }

    private void showData() {
        tv_show_clinic_person.setText(listData.get(0).getPatient_name());
        tv_show_case_report.setText(listData.get(0).getType());
        tv_other_report_show_time.setText(listData.get(0).getRecord_time());
        tv_show_clinic_hospital.setText(listData.get(0).getHospital());
        tv_show_clinic_departments.setText(listData.get(0).getDept());
        et_show_doctor_advice.setText(listData.get(0).getRemarks());
    }

    /**
     * Sets a ListView's height to the total height of its rows. Each row is built and measured
     * with unspecified size, then the dividers between rows are added. For example, three 100px
     * rows with 2px dividers give 300 + 2 × 2 = 304px. Returns early when the list has no adapter.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {

        ShowReportPictureAdapter listAdapter = (ShowReportPictureAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
