/*
 * Records a kidney-function report for a family member: the user picks the patient and date, types
 * the hospital and three numeric values, and attaches photos. Each photo is taken with the camera
 * or picked from the gallery in onActivityResult and uploaded at once through UpLoadHeadPicture.
 * callBack then stores the server path in photosList and refreshes the grid through mHandler,
 * while caseList holds the local paths the grid shows. On submit, onClick validates the fields,
 * convertGson turns the numbers into JSON, and postData sends everything through HealthManager.
 * onNext and onError close the progress dialog, and onNext also closes the screen.
 */
package com.jalvitra.health.ui.inspectionreport;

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
import com.jalvitra.health.bean.addreportconvert.AddRenalFunctionBean;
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

public class AddRenalFunctionActivity extends BaseActivity implements View.OnClickListener,
        UpLoadHeadPicture.upFileCallback {

    /**
     * Equal to 100 * 365 days in milliseconds, which is 3,153,600,000,000, with leap days ignored;
     * it sets the lower bound of the date picker. The 100L literal keeps the product in long
     * arithmetic, because 100*365*24*60*60 alone already passes the int maximum of 2,147,483,647.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 24 * 60 * 60 * 1000;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes for the camera and gallery intents, matched against requestCode in
     * onActivityResult.
     */
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2; // 从相册选择
    private Toolbar toolbar;
    /**
     * Starts as today's date from SytemDtimeUtil in onCreate and is replaced by the picker's
     * choice formatted as yyyy-MM-dd; it is sent as the record time.
     */
    private String renal_clinic_time;// 肾功能检查时间
    private TextView tv_renal_clinic_time;// 显示肾功能检查时间
    private String patientName;// 就诊人
    private TextView tv_renal_clinic_person_urine;// 显示就诊人
    private RecyclerView rv_add_renal_picture;// 加载图片
    /**
     * Initial position of the date picker; onDateSet overwrites it, so reopening the picker shows
     * the last chosen date.
     */
    private long mLastTime = System.currentTimeMillis();// 时间
    // 设置显示时间的格式
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private String minimage;// 图片缩略图
    private String token;// Token
    private String userid;// 用户id
    private EditText et_hospital;// 医院名称
    private String hospitalName;// 医院名称
    /**
     * Filesystem path read from the media store for the most recent gallery pick.
     */
    private String pat;// 照片路径
    private String bfData;// 检查数据JSON
    private String cod;// 返回code
    /**
     * Server-side path returned by the most recent successful upload.
     */
    private String photo;// 返回图片路径
    private File cameraFile;// 照片
    /**
     * Set when the camera is launched and read again in onActivityResult, so the path survives
     * between the two calls.
     */
    private String fileName;// 存储照片的位置
    private PopupWindow popupWindow;// 拍照/选择图片的窗口
    private ProgressDialog dialog;// 上传图片对话框
    private AddImageRecyclerAdapter adapter;// 数据适配器
    /**
     * Server paths of successful uploads only; submit requires it to be non-empty and joins it
     * into the photo field.
     */
    private List<String> photosList = new ArrayList<>();// 存储图片
    // 肌酐
    private EditText et_creatinine;
    private String creatinine;
    // 蛋白质
    private EditText et_protein;
    private String protein;
    // 尿素氮
    private EditText et_odynuria;
    private String odynuria;

    private List<String> title;// 家庭成员
    /**
     * Local paths shown in the picture grid. An entry is added as soon as an upload starts, before
     * its outcome is known, so this list and photosList can differ in length.
     */
    private List<String> caseList;
    private ProgressDialog mProgressDialog;
    /**
     * Built while the activity is constructed on the UI thread. A what==1 message posted from
     * callBack therefore refreshes the adapter on that thread, whichever thread the upload
     * callback runs on.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.setList(caseList);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_renal_function);
        // 获取家庭成员数据
        title = SelectFamilyMember.findAll1(this, "");
        patientName = title.get(0);
        // Views must be bound before initCtrl uses the toolbar and initData uses the RecyclerView,
        // and before the patient and date texts are set below.
        initView();
        initCtrl();
        initData();
        tv_renal_clinic_person_urine.setText(patientName);
        renal_clinic_time = SytemDtimeUtil.refFormatNowDate();
        tv_renal_clinic_time.setText(renal_clinic_time);
    }

    private void initView() {
        // 初始化Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_add_renal_function);
        // 肾功能检查时间
        tv_renal_clinic_time = (TextView) findViewById(R.id.tv_renal_clinic_time);
        // 加载图片
        rv_add_renal_picture = (RecyclerView) findViewById(R.id.rv_add_renal_picture);
        // 就诊人
        tv_renal_clinic_person_urine = (TextView) findViewById(R.id.tv_renal_clinic_person_urine);
        tv_renal_clinic_person_urine.setOnClickListener(this);
        // 提交按钮
        findViewById(R.id.tv_renal_submitt).setOnClickListener(this);
        // 医院
        et_hospital = (EditText) findViewById(R.id.et_hospital);
        // 肌酐
        et_creatinine = (EditText) findViewById(R.id.et_creatinine);
        // 蛋白质
        et_protein = (EditText) findViewById(R.id.et_protein);
        // 尿素氮
        et_odynuria = (EditText) findViewById(R.id.et_odynuria);

        JudgeDemical.setPricePoint(et_creatinine, this);
        JudgeDemical.setPricePoint(et_protein, this);
        JudgeDemical.setPricePoint(et_odynuria, this);

    }

    private void initCtrl() {
        // 添加Toolbar返回按钮
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        // 返回上一层事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initData() {
        // 获取Token和userid
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");
        dialog = new ProgressDialog(AddRenalFunctionActivity.this,
                ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage(getString(R.string.uploadloadpicture));
        // 初始化Popwindow
        initPopwindow();
        // 初始化照片集合
        caseList = new ArrayList<>();
        // 添加图片适配器
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_add_renal_picture.setLayoutManager(manager);
        adapter = new AddImageRecyclerAdapter(this);
        adapter.setList(caseList);
        rv_add_renal_picture.setAdapter(adapter);
        // 图片点击事件
        adapter.setOnItemImageViewClick(new AddImageRecyclerAdapter.OnItemImageViewClick() {
            @Override
            public void onItemImageViewClick(int position, List<String> list) {
                // True only when position equals caseList.size(), which is the cell after the last
                // photo, the add tile. With two photos, positions 0 and 1 open the viewer and
                // position 2 opens or closes the popup.
                if (position + 1 == caseList.size() + 1) {
                    //判断点击的是否为加号
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAtLocation((View) findViewById(R.id.rv_add_renal_picture), Gravity.BOTTOM, 0, 0);
                        // 设置半透明效果
                        setBackgroundAlpha(0.5f);
                    }
                } else {
                    //查看大图
                    Intent inn = new Intent(AddRenalFunctionActivity.this, ViewPagerImage.class);
                    // The viewer receives the tapped index and the adapter's list, so it can open
                    // on the chosen picture.
                    inn.putExtra("number", position);
                    inn.putExtra("list", (Serializable) list);
                    startActivity(inn);
                }
            }
        });

    }

    private void initPopwindow() {
        // 初始化popwindow
        popupWindow = new PopupWindow();
        // The popup fills the window, so its content view covers the screen and the touch listener
        // below sees taps on the backdrop.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
        // 拍照
        view.findViewById(R.id.btn_takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拍照获得的照片存放在外部存储根目录下
                fileName = Environment
                        .getExternalStorageDirectory()
                        + "/"
                        + System.currentTimeMillis()
                        + "miaoyi.jpg";
                cameraFile = new File(fileName);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(intent, PHOTO_GRAPH);
                popupWindow.dismiss();
            }
        });
        // 选择图片
        view.findViewById(R.id.btn_pickphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_two = new Intent(Intent.ACTION_PICK, null);
                intent_two.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent_two, PHOTO_ZOOM);
                popupWindow.dismiss();
            }
        });
        // 取消
        view.findViewById(R.id.btn_cancel2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Any touch that reaches the popup's root view dismisses it; returning false leaves the
        // event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setContentView(view);
        // Focusable together with outside-touchable lets the back key and taps outside the popup
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置动画
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Restores full window opacity however the popup is closed, undoing the 0.5 set when it
        // was shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int i = v.getId();
        // Checks run in order (patient, time, hospital, at least one uploaded photo, then the
        // three numbers in convertGson); the first failure shows a toast and nothing is posted.
        if (i == R.id.tv_renal_submitt) {//提交按钮
            //获取数据
            hospitalName = et_hospital.getText().toString();
            //判断就诊人是否没写
            if (patientName.equals("") || patientName == null) {
                Toast.makeText(this, getString(R.string.patient_name), Toast.LENGTH_LONG).show();
                //判断就诊时间是否没写
            } else if (renal_clinic_time.equals("") || renal_clinic_time == null) {
                Toast.makeText(this, getString(R.string.bloodFatTime), Toast.LENGTH_LONG).show();
                //判断就诊医院
            } else if (hospitalName.equals("") || hospitalName == null) {
                Toast.makeText(this, getString(R.string.clinic_hospital), Toast.LENGTH_LONG).show();
            } else if (photosList.size() == 0) {
                Toast.makeText(this, getString(R.string.add_report_pic), Toast.LENGTH_LONG).show();
            } else {

                //处理数据，数据不完整时不提交
                if (!convertGson()) {
                    return;
                }

                // Dismissed again in onNext or onError when the report request finishes.
                mProgressDialog = ProgressDialog.show(this, null, getString(R.string.upload_data));
                mProgressDialog.setCanceledOnTouchOutside(true);
                mProgressDialog.show();
                // 存储图片
                StringBuilder photo = new StringBuilder();
                // Joins paths with ";" and no trailing separator; for example ["a","b","c"]
                // becomes "a;b;c".
                for (int j = 0; j < photosList.size(); j++) {
                    if (j == photosList.size() - 1) {
                        photo.append(photosList.get(j));
                    } else {
                        photo.append(photosList.get(j) + ";");
                    }
                }
                Log.e("photosList", photo.toString());
                //上传数据
                postData(photo);
            }

        } else if (i == R.id.tv_renal_clinic_person_urine) {//就诊人
            intent.setClass(this, FamilyMemberActivity.class);
            // Request code 112 opens the member picker; its answer is recognised by resultCode
            // 1102 in onActivityResult, not by this request code.
            startActivityForResult(intent, 112);
        }


    }

    /**
     * 添加肾功能所需数据
     *
     * @param photo
     */
    private void postData(StringBuilder photo) {
        AddOtherReportBean data = new AddOtherReportBean();
        // "kidney" tells the server which report type this is. bfData must already be filled by
        // convertGson, which onClick runs first.
        data.setRecord_code("kidney");
        data.setPatient_name(patientName);
        data.setRecord_time(renal_clinic_time);
        data.setHospital(hospitalName);
        data.setData(bfData);
        data.setUserid(userid);
        data.setPhoto(photo.toString());
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        HealthManager.getInstance().addOtherReport(token, memberData, getSubscriber(5));
    }

    /**
     * 处理数据
     *
     * @return 数据是否完整
     */
    private boolean convertGson() {
        // Each of the three fields must be non-empty, or the same toast is shown and false
        // returned.
        creatinine = et_creatinine.getText().toString();
        protein = et_protein.getText().toString();
        odynuria = et_odynuria.getText().toString();
        if(creatinine.equals("") || creatinine == null){
            Toast.makeText(this,"请填写完整数据",Toast.LENGTH_LONG).show();
            return false;
        }else if(protein.equals("") || protein == null){
            Toast.makeText(this,"请填写完整数据",Toast.LENGTH_LONG).show();
            return false;
        }else if(odynuria.equals("") || odynuria == null){
            Toast.makeText(this,"请填写完整数据",Toast.LENGTH_LONG).show();
            return false;
        }else{
            AddRenalFunctionBean bllodFatData = new AddRenalFunctionBean();
            // Passing each value through Double.parseDouble normalizes the text, so "5" is stored
            // as "5.0" and "07.50" as "7.5".
            bllodFatData.setCreatinine("" + Double.parseDouble(creatinine));
            bllodFatData.setOdynuria("" + Double.parseDouble(odynuria));
            bllodFatData.setProtein("" + Double.parseDouble(protein));
            Gson gson = new Gson();
            bfData = gson.toJson(bllodFatData);
            return true;
        }
    }

    /* 添加来就诊时间点击事件  */
    public void renalClinicTime(View view) {
        // Only dates from a hundred years ago up to now can be chosen, starting at mLastTime.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择出生日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();
        // Skips showing when the fragment is already added, so repeated taps do not stack dialogs.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
            // Kept so the next opening of the picker starts at this date.
            mLastTime = milliseconds;
            // 时间
            renal_clinic_time = getDateToString(milliseconds);
            tv_renal_clinic_time.setText(renal_clinic_time);
        }
    };

    /* 时间格式化  */
    public String getDateToString(long time) {
        // Formats with sf as yyyy-MM-dd in the device's default time zone; for example 0 ms in a
        // UTC zone gives "1970-01-01".
        Date d = new Date(time);
        return sf.format(d);
    }

    /*
     * activity 回调  */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The family member picker answers with resultCode 1102 whatever the requestCode. Its
        // userid replaces the stored one and is the userid sent in postData.
        switch (resultCode) {
            case 1102:
                patientName = data.getStringExtra("name");
                userid = data.getStringExtra("userid");
                tv_renal_clinic_person_urine.setText(patientName);
                break;
        }
        // -1 is Activity.RESULT_OK. The camera branch sits outside the data null check because a
        // capture written to EXTRA_OUTPUT may return no Intent.
        if (requestCode == PHOTO_GRAPH) {
            if (-1 == resultCode) {

                dialog.show();
                UpLoadHeadPicture upfile = new UpLoadHeadPicture(AddRenalFunctionActivity.this);
                // Starts the upload of the captured file; callBack or failCallBack later dismisses
                // the progress dialog.
                upfile.upLoadFile(fileName, token);
                // 添加到集合中
                caseList.add(fileName);
                // 取消对话框

                popupWindow.dismiss();
            }
        }
        // A gallery pick needs the returned Intent, since the chosen image's URI comes from
        // data.getData().
        if (data != null) {
            if (requestCode == PHOTO_ZOOM) {
                if (-1 == resultCode) {
                    dialog.show();
                    // 获取图片路径
                    Uri originalUri = data.getData();
                    try {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // 查询多媒体数据库
                        Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                        // 获得用户选择的图片的索引值
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // 将光标移至开头，避免越界
                        cursor.moveToFirst();
                        // 最后根据索引值获取图片路径
                        pat = cursor.getString(column_index);
                        //上传图片
                        UpLoadHeadPicture upfile = new UpLoadHeadPicture(AddRenalFunctionActivity.this);
                        upfile.upLoadFile(pat, token);
                        // 添加到图片集合
                        caseList.add(pat);
                        //取消对话框
                        popupWindow.dismiss();

                    } catch (Exception e) {
                        // A failed lookup or upload start dismisses the dialog and shows a toast;
                        // the path is then not added to caseList.
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(this, "图片获取失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

    }


    /*
     * 返回图片路径
     * @see com.dalnotix.baselibrary.uploadpicture.UpLoadHeadPicture.upFileCallback#callBack(okhttp3.Response)  */
    @Override
    public void callBack(Response response) {
        // Reads and parses the upload response. Only code "0" counts as success, and only then is
        // the server path added and the grid refresh posted to mHandler.
        String msg = response.message();
        int hp = response.code();

        Gson gson = new Gson();
        AddPhotoBean data = null;
        String result = "";
        try {
            result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            data = gson.fromJson(result, AddPhotoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading the body fails, result stays "" and Gson returns null for empty input, so
        // that case is also handled here by dismissing the dialog.
        if (data == null || !"0".equals(data.getCode())) {
            dialog.dismiss();
            return;
        }
        cod = data.getCode();
        photo = data.getPhoto();
        minimage = data.getMiniphoto();

        // Only uploads the server accepted reach photosList, which is what submit checks and
        // sends.
        photosList.add(photo);

        Message msg1 = mHandler.obtainMessage();
        msg1.what = 1;
        mHandler.sendMessage(msg1);
        if (cod.equals("0")) {

            dialog.dismiss();
        }
    }

    /*
    * 失败时回调     */
    @Override
    public void failCallBack() {
        // Upload failure only closes the dialog; the local path already added to caseList stays in
        // the grid.
        dialog.dismiss();
    }


    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // On a failed report request the screen stays open, so the user can submit again.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        // Tag 5 is the report request from postData. The screen closes and the server message
        // shows for 1000 ms, the same way in both branches.
        mProgressDialog.dismiss();
        switch (what) {
            case 5:
                finish();
                AddOtherReportBean data = (AddOtherReportBean) object;
                if (data.getCode().equals("001003")) {

                    T.show(this, data.getMessage(), 1 * 1000);

                } else {

                    T.show(this, data.getMessage(), 1 * 1000);
                }

                break;
        }
    }

    /*
    * 点击返回按钮取消*/
    @Override
    public void onBackPressed() {
        // Restores full opacity in case the popup had dimmed the window when back was pressed.
        super.onBackPressed();
        Log.e("按下了back键", "按下了back键");
        setBackgroundAlpha(1f);
    }

    /**
     * Sets the whole window's alpha: 0.5 dims it behind the popup and 1 restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lps = getWindow().getAttributes();
        lps.alpha = bgAlpha;
        getWindow().setAttributes(lps);
    }

    /**
     * 判断是不是数字
     *
     * @param strNei
     * @return
     */
    public boolean isTrueNumber(String strNei) {
        // Only dots are examined: more than one dot, or a dot at the start or end, gives false,
        // and any other text gives true. For example "3.14" is true, "1.2.3", ".5" and "5." are
        // false, and "" has no dot and is true.
        boolean b = false;
        if (strNei.contains(".")) {
            //属于小数
            int dianN = 0;
            for (int i = 0; i < strNei.length(); i++) {
                if (strNei.charAt(i) == '.') {
                    dianN++;
                }
            }
            if (dianN > 1) {
                b = false;
            } else {
                if (strNei.charAt(0) == '.' || strNei.charAt(strNei.length() - 1) == '.') {
                    b = false;
                } else {
                    //是小数
                    b = true;
                }
            }

        } else {
            b = true;
        }
        return b;
    }
}
