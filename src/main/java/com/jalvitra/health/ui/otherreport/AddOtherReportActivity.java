/*
 * Collects and submits an "other" medical report: report type, patient, hospital, department,
 * doctor advice, visit date and photos. Photos come from the camera or gallery through a bottom
 * popup, and each chosen file is uploaded at once through UpLoadHeadPicture. The local path goes
 * into caseList, which feeds the grid, and the server path from each successful upload reply goes
 * into photosList. Report type and patient are picked in child screens whose results arrive in
 * onActivityResult. On submit the fields are checked one by one, the photo paths are joined, the
 * bean is sent as JSON through HealthManager, and onNext handles the reply.
 */
package com.jalvitra.health.ui.otherreport;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.AddImageRecyclerAdapter;
import com.jalvitra.health.bean.AddOtherReportBean;
import com.jalvitra.health.bean.AddPhotoBean;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.ui.ViewPagerImage;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.uploadpicture.UpLoadHeadPicture;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;
import com.dalnotix.baselibrary.utils.T;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Response;

import org.wangchenlong.datescroller.widget.DateScrollerDialog;
import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;

/**
 * Serves as its own click listener for the rows and the submit button, and as the upload callback
 * for every UpLoadHeadPicture it creates.
 */
public class AddOtherReportActivity extends BaseActivity implements
        View.OnClickListener,UpLoadHeadPicture.upFileCallback {
    private TextView tv_clinic_person;
    private TextView tv_case_report;
    private TextView tv_other_report_clinic_time;
    private RecyclerView rv_other_report_add_picture;
    private PopupWindow popupWindow;
    private AddImageRecyclerAdapter adapter;
    /**
     * Local file paths of the chosen images, in the order they were picked; the adapter shows
     * these plus a trailing add tile.
     */
    private List<String> caseList;
    public static final int REQUESTCODE1 = 3;//发送的Activity请求码
    public static final int RESULTCODE = 2;//返回不出错的返回码
    /**
     * Result code from the report-type screen; its intent carries the chosen type under
     * "caseReport".
     */
    public static final int RESULTCODE1 = 4;
    private ProgressDialog dialog;
    private String clinic_hospital;
    private EditText et_clinic_hospital;
    private String clinic_departments;
    private EditText et_clinic_departments;
    private String doctor_advice;
    private EditText et_doctor_advice;
    private Toolbar toolbar;
    private String token;
    private String userid;
    /**
     * Set each time the camera button is pressed; onActivityResult reads fileName later because
     * the camera writes to this file rather than returning the image in the result intent.
     */
    private File cameraFile;
    private String fileName;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private static final int PHOTO_GRAPH = 1;//拍照
    private static final int PHOTO_ZOOM = 7;// 相册
    private String pat;
    private String cod;
    private String patient_name;
    private String photo;
    private String minimage;
    private List<String> title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_other_report);
        //1.获得token参数
        SharedPreferences sp = getSharedPreferences("UserData",
                Context.MODE_PRIVATE);
        // Both values fall back to an empty string when nothing is stored under the key.
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");
        // Requires findAll1 to return at least one name, since the next lines read index 0 and
        // would throw on an empty list.
        title = SelectFamilyMember.findAll1(this,"");
        // Replaces the userid just read from preferences with the one for the first family member,
        // so a new report defaults to that member.
        userid = SelectFamilyMember.selectUserId(this, title.get(0));
        patient_name = title.get(0);
        initView();
        initCtrl();
        initData();
        tv_clinic_person.setText(title.get(0));
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_add_other_report);
        findViewById(R.id.ll_report_type).setOnClickListener(this);
        findViewById(R.id.ll_clinic_persion).setOnClickListener(this);
        findViewById(R.id.tv_submitt_other_report).setOnClickListener(this);
        tv_clinic_person = findViewById(R.id.tv_clinic_person);
        tv_case_report = findViewById(R.id.tv_case_report);
        tv_other_report_clinic_time = findViewById(R.id.tv_other_report_clinic_time);
        rv_other_report_add_picture = findViewById(R.id.rv_other_report_add_picture);
        et_clinic_hospital = findViewById(R.id.et_clinic_hospital);
        et_clinic_departments = findViewById(R.id.et_clinic_departments);
        et_doctor_advice = findViewById(R.id.et_doctor_advice);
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
        // Must follow setSupportActionBar, otherwise getSupportActionBar returns no action bar to
        // configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void initData() {
        // Fills the visit date with today's date, so the date check on submit passes unless the
        // user clears it some other way.
        other_report_clinic_time = SytemDtimeUtil.refFormatNowDate();
        tv_other_report_clinic_time.setText(other_report_clinic_time);
        dialog = new ProgressDialog(this,3);
        dialog.setMessage(getString(R.string.uploadloadpicture));
        initPopwindow();
        caseList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_other_report_add_picture.setLayoutManager(manager);
        adapter = new AddImageRecyclerAdapter(this);
        // The adapter is given the same list instance that onActivityResult appends to, and the
        // handler later passes it in again to refresh the grid.
        adapter.setList(caseList);
        rv_other_report_add_picture.setAdapter(adapter);
        adapter.setOnItemImageViewClick(new AddImageRecyclerAdapter.OnItemImageViewClick() {
            @Override
            public void onItemImageViewClick(int position,List<String> list) {
                // 最后一项为添加按钮，其余项为已选图片
                if (position + 1 == caseList.size() + 1) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Dims the activity window while the popup is shown; the dismiss listener
                        // below sets the alpha back to 1.0.
                        popupWindow.showAtLocation((View) findViewById(R.id.rv_other_report_add_picture), Gravity.BOTTOM, 0, 0);
                        setBackgroundAlpha(0.5f);
                    }
                }else {
                    Intent intent = new Intent(AddOtherReportActivity.this,ViewPagerImage.class);
                    intent.putExtra("number",position);
                    intent.putExtra("list", (Serializable) list);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 初始化pop
     */
    private void initPopwindow() {
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
        view.findViewById(R.id.btn_takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a unique name from the current millisecond count, giving a path like
                // <external storage>/<millis>miaoyi.jpg.
                fileName = Environment.getExternalStorageDirectory() + "/"
                        + System.currentTimeMillis() + "miaoyi.jpg";
                cameraFile = new File(fileName);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Passing EXTRA_OUTPUT makes the camera save to cameraFile instead of returning
                // the image data in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, PHOTO_GRAPH);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_pickphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent2, PHOTO_ZOOM);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // A touch anywhere on the popup's own content closes it; returning false lets the touch
        // continue to the view, so the buttons still get their clicks.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // close it, which also fires the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupWindow隐藏时恢复屏幕正常透明度
                setBackgroundAlpha(1.0f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of one view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //选择就诊时间
    private long mLastTime = System.currentTimeMillis();
    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device language, giving strings like
     * 2020-03-07 for the report's record_time.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private String other_report_clinic_time = "";
    private String caseReport = "";
    /**
     * 100 × 365 × 24 × 60 × 60 × 1000 = 3,153,600,000,000 ms; the leading 100L makes the whole
     * product a long so it does not overflow int, and leap days are not counted.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 24 * 60 * 60 * 1000;
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
            mLastTime = milliseconds;
            // Keeps the formatted string in a field because submit validation and postData read it
            // from there, not from the TextView.
            other_report_clinic_time = getDateToString(milliseconds);
            tv_other_report_clinic_time.setText(other_report_clinic_time);
        }
    };

    /**
     * Public with a View parameter, which suits an android:onClick attribute in the layout; it is
     * not wired up in initView.
     */
    public void otherReportClinicTime(View view) {
        // Limits the choice to dates from about 100 years ago up to now, so a future visit date
        // cannot be picked.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择出生日期")

                //设置最小时间
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                //设置最大时间
                .setMaxMilliseconds(System.currentTimeMillis())
                //默认当前日期
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();

        // isAdded guards against showing the same fragment twice.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    @Override
    public void onClick(View v) {
        // The ids are checked with separate if statements, not else-if, but a view has one id, so
        // at most one branch runs.
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.ll_report_type) {
            intent.setClass(this, SelectOtherReportActivity.class);
            startActivityForResult(intent, REQUESTCODE1);
        }
        if (id == R.id.ll_clinic_persion) {
            intent.setClass(this, FamilyMemberActivity.class);
            // The patient screen answers with result code 1102, handled in onActivityResult.
            startActivityForResult(intent,1101);
        }
        if (id == R.id.tv_submitt_other_report) {
            clinic_hospital = et_clinic_hospital.getText().toString();
            clinic_departments = et_clinic_departments.getText().toString();
            doctor_advice = et_doctor_advice.getText().toString();
            // Checks run in a fixed order (report type, hospital, department, advice, date,
            // photos), and only the first failure is reported as a toast.
            if (!caseReport.equals("") && caseReport != null) {
                if (!clinic_hospital.equals("") && clinic_hospital != null) {
                    if (!clinic_departments.equals("") && clinic_departments != null) {
                        if (!doctor_advice.equals("") && doctor_advice != null) {
                            if (!other_report_clinic_time.equals("") && other_report_clinic_time != null) {
                                // Counts successfully uploaded server paths, not images shown in
                                // the grid, so a picked image whose upload failed does not count.
                                if(photosList.size() == 0){
                                    Toast.makeText(this,getString(R.string.add_report_pic),Toast.LENGTH_LONG).show();
                                }else {//提交数据 走网络
                                    StringBuilder photo = new StringBuilder();
                                    // Joins the server paths with ';' and no trailing separator:
                                    // ["a","b","c"] becomes "a;b;c".
                                    for (int j = 0; j < photosList.size(); j++) {
                                        if(j == photosList.size() - 1){
                                            photo.append(photosList.get(j));
                                        }else {
                                            photo.append(photosList.get(j) + ";");
                                        }
                                    }
                                    Log.e("photosList",photo.toString());
                                    postData(photo);
                                }
                            } else {
                                Toast.makeText(this, getString(R.string.other_report_clinic_time), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.doctor_advice), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.clinic_department), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.clinic_hospital), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, getString(R.string.case_report), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 请求数据 封装
     */
    private void postData( StringBuilder photo) {
        AddOtherReportBean data = new AddOtherReportBean();
        // The record code is fixed to "other", while the chosen report type goes in the type
        // field.
        data.setRecord_code("other");//字段类型
        data.setPatient_name(patient_name);
        data.setRecord_time(other_report_clinic_time);
        data.setHospital(clinic_hospital);
        data.setRemark(doctor_advice);
        data.setData("");
        data.setType(caseReport);
        data.setDept(clinic_departments);
        data.setUserid(userid);
        data.setPhoto(photo.toString());
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // The 5 passed here is the id that onNext checks to recognise the reply to this request.
        HealthManager.getInstance().addOtherReport(token, memberData,getSubscriber(5));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //创建sharedPreferences
         SharedPreferences share = getSharedPreferences("state", MODE_PRIVATE);
         SharedPreferences.Editor editor = share.edit();
        //得到选择就诊人
        SharedPreferences sharedPreferences = this.getSharedPreferences("selectPerson", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorPe = sharedPreferences.edit();
         // The switch is on resultCode, not requestCode, so each child screen is identified by the
         // result code it sends back.
         switch (resultCode) {
             case RESULTCODE1:
                 caseReport = data.getStringExtra("caseReport");
                 tv_case_report.setText(caseReport);
                 editor.putString("reportType",caseReport);
                 editor.apply();
                 break;
             case RESULTCODE:
                 break;
             case 1102:
                 // Updating userid here changes whose account the report is saved under in
                 // postData, along with the displayed patient name.
                 patient_name = data.getStringExtra("name");
                 userid = data.getStringExtra("userid");
                 tv_clinic_person.setText(patient_name);
                 editorPe.putString("personName",patient_name);
                 editorPe.apply();
                 break;
             default:
                 break;
         }
        // A resultCode of -1 is Activity.RESULT_OK; a cancelled capture adds nothing.
        if (requestCode == PHOTO_GRAPH) {//选择拍照
            if (-1 == resultCode) {
                dialog.show();
                UpLoadHeadPicture upfile = new UpLoadHeadPicture(this);
                // The upload starts before the path is added to the grid; its reply arrives later
                // in callBack or failCallBack, which close the progress dialog.
                upfile.upLoadFile(fileName, token);//上传
                // The local path is added without waiting for the upload, so the grid shows the
                // image whatever the server answers.
                caseList.add(fileName);
                popupWindow.dismiss();
            }
        }
        // 读取相册
        if (data != null && requestCode == PHOTO_ZOOM) {
            if (-1 == resultCode) {
                dialog.show();
                Uri originalUri = data.getData();
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Resolves the gallery content Uri to a file path through the MediaStore DATA
                    // column, since the upload takes a file path.
                    Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    pat = cursor.getString(column_index);
                    UpLoadHeadPicture upfile = new UpLoadHeadPicture(this);
                    upfile.upLoadFile(pat, token);
                    caseList.add(pat);
                    popupWindow.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * 返回失败
     */
    @Override
    public void failCallBack() {
        Log.e("上传返回失败", "上传返回失败");
        // No path is added to photosList here, so the image stays in the grid but is not part of
        // the submitted photo string.
        dialog.dismiss();
    }

    /**
     * 专门用来管理上传返回参数
     */
    private List<String> photosList = new ArrayList<>();
    @Override
    public void callBack(Response response) {
        String message = response.message();
        Log.e("fffffffffffffffffh", message + "");
        int code = response.code();
        Gson gson = new Gson();
        AddPhotoBean data = null;
        String result = "";
        try {
            // The body can be read only once, so the string is kept in result for parsing below.
            result = response.body().string();
            Log.e("上传返回正确1111", result.toString());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            // If the body is not valid JSON for AddPhotoBean, data stays null and the early return
            // below closes the dialog.
            data = gson.fromJson(result, AddPhotoBean.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (data == null) {
            dialog.dismiss();
            return;
        }
        Log.d("上传返回正确2222", data.toString());
        cod = data.getCode();
        photo = data.getPhoto();
        minimage = data.getMiniphoto();
        // A photo path is kept only when the code is "0" and a photo is present; any other reply
        // leaves photosList unchanged.
        if ("0".equals(cod) && photo != null) {
            photosList.add(photo);
        }
        // The grid refresh goes through mHandler rather than touching the adapter directly here.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        mHandler.sendMessage(msg);
        // The progress dialog is closed here whatever the server code is.
        dialog.dismiss();
    }
    /**
     * 主线程操作
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Passes the same caseList again so the adapter picks up paths added in
                    // onActivityResult.
                    adapter.setList(caseList);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {

    }

    @Override
    public void onNext(Object object,int what) {
        // Only the reply to the submit request, tagged 5 in postData, is handled; other tags are
        // ignored.
        if(what == 5){
            AddOtherReportBean data = (AddOtherReportBean) object;
            // Only this code closes the screen after showing the server message; any other code
            // shows the message and keeps the form for another try.
            if (data.getCode().equals("001003")) {
                T.show(this, data.getMessage(), 1000);
                finish();
            } else {
                T.show(this, data.getMessage(), 1000);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("按下了back键", "按下了back键");
        // Restores full window alpha after the default back handling, in case the popup left the
        // window dimmed.
        setBackgroundAlpha(1.0f);
    }
}
