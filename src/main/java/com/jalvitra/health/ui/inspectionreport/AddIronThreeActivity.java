/*
 * Lets the user record an iron blood-test report: the patient, the visit date, the hospital, three
 * numeric values and one or more photos. Photos come from the camera or the gallery through a
 * bottom popup and are uploaded one at a time with UpLoadHeadPicture; callBack and failCallBack
 * receive the server's reply. Local paths fill the thumbnail grid, while the server URLs returned
 * for successful uploads collect separately for submission. On submit, onClick validates the form,
 * convertGson serialises the three values into bfData, and postData wraps everything in an
 * AddOtherReportBean sent through HealthManager; onNext closes the screen. convertGson must run
 * before postData because postData reads the bfData field it sets.
 */
package com.jalvitra.health.ui.inspectionreport;

import android.app.ProgressDialog;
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
import com.jalvitra.health.bean.addreportconvert.AddIronThreeBean;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.ui.ViewPagerImage;
import com.jalvitra.health.ui.otherreport.FamilyMemberActivity;
import com.jalvitra.health.utils.JudgeDemical;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.uploadpicture.UpLoadHeadPicture;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;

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
 * Handles its own clicks and acts as the upload callback, so each UpLoadHeadPicture created here
 * reports back to callBack or failCallBack.
 */
public class AddIronThreeActivity extends BaseActivity implements View.OnClickListener, UpLoadHeadPicture.upFileCallback {


