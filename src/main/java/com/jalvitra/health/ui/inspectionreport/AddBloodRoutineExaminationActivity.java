/*
 * Collects a blood routine examination report (six numeric values, hospital, patient, clinic date
 * and report photos) and posts it to the server. Each photo, whether taken with the camera or
 * picked from the gallery, is uploaded as soon as it is chosen. Its local path goes into caseList,
 * which feeds the image grid, and the server path from a successful upload goes into photosList.
 * On submit the fields are checked in order. The six values are then turned into a JSON string
 * (bfData), which convertGson must produce before postData wraps it with the photo paths and sends
 * it as request 5.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.AddImageRecyclerAdapter;
import com.jalvitra.health.bean.AddOtherReportBean;
import com.jalvitra.health.bean.AddPhotoBean;
import com.jalvitra.health.bean.addreportconvert.AddBloodRoutineExaminationBean;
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
 * Implementing UpLoadHeadPicture.upFileCallback makes this activity the receiver of every photo
 * upload result, through callBack or failCallBack.
 */
public class AddBloodRoutineExaminationActivity extends BaseActivity implements View.OnClickListener, UpLoadHeadPicture.upFileCallback {


    private Toolbar toolbar;
    private EditText et_lymphocyte_count;
    /**
     * 上传体检来源
     */
    private EditText et_hospital;
    /**
     * 红细胞计数（RBC）
     */
    private EditText et_read_cell_numb;
    private EditText et_xue_xiao_ban;
    private EditText et_read_cell;
    private EditText et_zhongx_cell;
    private EditText et_shi_suan_cell;

    /**
     * 上传体检照片
     */
    private RecyclerView rv_add_bre_picture;
    private TextView tv_clinic_time;

    /**
     * Both start from the "UserData" preferences; userid is replaced when a family member is
     * chosen (result code 1102), so the report is filed under that member.
     */
    private String token, userid;
    private String cod;
    private String photo;
    private String minimage;

    private String clinic_time;
    private String patient_name, hospitalName, xue_xiao_ban, read_cell_numb, zhongx_cell,
            lymphocyte_count, shi_suan_cell, read_cell;

    /**
     * Request codes for startActivityForResult; PHOTO_ZOOM is the code used for the gallery pick.
     */
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2;
    /**
     * 上传的照片
     */
    private String pat;
    private AddImageRecyclerAdapter adapter;

    /**
     * 加号弹窗
     */
    private PopupWindow popupWindow;
    /**
     * 照相机拍摄完毕后保存到文件夹的名称
     */
    private String fileName;
    private File cameraFile;

    private List<String> title;

    /**
     * 能够被选中的最大时间---100年
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 1000 * 60 * 60 * 24L;
    private static final String IMAGE_UNSPECIFIED = "image/*";


    /**
     * Starting value of the date dialog; onDateSet overwrites it so the dialog reopens on the last
     * picked day.
     */
    private long mLastTime = System.currentTimeMillis();
    /**
     * Locale.ENGLISH keeps the digits ASCII whatever the device language, because the formatted
     * string is sent as record_time.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Holds only server-side paths from uploads that returned code "0" with a non-null photo;
     * submit refuses to proceed while it is empty.
     */
    private List<String> photosList = new ArrayList<>();


    /**
     * 提示对话框
     */
    private ProgressDialog dialog;

