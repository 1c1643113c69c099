/*
 * Screen for entering a high-sensitivity C-reactive protein report: the patient (a family member),
 * the visit date, the hospital, the measured value and one or more report photos. Photos come from
 * the camera or the gallery through a bottom popup. Each photo is uploaded at once through
 * UpLoadHeadPicture, with this activity as its callback, while its local path goes into caseList
 * for the grid. Each successful upload response adds the server photo value to photosList and
 * posts a handler message that refreshes the grid. Submit checks the fields, turns the value into
 * JSON in bfData, joins photosList with ";" and posts the report through HealthManager with
 * request id 5. onNext closes the screen when that request completes.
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
import com.jalvitra.health.bean.addreportconvert.AddCReactiveProteinBean;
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
 * Handles clicks on the patient row and the submit button itself, and receives photo upload
 * results through callBack and failCallBack.
 */
public class AddCReactiveProteinActivity extends BaseActivity implements View.OnClickListener,UpLoadHeadPicture.upFileCallback{
    private Toolbar toolbar;
    private RecyclerView rv_add_reactive_protein_picture;
    private AddImageRecyclerAdapter adapter;//适配器
    /**
     * Local file paths of taken or picked photos, handed to the adapter for the grid. A path is
     * added as soon as its upload starts, before the server answers.
     */
    private List<String> caseList;
    private PopupWindow popupWindow;
    /**
     * Target path for the camera photo, set when the camera is launched and read again in
     * onActivityResult, so it must not change in between.
     */
    private String fileName;
    private File cameraFile;
    /**
     * Request codes that tell the camera result apart from the gallery pick in onActivityResult;
     * PHOTO_ZOOM is used for the gallery pick.
     */
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private List<String> title;
    private TextView tv_reactive_protein_clinic_time,tv_reactive_protein_clinic_person;
    private String reactive_protein_clinic_time,reactive_protein_clinic_person;
    /**
     * photo, minimage and cod hold the fields of the most recent upload response.
     */
    private String hospitalName,high__reactive_protein,minimage,photo,cod;
    private EditText et_hospital,et_high__reactive_protein;
    /**
     * 100 × 365 days × 86,400,000 ms = 3,153,600,000,000 ms, ignoring leap days; sets the earliest
     * date the picker offers.
     */
    private static final long HUNDRED_YEARS = 3153600000000L;    //持续100年
    /**
     * Date the picker opens on; starts at now and follows each confirmed choice.
     */
    private long mLastTime = System.currentTimeMillis();                //上次自选的值
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Read from SharedPreferences in initData; userid is replaced when a different family member
     * is picked.
     */
    private String token,userid;
    private ProgressDialog dialog;
    /**
     * pat is the file path resolved from a gallery pick; bfData is the JSON form of the entered
     * value, filled by convertGson.
     */
    private String pat,bfData;
    private ProgressDialog mProgressDialog;
    /**
     * Server photo values from successful uploads, joined with ";" on submit; at least one is
     * required to submit.
     */
    private List<String> photosList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_creactive_protein);
        // The first family member is the default patient, so the list must hold at least one entry
        // or get(0) throws.
        title = SelectFamilyMember.findAll1(this, "");
        reactive_protein_clinic_person =title.get(0);
        // initView has to run first because initCtrl and initData use the views it looks up.
        initView();
        initCtrl();
        initData();
        reactive_protein_clinic_time =  SytemDtimeUtil.refFormatNowDate();
        tv_reactive_protein_clinic_person.setText(reactive_protein_clinic_person);
        reactive_protein_clinic_time =  SytemDtimeUtil.refFormatNowDate();
        tv_reactive_protein_clinic_time.setText(reactive_protein_clinic_time);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_add_creactive_protein);
        rv_add_reactive_protein_picture = (RecyclerView) findViewById(R.id.rv_add_reactive_protein_picture);
        tv_reactive_protein_clinic_time = (TextView) findViewById(R.id.tv_reactive_protein_clinic_time);
        findViewById(R.id.ll_reactive_protein_treatment_person).setOnClickListener(this);
        findViewById(R.id.tv_submitt).setOnClickListener(this);
        tv_reactive_protein_clinic_person = (TextView) findViewById(R.id.tv_reactive_protein_clinic_person);
        et_hospital = (EditText) findViewById(R.id.et_hospital);
        et_high__reactive_protein = (EditText) findViewById(R.id.et_high__reactive_protein);
        JudgeDemical.setPricePoint(et_high__reactive_protein,this);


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
        // Only valid after setSupportActionBar above; before that getSupportActionBar() returns
        // null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void initData() {
        // Both values fall back to empty strings when nothing has been saved.
        SharedPreferences sp=getSharedPreferences("UserData",MODE_PRIVATE);
        token = sp.getString("token", "");
        userid=sp.getString("userid", "");
        // Shown while a photo uploads and dismissed by callBack, failCallBack or a failed gallery
        // lookup.
        dialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
        dialog.setMessage(getString(R.string.uploadloadpicture));
        initPopwindow();
        caseList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_add_reactive_protein_picture.setLayoutManager(manager);
        adapter = new AddImageRecyclerAdapter(this);
        adapter.setList(caseList);
        rv_add_reactive_protein_picture.setAdapter(adapter);
        adapter.setOnItemImageViewClick(new AddImageRecyclerAdapter.OnItemImageViewClick() {
            @Override
            public void onItemImageViewClick(final int position, final List<String> list) {
                // True only when position equals caseList.size(), the cell after the last photo.
                // With two photos, position 2 opens the picker popup, while positions 0 and 1 open
                // the image viewer.
                if (position+1 == caseList.size()+ 1) {
                    if (popupWindow.isShowing()) {
                        // 隐藏窗口，如果设置了点击窗口外小时即不需要此方式隐藏
                        popupWindow.dismiss();
                    } else {
                        // 显示窗口
                        popupWindow.showAtLocation((View) findViewById(R.id.rv_add_reactive_protein_picture),
                                Gravity.BOTTOM, 0, 0);
                        // Dims the screen behind the popup; onDismiss restores full opacity.
                        setBackgroundAlpha(0.5f);
                    }

                }else {
                    // The viewer gets the tapped index and the list the adapter passed in, so it
                    // can start on that image.
                    Intent inn = new Intent(AddCReactiveProteinActivity.this, ViewPagerImage.class);
                    inn.putExtra("number", position);
                    inn.putExtra("list", (Serializable) list);
                    startActivity(inn);

                }
            }
        });
    }
    private void initPopwindow() {
        popupWindow = new PopupWindow();
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
        view.findViewById(R.id.btn_takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timestamp in the name gives each capture a new file, so earlier photos in
                // caseList are not overwritten.
                fileName = Environment.getExternalStorageDirectory() + "/"
                        + System.currentTimeMillis() + "miaoyi.jpg";
                cameraFile = new File(fileName);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera writes the full image to cameraFile, and the
                // returned Intent may be null; the PHOTO_GRAPH branch therefore reads fileName and
                // does not check data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile));
                startActivityForResult(intent, PHOTO_GRAPH);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_pickphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(
                        Intent.ACTION_PICK, null);
                intent2.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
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
        // Touches that reach the popup's root view, meaning those not taken by its buttons, close
        // the popup. Returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setContentView(view);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Every way of closing the popup passes through here, so the dimming from
        // setBackgroundAlpha(0.5f) is always undone.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);
            }
        });
    }
    private OnDateSetListener mOnDateSetListener =
            new OnDateSetListener() {
                @Override
                public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
                    // Stored so the next time the picker opens it starts on the date just chosen.
                    mLastTime = milliseconds;
                    reactive_protein_clinic_time = getDateToString(milliseconds);
                    tv_reactive_protein_clinic_time.setText(reactive_protein_clinic_time);
                }
            };

    public void reactiveProteinclinicTime(View view) {
        // The date can be chosen from 100 years ago up to the present moment.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择出生日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();

        if (null != dialog) {
            // Keeps a quick double tap from adding the same dialog fragment twice.
            if(!dialog.isAdded()){
                dialog.show(getSupportFragmentManager(), "year_month_day");
            }
        }
    }

    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The family member picker reports back with result code 1102, carrying the name and
        // userid; the request code 1115 is not checked. data must be non-null for this case.
        switch(resultCode) {
            case 1102:
                reactive_protein_clinic_person = data.getStringExtra("name");
                userid = data.getStringExtra("userid");
                tv_reactive_protein_clinic_person.setText(reactive_protein_clinic_person);
                break;
        }
        // Camera result: starts the upload of the file at fileName and adds its path at once. The
        // grid is redrawn only when callBack posts its message.
        if (requestCode == PHOTO_GRAPH && RESULT_OK == resultCode) {
            dialog.show();
            UpLoadHeadPicture upfile = new UpLoadHeadPicture(this);
            upfile.upLoadFile(fileName,token);
            caseList.add(fileName);
            popupWindow.dismiss();

        }
        // Gallery result: the content URI is resolved to a file path through the DATA column, then
        // that path is uploaded and listed like a camera photo.
        if ((data != null && requestCode == PHOTO_ZOOM && RESULT_OK == resultCode)) {
            dialog.show();
            Uri originalUri = data.getData();
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                pat = cursor.getString(column_index);
                UpLoadHeadPicture upfile = new UpLoadHeadPicture(this);
                upfile.upLoadFile(pat,token);
                caseList.add(pat);
                popupWindow.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }
        }
    }
    @Override
    public void callBack(Response response) {
        String m = response.message();
        Log.e("fffffffffffffffffh",""+m);
        int i = response.code();
        Gson gson = new Gson();
        AddPhotoBean data = null;
        String result = "";
        // If the body cannot be read, result stays "". Gson returns null for empty input, so the
        // data == null branch below closes the dialog.
        try {
            result = response.body().string();
            Log.e("上传返回正确1111",result.toString());
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        try {
            data = gson.fromJson(result,AddPhotoBean.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (data == null) {
            dialog.dismiss();
            return;
        }
        Log.d("上传返回正确2222",data.toString());
        cod = data.getCode();
        photo = data.getPhoto();
        minimage = data.getMiniphoto();
        // Only a non-empty server photo value counts toward photosList, so a response without one
        // leaves submit blocked until another upload succeeds.
        if (photo != null && !photo.isEmpty()) {
            photosList.add(photo);
        }
        // The grid refresh goes through mHandler. It was created on the main thread together with
        // the activity, so handleMessage runs there even if callBack does not.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        mHandler.sendMessage(msg);
        // The upload dialog is closed here whatever the response code.
        dialog.dismiss();
    }
    @Override
    public void failCallBack() {
        Log.e("上传返回失败", "上传返回失败");
        dialog.dismiss();
    }
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:{
                    // Hands caseList to the adapter again so the grid redraws with every path
                    // added so far.
                    adapter.setList(caseList);
                    break;
                }

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
       switch (v.getId()){
           case R.id.ll_reactive_protein_treatment_person:
               intent.setClass(this, FamilyMemberActivity.class);
               // The result arrives in onActivityResult with result code 1102.
               startActivityForResult(intent,1115);
               break;
           case R.id.tv_submitt:
               hospitalName = et_hospital.getText().toString();
               reactive_protein_clinic_person = tv_reactive_protein_clinic_person.getText().toString();
               // The checks run in order: patient, date, hospital, then photos. The first one that
               // fails shows its toast and nothing is sent.
               if (reactive_protein_clinic_person.equals("") || reactive_protein_clinic_person == null) {
                   Toast.makeText(this, getString(R.string.patient_name), Toast.LENGTH_LONG).show();
               } else if (reactive_protein_clinic_time.equals("") || reactive_protein_clinic_time == null) {
                   Toast.makeText(this, getString(R.string.bloodFatTime), Toast.LENGTH_LONG).show();
               }else if (hospitalName.equals("") || hospitalName == null) {
                   Toast.makeText(this, getString(R.string.clinic_hospital), Toast.LENGTH_LONG).show();
               } else {
                   if (photosList.size() == 0) {
                       Toast.makeText(this,getString(R.string.add_report_pic),1).show();
                   }else {
                       // Must run before postData, which copies bfData into the request.
                       convertGson();
                       mProgressDialog = ProgressDialog.show(this,null,getString(R.string.upload_data));
                       mProgressDialog.setCanceledOnTouchOutside(true);
                       mProgressDialog.show();
                       StringBuilder photo = new StringBuilder();
                       // Joins with ";" and no trailing separator, e.g. ["a", "b", "c"] becomes
                       // "a;b;c", and a single photo stays "a".
                       for (int i = 0; i < photosList.size(); i++) {
                           if (i == photosList.size() - 1) {
                               photo.append(photosList.get(i));
                           }else {
                               photo.append(photosList.get(i)+";");
                           }
                       }
                       Log.e("photosList",photo.toString());
                       postData(photo);
                   }
               }
               break;
       }

    }

    private void postData(StringBuilder photo) {
        AddOtherReportBean data = new AddOtherReportBean();
        // "Hs-CRP" marks the record type. The measured value travels as the JSON string in data,
        // not as its own field.
        data.setRecord_code("Hs-CRP");
        data.setPatient_name(reactive_protein_clinic_person);
        data.setRecord_time(reactive_protein_clinic_time);
        data.setHospital(hospitalName);
        data.setData(bfData);
        data.setUserid(userid);
        data.setPhoto(photo.toString());
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // Request id 5 is passed to getSubscriber and comes back as what in onNext and onError.
        HealthManager.getInstance().addOtherReport(token,memberData,getSubscriber(5));
    }

    private void convertGson() {
        // The raw text is stored unchecked, so an empty field gives an empty value in the JSON.
        high__reactive_protein = et_high__reactive_protein.getText().toString();
        AddCReactiveProteinBean bllodFatData = new AddCReactiveProteinBean();
        bllodFatData.setHigh__reactive_protein(high__reactive_protein);
        Gson gson = new Gson();
        bfData = gson.toJson(bllodFatData);
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // On failure only the progress dialog closes; the screen and entered data stay so the user
        // can submit again.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        // Only the report request (id 5) is handled. The screen closes first, and then the server
        // message is shown; both branches show the same message.
        if(what == 5) {
            this.finish();
            AddOtherReportBean data = (AddOtherReportBean) object;
            if(data.getCode().equals("001003")){
                T.show(this,data.getMessage(),1000);
            }else {
                T.show(this,data.getMessage(),1000);
            }
        }
    }
    public void setBackgroundAlpha(float bgAlpha) {
        // Window alpha runs from 0.0 (transparent) to 1.0 (opaque); 0.5 dims the window while the
        // popup is open.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("按下了back键","按下了back键");
            // Resets the window to full opacity in case it was still dimmed when back was pressed.
            setBackgroundAlpha(1f);

    }
}
