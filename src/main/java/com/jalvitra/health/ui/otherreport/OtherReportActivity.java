/*
 * Lists reports of record type "other" for one family member, chosen from names that
 * SelectFamilyMember reads from local data. onCreate picks the first name and its user id.
 * onResume clears the list and calls postData, which asks HealthManager for page 1 with 6 rows.
 * The reply arrives in onNext, which fills the adapter and switches between the list and an empty
 * placeholder. A popup lets the user pick another member, which swaps userid and fetches again.
 * Tapping a report opens OtherReportDetailsActivity with its reportId, and the add button opens
 * AddOtherReportActivity.
 */
package com.jalvitra.health.ui.otherreport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.OtherReportListAdapter;
import com.jalvitra.health.bean.OtherReportListBean;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他报告列表
 */
public class OtherReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Member names shown in the popup. Index 0 is the default person, whose name fills the label
     * and whose id is used for the first request.
     */
    private List<String> title;
    private List<OtherReportListBean.RecordListBean> listData;
    private ListView lv_other_report;
    private Toolbar toolbar;
    private LinearLayout ll_other_report_select_person;
    private LinearLayout ll_h;
    private LinearLayout layout_2;
    private PopupWindow popupWindow;
    private ListView listView;
    private OtherReportListAdapter adapter;
    private RelativeLayout rl_epmty_history_data;
    private String token;
    private ProgressDialog mProgressDialog;
    private TextView tv_other_report_select_p;
    /**
     * The member id sent with each list request. onCreate sets it, and each popup selection
     * replaces it.
     */
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_report);
        //获取token值
        token = getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("token", "");
        // title must hold at least one entry, because get(0) on an empty list throws
        // IndexOutOfBoundsException before the screen appears.
        title  = SelectFamilyMember.findAll1(this,"");
        userid = SelectFamilyMember.selectUserId(this,title.get(0));
        adapter = new OtherReportListAdapter(this);
        listData = new ArrayList<OtherReportListBean.RecordListBean>();
        title = SelectFamilyMember.findAll1(this, "");
        initView();
        initCtrl();

        adapter.setData(listData);
        lv_other_report.setAdapter(adapter);
        // Closed in onNext or onError after the first request. Touching outside cancels it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();

        // Each row supplies its reportId, which the details screen receives as the "reportId"
        // extra.
        adapter.setOnItemClickLister(new OtherReportListAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(int position ,String reportId) {

                Intent intent = new Intent(OtherReportActivity.this , OtherReportDetailsActivity.class);
                intent.putExtra("reportId",reportId);
                startActivity(intent);
            }
        });

            // The placeholder starts visible, and onNext swaps it with the list once the first
            // reply arrives.
            rl_epmty_history_data.setVisibility(View.VISIBLE);
    }

    /**
     * 获取其他报告列表
     */
    private void postData() {
        // Always page 1 with 6 rows, so at most that first page is requested here and no further
        // pages are loaded.
        OtherReportListBean data = new OtherReportListBean();
        data.setRecord_code("other");
        data.setUserid(userid);
        data.setPage("1");
        data.setRows("6");
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        HealthManager.getInstance().otherReportList(token, memberData, getSubscriber(4));
    }

    /**
     * Must run after title is loaded, since it writes title.get(0) into the person label.
     */
    private void initView() {
        toolbar = (Toolbar)findViewById(R.id.toolbar_other_report);
        ll_other_report_select_person = (LinearLayout)findViewById(R.id.ll_other_report_select_person);
        ll_other_report_select_person.setOnClickListener(this);
        findViewById(R.id.tv_add_report).setOnClickListener(this);
        lv_other_report = (ListView)findViewById(R.id.lv_other_report);
        tv_other_report_select_p = (TextView)findViewById(R.id.tv_other_report_select_p);
        rl_epmty_history_data = (RelativeLayout)findViewById(R.id.rl_epmty_history_data);
        ll_h = (LinearLayout)findViewById(R.id.ll_h);
        tv_other_report_select_p.setText(title.get(0));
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


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.ll_other_report_select_person) {
            showPopupWindow(ll_other_report_select_person);
        } else if (id == R.id.tv_add_report) {
            intent.setClass(OtherReportActivity.this,AddOtherReportActivity.class);
            startActivity(intent);
        }

    }
    /**
     * Builds a fresh popup on each tap. It is one third of the screen wide and lists the names in
     * title.
     */
    private void showPopupWindow(View img_popupwindow) {

        // 设置好参数之后再show
        // 获取屏幕的高度和宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        layout_2 = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.select_person_dialog, null);
        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);
        // ListView数据的设置
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.poupwindow_pattern,
                R.id.tv_member_name, title));
        // Example: on a 1080-pixel-wide display the popup is 360 wide. xpos becomes 540 - 180 =
        // 360, and it is placed 120 pixels right and 40 pixels below the anchor.
        popupWindow = new PopupWindow(layout_2, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.ic_full_cancel));

        // 获取窗口管理器
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 根据默认显示器宽度计算弹窗的横向偏移
        @SuppressWarnings("deprecation")
        int xpos = manager.getDefaultDisplay().getWidth() / 2
                - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(img_popupwindow, xpos / 3, 40);

        // userid is replaced before postData reads it. The list is cleared first so the earlier
        // person's reports disappear while the new request runs.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 设置显示ListView被选中的值
                popupWindow.dismiss();
                popupWindow = null;
                progressDialog();
                listData.clear();
                adapter.notifyDataSetChanged();
                userid =SelectFamilyMember.selectUserId(OtherReportActivity.this,title.get(position));
                postData();

                tv_other_report_select_p.setText(title.get(position));
            }
        });

    }
    /**
     * Replaces the mProgressDialog field, so the dismiss in onNext or onError closes this newest
     * dialog.
     */
    private void progressDialog() {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
    }

    /**
     * Also runs right after onCreate, so the first fetch happens here. It runs again after
     * returning from the add or details screens, using the current userid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        listData.clear();
        adapter.notifyDataSetChanged();
        postData();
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

        mProgressDialog.dismiss();

        // The reply is cast straight to OtherReportListBean, because request code 4 is the only
        // request this screen sends.
        if (what == 4) {
            OtherReportListBean data = (OtherReportListBean) object;
            // Codes 001000 and 901999 both replace the list with the returned records. Any other
            // code only shows the message.
            if (data.getCode().equals("001000")) {
                listData.clear();
                listData.addAll(data.getRecordList());
                adapter.notifyDataSetChanged();
                T.show(this, data.getMessage(), 1000);
            }else if(data.getCode().equals("901999")){

                listData.clear();
                listData.addAll(data.getRecordList());
                adapter.notifyDataSetChanged();
                T.show(this, data.getMessage(), 1000);
            }
            else {
                T.show(this, data.getMessage(), 1000);
            }
            // Checked for every code. Example: zero records shows the placeholder and hides the
            // list and ll_h, while one or more records reverse that.
            if(data.getRecordList().size()<=0){
                rl_epmty_history_data.setVisibility(View.VISIBLE);
                lv_other_report.setVisibility(View.GONE);
                ll_h.setVisibility(View.GONE);
            }else {
                rl_epmty_history_data.setVisibility(View.GONE);
                lv_other_report.setVisibility(View.VISIBLE);
                ll_h.setVisibility(View.VISIBLE);
            }

        }
    }
}
