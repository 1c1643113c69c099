/*
 * Lets the user fill in a liver function report and send it with photos. Each photo comes from the
 * camera or the gallery through a bottom popup and is uploaded at once through UpLoadHeadPicture.
 * Its callBack stores the server path in photosList when the code is "0", then posts to mHandler
 * to refresh the picture grid. On submit the form is checked, the ten values are turned into JSON
 * in bfData, and that JSON is wrapped with the joined photo paths in an AddOtherReportBean. The
 * bean goes out through HealthManager as request 5, and onNext closes the screen.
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
import com.jalvitra.health.bean.addreportconvert.AddLiverFunctionBean;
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

//添加肝功能报告
public class AddLiverFunctionActivity extends BaseActivity implements View.OnClickListener,UpLoadHeadPicture.upFileCallback {
    private Toolbar toolbar;
    private RecyclerView rv_add_liver_picture;
    private TextView tv_liver_clinic_time, tv_liver_clinic_person;
    /**
     * token and userid come from the "UserData" preferences in initData. userid is replaced when a
     * family member is picked (result code 1102). photo, minimage and cod hold the last upload
     * response, and pat holds the last gallery file path.
     */
    private String token,userid, pat, photo, minimage, cod;
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2; // 相册
    private static final String IMAGE_UNSPECIFIED = "image/*";
    private PopupWindow popupWindow;
    private AddImageRecyclerAdapter adapter;
    private File cameraFile;
    private String fileName;
    /**
     * Start position of the date scroller; each chosen date is stored here, so reopening the
     * dialog starts on it.
     */
    private long mLastTime = System.currentTimeMillis();
    /**
     * 100 * 365 days in milliseconds is 3,153,600,000,000. The 1000L makes the product long, so it
     * cannot overflow int. It sets the earliest date the scroller allows.
     */
    private static final long HUNDRED_YEARS = 100 * (365 * 24 * 60 * 60 * 1000L);
    private ProgressDialog dialog;
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Local file paths shown in the grid. They are added as soon as an upload starts, so a failed
     * upload still leaves its picture here.
     */
    private List<String> caseList;
    /**
     * Server paths from successful uploads only. These, not caseList, are sent on submit, and an
     * empty list blocks submission.
     */
    private List<String> photosList = new ArrayList<String>();
    private EditText et_hospital, et_total_protein, et_white_protein, et_ciecle_protein,
            et_glutamic_pyruvic, et_glutamic_oxalacetic_transaminase, et_saltiness_phosphatase,
            et_total_bile_acid, et_total_bilirubin, et_direct_bilirubin, et_indirect_bilirubin;
    /**
     * bfData holds the JSON of the ten values and is only set by convertGson, which must run
     * before postData.
     */
    private String liver_clinic_time,liver_clinic_person,hospital,bfData;
    /**
     * Family member names; the first entry is the default patient.
     */
    private List<String> title;
    /**
     * Separate from dialog: dialog covers picture uploads, mProgressDialog covers the report
     * submission.
     */
    private ProgressDialog mProgressDialog;
    private String total_protein,white_protein,ciecle_protein,glutamic_pyruvic,glutamic_oxalacetic_transaminase,
            saltiness_phosphatase,total_bile_acid,total_bilirubin,direct_bilirubin,indirect_bilirubin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_liver_function);
        // get(0) needs at least one entry and throws IndexOutOfBoundsException on an empty list.
        title = SelectFamilyMember.findAll1(this, "");
        liver_clinic_person = title.get(0);
        // Order matters: the views must exist before initCtrl uses the toolbar and initData uses
        // the RecyclerView. initData also builds the popup before any grid click can reach it.
        initView();
        initCtrl();
        initData();
        // 设置默认值
        liver_clinic_time = SytemDtimeUtil.refFormatNowDate();
        tv_liver_clinic_person.setText(liver_clinic_person);
        liver_clinic_time = SytemDtimeUtil.refFormatNowDate();
        tv_liver_clinic_time.setText(liver_clinic_time);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_add_liver_function);
        rv_add_liver_picture = (RecyclerView) findViewById(R.id.rv_add_liver_picture);
        tv_liver_clinic_time = (TextView) findViewById(R.id.tv_liver_clinic_time);
        tv_liver_clinic_person = (TextView) findViewById(R.id.tv_liver_clinic_person);
        findViewById(R.id.tv_liver_submitt).setOnClickListener(this);
        findViewById(R.id.ll_liver_treatment_person).setOnClickListener(this);
        et_hospital = (EditText) findViewById(R.id.et_hospital);
        et_total_protein = (EditText) findViewById(R.id.et_total_protein);
        et_white_protein = (EditText) findViewById(R.id.et_white_protein);
        et_ciecle_protein = (EditText) findViewById(R.id.et_ciecle_protein);
        et_glutamic_pyruvic = (EditText) findViewById(R.id.et_glutamic_pyruvic);
        et_glutamic_oxalacetic_transaminase = (EditText) findViewById(R.id.et_glutamic_oxalacetic_transaminase);
        et_saltiness_phosphatase = (EditText) findViewById(R.id.et_saltiness_phosphatase);
        et_total_bile_acid = (EditText) findViewById(R.id.et_total_bile_acid);
        et_total_bilirubin = (EditText) findViewById(R.id.et_total_bilirubin);
        et_direct_bilirubin = (EditText) findViewById(R.id.et_direct_bilirubin);
        et_indirect_bilirubin = (EditText) findViewById(R.id.et_indirect_bilirubin);
        // The same JudgeDemical handler is attached to each of the ten numeric fields; the
        // hospital field does not get it.
        JudgeDemical.setPricePoint(et_total_protein, this);
        JudgeDemical.setPricePoint(et_white_protein, this);
        JudgeDemical.setPricePoint(et_ciecle_protein, this);
        JudgeDemical.setPricePoint(et_glutamic_pyruvic, this);
        JudgeDemical.setPricePoint(et_glutamic_oxalacetic_transaminase, this);
        JudgeDemical.setPricePoint(et_saltiness_phosphatase, this);
        JudgeDemical.setPricePoint(et_total_bile_acid, this);
        JudgeDemical.setPricePoint(et_total_bilirubin, this);
        JudgeDemical.setPricePoint(et_direct_bilirubin, this);
        JudgeDemical.setPricePoint(et_indirect_bilirubin, this);
    }

    private void initCtrl() {
        //设置左侧箭头
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        // The arrow closes the screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initData() {
        // An empty string is used when a key is missing, and that value is passed to every upload
        // and to the submit request.
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");
        //上传图片
        dialog = new ProgressDialog(this, 3);
        dialog.setMessage(getString(R.string.uploadloadpicture));
        initPopwindow();

        caseList = new ArrayList<>();
        // Three images per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_add_liver_picture.setLayoutManager(manager);
        adapter = new AddImageRecyclerAdapter(this);
        adapter.setList(caseList);
        rv_add_liver_picture.setAdapter(adapter);
        adapter.setOnItemImageViewClick(new AddImageRecyclerAdapter.OnItemImageViewClick() {
            @Override
            public void onItemImageViewClick(int position, List<String> list) {
                // This is position == caseList.size(), the cell after the last picture. With two
                // pictures, positions 0 and 1 open the viewer, and position 2 toggles the
                // photo-source popup.
                if ((position + 1) == (caseList.size() + 1)) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        // Dims the window to 0.5 alpha; the dismiss listener restores it on every
                        // way the popup closes.
                        popupWindow.showAtLocation((View) findViewById(R.id.rv_add_liver_picture), Gravity.BOTTOM, 0, 0);
                        setBackgroundAlpha(0.5f);
                    }
                } else {
                    Intent inn = new Intent(AddLiverFunctionActivity.this, ViewPagerImage.class);
                    inn.putExtra("number", position);
                    // The viewer gets the adapter's list plus the tapped index.
                    inn.putExtra("list", (Serializable) list);
                    startActivity(inn);
                }
            }
        });
    }

    private void initPopwindow() {
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_layout, null);
        view.findViewById(R.id.btn_takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 拍照获取图片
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
            public void onClick(View view) {
                // 选择图片库
                Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent2, PHOTO_ZOOM);
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消
                popupWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
        // This fires for touches the buttons do not consume, such as on the dimmed part of the
        // full-screen popup, and closes it. Returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.setContentView(view);
        // Focusable plus outside-touchable lets back presses and outside touches close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Opens a year-month-day scroller limited to the last hundred years up to now, starting at
     * mLastTime.
     */
    public void liverClinicTime(View view) {
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择出生日期")
                .setMinMilliseconds(System.currentTimeMillis() - HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();

        // Keeps the same dialog fragment from being shown twice.
        if (dialog != null && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
            mLastTime = milliseconds;

            // Formatted as yyyy-MM-dd, the form sent as record_time.
            liver_clinic_time = getDateToString(milliseconds);
            tv_liver_clinic_time.setText(liver_clinic_time);
        }
    };

    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }

    //调用android自带的图库
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, not requestCode: the family member screen, started with
        // request 1113, answers with result 1102 carrying a name and a userid.
        switch (resultCode) {
            case 1102:
                //家庭成员
                liver_clinic_person = data.getStringExtra("name");
                userid = data.getStringExtra("userid");
                tv_liver_clinic_person.setText(liver_clinic_person);
                break;
            default:
                break;
        }

        // -1 is Activity.RESULT_OK. The camera file is uploaded and listed before any server
        // reply; the grid only refreshes after callBack posts to mHandler.
        if (requestCode == PHOTO_GRAPH) {
            if (-1 == resultCode) {
                dialog.show();
                UpLoadHeadPicture upfile = new UpLoadHeadPicture(this);
                upfile.upLoadFile(fileName,token);
                caseList.add(fileName);
                popupWindow.dismiss();
            }
        }
        // A gallery result needs the Intent for its Uri, so it is skipped when data is null.
        if (null != data) {
            if (requestCode == PHOTO_ZOOM) {
                if (-1 == resultCode) {
                    dialog.show();
                    Uri originalUri = data.getData();        //获得图片的uri
                    try {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Looks up the file path column for the picked Uri. A null cursor or
                        // missing column throws, which the catch turns into a dismissed dialog and
                        // a toast.
                        Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        //将光标移至开头 ，这个很重要，不小心很容易引起越界
                        cursor.moveToFirst();
                        //最后根据索引值获取图片路径
                        pat = cursor.getString(column_index);
                        // 上传图片
                        UpLoadHeadPicture upfile = new UpLoadHeadPicture(this);
                        upfile.upLoadFile(pat,token);
                        caseList.add(pat);
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dialog.dismiss();
                        Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void callBack(Response response) {
        // The reply status is logged; only the JSON body decides the outcome.
        String m = response.message();
        Log.e("fffffffffffffffffh",""+m);
        response.code();
        Gson gson = new Gson();
        String result="";
        AddPhotoBean data = null;
        try {
            // If reading the body fails, result stays "". Gson returns null for empty input, so
            // data is null and failCallBack runs.
            result = response.body().string();
            Log.e("上传返回正确1111", result.toString() );
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            data = gson.fromJson(result, AddPhotoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            failCallBack();
            return;
        }
        Log.d("上传返回正确2222", data.toString());
        cod = data.getCode();
        photo = data.getPhoto();
        minimage = data.getMiniphoto();
        // Only code "0" records the server path. Any other code still refreshes the grid, but the
        // picture will not be submitted.
        if ("0".equals(cod)) {
            photosList.add(photo);
        }
        // Posting to mHandler moves the adapter update onto the thread that built the handler, the
        // one that constructed the activity.
        Message msg = mHandler.obtainMessage();
        msg.what = 1;
        mHandler.sendMessage(msg);
        dialog.dismiss();
    }

    @Override
    public void failCallBack() {
        Log.e("上传返回失败", "上传返回失败");
        dialog.dismiss();
    }

    /**
     * Created without a Looper, so it binds to the looper of the thread running the activity's
     * field initializers.
     */
    Handler mHandler = new Handler() {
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
    public void onClick(View view) {
        // Only the family member case uses this Intent.
        Intent intent = new Intent();
        switch (view.getId()) {
            //提交
            case R.id.tv_liver_submitt:
                hospital = et_hospital.getText().toString();
                liver_clinic_person = tv_liver_clinic_person.getText().toString();
                // Checks run in order: patient, date, hospital, then at least one uploaded photo.
                // The first failure shows its toast and nothing is sent.
                if (liver_clinic_person.equals("") || liver_clinic_person == null) {
                    Toast.makeText(this, getString(R.string.patient_name), Toast.LENGTH_LONG).show();
                } else if (liver_clinic_time.equals("") || liver_clinic_time == null) {
                    Toast.makeText(this, getString(R.string.bloodFatTime), Toast.LENGTH_LONG).show();
                } else if (hospital.equals("") || hospital == null) {
                    Toast.makeText(this, getString(R.string.clinic_hospital), Toast.LENGTH_LONG).show();
                } else {
                    if (photosList.size() == 0) {
                        Toast.makeText(this, getString(R.string.add_report_pic), Toast.LENGTH_LONG).show();
                    } else {
                        // Must come before postData, which reads bfData.
                        convertGson();
                        //执行提示框
                        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.upload_data));
                        // Allows the user to close the progress dialog by touching outside; the
                        // request keeps running.
                        mProgressDialog.setCanceledOnTouchOutside(true);
                        mProgressDialog.show();
                        StringBuilder photo = new StringBuilder();
                        // Joins the server paths with ";" and no trailing separator: ["a","b","c"]
                        // gives "a;b;c", and one path gives just that path.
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
            //就诊人
            case R.id.ll_liver_treatment_person:
                intent.setClass(this, FamilyMemberActivity.class);
                startActivityForResult(intent, 1113);
                break;
        }
    }

    //添加体检报告
    private void postData(StringBuilder photo) {
        AddOtherReportBean data = new AddOtherReportBean();
        // "liver" tags this generic report record; its values go in the data field.
        data.setRecord_code("liver");
        data.setPatient_name(liver_clinic_person);
        data.setRecord_time(liver_clinic_time);
        data.setHospital(hospital);
        // bfData is a String, so the ten values travel as an escaped JSON string inside the outer
        // JSON.
        data.setData(bfData);
        data.setUserid(userid);
        data.setPhoto(photo.toString());
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        // Request id 5 is the one onNext checks before finishing the screen.
        HealthManager.getInstance().addOtherReport(token,memberData,getSubscriber(5));
    }

    /**
     * 把填好的肝功能数据转成json
     */
    private void convertGson() {
        // Values are taken as typed; an empty field is sent as an empty string.
        total_protein = et_total_protein.getText().toString();
        white_protein = et_white_protein.getText().toString();
        ciecle_protein = et_ciecle_protein.getText().toString();
        glutamic_pyruvic = et_glutamic_pyruvic.getText().toString();
        glutamic_oxalacetic_transaminase = et_glutamic_oxalacetic_transaminase.getText().toString();
        saltiness_phosphatase = et_saltiness_phosphatase.getText().toString();
        total_bile_acid = et_total_bile_acid.getText().toString();
        total_bilirubin = et_total_bilirubin.getText().toString();
        direct_bilirubin = et_direct_bilirubin.getText().toString();
        indirect_bilirubin = et_indirect_bilirubin.getText().toString();
        AddLiverFunctionBean bllodFatData = new AddLiverFunctionBean();
        bllodFatData.setTotal_protein(total_protein);
        bllodFatData.setWhite_protein(white_protein);
        bllodFatData.setCiecle_protein(ciecle_protein);
        bllodFatData.setGlutamic_pyruvic(glutamic_pyruvic);
        bllodFatData.setGlutamic_oxalacetic_transaminase(glutamic_oxalacetic_transaminase);
        bllodFatData.setSaltiness_phosphatase(saltiness_phosphatase);
        bllodFatData.setTotal_bile_acid(total_bile_acid);
        bllodFatData.setTotal_bilirubin(total_bilirubin);
        bllodFatData.setDirect_bilirubin(direct_bilirubin);
        bllodFatData.setIndirect_bilirubin(indirect_bilirubin);
        Gson gson = new Gson();
        bfData = gson.toJson(bllodFatData);
    }
    //请求完成
    @Override
    public void onCompleted(int what) {

    }
    //请求错误
    @Override
    public void onError(Throwable e, int what) {
        // Only the progress dialog closes, so the form stays filled in and can be submitted again.
        mProgressDialog.dismiss();
    }
    //请求成功
    @Override
    public void onNext(Object object, int what) {
        // For request 5, the screen is closed and the server message is shown whatever code comes
        // back.
        mProgressDialog.dismiss();
        //添加体检
        if(what==5){
            finish();
            AddOtherReportBean data= (AddOtherReportBean) object;
            if(data.getCode().equals("001003")){
                T.show(this,data.getMessage(),1000);
            }else {
                T.show(this, data.getMessage(), 1000);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.e("按下了back键", "按下了back键");
        // Brings the window back to full opacity in case the popup had dimmed it.
        setBackgroundAlpha(1f);
    }
    /**
     * Sets the whole window's alpha: 0.5 while the photo popup is open, 1 to restore it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
