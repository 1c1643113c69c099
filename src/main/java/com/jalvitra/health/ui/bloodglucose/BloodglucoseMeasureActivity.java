/*
 * Drives a glucose meter through the shared MeasureHelper, shows its connection and test-strip
 * states, uploads a reading and opens the result screen. onCreate loads the family member names,
 * picks the first one as the person being measured, and opens the helper with this screen as its
 * listener. The helper's messages come back through handleMessage, which sends device states to
 * tv_state and measurement events to display. A reading in display triggers requestData, guarded
 * by ISFIREST. The server reply in onNext then either launches BloodGlucoseMeasureResultActivity
 * or shows the server message, and finishes this screen in both cases.
 */
package com.jalvitra.health.ui.bloodglucose;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.base.BaseMeasureActivity;
import com.jalvitra.health.bean.bloodglucose.BloodGlucoseUploadBean;
import com.jalvitra.health.dialog.NoFoundEquipmentDialog;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.ui.MeasureTextGuideActivity;
import com.jalvitra.health.ui.MeasureVideoGuideActivity;
import com.jalvitra.health.utils.MeasureHelper;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 血糖测量
 */
public class BloodglucoseMeasureActivity extends BaseMeasureActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView img_select_person;
    private TextView tv_measure_person;
    private TextView tv_version_num;
    private TextView tv_state;
    private TextView tv_result;
    private ProgressDialog mProgressDialog;
    private ArrayList<String> numberList;
    private PopupWindow popupWindow;
    /**
     * Member names from SelectFamilyMember. Index 0 is the default person, and popup list
     * positions map straight into this list.
     */
    private List<String> title;
    private LinearLayout layout_2;
    private ListView listView;
    private ImageView img_graphic_guide;
    private ImageView img_video_guide;
    private ImageView img_voice;
    private String token;
    /**
     * Server user id of the selected member, looked up by name. It is sent with the upload and
     * passed to the manual input screen.
     */
    private String userid;
    /**
     * Condition label from the calling screen. It is forwarded to the result and manual input
     * screens and mapped to a code in requestData.
     */
    private String measureCondi;
    private String blood_sugar_value;
    private MeasureHelper mMeasureHelper = null;
    private String measure_result = "";
    private String measure_msg = "";
    NoFoundEquipmentDialog nodefoundDialog;
    NoFoundEquipmentDialog.Builder builder;
    /**
     * True while no upload has been started from this screen. display clears it before uploading,
     * and onError sets it back so that a later reading can be uploaded.
     */
    private boolean ISFIREST = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodglucose_measure);
        token = getSharedPreferences("UserData", 0).getString("token", " ");
        // title.get(0) below requires SelectFamilyMember to return at least one name.
        title = SelectFamilyMember.findAll1(this, "");
        userid = SelectFamilyMember.selectUserId(this, title.get(0));
        measureCondi = getIntent().getStringExtra("measureCondi");
        setup();
        initView();
        // The builder is kept and reused each time the device-not-found dialog is built.
        builder = new NoFoundEquipmentDialog.Builder(this);
    }

    /**
     * Registers this screen with the shared helper and opens it with argument 4. The reconnect
     * button runs this again after a close.
     */
    private void setup() {
        mMeasureHelper = MeasureHelper.getInstance(); //初始化测量工具类
        mMeasureHelper.addListener(this);
        mMeasureHelper.open(4);
    }

    private void initView() {

        findViewById(R.id.tv_hand_input).setOnClickListener(this);

        img_select_person = (ImageView) findViewById(R.id.img_select_person);
        tv_measure_person = (TextView) findViewById(R.id.tv_measure_person);
        findViewById(R.id.img_return_left).setOnClickListener(this);
        findViewById(R.id.ll_select_person).setOnClickListener(this);
        tv_version_num = (TextView) findViewById(R.id.tv_version_num);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_result = (TextView) findViewById(R.id.tv_result);
        // Initial prompt, shown until the helper reports a device state.
        tv_state.setText("请将血糖仪插入音频口");
        tv_measure_person.setText(title.get(0));

        img_graphic_guide = (ImageView) findViewById(R.id.img_graphic_guide);
        img_graphic_guide.setOnClickListener(this);
        img_video_guide = (ImageView) findViewById(R.id.img_video_guide);
        img_video_guide.setOnClickListener(this);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        img_voice.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int i = v.getId();
        // Manual entry skips the meter; it passes along the condition and the currently selected
        // member.
        if (i == R.id.tv_hand_input) {
            intent.setClass(BloodglucoseMeasureActivity.this, BloodGlucoseInputActivity.class);
            intent.putExtra("measureCondi", measureCondi);
            intent.putExtra("userid", userid);
            startActivity(intent);
        } else if (i == R.id.ll_select_person) {
            showPopupWindow(img_select_person);
        } else if (i == R.id.img_return_left) {
            finish();
        } else if (i == R.id.img_graphic_guide) {
            intent.setClass(BloodglucoseMeasureActivity.this, MeasureTextGuideActivity.class);
            intent.putExtra("guideType", "glucose");
            intent.putExtra("guideTitle", "血糖引导");
            startActivity(intent);
        } else if (i == R.id.img_video_guide) {
            intent.setClass(BloodglucoseMeasureActivity.this, MeasureVideoGuideActivity.class);
            intent.putExtra("guideType", "glucose");
            intent.putExtra("guideTitle", "血糖引导");
            startActivity(intent);
        }
    }

    /**
     * Drops a member list, one third of the screen wide, under the given view. Picking a name
     * updates the label and looks up its user id, so later uploads go to that member.
     */
    private void showPopupWindow(View img_popupwindow) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        layout_2 = (LinearLayout) LayoutInflater.from(BloodglucoseMeasureActivity.this).inflate(R.layout.select_person_dialog, null);
        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);
        listView.setAdapter(new ArrayAdapter(BloodglucoseMeasureActivity.this, R.layout.poupwindow_pattern, R.id.tv_member_name, title));
        popupWindow = new PopupWindow(layout_2, screenWidth / 3, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_full_cancel));

        WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Worked example for a 1080-pixel-wide display: the popup is 360 wide, so xpos = 540 - 180
        // = 360, and the popup is shifted 200 pixels left and 40 pixels down from the anchor.
        int xpos = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(img_popupwindow, -(xpos / 2 + 20), 40);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                popupWindow.dismiss();
                // The popup is rebuilt on each open, so the reference is dropped once a choice is
                // made.
                popupWindow = null;
                tv_measure_person.setText(title.get(position));
                String UserName = title.get(position);
                userid = SelectFamilyMember.selectUserId(BloodglucoseMeasureActivity.this, UserName);
            }
        });
    }

    /**
     * 接收传递过来的信息，并做相关处理
     */
    @Override
    public void handleMessage(Message msg) {
        // what 512 carries a device state in arg1. what 514 carries a measurement event: its kind
        // is in the low four bits of arg1, while the status and text are in arg2 and obj. Every
        // message still reaches the base class afterwards.
        switch (msg.what) {
            // 设备状态变化
            case 512:
                switch (msg.arg1) {
                    case 1002:
                        tv_state.setText(R.string.please_insert_the_device);
                        break;

                    case 1011:
                        tv_state.setText(R.string.connecting);
                        break;

                    case 1012:
                        // Clears both texts, so a stale result or error is not left on screen.
                        tv_state.setText("");
                        tv_result.setText("");
                        break;

                    case 1013:
                        tv_state.setText(R.string.connect_failed);
                        break;

                    case 1006:
                        tv_state.setText(R.string.not_found);
                        tv_result.setText(getString(R.string.no_normal));
                        // Besides the text, this state opens the exit-or-reconnect dialog.
                        noDefoundEquipment();
                        break;

                    case 1007:
                    case 1014:
                        tv_state.setText(R.string.device_disconnected);
                        tv_result.setText(getString(R.string.no_normal));
                        break;
                }
                break;

            // 测量数据
            case 514:
                // For example, an arg1 of 0x52 masks to 2, so arg2 and the text go to display;
                // kind 4 is only logged.
                switch (msg.arg1 & 0x0F) {
                    case 2:
                        display(msg.arg2, (String) msg.obj);
                        break;

                    case 4:
                        Log.e("bbbbbbbbbbbbbbbbbbs",""+ (CharSequence)msg.obj);
                        break;
                }

        }
        super.handleMessage(msg);
    }

    /**
     * 没有找到设备的情况
     */
    private void noDefoundEquipment() {
        // Both buttons unregister and close the helper, and only the right one reopens it through
        // setup. Neither button finishes the screen.
        nodefoundDialog = builder.setMessage("未发现设备")
                .setDialogStyle(200)
                .setLeftButtonText("退出测量", new NoFoundEquipmentDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View view) {
                        nodefoundDialog.dismiss();
                        mMeasureHelper.removeListener(BloodglucoseMeasureActivity.this);
                        mMeasureHelper.close();
                    }
                }).setRightButtonText("重新连接设备", new NoFoundEquipmentDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View view) {
                        nodefoundDialog.dismiss();
                        mMeasureHelper.removeListener(BloodglucoseMeasureActivity.this);
                        mMeasureHelper.close();
                        setup();
                    }
                }).build();
        nodefoundDialog.show();
    }

    /**
     * 对状态码的处理，显示方式
     */
    private void display(int status, String detail) {
        // The high four bits of status pick the meter event. For example, status 0x52 masks to
        // 0x50 = 80, the result case. State 32 also tells the helper to measure.
        int state = status & 0xF0;
        switch (state) {
            case 16:
                tv_result.setText(getString(R.string.insert_the_test_piece));
                break;

            case 32:
                tv_result.setText(getString(R.string.blood_and_inject_the_test_piece));
                mMeasureHelper.measure();
                break;

            // 测量结果
            case 80:
                // With mmol in the text, the part before the first "mmol" is the value:
                // "6.5mmol/L" splits into "6.5" and "/L". A text ending in mmol splits into a
                // single piece, so it is neither shown nor uploaded. Text without mmol is taken
                // whole as the value.
                String[] tmp = null;
                if (detail.contains("mmol")) {
                    tmp = detail.split("mmol");
                    if (tmp.length >= 2 && tmp[0].length() > 0) {
                        tv_result.setText(tmp[0] + "mmol/L");
                        Log.e("bbbbbbbbbbbbbbbtttt", tmp[0] + "mmol/L");
                        blood_sugar_value = tmp[0];
                        // Only the first result of this screen is uploaded; later results only
                        // update the text.
                        if (ISFIREST) {
                            progressDialog();
                            ISFIREST = false;
                            requestData();
                        }
                    }
                } else {
                    tv_result.setText(detail);
                    blood_sugar_value = detail;
                    if (ISFIREST) {
                        progressDialog();
                        ISFIREST = false;
                        requestData();
                    }
                }
                break;

            case 144:
                tv_result.setText(R.string.test_piece_is_pulled_out);
                break;

            case 96:
                tv_result.setText(R.string.glucose_meter_temperature_is_too_high);
                break;

            case 112:
                tv_result.setText(R.string.glucose_meter_temperature_is_too_low);
                break;

            case 192:
                tv_result.setText(R.string.low_battery);
                break;

            case 128:
                tv_result.setText(R.string.the_test_piece_has_been_used);
                break;

            case 160:
                tv_result.setText(R.string.test_piece_of_blood_is_not_enough);
                break;

            case 176:
            case 208:
            case 224:
            // These four high-nibble values all share the unknown-error text; other values leave
            // the result text as it was.
            case 240:
                tv_result.setText(R.string.an_unknown_error_occurred_in_the_blood_glucose_meter);
                break;
            default:
                break;
        }
    }

    /**
     * ProgressDialog.show already displays the dialog; touching outside it can cancel it.
     */
    private void progressDialog() {
        //显示对话框
        mProgressDialog = ProgressDialog.show(this, null,
                getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        tv_measure_person.setText(numberList.get(position));
    }

    /**
     *  请求数据
     */
    private void requestData() {
        BloodGlucoseUploadBean bprdata = new BloodGlucoseUploadBean();
        bprdata.setType("blood_sugar");
        bprdata.setBlood_sugar(blood_sugar_value);
        // The server's codes for the labels, as the manual input screen sends them.
        bprdata.setBlood_sugar_type("餐后".equals(measureCondi) ? "1" : "0");
        bprdata.setUserid(userid);

        Gson gson = new Gson();
        String data = gson.toJson(bprdata);
        HealthManager.getInstance().bloodGlucoseUpload(token, data, getSubscriber(18));

    }

    @Override
    public void onCompleted(int what) {

    }

    /**
     * A failed request lands here. Closing the dialog and re-arming ISFIREST lets the next reading
     * from the meter be uploaded.
     */
    @Override
    public void onError(Throwable e, int what) {
        mProgressDialog.dismiss();
        ISFIREST = true;
        Toast.makeText(BloodglucoseMeasureActivity.this, "上传失败，请重新测量", Toast.LENGTH_LONG).show();
    }

    /**
     * Code 001003 counts as a successful upload. It opens the result screen with the value, the
     * current system time, the condition, and the server's result text and label, which that
     * screen needs to pick its picture. In every case for id 18 this screen then finishes.
     */
    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 18) {
            BloodGlucoseUploadBean data = (BloodGlucoseUploadBean) object;
            measure_result = data.getMeasure_result();
            measure_msg = data.getMeasure_msg();
            if (data.getCode().equals("001003")) {
                Intent intent = new Intent(BloodglucoseMeasureActivity.this, BloodGlucoseMeasureResultActivity.class);
                intent.putExtra("blood_sugar_value", blood_sugar_value);
                intent.putExtra("createTime", SytemDtimeUtil.systemTime());
                intent.putExtra("measureCondi", measureCondi);
                intent.putExtra("measure_result", data.getMeasure_result());
                intent.putExtra("measure_msg", data.getMeasure_msg());
                startActivity(intent);
            } else {
                Toast.makeText(BloodglucoseMeasureActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters this screen and closes the shared helper, so it stops reporting to a
        // finished screen.
        super.onDestroy();
        mMeasureHelper.removeListener(this);
        mMeasureHelper.close();

    }

}
