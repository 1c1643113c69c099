/*
 * Collects a blood-type report (family member, visit date, hospital, ABO group, negative/positive
 * choice and report photos) and submits it to the server. Photos come from the camera or the
 * gallery through a full-screen bottom popup, and each one is uploaded as soon as it is chosen.
 * The upload callback stores the returned server URL in photosList and asks mHandler to refresh
 * the picture grid from caseList. On submit, onClick validates the form, convertGson turns the two
 * blood-type labels into the JSON string bfData, and postData wraps everything into an
 * AddOtherReportBean sent through HealthManager with request id 5. onNext then closes the progress
 * dialog and the screen.
 */
package com.jalvitra.health.ui.inspectionreport;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.AddImageRecyclerAdapter;
import com.jalvitra.health.bean.AddOtherReportBean;
import com.jalvitra.health.bean.AddPhotoBean;
import com.jalvitra.health.bean.addreportconvert.AddBloodTypeBean;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.scrollwheel.ChoseDataPopup;
import com.jalvitra.health.ui.ViewPagerImage;
import com.jalvitra.health.ui.otherreport.FamilyMemberActivity;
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
 * Acts as its own click listener for the form rows and the submit button, and as the target of
 * UpLoadHeadPicture's callBack and failCallBack.
 */
public class AddBloodTypeActivity extends BaseActivity implements View.OnClickListener, UpLoadHeadPicture.upFileCallback {
    private Toolbar toolbar;
    private TextView tv_clinic_time;
    private RecyclerView rv_add_blood_type_picture;
    private TextView tv_blood_type_clinic_person, tv_blood_type_abo, tv_blood_type_postive;
    //时间选择器
    private long mLastTime = System.currentTimeMillis();
    /**
     * Formats picked dates as yyyy-MM-dd with a fixed locale, so the submitted record_time does
     * not change with the device language.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * title holds family member names, abcBloodtype and positiveor are the option lists for the
     * two pickers, and caseList holds local file paths shown in the picture grid.
     */
    private List<String> title, abcBloodtype, positiveor, caseList;
    private String token;
    private PopupWindow popupWindow;
    private String blood_type_clinic_person;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private String cod, photo, minimage;
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2; // 相册
    private String pat;
    private File cameraFile;
    private String fileName;
    private AddImageRecyclerAdapter adapter; //图片适配器
    private List<String> photosList = new ArrayList<>();   //存放上传成功后返回的图片地址
    /**
     * userid starts as the logged-in user's id and is replaced when another family member is
     * picked, so the report is filed for whoever is shown as the patient.
     */
    private String userid, clinic_time, ABCtype, blood_type_postive;
    private ProgressDialog dialog, mProgressDialog;
    private EditText et_hospital;
    private String hospitalName;
    /**
     * Root layout used only as the anchor view for the ChoseDataPopup pickers.
     */
    private RelativeLayout add_blood_type;
    /**
     * JSON of the two blood-type fields; convertGson must fill it before postData reads it.
     */
    private String bfData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_blood_type);
        //获取家庭成员
        title = SelectFamilyMember.findAll1(AddBloodTypeActivity.this, "");
        // The patient defaults to the first family member, so findAll1 must return at least one
        // name or get(0) throws.
        blood_type_clinic_person = title.get(0);
        // initView must run first because initCtrl and initData use the views it looks up.
        initView();
        initCtrl();
        initData();
        abcBloodtype = new ArrayList<>();
        positiveor = new ArrayList<>();
        abcBloodtype.add("A型");
        abcBloodtype.add("B型");
        abcBloodtype.add("AB型");
        abcBloodtype.add("O型");

        positiveor.add("阴性");
        positiveor.add("阳性");
        //得到系统时间
        clinic_time = SytemDtimeUtil.refFormatNowDate();
        tv_blood_type_clinic_person.setText(blood_type_clinic_person);
        // The visit date defaults to today's date string, so the submit check on clinic_time
        // passes unless the user changes nothing else.
        clinic_time = SytemDtimeUtil.refFormatNowDate();
        tv_clinic_time.setText(clinic_time);

    }

    /**
     * Looks up the widgets and routes the patient, ABO, positive/negative and submit rows to this
     * activity's onClick.
     */
    private void initView() {
        toolbar = (Toolbar) this.findViewById(R.id.toolbar_add_blood_type);
        this.findViewById(R.id.tv_submitt).setOnClickListener(this);
        this.findViewById(R.id.ll_blood_type_treatment_person).setOnClickListener(this);
        this.findViewById(R.id.ll_blood_type_abo).setOnClickListener(this);
        this.findViewById(R.id.ll_blood_type_postive_).setOnClickListener(this);
        tv_clinic_time = (TextView) this.findViewById(R.id.tv_clinic_time);
        rv_add_blood_type_picture = (RecyclerView) this.findViewById(R.id.rv_add_blood_type_picture);

        tv_blood_type_clinic_person = (TextView) this.findViewById(R.id.tv_blood_type_clinic_person);
        tv_blood_type_abo = (TextView) this.findViewById(R.id.tv_blood_type_abo);
        tv_blood_type_postive = (TextView) this.findViewById(R.id.tv_blood_type_postive);
        add_blood_type = (RelativeLayout) this.findViewById(R.id.add_blood_type);

        et_hospital = (EditText) this.findViewById(R.id.et_hospital);
    }

    private void initCtrl() {

        //标题
        toolbar.setNavigationIcon(R.mipmap.left_m);
        this.setSupportActionBar(toolbar);
        // The toolbar back arrow closes the screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initData() {
        // token and userid default to empty strings when nothing has been stored under "UserData".
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        //获取用户id
        userid = sp.getString("userid", "");
        // This dialog shows during each photo upload and is closed by callBack or failCallBack.
        dialog = new ProgressDialog(AddBloodTypeActivity.this, 3);
        dialog.setMessage(getString(R.string.uploadloadpicture));
        //生成图片选择popwindow
        initPopwindow();

        caseList = new ArrayList<>();
        // 配置RecyclerView布局管理器,GridLayoutManager是网格布局
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_add_blood_type_picture.setLayoutManager(manager);
        //实例化适配器
        adapter = new AddImageRecyclerAdapter(this);
        //给适配器传入初始数据
        adapter.setList(caseList);
        //给列表控件关联适配器
        rv_add_blood_type_picture.setAdapter(adapter);
        //设置点击图片回调接口
        adapter.setOnItemImageViewClick(new AddImageRecyclerAdapter.OnItemImageViewClick() {
            @Override
            public void onItemImageViewClick(int i, List<String> photolists) {
                //当当前点击位置为列表长度+1时(列表显示的图片数量小于等于病例数量+1时，最后一个显示默认底部图片)
                if (i + 1 == caseList.size() + 1) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Dims the activity behind the popup; the dismiss listener restores full
                        // opacity.
                        popupWindow.showAtLocation((View) findViewById(R.id.rv_add_blood_type_picture), Gravity.BOTTOM, 0, 0);
                        setBackgroundAlpha(0.5f);
                    }
                } else {  //切换activity查看图片
                    Intent inn = new Intent(AddBloodTypeActivity.this, ViewPagerImage.class);
                    inn.putExtra("number", i);
                    // The adapter's list is passed as a Serializable extra so the viewer can page
                    // through all pictures, starting at the tapped index.
                    inn.putExtra("list", (Serializable) photolists);
                    startActivity(inn);
                }
            }
        });
    }

    /**
     * Builds the camera/gallery/cancel popup once; MATCH_PARENT in both directions makes it cover
     * the whole screen.
     */
    private void initPopwindow() {
        this.popupWindow = new PopupWindow();
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(
                R.layout.popwindow_layout, null);


        view.findViewById(R.id.btn_takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp makes each capture's path unique, and the path is kept in the
                // fileName field so onActivityResult can upload the same file the camera wrote.
                fileName = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + "miaoyi.jpg";
                cameraFile = new File(fileName);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // 指定照片保存路径（SD卡）
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                // The camera writes straight to cameraFile through EXTRA_OUTPUT, so the result
                // intent carries no image data.
                startActivityForResult(intent, PHOTO_GRAPH);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.btn_pickphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery restricted to images; the chosen content URI comes back in
                // data.getData().
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_UNSPECIFIED);
                startActivityForResult(intent2, PHOTO_ZOOM);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Any touch that reaches the root view closes the popup; returning false leaves the event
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
        //点击其他地方popwindow消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // 控制键盘弹出
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //popwindow消失时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    //就诊日期点击
    public void clinicTimeBt(View v) {
        // Offers dates from about a hundred years ago up to now, so no future date can be chosen,
        // and it opens at the last picked date.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择出生日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();
        // The isAdded check keeps a second tap from showing the same dialog fragment twice.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    /**
     * The cast makes the multiplication long: 365*24*60*60 = 31,536,000 fits an int, then times
     * 1000L gives 31,536,000,000 and times 100 gives 3,153,600,000,000 ms.
     */
    private static final long HUNDRED_YEARS = 100 * (365 * 24 * 60 * 60 * (long) 1000);

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
            // Remembering the pick lets the next opening of the picker start on this date.
            mLastTime = milliseconds;
            clinic_time = getDateToString(milliseconds);
            tv_clinic_time.setText(clinic_time);
        }
    };

    /**
     * Uses the device's default time zone, so the same milliseconds can give a different day on
     * devices set to different zones.
     */
    public String getDateToString(long milianSecond) {
        Date d = new Date(milianSecond);
        return sf.format(d);
    }

    /**
     * Handles three results: the family member pick (result code 1102 from the request started
     * with 1114), a camera capture and a gallery pick. Each accepted photo is uploaded and its
     * local path added to caseList at once, before the upload answer arrives.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //启动activity返回数据
        switch (resultCode) {
            //就诊人
            case 1102:
                //获取返回的数据
                blood_type_clinic_person = data.getStringExtra("name");
                // Both name and id come from the picked member, so the report goes to that
                // member's account.
                userid = data.getStringExtra("userid");
                tv_blood_type_clinic_person.setText(blood_type_clinic_person);
                break;
            default:
                break;
        }
        //拍照返回数据（申请内存卡）
        if (requestCode == PHOTO_GRAPH) {
            if (Activity.RESULT_OK == resultCode) {
                dialog.show();
                UpLoadHeadPicture upfile = new UpLoadHeadPicture(AddBloodTypeActivity.this);
                upfile.upLoadFile(fileName, token);
                // The path is added even though the upload result is still pending; the grid only
                // updates when callBack posts to mHandler.
                caseList.add(fileName);
                popupWindow.dismiss();
            }
        }
        //相册返回数据
        if (data == null) {
        } else {
            //相册图片返回码
            if (requestCode == PHOTO_ZOOM) {
                if (Activity.RESULT_OK == resultCode) {
                    dialog.show();
                    // The gallery branch runs only when data is non-null because the picked image
                    // URI comes from it.
                    Uri originalUri = data.getData(); // 获得图片的uri
                    try {
                        // “_data”是一个图片在内部的绝对路径，通过它可以获得对应的文件
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Resolves the content URI to a file path through the DATA column, because
                        // upLoadFile takes a file path.
                        Cursor cursor = managedQuery(originalUri, proj, null,
                                null, null); // 查询用户选择的图片
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                        cursor.moveToFirst();
                        // 最后根据索引值获取图片路径
                        pat = cursor.getString(column_index);
                        UpLoadHeadPicture upfile = new UpLoadHeadPicture(AddBloodTypeActivity.this);
                        //执行上传文件至服务器
                        upfile.upLoadFile(pat, token);//上传成功后进入callback回调接口
                        caseList.add(pat);
                        popupWindow.dismiss();

                        //图片上传失败打印错误信息
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                    }
                }

            }
        }
    }

    /**
     * 上传返回
     */
    @Override
    public void callBack(Response response) {
        // Runs when an upload answers. If the body cannot be read or parsed into AddPhotoBean,
        // data stays null and the failure path runs instead.
        String m = response.message();
        Log.e("fffffffffffffffffh", "" + m);
        response.code();
        Gson gson = new Gson();
        AddPhotoBean data = null;
        String result = "";
        try {
            //获取服务器返回的json数据
            result = response.body().string();
            Log.e("上传返回正确1111", result.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            //json数据Gson转bean类
            data = gson.fromJson(result, AddPhotoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            failCallBack();
            return;
        }
        Log.d("上传返回正确2222", data.toString());
        //根据上传返回的code判断上传是否成功
        cod = data.getCode();
        //接收上传返回的图片地址
        photo = data.getPhoto();
        //接收上传返回的压缩的图片地址
        minimage = data.getMiniphoto();
        //存储图片地址
        if ("0".equals(cod)) {
            // Only a code of "0" counts as success; only then does the server URL join photosList,
            // which is what submit requires and sends.
            photosList.add(photo);
        }
        // The grid refresh goes through mHandler instead of touching the adapter here, and it
        // happens whatever the code was.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        mHandler.sendMessage(msg);
        //上传结束关闭进度框
        dialog.dismiss();
    }

    /**
     * 用handler来更新图片列表，android不允许异步线程进行控件更新（刷新）
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //加载列表
                    adapter.setList(caseList);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void failCallBack() {
        Log.e("上传返回失败", "上传返回失败");
        dialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        int i = view.getId();

        if (i == R.id.ll_blood_type_treatment_person) {
            intent.setClass(AddBloodTypeActivity.this, FamilyMemberActivity.class);
            startActivityForResult(intent, 1114);
        }

        if (i == R.id.ll_blood_type_abo) {
            //传值
            ChoseDataPopup<String> popup = new ChoseDataPopup<>(AddBloodTypeActivity.this, abcBloodtype,0 ,new ChoseDataPopup.PopClickListener() {
                @Override
                public void clickRight(int position) {
                    tv_blood_type_abo.setText(abcBloodtype.get(position));
                    ABCtype = abcBloodtype.get(position);
                }
            });
            popup.showPopupWindow(add_blood_type);
        }
        if (i == R.id.ll_blood_type_postive_) {
            ChoseDataPopup<String> popup = new ChoseDataPopup<>(AddBloodTypeActivity.this, positiveor, 0, new ChoseDataPopup.PopClickListener() {
                @Override
                public void clickRight(int position) {
                    tv_blood_type_postive.setText(positiveor.get(position));
                    blood_type_postive = positiveor.get(position);
                }
            });
            popup.showPopupWindow(add_blood_type);

        }

        // Checks run in order (patient, visit date, hospital, at least one uploaded photo), and
        // only the first missing item is reported. The ABO and positive/negative choices are not
        // checked here.
        if (i == R.id.tv_submitt) {
            //获取医院和病人姓名
            hospitalName = et_hospital.getText().toString();
            blood_type_clinic_person = tv_blood_type_clinic_person.getText().toString();
            if (blood_type_clinic_person.equals("") || blood_type_clinic_person == null) {
                Toast.makeText(AddBloodTypeActivity.this, getString(R.string.patient_name), Toast.LENGTH_LONG).show();
            } else if (clinic_time.equals("") || clinic_time == null) {
                Toast.makeText(AddBloodTypeActivity.this, getString(R.string.bloodFatTime), Toast.LENGTH_LONG).show();
            } else if (hospitalName.equals("") || hospitalName == null) {
                Toast.makeText(AddBloodTypeActivity.this, getString(R.string.clinic_hospital), Toast.LENGTH_LONG).show();
            } else if (photosList.size() == 0) {
                Toast.makeText(AddBloodTypeActivity.this, getString(R.string.add_report_pic), Toast.LENGTH_LONG).show();
            } else {
                //转成gson准备提交给网络
                convertGson();
                //请求网络
                mProgressDialog = ProgressDialog.show(AddBloodTypeActivity.this, null, getString(R.string.upload_data));
                mProgressDialog.setCanceledOnTouchOutside(true);
                mProgressDialog.show();
                // Joins the server URLs with semicolons and no trailing one: ["a","b","c"] becomes
                // "a;b;c".
                StringBuilder photo = new StringBuilder();
                for (int j = 0; j < photosList.size(); j++) {
                    //当取到最后一张图片时，不携带分号，并转成1张完整地址
                    if (j == photosList.size() - 1) {
                        photo.append(photosList.get(j));
                    }else {
                        //其余图片携带分号，转成1张完整地址
                        photo.append(photosList.get(j) + ";");
                    }
                }
                Log.e("photosList", photo.toString());
                postData(photo);
            }


        }
    }

    /**
     * Builds the generic other-report payload. record_code "blood_type" marks its kind, data
     * carries the nested bfData JSON string, and request id 5 is matched again in onNext.
     */
    private void postData(StringBuilder url) {
        //向网络接口传递的数据即json数据,实体类传值
        AddOtherReportBean data = new AddOtherReportBean();
        data.setRecord_code("blood_type");
        data.setPatient_name(blood_type_clinic_person);
        data.setRecord_time(clinic_time);
        data.setHospital(hospitalName);
        data.setData(bfData);
        data.setUserid(userid);
        data.setPhoto(url.toString());
        //实例化gson
        Gson gson = new Gson();
        //将传递的数据转成json字符串
        String s = gson.toJson(data);
        //发送网络请求
        HealthManager.getInstance().addOtherReport(token, s, getSubscriber(5));
    }

    //bean类转json数据
    private void convertGson() {
        // Reads the labels from the TextViews, so the JSON matches exactly what the user sees.
        ABCtype = tv_blood_type_abo.getText().toString();
        blood_type_postive = tv_blood_type_postive.getText().toString();

        AddBloodTypeBean bllodFatData = new AddBloodTypeBean();
        bllodFatData.setBlood_type_abo(ABCtype);
        bllodFatData.setBlood_type_postive(blood_type_postive);
        Gson gson = new Gson();
        // The result is stored as a string and later serialised again inside the outer report
        // JSON, so it is sent as an escaped JSON string, not as a nested object.
        bfData = gson.toJson(bllodFatData);
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // On a network error only the progress dialog closes, and the form stays open with its
        // values for another try.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();

        // For the submit request the screen closes first, then the server's message is shown as a
        // short toast.
        if (what == 5) {
            finish();
            AddOtherReportBean data = (AddOtherReportBean) object;
            if (data.getCode().equals("001003")) {
                T.show(this, data.getMessage(), 1000);
            } else {
                T.show(this, data.getMessage(), 1000);
            }
        }
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);

    }

    /**
     * popwindow赋值为1（不透明）
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the window alpha is reset to fully opaque
        // in case the popup had dimmed it.
        super.onBackPressed();
        Log.e("按下了back键", "按下了back键");
        setBackgroundAlpha(1f);
    }

}
