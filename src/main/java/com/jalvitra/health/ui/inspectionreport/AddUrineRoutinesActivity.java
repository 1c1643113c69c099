/*
 * Collects a urine routine test report (patient, visit date, hospital, graded and numeric results,
 * report photos) and posts it through HealthManager. onCreate wires the views, toolbar, stored
 * credentials and photo grid, then defaults the patient to the first family-member name and the
 * date to today. Each camera or gallery photo from onActivityResult is added to caseList for the
 * grid and uploaded with UpLoadHeadPicture, whose callBack collects the returned URLs into
 * photosList. On submit, convertGson packs the test values into JSON, the required fields are
 * checked, and postData sends the record; onNext then closes the screen and shows the server
 * message.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.AddImageRecyclerAdapter;
import com.jalvitra.health.bean.AddPhotoBean;
import com.jalvitra.health.bean.addreportconvert.AddUrineRoutinesCovertBean;
import com.jalvitra.health.bean.urineroutines.AddUrineRoutinesBean;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.scrollwheel.ChoseDataPopup;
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
 * Serves as its own click listener for the form rows and as the upFileCallback target, so photo
 * upload replies arrive in callBack and failCallBack.
 */
public class AddUrineRoutinesActivity extends BaseActivity implements View.OnClickListener, UpLoadHeadPicture.upFileCallback {

    /**
     * The 100L forces long arithmetic: 100*365*24*60*60*1000 is 3,153,600,000,000 ms, far beyond
     * the int range. It sets the earliest date the picker offers, counted without leap days.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 24 * 60 * 60 * 1000;
    /**
     * MIME filter handed to the gallery pick intent.
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private Toolbar toolbar;
    private TextView tv_urine_clinic_time;
    private TextView tv_clinic_person_urine;
    private RecyclerView rv_add_urine_picture;
    private PopupWindow popupWindow;
    /**
     * Set when the camera button is tapped and read back in onActivityResult, so it must still
     * hold the same path when the camera returns.
     */
    private File cameraFile;
    private String fileName;
    /**
     * Local paths of the chosen photos, shared with the grid adapter, which places its add tile
     * after the last entry.
     */
    private List<String> caseList;
    /**
     * Fields from the most recent upload reply, overwritten by each callBack.
     */
    private String cod;
    private String photo;
    private String minimage;
    private ProgressDialog dialog;
    private String token;
    //用于判断点击的事相机还是相册
    private static final int PHOTO_GRAPH = 1;// 拍照
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int PHOTO_ZOOM = 2; // 相册
    private AddImageRecyclerAdapter adapter;
    /**
     * Starting position of the date picker, replaced by each picked date so reopening the picker
     * shows the last choice.
     */
    private long mLastTime = System.currentTimeMillis();
    /**
     * Locale.ENGLISH keeps the digits ASCII; the format uses the device's default time zone.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private String patient_name;
    //患者选择
    private List<String> title;
    private String userid;
    private ProgressDialog mProgressDialog;
    /**
     * Server URLs of the uploaded photos, joined with ";" on submit; only successful uploads are
     * added here.
     */
    private List<String> photosList = new ArrayList<>();
    private EditText et_hospital_uriner;
    /**
     * JSON of the test values, rebuilt by convertGson on each submit tap.
     */
    private String bfData;
    private String pat; //相册获取的图片地址
    private String hospital_uriner;
    /**
     * Grade labels shared by the three grade pickers; a picked position indexes straight into this
     * list.
     */
    private List<String> urine;//评级数据