    /**
     * JSON of the six examination values, filled by convertGson and read by postData.
     */
    private String bfData;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_blood_routine_examination);
        //从sp中获取数据
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");

        // The first entry of the family member list is the default patient; title.get(0) throws
        // IndexOutOfBoundsException if the list is empty.
        title = SelectFamilyMember.findAll1(this, "");
        patient_name = title.get(0);

        initView();
        initCtrl();
        initData();
        // Runs after initView because that is where this TextView is looked up.
        tv_routine_treatment_person.setText(patient_name);
    }

    private TextView tv_routine_treatment_person;

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_add_blood_routine_examination);

        findViewById(R.id.ll_routine_treatment_person).setOnClickListener(this);
        findViewById(R.id.tv_submitt).setOnClickListener(this);

        tv_clinic_time = (TextView) findViewById(R.id.tv_abrc_clinic_time);
        tv_routine_treatment_person = (TextView) findViewById(R.id.tv_routine_treatment_person);

        rv_add_bre_picture = (RecyclerView) findViewById(R.id.rv_add_bre_picture);

        et_hospital = (EditText) findViewById(R.id.et_hospital);
        et_read_cell_numb = (EditText) findViewById(R.id.et_read_cell_numb);
        et_zhongx_cell = (EditText) findViewById(R.id.et_zhongx_cell);
        et_lymphocyte_count = (EditText) findViewById(R.id.et_lymphocyte_count);
        et_shi_suan_cell = (EditText) findViewById(R.id.et_shi_suan_cell);
        et_read_cell = (EditText) findViewById(R.id.et_read_cell);
        et_xue_xiao_ban = (EditText) findViewById(R.id.et_xue_xiao_ban);

        // The same JudgeDemical input handling is attached to all six numeric fields.
        JudgeDemical.setPricePoint(et_read_cell_numb, this);
        JudgeDemical.setPricePoint(et_zhongx_cell, this);
        JudgeDemical.setPricePoint(et_lymphocyte_count, this);
        JudgeDemical.setPricePoint(et_shi_suan_cell, this);
        JudgeDemical.setPricePoint(et_read_cell, this);
        JudgeDemical.setPricePoint(et_xue_xiao_ban, this);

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

    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sp.getString("token", "");
        // This single dialog covers both photo paths; it is closed by callBack, failCallBack or
        // the gallery read failure branch.
        dialog = new ProgressDialog(this, 3);
        dialog.setMessage(getString(R.string.uploadloadpicture));

        initPopwindow();
        // caseList must exist before the adapter, the handler and onActivityResult touch it; the
        // adapter receives this same list object.
        caseList = new ArrayList<>();

        GridLayoutManager gm = new GridLayoutManager(this, 3);
        rv_add_bre_picture.setLayoutManager(gm);
        adapter = new AddImageRecyclerAdapter(this);
        adapter.setList(caseList);
        rv_add_bre_picture.setAdapter(adapter);
        adapter.setOnItemImageViewClick(new AddImageRecyclerAdapter.OnItemImageViewClick() {
            @Override
            public void onItemImageViewClick(int position, List<String> list) {

                // The condition reduces to position == caseList.size(), the slot one past the last
                // image. With two images, position 2 toggles the photo popup, while positions 0
                // and 1 open the full-screen viewer at that index.
                if (position + 1 == caseList.size() + 1) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAtLocation((View) findViewById(R.id.rv_add_bre_picture), Gravity.BOTTOM, 0, 0);
                        setBackgroundAlpha(0.5f);
                    }
                } else {
                    Intent inn = new Intent(AddBloodRoutineExaminationActivity.this, ViewPagerImage.class);
                    inn.putExtra("number", position);
                    // The list passed by the adapter is sent as a Serializable extra so the viewer
                    // can page through every image.
                    inn.putExtra("list", (Serializable) list);
                    startActivity(inn);
                }
            }
        });

        // The clinic date defaults to now, matching mLastTime, so the text and the dialog's
        // starting day agree until the user picks another date.
        clinic_time = SytemDtimeUtil.refFormatNowDate();
        tv_clinic_time.setText(clinic_time);
    }


    private void initPopwindow() {
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);

        view.findViewById(R.id.btn_takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The millisecond prefix gives each shot its own file. fileName is kept in a field
                // because onActivityResult needs the same path after the camera returns.
                fileName = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + "miaoyi.jpg";
                cameraFile = new File(fileName);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile));
                startActivityForResult(intent, PHOTO_GRAPH);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_pickphoto).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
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
        // Any touch that reaches the popup's root view closes it; returning false leaves the event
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

        // Every way of closing the popup brings back the full window alpha that was dimmed to 0.5
        // when it was shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);
            }
        });

    }


    /**
     * 测量日期
     *
     * @param view
     */
    public void clinicTimeRe(View view) {
        // Selectable days run from about a hundred years ago up to now, so future measurement
        // dates cannot be chosen.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择测量日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
            // Both the remembered position and the displayed text are updated, so clinic_time
            // always matches what the label shows.
            mLastTime = milliseconds;
            clinic_time = getDateToString(milliseconds);
            tv_clinic_time.setText(clinic_time);
        }
    };

    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    private List<String> caseList;

    /**
     * The handler is created on the UI thread, so a what == 1 message makes the grid reload
     * caseList on that thread; other codes fall through to the default handling.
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

    /**
     * 返回数据的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode; the member picker started with request
        // 1112 answers with 1102 plus "name" and "userid" extras.
        switch (resultCode) {

            case 1102:
                patient_name = data.getStringExtra("name");
                userid = data.getStringExtra("userid");
                tv_routine_treatment_person.setText(patient_name);
                break;
        }


        // 结果码不等于取消时候
        if (requestCode == PHOTO_GRAPH && -1 == resultCode ) {

            // The upload dialog is closed in failCallBack or in callBack.
            dialog.show();
            // -1 is RESULT_OK. The upload is fired with the camera file path, and the path is
            // added to caseList at once, while the grid only refreshes when callBack posts its
            // handler message.
            UpLoadHeadPicture upfile = new UpLoadHeadPicture(this);
            upfile.upLoadFile(fileName, token);
            caseList.add(fileName);
            popupWindow.dismiss();
        }

        if (data != null && requestCode == PHOTO_ZOOM &&
                -1 == resultCode) {

            dialog.show();

            Uri originalUri = data.getData();

            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                // Resolves the picked content URI to a file path through the DATA column. Any
                // exception here, such as a null cursor or missing column, closes the dialog and
                // shows a read-failure toast, with nothing uploaded or listed.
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
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void callBack(Response response) {

        // The message and the code are read only for logging; the outcome depends on the parsed
        // body.
        String m = response.message();
        Log.e("fffffffffffffffffh", "" + m);

        response.code();
        Gson gson = new Gson();
        String result = "";
        AddPhotoBean data = null;
        try {
            // The body can be read only once. If reading fails, result stays "", Gson returns null
            // for empty input, and the null check below closes the dialog.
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
        // A server path is kept only for code "0" with a photo; otherwise the local path already
        // in caseList stays in the grid but is not part of the submission.
        if ("0".equals(cod) && photo != null) {
            photosList.add(photo);
        }

        // The grid is refreshed whatever code the server returned.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        mHandler.sendMessage(msg);

        dialog.dismiss();
    }

    @Override
    public void failCallBack() {
        // The local path added before the upload is left in caseList.
        Log.e("上传返回失败", "上传返回失败");

        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            //上传追加报告就诊者
            case R.id.ll_routine_treatment_person:
                intent.setClass(this, FamilyMemberActivity.class);
                // The chosen member comes back through onActivityResult under result code 1102.
                startActivityForResult(intent, 1112);
                break;
            //上传数据
            case R.id.tv_submitt:
                hospitalName = et_hospital.getText().toString();
                patient_name = tv_routine_treatment_person.getText().toString();
                // Checks run in the order patient, date, hospital, photos; the first empty one
                // shows its toast and leaves the switch.
                if (patient_name.equals("") || patient_name == null) {
                    Toast.makeText(this, getString(R.string.patient_name), Toast.LENGTH_LONG).show();
                    break;
                }
                if (clinic_time.equals("") || clinic_time == null) {
                    Toast.makeText(this, getString(R.string.bloodFatTime), Toast.LENGTH_LONG).show();
                    break;
                }
                if (hospitalName.equals("") || hospitalName == null) {
                    Toast.makeText(this, getString(R.string.clinic_hospital), Toast.LENGTH_LONG).show();
                    break;
                }
                if (photosList.size() == 0) {
                    Toast.makeText(this, getString(R.string.add_report_pic), Toast.LENGTH_LONG).show();
                    break;
                } else {
                    //拼接json数据
                    convertGson();

                    mProgressDialog = ProgressDialog.show(this, null, getString(R.string.upload_data));
                    mProgressDialog.setCanceledOnTouchOutside(true);
                    mProgressDialog.show();

                    // Paths are joined with ";" and no trailing separator; for ["a", "b", "c"] the
                    // result is "a;b;c", and a single path is sent unchanged.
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

                break;
        }
    }

    private void postData(StringBuilder photo) {
        //把对象以json格式传参传入接口
        AddOtherReportBean data = new AddOtherReportBean();
        // record_code "blood" tags the report type. setData takes bfData as a string, so the six
        // values travel as a JSON string inside the outer JSON. The 5 given to getSubscriber is
        // the what that onNext checks.
        data.setRecord_code("blood");
        data.setPatient_name(patient_name);
        data.setRecord_time(clinic_time);
        data.setHospital(hospitalName);
        data.setData(bfData);
        data.setUserid(userid);
        data.setPhoto(photo.toString());
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        HealthManager.getInstance().addOtherReport(token, memberData, getSubscriber(5));
    }

    private void convertGson() {
        // The raw text is taken as typed; an empty field is sent as an empty string.
        read_cell_numb = et_read_cell_numb.getText().toString();
        zhongx_cell = et_zhongx_cell.getText().toString();
        lymphocyte_count = et_lymphocyte_count.getText().toString();
        shi_suan_cell = et_shi_suan_cell.getText().toString();
        read_cell = et_read_cell.getText().toString();
        xue_xiao_ban = et_xue_xiao_ban.getText().toString();
        AddBloodRoutineExaminationBean bllodFatData = new AddBloodRoutineExaminationBean();
        bllodFatData.setRead_cell_numb(read_cell_numb);
        bllodFatData.setZhongx_cell(zhongx_cell);
        bllodFatData.setLymphocyte_count(lymphocyte_count);
        bllodFatData.setShi_suan_cell(shi_suan_cell);
        bllodFatData.setRead_cell(read_cell);
        bllodFatData.setXue_xiao_ban(xue_xiao_ban);
        Gson gson = new Gson();
        bfData = gson.toJson(bllodFatData);
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // On failure the progress dialog closes and the activity stays open, so the user can
        // submit again.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        //上传追加报告接口
        if (what == 5) {
            // The activity finishes before the toast is shown; both branches show the server's
            // message.
            finish();
            AddOtherReportBean data = (AddOtherReportBean) object;
            if (data.getCode().equals("001003")) {
                T.show(this, data.getMessage(), 1000);
            } else {
                T.show(this, data.getMessage(), 1000);
            }
        }
    }

    //设置activity动画的透明度
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("按下了back键", "按下了back键");
        // Resets the window alpha after the default back handling, so a dimmed window is not left
        // behind.
        setBackgroundAlpha(1);
    }
}
