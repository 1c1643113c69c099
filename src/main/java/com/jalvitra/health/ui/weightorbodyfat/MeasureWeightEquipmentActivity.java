/*
 * Runs a device measurement of weight and body composition for a family member picked from
 * SelectFamilyMember. onCreate loads the first member's id, sex, height and age in years; setup
 * then registers this activity with the MeasureHelper singleton and opens it. handleMessage turns
 * status codes (what 512) into status text. On code 1012 it switches layouts and calls
 * startMeasure, which pushes group, age and height into BFData before querying. Data messages
 * (what 514) go to showData. Only the first parsed reading opens
 * WeightBodyfatHistoryResultActivity and finishes this screen. A popup list lets the user switch
 * member, recomputing the same profile fields. onDestroy unregisters and closes the helper.
 */
package com.jalvitra.health.ui.weightorbodyfat;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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

import com.sellarel.mcloud.background.bodyfat.BFData;
import com.jalvitra.health.R;
import com.jalvitra.health.base.BaseMeasureActivity;
import com.jalvitra.health.dialog.NoFoundEquipmentDialog;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.ui.MeasureTextGuideActivity;
import com.jalvitra.health.ui.MeasureVideoGuideActivity;
import com.jalvitra.health.utils.MeasureHelper;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;

import java.util.Calendar;
import java.util.List;

public class MeasureWeightEquipmentActivity extends BaseMeasureActivity implements View.OnClickListener {

    private ImageView img_voice;

    private ImageView img_graphic_guide, img_video_guide;

    private TextView tv_measure_person, tv_hight;

    private PopupWindow popupWindow;

    private LinearLayout layout_2;

    private ListView listView;

    private List<String> title;

    private TextView tv_status, tv_version_num;

    private ImageView img_select_personl;

    private LinearLayout ll_weight_measure, ll_weight_measure1;

    private String sex, birth, height, userid;

    private AnimationDrawable animationDrawable1;    //逐帧动画

    private ImageView img_frame_animation_weight;

    private String userName, boy, girl;

    private MeasureHelper mMeasureHelper = null;

    private boolean isFirst = true;

    NoFoundEquipmentDialog.Builder builder;