    private String occult_blood;
    private String protein;
    private EditText et_proportion;
    private EditText et_ph;
    private EditText et_red_cell;
    private EditText et_white_cell;
    private String proportion;
    private String ph;
    private String red_cell;
    private String white_cell;
    private RelativeLayout add_urine_routines;
    private String urine_clinic_time;
    private TextView tv_urine,tv_occult_blood,tv_protein;
    private String urinevLaues;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_urine_routines);
        // title.get(0) needs findAll1 to return at least one name, or onCreate throws.
        title = SelectFamilyMember.findAll1(this, "");
        patient_name = title.get(0);
        initView();
        initCtrl();
        initData();
        // Built after the views are set up; it is read only when a grade popup opens, which cannot
        // happen before onCreate returns.
        urine = new ArrayList<>();
        urine.add("-");
        urine.add("±");
        urine.add("+");
        urine.add("++");
        urine.add("+++");
        urine.add("++++");
        urine.add("+++++");
        urine.add("++++++");
        tv_clinic_person_urine.setText(patient_name);
        // Defaults the visit date to now, in line with mLastTime starting at the current time.
        urine_clinic_time = SytemDtimeUtil.refFormatNowDate();
        tv_urine_clinic_time.setText(urine_clinic_time);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_add_urine_routines);
        tv_urine_clinic_time = (TextView) findViewById(R.id.tv_urine_clinic_time);
        findViewById(R.id.tv_urine_submitt).setOnClickListener(this);
        tv_clinic_person_urine = (TextView) findViewById(R.id.tv_clinic_person_urine);
        tv_clinic_person_urine.setOnClickListener(this);
        findViewById(R.id.ll_urine_treatment_person).setOnClickListener(this);
        findViewById(R.id.ll_urine_routine_chose).setOnClickListener(this);
        findViewById(R.id.ll_occult_blood).setOnClickListener(this);
        findViewById(R.id.ll_protein).setOnClickListener(this);
        rv_add_urine_picture = (RecyclerView) findViewById(R.id.rv_add_urine_picture);
        tv_urine = (TextView) findViewById(R.id.tv_urine);
        add_urine_routines = (RelativeLayout) findViewById(R.id.add_urine_routines);
        et_hospital_uriner = (EditText) findViewById(R.id.et_hospital_uriner);
        et_ph = (EditText) findViewById(R.id.et_ph);
        et_proportion = (EditText) findViewById(R.id.et_proportion);
        et_red_cell = (EditText) findViewById(R.id.et_red_cell);
        et_white_cell = (EditText) findViewById(R.id.et_white_cell);
        tv_occult_blood = (TextView) findViewById(R.id.tv_occult_blood);
        tv_protein = (TextView) findViewById(R.id.tv_protein);

        // Gives the four numeric fields the same JudgeDemical.setPricePoint input handling.
        JudgeDemical.setPricePoint(et_ph,this);
        JudgeDemical.setPricePoint(et_proportion,this);
        JudgeDemical.setPricePoint(et_red_cell,this);
        JudgeDemical.setPricePoint(et_white_cell,this);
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
        // Navigation taps end the screen without saving, through the listener above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initData() {
        //以userData为文件名创建sp
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        //取出保存的数据
        token = sp.getString("token", "");
        // Both values default to "" when missing. userid may later be replaced by the family
        // member chosen on FamilyMemberActivity.
        userid = sp.getString("userid", "");
        // One dialog covers every upload. It is dismissed in callBack, failCallBack or the gallery
        // error path.
        dialog = new ProgressDialog(this, 3);
        dialog.setMessage(getString(R.string.uploadloadpicture));
        //初始化相机
        initPopwindow();
        caseList = new ArrayList<>();
        //设置列表样式，表格网格布局样式,每行3列
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_add_urine_picture.setLayoutManager(manager);
        adapter = new AddImageRecyclerAdapter(this);
        adapter.setList(caseList);
        rv_add_urine_picture.setAdapter(adapter);
        adapter.setOnItemImageViewClick(new AddImageRecyclerAdapter.OnItemImageViewClick() {

            @Override
            public void onItemImageViewClick(int position, List<String> list) {
                //position等于集合长度时点击的是图片之后的一项，弹出拍照/相册选择
                if (position + 1 == caseList.size() + 1) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Shown at the bottom of the window, with the activity dimmed to half
                        // opacity until the dismiss listener restores it.
                        popupWindow.showAtLocation((View) findViewById(R.id.rv_add_urine_picture), Gravity.BOTTOM, 0, 0);
                        setBackgroundAlpha(0.5f);
                    }
                } else {
                    // Any other tile opens the full-screen viewer at that index, with the
                    // adapter's list passed as a Serializable.
                    Intent inn = new Intent(AddUrineRoutinesActivity.this, ViewPagerImage.class);
                    inn.putExtra("number", position);
                    inn.putExtra("list", (Serializable) list);
                    startActivity(inn);
                }
            }
        });
    }


    /**
     * 初始化相机
     */
    private void initPopwindow() {
        // The popup fills the whole window, so touching its background dismisses it through the
        // touch listener below.
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        /**引入windwon布局**/
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);

        view.findViewById(R.id.btn_takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap gets a new path built from the current time, for example <external
                // storage>/<millis>miaoyi.jpg, so earlier photos are not overwritten.
                fileName = Environment
                        .getExternalStorageDirectory()
                        + "/" + System.currentTimeMillis() + "miaoyi" + ".jpg";
                cameraFile = new File(fileName);
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full image to this file. The result
                // intent may carry no data, which is why the PHOTO_GRAPH branch does not check
                // data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile));
                startActivityForResult(intent, PHOTO_GRAPH);
                //记得关闭popuwindow
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_pickphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //需要对结果进行判空
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent2, PHOTO_ZOOM);
                //记得关闭popuwindow
                popupWindow.dismiss();
            }

        });
        view.findViewById(R.id.btn_cancel2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });

        // Returning false leaves the touch unconsumed after the popup is dismissed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setContentView(view);
        // Focusable and outside-touchable let outside taps and the back key dismiss the popup as
        // well.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Runs on every dismissal path, so the dimming set in setBackgroundAlpha(0.5f) is always
        // undone here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changing the window alpha dims the whole activity behind the popup: 0.5 while it is
        // shown, 1 to restore.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Opens a day picker that runs from one hundred years ago up to now and starts at mLastTime;
     * the chosen date goes through mOnDateSetListener.
     */
    public void clinicTimeUrine(View view) {
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择出生日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();
        // A new dialog is built on each call; it is shown only if it is not already attached.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    //获取时间的回调
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
            // Stores the raw milliseconds for the next picker and the formatted yyyy-MM-dd text
            // used in the submitted record.
            mLastTime = milliseconds;
            urine_clinic_time = getDateToString(milliseconds);
            tv_urine_clinic_time.setText(urine_clinic_time);
        }
    };

    //时间戳转日期
    public String getDateToString(long time) {
        // Formats with sf, so the result always has the yyyy-MM-dd shape, for example 2 digits
        // each for month and day.
        Date d = new Date(time);
        return sf.format(d);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // FamilyMemberActivity is started with request code 1111 and is matched here by its result
        // code 1102. Its name and userid extras replace the current patient.
        switch (resultCode) {
            case 1102:
                patient_name = data.getStringExtra("name");
                userid = data.getStringExtra("userid");
                tv_clinic_person_urine.setText(patient_name);
                break;
            default:
        }

        // -1 is Activity.RESULT_OK. The path is queued in caseList right away, but the grid only
        // refreshes when callBack posts message 1 after the upload reply.
        if (requestCode == PHOTO_GRAPH && resultCode == -1) {
            dialog.show();
            UpLoadHeadPicture upfile = new UpLoadHeadPicture(this);
            //上传图片成功后返回数据
            upfile.upLoadFile(fileName, token);
            caseList.add(fileName);
            popupWindow.dismiss();
        }
        //如何内存中没有内容那一定是空指针异常
        if (data != null) {
            if (requestCode == PHOTO_ZOOM && resultCode == -1) {
                //获取图片地址
                dialog.show();
                Uri originalUri = data.getData();
                try {
                    // Resolves the picked URI to a file path through the DATA column. Any
                    // exception here, such as a null cursor, closes the progress dialog and adds
                    // nothing to caseList.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(originalUri, proj, null,
                            null, null);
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


    @Override
    public void callBack(Response response) {
        // Called by UpLoadHeadPicture once per upload. Each parsed reply with code "0" appends its
        // photo URL to photosList, and submit requires that list to be non-empty.
        String m = response.message();
        Log.e("fffffffffffffffffh", m + "");
        int e = response.code();
        Gson gson = new Gson();
        AddPhotoBean data = null;
        String result = "";
        //得到请求返回的数据
        try {
            // The body can be read only once. On IOException result stays "", Gson yields null for
            // it, and the null check below ends the method.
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
        //返回内容无法解析
        if (data == null) {
            dialog.dismiss();
            return;
        }
        Log.d("上传返回正确2222", data.toString());
        cod = data.getCode();
        photo = data.getPhoto();
        minimage = data.getMiniphoto();
        // Putting the constant first means a reply without a code fails the check instead of
        // throwing.
        if ("0".equals(cod)) {
            photosList.add(photo);
        }
        //要在主线程中去发消息,这个消息是发给自己的
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        mHandler.sendMessage(msg);
        // The progress dialog is dismissed here for any code. The URL was added to photosList
        // only for code "0".
        dialog.dismiss();
    }

    @Override
    public void failCallBack() {
        Log.e("上传返回失败", "上传返回失败");
        dialog.dismiss();
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, which is
     * the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Passes caseList back to the adapter so photos added in onActivityResult
                    // appear in the grid.
                    adapter.setList(caseList);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Read on every click; only the submit branch uses it.
        hospital_uriner = et_hospital_uriner.getText().toString();
        int id = v.getId();
        if (id == R.id.tv_urine_submitt) {
            // Runs before validation, so bfData always reflects the current fields even when a
            // later check stops the submission.
            convertGson();
            if (patient_name.equals("") || patient_name == null) {
                Toast.makeText(this, getString(R.string.patient_name), Toast.LENGTH_LONG).show();
            } else if (urine_clinic_time.equals("") || urine_clinic_time == null) {
                Toast.makeText(this, getString(R.string.bloodFatTime), Toast.LENGTH_LONG).show();
            } else if (hospital_uriner.equals("") || hospital_uriner == null) {
                Toast.makeText(this, getString(R.string.clinic_hospital), Toast.LENGTH_LONG).show();
            } else if (photosList.size() == 0) {
                Toast.makeText(this, getString(R.string.add_report_pic), Toast.LENGTH_LONG).show();
            } else {
                hospital_uriner = et_hospital_uriner.getText().toString();
                mProgressDialog = ProgressDialog.show(this, null, getString(R.string.upload_data));
                mProgressDialog.setCanceledOnTouchOutside(true);
                // Joins the URLs with ";" between them: ["a","b","c"] becomes "a;b;c", and a
                // single URL gets no separator.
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
        } else if (id == R.id.tv_clinic_person_urine) {
            intent.setClass(this, FamilyMemberActivity.class);
            // The reply is recognised by result code 1102 in onActivityResult, not by this request
            // code.
            startActivityForResult(intent, 1111);
        } else if (id == R.id.ll_occult_blood) {//尿常规单中的尿隐血
            //弹出选择评级的框
            ChoseDataPopup popup = new ChoseDataPopup<String>(this, urine, 0, new ChoseDataPopup.PopClickListener() {
                @Override
                public void clickRight(int pos) {
                    tv_occult_blood.setText(urine.get(pos));
                    occult_blood= urine.get(pos);
                }
            });
            popup.showPopupWindow(add_urine_routines);
        } else if (id == R.id.ll_protein) {//尿常规单中的蛋白质
            //弹出选择评级的框
            ChoseDataPopup popup1 = new ChoseDataPopup<String>(this, urine, 0, new ChoseDataPopup.PopClickListener() {
                @Override
                public void clickRight(int pos) {
                    tv_protein.setText(urine.get(pos));
                    protein= urine.get(pos);
                }
            });
            popup1.showPopupWindow(add_urine_routines);
        } else if (id == R.id.ll_urine_routine_chose) {//尿常规单中的尿常规结论
            //弹出选择评级的框
            ChoseDataPopup popup2 = new ChoseDataPopup<String>(this, urine, 0, new ChoseDataPopup.PopClickListener() {
                @Override
                public void clickRight(int pos) {
                    tv_urine.setText(urine.get(pos));
                    urinevLaues= urine.get(pos);
                }
            });
            popup2.showPopupWindow(add_urine_routines);
        }
    }

    /**
     * Grades that were never picked stay null, and Gson leaves null fields out of the JSON by
     * default. Numeric fields that were left empty are sent as "".
     */
    private void convertGson() {
        proportion = et_proportion.getText().toString();
        ph = et_ph.getText().toString();
        red_cell = et_red_cell.getText().toString();
        white_cell = et_white_cell.getText().toString();
        AddUrineRoutinesCovertBean bllodFatData = new AddUrineRoutinesCovertBean();
        bllodFatData.setOccultblood(occult_blood);
        bllodFatData.setProtein(protein);
        bllodFatData.setProportion(proportion);
        bllodFatData.setPh(ph);
        bllodFatData.setRed_cell(red_cell);
        bllodFatData.setWhite_cell(white_cell);
        bllodFatData.setUrineT(urinevLaues);
        Gson gson = new Gson();
        //将自己的类转化为Json
        bfData = gson.toJson(bllodFatData);
    }

    /**
     * The record has a fixed record_code "urine". Its data field carries the convertGson JSON as a
     * nested string, and photo carries the ";"-joined URLs.
     */
    private void postData(StringBuilder photo) {
        AddUrineRoutinesBean data = new AddUrineRoutinesBean();
        //尿常规的record_code
        data.setRecord_code("urine");
        data.setPatient_name(patient_name);
        data.setRecord_time(urine_clinic_time);
        data.setHospital(hospital_uriner);
        data.setData(bfData);
        data.setUserid(userid);
        data.setPhoto(photo.toString());
        Gson gson = new Gson();
        //将自己的类转化为Json
        String memberData = gson.toJson(data);
        // Tag 8 from getSubscriber comes back as the what argument of onNext and onError.
        HealthManager.getInstance().addUrineRoutines(token,memberData,getSubscriber(8));
    }

    @Override
    public void onCompleted(int what) {


    }

    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();

    }

    @Override
    public void onNext(Object o, int what) {
        mProgressDialog.dismiss();
        if(what==8){
            finish();
            AddUrineRoutinesBean data = (AddUrineRoutinesBean) o;
            if (data.getCode().equals("001003")) {
                T.show(this,data.getMessage(),1000);
            } else {
                T.show(this,data.getMessage(),1000);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("按下了back键", "按下了back键");
        setBackgroundAlpha(1f);
    }
}
