/*
 * Lists up to six health-check reports of one kind for a chosen family member, and opens the
 * matching detail or add screen. The report kind comes from the "report_type" intent extra.
 * Parallel if-chains in the item listener, onClick and onResume use it to pick the detail
 * activity, the add activity and the record_code sent to the server. onResume clears the shared
 * listData and posts a request. onNext (request code 9) refills the list and switches between the
 * list with its header and the empty-data layout. Picking a name in the popup swaps userid, shows
 * a progress dialog and reloads through the same postData path.
 */
package com.jalvitra.health.ui.inspectionreport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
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
import com.jalvitra.health.adapter.BloodRoutineExaminationAdapter;
import com.jalvitra.health.bean.bloodRoutineexamination.BloodRoutineExaminationDetails;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Network results come back through the BaseActivity callbacks onNext, onError and onCompleted,
 * told apart by the integer passed to getSubscriber.
 */
public class BloodRoutineActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title_name;
    private Toolbar toolbar;
    private LinearLayout ll_report_select_person;
    private ListView lv_blood_routine;
    private TextView tv_blood_fat_person;
    private BloodRoutineExaminationAdapter adapter;
    /**
     * Backing list handed to the adapter once in onCreate; it is cleared and refilled in place, so
     * the adapter always sees the same list object.
     */
    private List<BloodRoutineExaminationDetails.RecordListBean> listData;
    private RelativeLayout rl_epmty_history_data;
    /**
     * Read from the "UserData" preferences; an empty string when nothing is stored.
     */
    private String token;
    private String titleName;
    /**
     * Expected values are "blood", "kidney", "liver", "blood_type", "iron" and "Hs-CRP"; any other
     * value sends no request and opens no screen.
     */
    private String report_type;
    /**
     * Member whose reports are listed; it starts as the first name in title and is replaced when a
     * name is picked in the popup.
     */
    private String userid;
    /**
     * Member names from SelectFamilyMember.findAll1; index 0 is the default person, so get(0) in
     * onCreate and initView throws if this list is empty.
     */
    private List<String> title;
    private LinearLayout layout_2;
    private ListView listView;
    /**
     * Rebuilt on every tap of the person selector and set to null after a pick.
     */
    private PopupWindow popupWindow;
    //进度框
    private ProgressDialog mProgressDialog;
    private LinearLayout ll_h;//数据列表抬头布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_routine);
        SharedPreferences shared1=getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token=shared1.getString("token","");
        // Must be loaded before the next line, which reads its first entry.
        title = SelectFamilyMember.findAll1(this,"");
        userid = SelectFamilyMember.selectUserId(this,title.get(0));//默认为登录人的报告
        titleName = getIntent().getStringExtra("titleName");
        report_type = getIntent().getStringExtra("report_type");
        findViewById(R.id.img_blood_routine).setOnClickListener(this);
        adapter = new BloodRoutineExaminationAdapter(this);
        listData = new ArrayList<>();
        // Covers the first load started in onResume; onNext or onError dismisses it, and a touch
        // outside cancels it.
        mProgressDialog = ProgressDialog.show(BloodRoutineActivity.this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        title = SelectFamilyMember.findAll1(this,"");
        // initView must run before the views below are used, since the fields stay null until it
        // binds them.
        initView();
        initCtrl();
        tv_title_name.setText(titleName);
        adapter.setListData(listData);
        lv_blood_routine.setAdapter(adapter);
        // Passes the tapped record's id under "reportId", the key each detail activity reads back.
        adapter.setOnItemClickLister(new BloodRoutineExaminationAdapter.OnItemClickLister() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent =new Intent();
                // Needs the report_type extra to be set; a null value throws on equals.
                if (report_type.equals("blood")) {
                    intent.setClass(BloodRoutineActivity.this,BloodRoutineExaminationDetailsActivity.class);
                    intent.putExtra("reportId", id);
                    startActivity(intent);
                } else if (report_type.equals("kidney")) {
                    intent.setClass(BloodRoutineActivity.this,RenalFunctionReoprtDetailsActivity.class);
                    intent.putExtra("reportId", id);
                    startActivity(intent);
                } else if (report_type.equals("liver")) {
                    intent.setClass(BloodRoutineActivity.this,LiverFunctionReportDetailsActivity.class);
                    intent.putExtra("reportId", id);
                    startActivity(intent);
                } else if (report_type.equals("blood_type")) {
                    intent.setClass(BloodRoutineActivity.this,BloodTypeReportDetailsActivity.class);
                    intent.putExtra("reportId", id);
                    startActivity(intent);
                } else if (report_type.equals("iron")) {
                    intent.setClass(BloodRoutineActivity.this,IronThreeReportDetailsActivity.class);
                    intent.putExtra("reportId", id);
                    startActivity(intent);
                } else if (report_type.equals("Hs-CRP")) {
                    intent.setClass(BloodRoutineActivity.this,CReactiveProteinReportDetailsActivity.class);
                    intent.putExtra("reportId", id);
                    startActivity(intent);
                }
            }
        });
        // The empty layout stays until onNext finds records and hides it.
        rl_epmty_history_data.setVisibility(View.VISIBLE);//VISIBLE：可见

    }

    /**
     * Binds the views and labels the selector with the first member's name, so title must already
     * be loaded.
     */
    private void initView() {
        tv_title_name= (TextView) findViewById(R.id.tv_title_name);
        toolbar = (Toolbar) findViewById(R.id.toolbar_blood_routine_report);
        ll_report_select_person = (LinearLayout) findViewById(R.id.ll_report_select_person);
        ll_report_select_person.setOnClickListener(this);
        lv_blood_routine = (ListView) findViewById(R.id.lv_blood_routine);
        tv_blood_fat_person = (TextView) findViewById(R.id.tv_blood_fat_person);
        rl_epmty_history_data = (RelativeLayout) findViewById(R.id.rl_epmty_history_data);
        ll_h = (LinearLayout) findViewById(R.id.ll_h);
        tv_blood_fat_person.setText(title.get(0));//默认显示登陆人的
    }

    /**
     * Both the toolbar's navigation icon and its click listener lead to finish().
     */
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

    @Override
    public void onClick(View v) {
        // Handles the add button and the person selector; the switch covers only the add button,
        // and the selector is checked after it.
        Intent intent =new Intent();
        switch (v.getId()) {
            case R.id.img_blood_routine://不同的报告，添加不同的体检页面
                if (report_type.equals("blood")) {
                    intent.setClass(BloodRoutineActivity.this, AddBloodRoutineExaminationActivity.class);
                    startActivity(intent);
                } else if (report_type.equals("kidney")) {
                    intent.setClass(BloodRoutineActivity.this, AddRenalFunctionActivity.class);
                    startActivity(intent);
                } else if (report_type.equals("liver")) {
                    intent.setClass(BloodRoutineActivity.this, AddLiverFunctionActivity.class);
                    startActivity(intent);
                } else if (report_type.equals("blood_type")) {//添加血型
                    intent.setClass(BloodRoutineActivity.this, AddBloodTypeActivity.class);
                    startActivity(intent);
                } else if (report_type.equals("iron")) {//添加三项表
                    intent.setClass(BloodRoutineActivity.this, AddIronThreeActivity.class);
                    startActivity(intent);
                } else if (report_type.equals("Hs-CRP")) {
                    intent.setClass(BloodRoutineActivity.this, AddCReactiveProteinActivity.class);
                    startActivity(intent);
                }
                break;
        }
        // Opens the member list anchored under this row.
        if (v.getId()==R.id.ll_report_select_person){//选择人
            showPopupWindow(ll_report_select_person);
        }
    }

    //上传数据。
    @Override
    protected void onResume() {
        super.onResume();
        listData.clear();//先清空，再加载
        // Notifying at once empties the list on screen before the response arrives, so coming back
        // from an add screen never shows stale rows.
        adapter.notifyDataSetChanged();
        // Every branch posts the same report_type, so the chain only filters out unknown types.
        if (report_type.equals("blood")) {
            postData(report_type);//血常规
        } else if (report_type.equals("kidney")) {
            postData(report_type);//肾功能
        } else if (report_type.equals("liver")) {
            postData(report_type);//肝功能
        } else if (report_type.equals("blood_type")) {
            postData(report_type);//血型
        }else if (report_type.equals("iron")) {
            postData(report_type);//三项表
        } else if (report_type.equals("Hs-CRP")) {
            postData(report_type);//高敏c反应蛋白
        }
    }

    /**
     * Builds the request bean with record_code set to the type, the current userid, page "1" and
     * rows "6", serialises it with Gson, and sends it with the saved token; the reply reaches
     * onNext with what == 9.
     */
    private void postData(String type) {
        BloodRoutineExaminationDetails data = new BloodRoutineExaminationDetails();
        data.setRecord_code(type);
        data.setUserid(userid);
        data.setPage("1");
        data.setRows("6");//取 6 条
        Gson gson = new Gson();
        String memberData=gson.toJson(data);
        HealthManager.getInstance(). bloodRoutineExaminationDetails(token,memberData, getSubscriber(9));
    }

    //PopupWindow弹窗
    private void showPopupWindow(View img_popupwindow) {
        // 获取屏幕的宽度、高度（像素）
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // A fresh layout is inflated on each call, so no list state carries over between openings.
        layout_2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_person_dialog, null);
        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);
        // Rows keep the order of title, so a tapped position indexes straight back into title.
        ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(this, R.layout.poupwindow_pattern, R.id.tv_member_name, title);//用自己的布局文件，进行适配
        listView.setAdapter(arrayAdapter1);
        // One third of the screen wide; the last argument makes it focusable, so a back press or
        // an outside touch can close it.
        popupWindow = new PopupWindow(layout_2,screenWidth/3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_full_cancel));
        //设置popWindow显示在按钮正下方
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // For a 1080 px screen with a 360 px popup, xpos = 540 - 180 = 360, and the offset passed
        // below is 360 / 3 = 120 px.
        int xpos = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        // Shown 40 px below the anchor.
        popupWindow.showAsDropDown(img_popupwindow,xpos/3,40);//在输入框下面显示窗口，
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                popupWindow.dismiss();
                popupWindow=null;
                // Uses the tapped position in title to look up that member's userid.
                userid = SelectFamilyMember.selectUserId(BloodRoutineActivity.this,title.get(position));//选择人员姓名，获得userid
                Log.e("userid : ",""+userid);
                // Replaces mProgressDialog with a new dialog, which onNext or onError then
                // dismisses.
                progressDialog();
                // Clears the previous member's rows before the request; the adapter is only
                // notified once onNext refills the list.
                listData.clear();
                postData(report_type);
                tv_blood_fat_person.setText(title.get(position));//tv_blood_fat_person控件，实时显示人员姓名
            }
        });

    }

    /**
     * Stores the new dialog in mProgressDialog so the callbacks dismiss the latest one.
     */
    private void progressDialog() {
        mProgressDialog = ProgressDialog.show(BloodRoutineActivity.this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Only the dialog is closed; listData keeps what it held, which after onResume or a pick
        // is nothing.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        // Dismissed for any request code, before the code is checked.
        mProgressDialog.dismiss();
        if (what == 9) {
            BloodRoutineExaminationDetails data = (BloodRoutineExaminationDetails) object;
            // "001000" and "901999" both replace the list with getRecordList; any other code only
            // shows the message and leaves the already-cleared list alone.
            if (data.getCode().equals("001000")) {
                listData.clear();
                // A reply with 4 records leaves listData at size 4, at most the 6 rows requested.
                listData.addAll(data.getRecordList());
                Log.e("size", "" + listData.size());
                adapter.notifyDataSetChanged();
                T.show(this, data.getMessage(), 1000);
            } else if (data.getCode().equals("901999")) {
                listData.clear();
                listData.addAll(data.getRecordList());
                adapter.notifyDataSetChanged();
                T.show(this, data.getMessage(), 1000);
            } else {
                T.show(this, data.getMessage(), 1000);
            }
            //没有记录时显示空数据布局
            if (data.getRecordList().size() <= 0) {
                rl_epmty_history_data.setVisibility(View.VISIBLE);
                lv_blood_routine.setVisibility(View.GONE);
                ll_h.setVisibility(View.GONE);
            } else {
                rl_epmty_history_data.setVisibility(View.GONE);
                lv_blood_routine.setVisibility(View.VISIBLE);
                ll_h.setVisibility(View.VISIBLE);
            }
        }
    }
}