    private Toolbar toolbar;
    private EditText et_hospital, et_total_iron_binding, et_serum_iron, et_ferroprotein;
    /**
     * Form values read at submit time; userid starts as the logged-in account from preferences and
     * is replaced when another family member is picked.
     */
    private String token, userid, cod, photo, minimage, hospitalName, serum_iron, ferroprotein, total_iron_binding,iron_clinic_time, iron_clinic_person;
    private TextView tv_iron_clinic_person, tv_iron_clinic_time;
    private PopupWindow popupWindow;
    /**
     * Request codes for the camera and gallery, matched in onActivityResult together with
     * RESULT_OK (-1).
     */
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2; // 相册
    private File cameraFile;
    /**
     * fileName must survive from the camera launch to onActivityResult, which uploads whatever
     * path it holds.
     */
    private String fileName, pat;
    private ProgressDialog dialog;
    private RecyclerView rv_add_iron_picture;      //三个小盒子
    private AddImageRecyclerAdapter adapter;
    private List<String> title;
    /**
     * caseList holds local paths shown in the grid; photosList gets a server URL only when an
     * upload replies with code "0", so the two lists can differ in length.
     */
    private List<String> caseList;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private ProgressDialog mProgressDialog;
    /**
     * 100 × 365 days in milliseconds, 86,400,000 × 36,500 = 3,153,600,000,000; the 1000L literal
     * makes the whole product long, since int arithmetic would overflow, and leap days are
     * ignored.
     */
    private static final long HUNDRED_YEARS = 100 * 365 * (1000L * 60 * 60 * 24);
    /**
     * Initial selection for the date dialog; updated on each pick so reopening shows the last
     * chosen date.
     */
    private long mLastTime = System.currentTimeMillis();
    /**
     * Locale.ENGLISH keeps the formatted digits ASCII whatever the device language.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private List<String> photosList = new ArrayList<String>();
    /**
     * JSON of the three test values, built by convertGson and embedded by postData.
     */
    private String bfData;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_iron_three);
        title = SelectFamilyMember.findAll1(this,"");
        // Assumes findAll1 returns at least one entry; an empty list would throw here.
        iron_clinic_person = title.get(0); //初始化姓名一进来默认是该账号的第一个人也是他自己
        // initView must run first because initCtrl and initData use the views it looks up.
        initView();
        initCtrl();
        initData();
        tv_iron_clinic_person.setText(iron_clinic_person);
         /*初始化就诊时间,一进来默认是系统当前时间*/
        iron_clinic_time = SytemDtimeUtil.refFormatNowDate();
        tv_iron_clinic_time.setText(iron_clinic_time);

    }

    private void initView() {
         toolbar = (Toolbar) findViewById(R.id.toolbar_add_iron_three);
        findViewById(R.id.tv_iron_submitt).setOnClickListener(this);         //提交
        tv_iron_clinic_person = (TextView) findViewById(R.id.tv_iron_clinic_person);//患者姓名
        tv_iron_clinic_person.setOnClickListener(this);
        tv_iron_clinic_time = (TextView) findViewById(R.id.tv_iron_clinic_time);      //就诊时间
        rv_add_iron_picture = (RecyclerView) findViewById(R.id.rv_add_iron_picture);    //照片三个盒子
        et_hospital = (EditText) findViewById(R.id.et_hospital);      //医院
        et_total_iron_binding = (EditText) findViewById(R.id.et_total_iron_binding);//总铁结合力
        et_serum_iron = (EditText) findViewById(R.id.et_serum_iron);       //血清铁
        et_ferroprotein = (EditText) findViewById(R.id.et_ferroprotein);   //铁蛋白

        // The same input handling is applied to each of the three numeric fields.
        JudgeDemical.setPricePoint(et_total_iron_binding,this);
        JudgeDemical.setPricePoint(et_serum_iron,this);
        JudgeDemical.setPricePoint(et_ferroprotein,this);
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
        // getSupportActionBar is only non-null after the setSupportActionBar call above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void initData() {

        // Mode 0 is MODE_PRIVATE; missing keys yield empty strings rather than null.
        SharedPreferences sp = getSharedPreferences("UserData", 0);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");

        // Shown for each picture upload. It is dismissed in callBack once the server replies, or in
        // failCallBack.
        dialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage(getString(R.string.uploadloadpicture));
        // The popup must exist before the grid listener below can show it.
        initPopwindow();

        //上传图片三个盒子
        caseList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_add_iron_picture.setLayoutManager(manager);
        adapter = new AddImageRecyclerAdapter(this);
        adapter.setList(caseList);
        rv_add_iron_picture.setAdapter(adapter);
        adapter.setOnItemImageViewClick(new AddImageRecyclerAdapter.OnItemImageViewClick() {
            @Override
            public void onItemImageViewClick(int position, List<String> list) {
                // Equivalent to position == caseList.size(): with 2 paths, position 2 lies past
                // the last photo and toggles the add-picture popup, while positions 0 and 1 open
                // the image viewer.
                if (position + 1 == caseList.size() + 1) {    //pop创建上传
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAtLocation((View) findViewById(R.id.rv_add_iron_picture), Gravity.BOTTOM, 0, 0);
                        // Dims the window while the popup is open; the popup's dismiss listener
                        // restores full opacity.
                        setBackgroundAlpha(0.5f);
                    }
                } else {
                    Intent inn = new Intent(AddIronThreeActivity.this, ViewPagerImage.class);
                    inn.putExtra("number", position);
                    // The viewer receives the whole list plus the tapped index as its starting
                    // page.
                    inn.putExtra("list", (Serializable) list);
                    startActivity(inn);
                }
            }
        });
    }
    /*添加报告的图片pop */
    private void initPopwindow() {
        popupWindow = new PopupWindow();
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
        view.findViewById(R.id.btn_takephoto).setOnClickListener(new View.OnClickListener() {//拍照
            @Override
            public void onClick(View v) {
                // The millisecond timestamp makes each capture path distinct.
                fileName = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + "miaoyi.jpg";
                cameraFile = new File(fileName);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the image to this file, so the camera branch
                // of onActivityResult uses fileName and not the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, PHOTO_GRAPH);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_pickphoto).setOnClickListener(new View.OnClickListener() {//相册
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent2, PHOTO_ZOOM);// 选好的图片在onActivityResult()中处理
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel2).setOnClickListener(new View.OnClickListener() {//点击取消按钮
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Returning false lets the touch continue to the buttons after dismissing.
        view.setOnTouchListener(new View.OnTouchListener() {//点击屏幕其他地方消失
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setContentView(view);
        // Focusable and outside-touchable let the back key and outside taps close the popup, which
        // also fires onDismiss.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);// 设置动画
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }


    //就诊时间点击
    public void irconClinicTime(View view) {

        // Each pick is stored both as milliseconds, to reopen on it, and as the yyyy-MM-dd string
        // that is submitted.
        OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
            @Override
            public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
                mLastTime = milliseconds;
                iron_clinic_time = getDateToString(milliseconds);
                tv_iron_clinic_time.setText(iron_clinic_time);

            }

        };
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择出生日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();
        // isAdded prevents showing the same fragment twice.
        if (null != dialog && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    /**
     * Formats in the device's default time zone as yyyy-MM-dd, matching the string stored in
     * iron_clinic_time.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The family-member screen's reply is recognised by result code 1102; its name and userid
        // become the patient and the id sent with the report.
        switch (resultCode) {
            case 1102:  //报告患者选择
                iron_clinic_person = data.getStringExtra("name");
                userid = data.getStringExtra("userid");
                tv_iron_clinic_person.setText(iron_clinic_person);
                break;
        }

        // -1 is RESULT_OK; a cancelled capture uploads nothing.
        if (requestCode == PHOTO_GRAPH && -1 == resultCode) {  //拍照完成结果码是-1
            dialog.show();
            UpLoadHeadPicture upfile = new UpLoadHeadPicture(this);
            upfile.upLoadFile(fileName, token);
            // The path joins the grid list immediately, but the grid only redraws once callBack
            // posts to the handler.
            caseList.add(fileName);
            popupWindow.dismiss();
        }
        if (data != null && requestCode == PHOTO_ZOOM && -1 == resultCode) {
            dialog.show();
            Uri originalUri = data.getData();
            try {    //获取图片真实路径
                String[] proj = {MediaStore.Images.Media.DATA};
                // Resolves the content Uri to a file path through the DATA column; any exception
                // here, such as a missing column, dismisses the progress dialog and nothing is
                // uploaded.
                Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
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

    /*上传图片成功后回调*/
    @Override
    public void callBack(Response response) {
        final String m = response.message();
        Log.e("fffffffffffffffffh", m + "");
        response.code();
        Gson gson = new Gson();
        AddPhotoBean data = null;
        String result = "";
        try {
            // The body can be read only once; if reading fails, result stays empty, Gson returns
            // null for it and the early return below hides the dialog.
            result = response.body().string();
            Log.e("上传返回正确1111", result.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            data = gson.fromJson(result, AddPhotoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            dialog.dismiss();
            return;
        }
        Log.d("上传返回正确2222", data.toString());
        cod = data.getCode();

        photo = data.getPhoto();
        minimage = data.getMiniphoto();
        // Only code "0" stores the server URL for submission; other codes still refresh the grid.
        if ("0".equals(cod)) {
            photosList.add(photo);
        }
        // The refresh goes through mHandler so that the adapter is updated on the thread that
        // created the handler.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        mHandler.sendMessage(msg);

        dialog.dismiss();

    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread building the
     * activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setList(caseList);    //向适配器设置数据
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /*上传图片失败后回调*/
    @Override
    public void failCallBack() {
        Log.e("上传返回失败", "上传返回失败");
        dialog.dismiss();
    }

    /*提交请求*/
    @Override
    public void onClick(View v) {
        // One Intent serves both branches; only the member-picker branch uses it.
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.tv_iron_clinic_person) {
            intent.setClass(this, FamilyMemberActivity.class);
            startActivityForResult(intent, 1114);
        }
        if (id == R.id.tv_iron_submitt) {

            hospitalName = et_hospital.getText().toString();
            iron_clinic_person = tv_iron_clinic_person.getText().toString();

            // Checks run in order: patient, visit date, hospital, then at least one successfully
            // uploaded photo; the three test values may be blank.
            if(iron_clinic_person.equals("")||iron_clinic_person==null){
                Toast.makeText(this, getString(R.string.patient_name), Toast.LENGTH_LONG).show();
            }else if(iron_clinic_time.equals("")||iron_clinic_time==null) {
                Toast.makeText(this, getString(R.string.bloodFatTime), Toast.LENGTH_LONG).show();
            }else if(hospitalName.equals("")||hospitalName==null) {
                Toast.makeText(this, getString(R.string.clinic_hospital), Toast.LENGTH_LONG).show();
            }else {
                if(photosList.size()==0){
                    Toast.makeText(this, getString(R.string.add_report_pic), Toast.LENGTH_LONG).show();
                }else{


                   /*下面是将数据转换成JSON*/
                    convertGson();

                    mProgressDialog = ProgressDialog.show(this, null, getString(R.string.upload_data));  //上传时圆圈
                    // Tapping outside hides the spinner, but the request carries on and onNext or
                    // onError still runs.
                    mProgressDialog.setCanceledOnTouchOutside(true);
                    mProgressDialog.show();

                    StringBuilder photo = new StringBuilder();  //构造一个字符串构建器
                    //用分号拼接图片地址
                    for (int j = 0, n = photosList.size(); j < n; j++) {
                        // Joins URLs with semicolons, with none after the last: ["a","b","c"]
                        // becomes "a;b;c", and a single URL stays unchanged.
                        if(j==photosList.size()-1){
                            photo.append(photosList.get(j));
                        }else {
                            photo.append(photosList.get(j)+";");
                        }
                    }
                    Log.e("photosList",photo.toString());

                    // Relies on convertGson having just refreshed bfData from the current field
                    // values.
                    postData(photo);

                }
            }
        }
    }
    /* 标准最终提交方法 */
    private void postData(StringBuilder photo ) {
        AddOtherReportBean data = new AddOtherReportBean();
        // "iron" tells the server which report type this is; setData carries the test values as a
        // JSON string nested inside this JSON.
        data.setRecord_code("iron");
        data.setPatient_name(iron_clinic_person);
        data.setRecord_time(iron_clinic_time);
        data.setHospital(hospitalName);
        data.setData(bfData);
        data.setUserid(userid);
        data.setPhoto(photo.toString());
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // Tag 5 is the value onNext checks before treating the reply as this submission's result.
        HealthManager.getInstance().addOtherReport(token, memberData, getSubscriber(5));
    }

    private void convertGson() {

        // Values are kept as raw text; blank fields go through as empty strings.
        total_iron_binding = et_total_iron_binding.getText().toString();
        serum_iron = et_serum_iron.getText().toString();
        ferroprotein = et_ferroprotein.getText().toString();


        AddIronThreeBean bllodFatData = new AddIronThreeBean();
        bllodFatData.setSerum_iron(serum_iron);
        bllodFatData.setFerroprotein(ferroprotein);
        bllodFatData.setTotal_iron_binding(total_iron_binding);



        Gson gson = new Gson();
        bfData = gson.toJson(bllodFatData);

    }
    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Only the spinner is hidden, so the form stays filled and can be submitted again.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        // Closes the screen and shows the server's message for 1000 ms.
        mProgressDialog.dismiss();
        if (what == 5) {
            this.finish();
            AddOtherReportBean data = (AddOtherReportBean) object;
            if (data.getCode().equals("001003")) {
                com.dalnotix.baselibrary.utils.T.show(this, data.getMessage(), 1000);
            } else {
                com.dalnotix.baselibrary.utils.T.show(this, data.getMessage(), 1000);
            }
        }
    }

    @Override
    public void onBackPressed() {      //当监听到设备物理按键时触发
        super.onBackPressed();         //调用父类方法，这也是必要的
        Log.e("按下了back键", "按下了back键");
        // Restores full opacity in case the window was still dimmed by the popup.
        setBackgroundAlpha(1f);
    }

    //设置屏幕透明度，1为不透明，0为全透明
    public void setBackgroundAlpha(float bgAlpha) {
        // Alpha ranges from 0.0, fully transparent, to 1.0, opaque, and takes effect when the
        // attributes are set back on the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);

    }
}