    NoFoundEquipmentDialog nodefoundDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_weight_equipment);

        userName = getSharedPreferences("UserData", MODE_PRIVATE).getString("userName", " ");
        // Every profile lookup uses title.get(0), so at least one member must exist. An empty list
        // throws IndexOutOfBoundsException here.
        title = SelectFamilyMember.findAll1(this, "");
        userid = SelectFamilyMember.selectUserId(this, title.get(0));
        sex = SelectFamilyMember.selectSex(this, title.get(0));
        String age = SelectFamilyMember.selectAge(this, title.get(0));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The first four characters of the stored age value are parsed as a year Y. birth becomes
        // the current calendar year minus Y, an age in years rather than a date. A value shorter
        // than four characters, or one with a non-numeric prefix, throws.
        birth = String.valueOf(year - Integer.parseInt(age.substring(0, 4)));
        height = SelectFamilyMember.selectHeight(this, title.get(0));

        setup();

        initView();

        builder = new NoFoundEquipmentDialog.Builder(this);

    }


    /**
     * Also called from the not-found dialog's reconnect button, after the helper was closed and
     * this listener removed, so a retry re-adds the listener and reopens.
     */
    private void setup() {
        mMeasureHelper = MeasureHelper.getInstance();
        mMeasureHelper.addListener(this);
        mMeasureHelper.open(9);
    }

    private void initView() {

        findViewById(R.id.tv_hand_input).setOnClickListener(this);
        findViewById(R.id.img_return_left).setOnClickListener(this);
        findViewById(R.id.ll_select_person).setOnClickListener(this);
        img_select_personl = (ImageView) findViewById(R.id.img_select_person);
        tv_version_num = (TextView) findViewById(R.id.tv_version_num);

        img_frame_animation_weight = (ImageView) findViewById(R.id.img_frame_animation_weight);
        img_frame_animation_weight.setImageResource(R.drawable.frame_animation);
        animationDrawable1 = (AnimationDrawable) img_frame_animation_weight.getDrawable();
        // The frame animation keeps running until the user picks "退出测量" in the not-found dialog;
        // no other path shown stops it.
        animationDrawable1.start(); //播放帧动画

        tv_status = (TextView) findViewById(R.id.tv_status);

        tv_hight = (TextView) findViewById(R.id.tv_hight);
        tv_hight.setText("当前身高" + height + "厘米");

        tv_measure_person = (TextView) findViewById(R.id.tv_measure_person);
        ll_weight_measure = (LinearLayout) findViewById(R.id.ll_weight_measure);
        ll_weight_measure1 = (LinearLayout) findViewById(R.id.ll_weight_measure1);
        tv_measure_person.setText(title.get(0));

        img_graphic_guide = (ImageView) findViewById(R.id.img_graphic_guide);
        img_graphic_guide.setOnClickListener(this);
        img_video_guide = (ImageView) findViewById(R.id.img_video_guide);
        img_video_guide.setOnClickListener(this);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        // The voice icon is hidden and gets no click listener.
        img_voice.setVisibility(View.GONE);
    }

    private void startMeasure() {

        // Group, age and height are pushed into BFData only here, at the moment the status message
        // in handleMessage starts measuring, and again when a member is picked after that point.
        // birth and height must be integer strings.
        BFData.getInstance().setGroup(stringToInt("2"));
        BFData.getInstance().setAge(stringToInt(birth));
        BFData.getInstance().setHeight(stringToInt(height));
        // The three setters come first so BFData already holds the current member's values when
        // queryData is issued.
        mMeasureHelper.queryData();
    }

    /**
     * Integer.parseInt accepts only whole numbers. A stored height such as "170.5", or a null
     * value, throws NumberFormatException.
     */
    private int stringToInt(String data) {
        return Integer.parseInt(data);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Hand entry receives the current member's fields, with birth sent as "age".
            case R.id.tv_hand_input:
                intent.setClass(MeasureWeightEquipmentActivity.this, WeightFatHandInputActivity.class);
                intent.putExtra("userid", userid);
                intent.putExtra("height", height);
                intent.putExtra("age", birth);
                // Any sex value other than exactly "男" is sent as "女". A null sex throws
                // NullPointerException at equals.
                if (sex.equals("男")) {
                    intent.putExtra("sex", "男");
                } else {
                    intent.putExtra("sex", "女");
                }

                startActivity(intent);
                break;

            case R.id.ll_select_person:
                showPopupWindow(img_select_personl);
                break;


            case R.id.img_return_left:
                finish();
                break;

            case R.id.img_graphic_guide:
                intent.setClass(MeasureWeightEquipmentActivity.this, MeasureTextGuideActivity.class);
                intent.putExtra("guideType", "weight");
                intent.putExtra("guideTitle", "体重体脂引导");
                startActivity(intent);
                break;

            case R.id.img_video_guide:
                intent.setClass(MeasureWeightEquipmentActivity.this, MeasureVideoGuideActivity.class);
                intent.putExtra("guideType", "weight");
                intent.putExtra("guideTitle", "体重体脂引导");
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a new popup on every call; the item-click handler dismisses it and drops the
     * reference.
     */
    private void showPopupWindow(View img_popupwindow) {
        //借助DisplayMetrics来对内容的宽高进行定义
        DisplayMetrics dm = new DisplayMetrics();
        // 然后动态获取显示区域
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The popup is one third of the screen wide. Its x offset is derived from the display
        // width: on a 1080-pixel screen, popup width 360 gives xpos = 540 − 180 = 360.
        // showAsDropDown then shifts it −(180 + 20) = −200 pixels and 40 down from the anchor.
        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        layout_2 = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.select_person_dialog, null);

        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);


        // Rows are bound to title, the same list whose position index the item click reads, so row
        // n always maps to title.get(n).
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.poupwindow_pattern, R.id.tv_member_name, title));
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(layout_2, screenWidth / 3,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.ic_full_cancel));

        //设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        //计算水平偏移量
        int xpos = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(img_popupwindow, -(xpos / 2 + 20), 40);

        // 设置popupWindow里列表项的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                popupWindow.dismiss();
                popupWindow = null;
                // Recomputes userid, age, height and sex exactly as onCreate does, so hand input
                // and any later measurement use the chosen member. Once measuring has started, the
                // chosen member's age and height are sent to the scale again.
                tv_measure_person.setText(title.get(position));

                // The name shown in the row is the key for every lookup below, so two members with
                // the same name would resolve to the same record.
                String UserName = title.get(position);
                userid = SelectFamilyMember.selectUserId(MeasureWeightEquipmentActivity.this, UserName);
                String age = SelectFamilyMember.selectAge(MeasureWeightEquipmentActivity.this, UserName);
                int year = Calendar.getInstance().get(Calendar.YEAR);
                birth = String.valueOf(year - Integer.parseInt(age.substring(0, 4)));
                height = SelectFamilyMember.selectHeight(MeasureWeightEquipmentActivity.this, UserName);
                tv_hight.setText("当前身高" + height + "厘米");
                sex = SelectFamilyMember.selectSex(MeasureWeightEquipmentActivity.this,
                        UserName);
                if (ll_weight_measure1.getVisibility() == View.VISIBLE) {
                    startMeasure();
                }
            }
        });
    }

    /**
     * Sets birth with the same year-difference rule used in onCreate and in the member picker.
     */
    private void arthiAge(String age) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        birth = String.valueOf(year - Integer.parseInt(age.substring(0, 4)));
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 服务状态消息
            case 512: {
                // Any arg1 not listed leaves the status text and layouts unchanged.
                switch (msg.arg1) {
                    case 1002:
                        tv_status.setText(getString(R.string.searching));
                        break;
                    case 1011:
                        tv_status.setText(getString(R.string.connecting));
                        break;
                    case 1013:
                        tv_status.setText(getString(R.string.connect_failed));
                        break;
                    case 1007:
                    // Both 1007 and 1014 show the same disconnected text.
                    case 1014:
                        tv_status.setText(getString(R.string.device_disconnected));
                        break;
                    case 1012:
                        // Making ll_weight_measure1 visible also marks that measuring has started;
                        // the member picker checks this visibility to decide whether to resend
                        // BFData.
                        tv_status.setText("正在测量中");
                        ll_weight_measure.setVisibility(View.GONE);
                        ll_weight_measure1.setVisibility(View.VISIBLE);
                        startMeasure();
                        break;
                    case 1006:
                        //表示指定的设备没有扫描到,连接不上
                        tv_status.setText(getString(R.string.not_found));
                        // Every 1006 message builds and shows a new dialog from the shared
                        // builder.
                        noDefoundEquipment();
                        break;
                }
            }

            break;
            // 设备测量数据消息
            case 514: {
                switch (msg.arg1) {

                    // arg1 0x02 gives type 0, a full eight-field body reading; 0x03 gives type 1,
                    // a total weight followed by baby weights.
                    case 0x02: {
                        String resultWeight1 = (String) msg.obj;
                        showData(resultWeight1, 0);
                    }
                    break;

                    case 0x03: {
                        String resultWeight1 = (String) msg.obj;
                        showData(resultWeight1, 1);

                    }
                    break;
                }
            }
            break;
            default:
                break;
        }
        // super.handleMessage runs for every message, including the codes this switch ignores.
        super.handleMessage(msg);
    }

    /**
     * The left button closes the helper without finishing the activity, so the screen stays open
     * with no connection. The right button closes it and runs setup again to reconnect.
     */
    private void noDefoundEquipment() {
        nodefoundDialog = builder
                .setMessage("未发现设备")
                .setDialogStyle(200)
                .setLeftButtonText("退出测量", new NoFoundEquipmentDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View v) {
                        nodefoundDialog.dismiss();
                        animationDrawable1.stop();
                        mMeasureHelper.removeListener(MeasureWeightEquipmentActivity.this);
                        mMeasureHelper.close();
                    }
                })
                .setRightButtonText("重新连接设备", new NoFoundEquipmentDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View v) {
                        nodefoundDialog.dismiss();
                        mMeasureHelper.removeListener(MeasureWeightEquipmentActivity.this);
                        mMeasureHelper.close();
                        setup();
                    }
                })
                .build();
        nodefoundDialog.show();
    }

    /**
     * An empty string is ignored, and "err time out" is only logged. Anything else is split on ':'
     * into the reading's fields.
     */
    private void showData(String resultWeight1, int type) {
        if (resultWeight1.length() != 0) {
            if (resultWeight1.equals("err time out")) {
                Log.e("err time out", "err time out");
            } else {
                Log.e("resultWeight", "" + resultWeight1);
                final String[] resultWeight_1 = resultWeight1.split(":");
                StringBuilder Pressure_Save = new StringBuilder();
                // Type 0 indexes fields 0–7 directly, so it needs at least eight colon-separated
                // values; it closes the device once the text is built.
                if (type == 0) {
                    Pressure_Save
                            .append("weight:").append(resultWeight_1[0]).append("kg\r\n")
                            .append("Body fat ratio:").append(resultWeight_1[1]).append("%\r\n")
                            .append("Muscle mass:").append(resultWeight_1[2]).append("%\r\n")
                            .append("Body moisture:").append(resultWeight_1[3]).append("%\r\n")
                            .append("BMI:").append(resultWeight_1[4]).append("\r\n")
                            .append("BMR:").append(resultWeight_1[5]).append("\r\n")
                            .append("Bone mass:").append(resultWeight_1[6]).append("\r\n")
                            .append("Visceral fat:").append(resultWeight_1[7]).append("\r\n");
                    mMeasureHelper.closeDevice();
                } else {
                    // For type 1, field 0 is the total and each later field is a baby weight.
                    // closeDevice runs once per baby field, so "70.2:3.5" logs total 70.2 kg and
                    // baby 3.5 kg and closes once. A single-field reading never calls closeDevice.
                    for (int i = 0; i < resultWeight_1.length; i++) {
                        if (i == 0) {
                            Pressure_Save.append("total weight:").append(resultWeight_1[i]).append("kg\r\n");
                        } else {
                            Pressure_Save.append("baby weight:").append(resultWeight_1[i]).append("kg\r\n");
                            mMeasureHelper.closeDevice();
                        }
                    }
                }
                Log.e("resultWeight", "" + Pressure_Save.toString());
                Log.e("resultWeight1", type+"   "+sex);
                Log.e("resultWeight2", ""+height);
                // Only the first reading opens the result screen and finishes this activity. Later
                // readings are only logged. Indices 0–7 are read for both types, and a missing
                // field is passed as "0", as the scale itself sends a value it cannot measure.
                if (isFirst) {
                    isFirst = false;
                    Intent intent = new Intent();
                    Bundle bindleVlaues = new Bundle();
                    intent.setClass(MeasureWeightEquipmentActivity.this, WeightBodyfatHistoryResultActivity.class);

                    bindleVlaues.putString("weight", resultWeight_1[0]);
                    bindleVlaues.putString("BodyfatRatio", resultWeight_1.length > 1 ? resultWeight_1[1] : "0");
                    bindleVlaues.putString("MuscleMass", resultWeight_1.length > 2 ? resultWeight_1[2] : "0");
                    bindleVlaues.putString("BodyMoisture", resultWeight_1.length > 3 ? resultWeight_1[3] : "0");
                    bindleVlaues.putString("BMI", resultWeight_1.length > 4 ? resultWeight_1[4] : "0");
                    bindleVlaues.putString("BMR", resultWeight_1.length > 5 ? resultWeight_1[5] : "0");
                    bindleVlaues.putString("BoneMass", resultWeight_1.length > 6 ? resultWeight_1[6] : "0");
                    bindleVlaues.putString("VisceralFat", resultWeight_1.length > 7 ? resultWeight_1[7] : "0");

                    // These reflect the member selected at the moment of the reading, including
                    // any switch made through the popup.
                    bindleVlaues.putString("userid", userid);
                    bindleVlaues.putString("sex", sex);
                    bindleVlaues.putString("hight", height);
                    // birth here is the computed age in years, sent under key "birthdaytime".
                    bindleVlaues.putString("birthdaytime", birth);

                    bindleVlaues.putString("handType", "equipment");

                    bindleVlaues.putString("measure_result", "");
                    bindleVlaues.putString("measure_msg", "");
                    // The timestamp is taken when the result screen is launched, not when the
                    // device sent the reading.
                    bindleVlaues.putString("weight_time", SytemDtimeUtil.systemTime());
                    intent.putExtras(bindleVlaues);
                    startActivity(intent);
                    // finish removes this screen from the back stack, and the resulting onDestroy
                    // closes the helper.
                    finish();
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Runs after every finish, including the one in showData, so the listener is removed and
        // the helper closed even when a reading ended the screen.
        super.onDestroy();
        mMeasureHelper.removeListener(this);
        mMeasureHelper.close();
    }

    /**
     * These three callbacks do nothing here; device results reach this activity through
     * handleMessage instead.
     */
    @Override
    public void onCompleted(int what) {
    }

    @Override
    public void onError(Throwable e, int what) {
    }

    @Override
    public void onNext(Object object, int what) {
    }
}
