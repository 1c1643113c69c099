/*
 * Collects a blood-lipid report and submits it: patient, visit date, hospital, five numeric
 * readings and at least one photo. Each camera or gallery photo is uploaded as soon as it is
 * chosen. The upload reply in callBack adds the server path to photosList, but only when the code
 * is "0". caseList keeps the local paths shown in the grid, and it gets each path before the
 * upload answers, so the two lists can differ in size. Submitting validates the fields, serialises
 * the readings to JSON, wraps that in a second JSON record and sends it through HealthManager with
 * request number 5; onNext then closes the screen.
 */
package com.jalvitra.health.ui.inspectionreport;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.jalvitra.health.bean.addreportconvert.AddBloodFatBean;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.ui.ViewPagerImage;
import com.jalvitra.health.ui.otherreport.FamilyMemberActivity;
import com.jalvitra.health.utils.JudgeDemical;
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
 * Acts as the click listener for the submit button and the patient row, and as the upload callback
 * target for UpLoadHeadPicture. The onCompleted, onError and onNext overrides receive the
 * HealthManager submission result.
 */
public class AddBloodFatActivity extends BaseActivity implements View.OnClickListener, UpLoadHeadPicture.upFileCallback {
    /**
     * 一些数据
     */
    private String token, minimage, photo, userid, cod, patient_name;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick.
     */
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2; // 相册
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Starting position of the date picker; onDateSet replaces it so the picker reopens on the
     * last chosen date.
     */
    private long mLastTime = System.currentTimeMillis();
    /**
     * The 1000L makes the product a long: 365*24*60*60 fits in an int, and multiplying by 1000L
     * gives 31,536,000,000 ms, then times 100 gives 3,153,600,000,000 ms. Leap days are ignored.
     */
    private static final long HUNDRED_YEARS = 100 * (365 * 24 * 60 * 60 * 1000L);
    private String pat, fileName, bloodFatTime, hospitalName, triglyceride, total_cholesterol, hdl_high, hdl_low, hdl_very_low, bfData;
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * photosList holds server photo paths returned by successful uploads and is what gets
     * submitted; caseList holds local file paths and feeds the image grid.
     */
    private List<String> photosList = new ArrayList<>(), caseList;
    private AddImageRecyclerAdapter adapter;
    private File cameraFile;
    private PopupWindow popupWindow;
    private ProgressDialog mProgressDialog;
    private List<String> title;
    /**
     * view
     */
    private TextView tv_clinic_time, tv_blood_fat_clinic_perp;
    private RecyclerView rv_add_picture;
    private EditText et_hospital, et_triglyceride, et_total_cholesterol, et_hdl_high, et_hdl_low, et_hdl_very_low;
    private Toolbar toolbar;

    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_blood_fat);
        // Takes the first family member name as the default patient, so findAll1 must return at
        // least one entry or get(0) throws.
        title = SelectFamilyMember.findAll1(this, "");
        // initData later overwrites userid with the value stored in SharedPreferences, so this
        // member-based id does not survive onCreate.
        userid = SelectFamilyMember.selectUserId(this, title.get(0));
        patient_name = title.get(0);
        initView();
        initCtrl();
        initData();
        // Must come after initView, which binds tv_blood_fat_clinic_perp.
        tv_blood_fat_clinic_perp.setText(patient_name);

    }

    /**
     * view
     */
    private void initView() {
        toolbar = findViewById(R.id.toolbar_add_blood_fat);
        findViewById(R.id.tv_submitt).setOnClickListener(this);
        findViewById(R.id.ll_treatment_person).setOnClickListener(this);
        tv_clinic_time = findViewById(R.id.tv_clinic_time);// 就诊时间
        rv_add_picture = findViewById(R.id.rv_add_picture);
        tv_blood_fat_clinic_perp = findViewById(R.id.tv_blood_fat_clinic_perp);//就诊人
        et_hospital = findViewById(R.id.et_hospital);// 医院
        et_triglyceride = findViewById(R.id.et_triglyceride);// 甘油三脂
        et_total_cholesterol = findViewById(R.id.et_total_cholesterol);// 总胆固醇
        et_hdl_high = findViewById(R.id.et_hdl_high);
        et_hdl_low = findViewById(R.id.et_hdl_low);
        et_hdl_very_low = findViewById(R.id.et_hdl_very_low);

        // All five numeric fields get the same setPricePoint treatment; the hospital field does
        // not.
        JudgeDemical.setPricePoint(et_triglyceride, this);
        JudgeDemical.setPricePoint(et_total_cholesterol, this);
        JudgeDemical.setPricePoint(et_hdl_high, this);
        JudgeDemical.setPricePoint(et_hdl_low, this);
        JudgeDemical.setPricePoint(et_hdl_very_low, this);
    }

    /**
     * ctrl
     */
    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        // 点击返回按钮结束页面
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran first in
        // this method.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // 添加这一句代码才能看到左上角的返回箭头
    }

    /* data */
    @SuppressLint("CutPasteId")
    private void initData() {
        // Both values default to empty strings when nothing is stored; token is passed to every
        // upload and to the submission.
        SharedPreferences sp = this.getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage(getString(R.string.uploadloadpicture));
        initPopwindow();
        caseList = new ArrayList<>();// 初始化list集合
        GridLayoutManager manager = new GridLayoutManager(this, 3); // 设置为3列
        rv_add_picture.setLayoutManager(manager);
        adapter = new AddImageRecyclerAdapter(this);
        adapter.setList(caseList);
        rv_add_picture.setAdapter(adapter);
        adapter.setOnItemImageViewClick(new AddImageRecyclerAdapter.OnItemImageViewClick() {
            @Override
            public void onItemImageViewClick(int position, List<String> list) {
                // Simplifies to position == caseList.size(), the cell after the last image. With
                // two images, position 2 toggles the source popup, while positions 0 and 1 open
                // the viewer at that image.
                if (position + 1 == caseList.size() + 1) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAtLocation((View) findViewById(R.id.rv_add_picture), Gravity.BOTTOM, 0, 0);
                        // Dims the window behind the popup; the dismiss listener set in
                        // initPopwindow restores it.
                        setBackgroundAlpha((float) 0.5);
                    }
                } else {
                    Intent inn = new Intent(AddBloodFatActivity.this, ViewPagerImage.class);
                    inn.putExtra("number", position);
                    inn.putExtra("list", (Serializable) list);
                    startActivity(inn);
                }
            }
        });
        // Default visit time; the user can replace it through clinicTime, which writes yyyy-MM-dd
        // text into the same view.
        bloodFatTime = SytemDtimeUtil.refFormatNowDate(); // 当前时间
        tv_clinic_time.setText(bloodFatTime);

    }

    /**
     * 弹出显示
     */
    @SuppressLint("InflateParams")
    private void initPopwindow() {
        popupWindow = new PopupWindow();
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
        view.findViewById(R.id.btn_takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is kept in fileName because the camera writes the photo there via
                // EXTRA_OUTPUT, and onActivityResult uploads that same path. The timestamp keeps
                // repeated shots from reusing a name.
                fileName = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + "miaoyi.jpg";
                cameraFile = new File(fileName);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, PHOTO_GRAPH);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.btn_pickphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent2, PHOTO_ZOOM);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setBackgroundAlpha(1);
            }
        });

        // Any touch on the popup content dismisses it; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Restoring full alpha here covers every dismissal path: the buttons, outside touches and
        // the touch listener.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);

            }
        });
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_submitt:
                // The submitted date, hospital and patient are read back from the views at click
                // time, so edits made after setup are included.
                bloodFatTime = tv_clinic_time.getText().toString();
                hospitalName = et_hospital.getText().toString();
                patient_name = tv_blood_fat_clinic_perp.getText().toString();
                // Runs before validation, so bfData is rebuilt on every tap even when a check
                // fails. The numeric fields are never checked and may be empty strings.
                convertGson();
                // Checks run in order: patient, date, hospital, then at least one uploaded photo.
                // The first one that fails shows its toast and stops the submission.
                if (patient_name.equals("") || patient_name == null) {
                    Toast.makeText(AddBloodFatActivity.this, getString(R.string.patient_name), Toast.LENGTH_LONG).show();
                } else if (bloodFatTime.equals("") || bloodFatTime == null) {
                    Toast.makeText(AddBloodFatActivity.this, getString(R.string.bloodFatTime), Toast.LENGTH_LONG).show();
                } else if (hospitalName.equals("") || hospitalName == null) {
                    Toast.makeText(AddBloodFatActivity.this, getString(R.string.clinic_hospital), Toast.LENGTH_LONG).show();
                } else {
                    // Counts only photos whose upload returned code "0", not the thumbnails in the
                    // grid.
                    if (photosList.size() == 0) {
                        Toast.makeText(AddBloodFatActivity.this, getString(R.string.add_report_pic), Toast.LENGTH_LONG).show();
                    } else {//提交
                        //上传中
                        mProgressDialog = ProgressDialog.show(AddBloodFatActivity.this, null, getString(R.string.upload_data));
                        mProgressDialog.setCanceledOnTouchOutside(true);
                        mProgressDialog.show();
                        // Joins server paths with ";" and no trailing separator, e.g. [a, b, c]
                        // becomes "a;b;c".
                        StringBuilder photo = new StringBuilder();
                        for (int i = 0; i < photosList.size(); i++) {
                            if (i == photosList.size() - 1) {
                                photo.append(photosList.get(i));
                            } else {
                                photo.append(photosList.get(i) + ";");
                            }
                        }
                        Log.e("photosList", photo.toString());
                        postData(photo);
                    }
                }
                break;
            case R.id.ll_treatment_person:
                intent.setClass(this, FamilyMemberActivity.class);
                // The picker's answer is recognised in onActivityResult by result code 1102, not
                // by this request code.
                startActivityForResult(intent, 1111);
                break;
        }
    }

    /**
     * Gson转换
     */
    private void convertGson() {
        triglyceride = et_triglyceride.getText().toString();
        total_cholesterol = et_total_cholesterol.getText().toString();
        hdl_high = et_hdl_high.getText().toString();
        hdl_low = et_hdl_low.getText().toString();
        hdl_very_low = et_hdl_very_low.getText().toString();
        // The readings stay the raw text typed by the user; no numeric conversion happens here.
        AddBloodFatBean bllodFatData = new AddBloodFatBean();
        bllodFatData.setTriglyceride(triglyceride);
        bllodFatData.setTotal_cholesterol(total_cholesterol);
        bllodFatData.setHdl_high(hdl_high);
        bllodFatData.setHdl_low(hdl_low);
        bllodFatData.setHdl_very_low(hdl_very_low);
        Gson gson = new Gson();
        bfData = gson.toJson(bllodFatData);
    }

    /**
     * Post提交
     */

    private void postData(StringBuilder photo) {
        AddOtherReportBean data = new AddOtherReportBean();
        data.setRecord_code("body_fat");
        data.setPatient_name(patient_name);
        data.setRecord_time(bloodFatTime);
        data.setHospital(hospitalName);
        // bfData is already a JSON string, so it is stored as a string field and appears escaped
        // inside memberData rather than as a nested object.
        data.setData(bfData);
        data.setUserid(userid);
        data.setPhoto(photo.toString());
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // The last argument 5 is the request number that onNext switches on to finish the screen.
        HealthManager.getInstance().addOtherReport(token, memberData, getSubscriber(5));
    }


    /**
     * 年月日
     *
     * @param view
     */
    public void clinicTime(View view) {
        // Limits selection to between roughly one hundred years ago and now, starting at
        // mLastTime.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择出生日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();

        // The isAdded check skips show when the picker fragment is already attached.
        if (dialog != null && !dialog.isAdded())
            dialog.show(getSupportFragmentManager(), "year_month_day");
    }

    /**
     * 获取时间
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
            mLastTime = milliseconds;
            bloodFatTime = getDateToString(milliseconds);
            tv_clinic_time.setText(bloodFatTime);
        }

    };

    /**
     * @param time 毫秒时间
     * @return yyyy-MM-dd 格式的日期
     */
    public String getDateToString(long time) {
        // SimpleDateFormat uses the device's default time zone, so the same milliseconds can give
        // a different day on devices in different zones.
        Date d = new Date(time);
        return sf.format(d);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code. Result 1102 carries the chosen
        // member's name and userid, and these replace the current patient.
        switch (resultCode) {
            case 1102:
                patient_name = data.getStringExtra("name");
                userid = data.getStringExtra("userid");
                tv_blood_fat_clinic_perp.setText(patient_name);
                break;
        }
        // No Intent data is needed because the camera wrote the photo to fileName. The local path
        // goes into caseList right away, before the upload callback answers.
        if (requestCode == PHOTO_GRAPH && Activity.RESULT_OK == resultCode) {//拍照
            dialog.show();
            UpLoadHeadPicture upfile = new UpLoadHeadPicture(this);// 上传图片到服务器
            upfile.upLoadFile(fileName, token);
            caseList.add(fileName);
            popupWindow.dismiss();

        }

        // Gallery picks return a content URI. The DATA column is queried to get a file path that
        // UpLoadHeadPicture can read.
        if (data != null && requestCode == PHOTO_ZOOM && Activity.RESULT_OK == resultCode) {//相册
            dialog.show();
            Uri originalUri = data.getData(); // 获得图片的uri
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                @SuppressWarnings("deprecation")
                Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                pat = cursor.getString(column_index);
                UpLoadHeadPicture upfile = new UpLoadHeadPicture(this);// 上传图片到服务器
                upfile.upLoadFile(pat, token);
                caseList.add(pat);
                popupWindow.dismiss();
            } catch (Exception e) {
                // Any failure while resolving the path, such as a missing cursor or column, only
                // closes the upload dialog; nothing is added to caseList.
                e.printStackTrace();
                dialog.dismiss();
            }
        }

    }

    /**
     * 上传回调接口
     *
     * @param response
     */
    @Override
    public void callBack(Response response) {
        String m = response.message();
        Log.e("fffffffffffffffffh", m + "");
        response.code();
        Gson gson = new Gson();
        AddPhotoBean data = null;
        String result = "";
        try {
            // The body is read once. If reading fails, result stays "", Gson turns "" into null,
            // and the early return below closes the dialog.
            result = response.body().string();
            Log.e("上传返回正确1111", result.toString());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            data = gson.fromJson(result, AddPhotoBean.class);
        } catch (Exception e1) {
            e1.printStackTrace();

        }
        if (data == null) {
            dialog.dismiss();
            return;
        }
        // The server's photo path is added to photosList only when the code is "0".
        Log.d("上传返回正确2222", data.toString());
        cod = data.getCode();
        photo = data.getPhoto();
        minimage = data.getMiniphoto();
        // photo and minimage are stored for every reply, but only a code of "0" makes the server
        // path count toward submission.
        if ("0".equals(cod)) {
            photosList.add(photo);
        }
        // The grid refresh goes through mHandler so it runs on the thread that built the activity,
        // whichever thread calls callBack.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        mHandler.sendMessage(msg);
        // The upload dialog closes whatever the code is.
        if ("0".equals(cod)) {//如果==0 说明上传成功
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }

    }

    /**
     * 上传失败后的回调接口
     */
    @Override
    public void failCallBack() {
        Log.e("上传返回失败", "上传返回失败");
        dialog.dismiss();
    }

    /**
     * Created with no Looper, so it binds to the thread constructing the activity, which is the
     * main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Refreshes from caseList, the local paths, not from the server paths in
                    // photosList.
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
        // mProgressDialog is created only on submit, and this callback arrives only after a
        // submission.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        // Any response to request 5 closes the screen and shows the server message. Code "001003"
        // and every other code are shown the same way.
        mProgressDialog.dismiss();
        switch (what) {
            case 5:
                finish();
                AddOtherReportBean data = (AddOtherReportBean) object;
                if (data.getCode().equals("001003")) {
                    T.show(AddBloodFatActivity.this, data.getMessage(), 1000);
                } else {
                    T.show(AddBloodFatActivity.this, data.getMessage(), 1000);
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("按下了back键", "按下了back键");
        // Restores full brightness in case a dimming popup was open when back was pressed.
        setBackgroundAlpha(1);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha how bright the background to be, range of value from
     *                0 to 1.
     */

    public void setBackgroundAlpha(float bgAlpha) {

        // 0.5 is used to dim behind the photo popup and 1 to restore; the new alpha applies to the
        // whole activity window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);
    }


}
