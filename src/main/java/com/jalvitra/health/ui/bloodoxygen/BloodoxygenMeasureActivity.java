/*
 * Runs a single blood-oxygen measurement with a device reached through the shared MeasureHelper,
 * which reports back by sending messages to handleMessage. Status messages update the search and
 * connection text and enable the measure button. Result messages are joined into one string and
 * split into oxygen and heart-rate values for display. Submitting sends those values to
 * HealthManager as JSON, and the reply in onNext opens the result screen or shows the server
 * message. The screen also lets the user switch family members, enter values by hand, and open
 * text or video guides, and it detaches from MeasureHelper when it closes or the user gives up.
 */
package com.jalvitra.health.ui.bloodoxygen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.base.BaseMeasureActivity;
import com.jalvitra.health.bean.bloodglucose.BloodGlucoseUploadBean;
import com.jalvitra.health.bean.bloodoxygen.BloodOxygenInputBean;
import com.jalvitra.health.dialog.ExitMeasureEquipmentDialog;
import com.jalvitra.health.dialog.NoFoundEquipmentDialog;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.ui.MeasureTextGuideActivity;
import com.jalvitra.health.ui.MeasureVideoGuideActivity;
import com.jalvitra.health.utils.MeasureHelper;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;

import java.util.List;

public class BloodoxygenMeasureActivity extends BaseMeasureActivity implements View.OnClickListener {
    private Button btn_start_measure;
    private TextView tv_version_num, tv_show_state;
    private ImageView img_select_personl;
    private ImageView img_frame_animation_oxygen;
    private TextView tv_oxygen_values, tv_heart_rates;
    private RelativeLayout bloodoxygen_measure1;
    private LinearLayout ll_hompage;
    private AnimationDrawable animationDrawable1;
    private PopupWindow popupWindow;
    private LinearLayout layout_2;
    private TextView tv_measure_person;
    private ListView listView;
    private List<String> title;
    /**
     * Holds the oxygen and heart-rate values from the latest result, at index 0 and 1, and stays
     * null until a result arrives, which is what the submit guard checks.
     */
    String[] xogenVlaues;
    /**
     * The token comes from the "UserData" preferences and is sent with the upload, while userid
     * belongs to whichever family member is currently selected.
     */
    private String token, userid;
    ExitMeasureEquipmentDialog.Builder exitBuilder;
    ExitMeasureEquipmentDialog exitMeasureEquipmentDialog;
    NoFoundEquipmentDialog.Builder builder;
    NoFoundEquipmentDialog nodefoundDialog;
    private ImageView img_graphic_guide, img_video_guide, img_voice;

    /**
     * 检测类
     */
    private MeasureHelper mMeasureHelper = null;
    /**
     * True between a measure and a cancel or result, and it decides the button label, whether
     * manual input opens, and whether going back asks for confirmation first.
     */
    private boolean mMeasuring = false;
    /**
     * Collects result fragments: arg1 0x02 replaces the text and 0x06 appends to it before it is
     * parsed.
     */
    private String result = null;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodoxygen_measure);
        SharedPreferences share = getSharedPreferences("UserData", Activity.MODE_PRIVATE);
        // A missing token falls back to a single space, not null.
        token = share.getString("token", " ");
        // The member list must hold at least one name, because index 0 is read here and again in
        // initView to pick the default person.
        title = SelectFamilyMember.findAll1(this, "");
        userid = SelectFamilyMember.selectUserId(this, title.get(0));
        // Views are set up before setup() opens the device, so status messages always have views
        // to update.
        initView();
        setup();
        // Both dialog builders are kept and reused each time their dialog is shown.
        builder = new NoFoundEquipmentDialog.Builder(this);
        exitBuilder = new ExitMeasureEquipmentDialog.Builder(this);
    }

    private void initView() {
        findViewById(R.id.tv_hand_input).setOnClickListener(this);
        findViewById(R.id.img_return_left).setOnClickListener(this);
        findViewById(R.id.ll_select_person).setOnClickListener(this);
        img_select_personl = (ImageView) findViewById(R.id.img_select_person);
        tv_version_num = (TextView) findViewById(R.id.tv_version_num);
        tv_show_state = (TextView) findViewById(R.id.tv_show_state);
        btn_start_measure = (Button) findViewById(R.id.btn_start_measure);
        btn_start_measure.setOnClickListener(this);
        // The button stays disabled and grey until the connection message with arg1 1012 enables
        // it.
        btn_start_measure.setEnabled(false);
        btn_start_measure.setBackground(getResources().getDrawable(R.mipmap.btn_background_submitt_gray));
        tv_show_state.setText("搜索设备中...");
        findViewById(R.id.btn_submitt_blood_oxygen).setOnClickListener(this);
        tv_oxygen_values = (TextView) findViewById(R.id.tv_oxygen_values);
        tv_heart_rates = (TextView) findViewById(R.id.tv_heart_rates);
        bloodoxygen_measure1 = (RelativeLayout) findViewById(R.id.bloodoxygen_measure1);
        ll_hompage = (LinearLayout) findViewById(R.id.ll_hompage);
        img_frame_animation_oxygen = (ImageView) findViewById(R.id.img_frame_animation_oxygen);
        img_frame_animation_oxygen.setImageResource(R.drawable.frame_animation);
        // The cast works only because frame_animation was set just before as the image, so
        // getDrawable returns that animation.
        animationDrawable1 = (AnimationDrawable) img_frame_animation_oxygen.getDrawable();
        animationDrawable1.start();
        tv_measure_person = (TextView) findViewById(R.id.tv_measure_person);
        // The label starts on the same first member whose userid onCreate looked up.
        tv_measure_person.setText(title.get(0));

        img_graphic_guide = (ImageView) findViewById(R.id.img_graphic_guide);
        img_graphic_guide.setOnClickListener(this);
        img_video_guide = (ImageView) findViewById(R.id.img_video_guide);
        img_video_guide.setOnClickListener(this);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        img_voice.setVisibility(View.GONE);
    }

    private void setup() {
        // MeasureHelper is a shared instance, so this activity registers itself as a listener and
        // must remove itself again on every exit path.
        mMeasureHelper = MeasureHelper.getInstance();
        mMeasureHelper.addListener(this);
        mMeasureHelper.open(0x16);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.tv_hand_input) {
            // Manual entry is blocked while a measurement is running and passes the selected
            // member's userid on.
            if (!mMeasuring) {
                intent.setClass(BloodoxygenMeasureActivity.this, BloodOxygenInputActivity.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
            }
        } else if (id == R.id.ll_select_person) {
            // 选择人
            showPopupWindow(img_select_personl);
        } else if (id == R.id.img_return_left) {
            // While measuring, going back opens a confirmation dialog first; otherwise the
            // activity just finishes.
            if (mMeasuring) {
                exitEquipment();
                Log.e("exit", "exit");
            } else {
                finish();
            }
        } else if (id == R.id.btn_start_measure) {
            // The same button both starts and cancels, chosen by mMeasuring before the flag flips;
            // the measuring layout replaces the home layout either way.
            ll_hompage.setVisibility(View.GONE);
            bloodoxygen_measure1.setVisibility(View.VISIBLE);
            if (mMeasuring) {
                mMeasureHelper.cancelMeasure();
            } else {
                mMeasureHelper.measure();
            }
            mMeasuring = !mMeasuring;
            updateBtn();
        } else if (id == R.id.btn_submitt_blood_oxygen) {
            // Submit reads the values parsed from the last 0x06 fragment, the same as on screen.
            if (xogenVlaues == null) {
                return;
            }
            Log.e("result3", xogenVlaues[0]);
            Log.e("result3", xogenVlaues[1].substring(0, 2));
            requestData(xogenVlaues[0], xogenVlaues[1]);
            animationDrawable1.stop();
        } else if (id == R.id.img_graphic_guide) {
            intent.setClass(BloodoxygenMeasureActivity.this, MeasureTextGuideActivity.class);
            intent.putExtra("guideType", "oxygen");
            intent.putExtra("guideTitle", "血氧引导");
            startActivity(intent);
        } else if (id == R.id.img_video_guide) {
            intent.setClass(BloodoxygenMeasureActivity.this, MeasureVideoGuideActivity.class);
            intent.putExtra("guideType", "oxygen");
            intent.putExtra("guideTitle", "血氧引导");
            startActivity(intent);
        }
    }

    //退出测量设备
    private void exitEquipment() {
        // Confirming cancels the measurement, detaches the listener, closes the helper and
        // finishes; cancelling only dismisses the dialog.
        exitMeasureEquipmentDialog = exitBuilder.setMessage("你确定退出测量吗?")
                .setDialogStyle(200)
                .setLeftButtonText("确定", new ExitMeasureEquipmentDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View view) {
                        exitMeasureEquipmentDialog.dismiss();
                        mMeasureHelper.cancelMeasure();
                        mMeasureHelper.removeListener(BloodoxygenMeasureActivity.this);
                        mMeasureHelper.close();
                        finish();
                    }
                })
                .setRightButtonText("取消", new ExitMeasureEquipmentDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View view) {
                        exitMeasureEquipmentDialog.dismiss();
                    }
                }).build();
        exitMeasureEquipmentDialog.show();
    }

    private void updateBtn() {
        // The label follows mMeasuring, so it must be called after every change to the flag.
        if (mMeasuring) {
            btn_start_measure.setText(getString(R.string.cancel));
        } else {
            btn_start_measure.setText(getString(R.string.measure));
        }
    }

    // 显示选人的弹出框
    private void showPopupWindow(View img_popupwindow) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        layout_2 = (LinearLayout) LayoutInflater.from(BloodoxygenMeasureActivity.this).inflate(R.layout.select_person_dialog, null);
        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);
        listView.setAdapter(new ArrayAdapter(BloodoxygenMeasureActivity.this, R.layout.poupwindow_pattern, R.id.tv_member_name, title));
        // The popup is one third of the screen wide and focusable, so touching outside it closes
        // it.
        popupWindow = new PopupWindow(layout_2, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_full_cancel));
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getWidth returns the width given above, so on a 1080-pixel-wide screen the popup is 360
        // wide and xpos = 540 - 180 = 360.
        int xpos = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;

        // Continuing that example, the popup drops below the icon shifted -(180 + 20) = -200
        // pixels in x and 40 down.
        popupWindow.showAsDropDown(img_popupwindow, -(xpos / 2 + 20), 40);
        //设置item点击响应
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // Each open builds a new popup, so the old one is dropped once a member is picked.
                popupWindow = null;
                tv_measure_person.setText(title.get(position));
                String UserName = title.get(position);
                // Later manual entries and uploads use this member's id, looked up by the name
                // shown in the list.
                userid = SelectFamilyMember.selectUserId(BloodoxygenMeasureActivity.this, UserName);
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message codes 514 (result data) and 512 (device status) are handled here, and each
        // branch acts on arg1.
        switch (msg.what) {
            case 514:
                switch (msg.arg1) {
                    case 0x02:
                        result = (String) msg.obj;
                        break;
                    case 0x06:
                        result += (String) msg.obj;
                        // The joined result is cut at the first space, then split on ';' into
                        // oxygen and heart rate. For example "98;75 x" gives ["98", "75"].
                        xogenVlaues = result.split(" ")[0].split(";");
                        tv_oxygen_values.setText(xogenVlaues[0]);
                        tv_heart_rates.setText(xogenVlaues[1]);
                        // A full result ends the measurement, so the button goes back to its
                        // measure label without cancelMeasure being called.
                        mMeasuring = false;
                        updateBtn();
                        Log.e("result4", result);
                        // This log call takes the first two characters, so it needs a heart-rate
                        // part at least two characters long.
                        Log.e("result5", xogenVlaues[1].substring(0, 2));
                        break;
                    default:
                        break;
                }
                break;
            case 512:
                switch (msg.arg1) {
                    case 1012:
                        // This connection branch stops the search animation, shows a still image
                        // and enables the measure button with its normal background.
                        animationDrawable1.stop();
                        tv_show_state.setText("设备已经连接可以开始测量");
                        btn_start_measure.setEnabled(true);
                        btn_start_measure.setBackground(getResources().getDrawable(R.mipmap.btn_background_submitt));
                        img_frame_animation_oxygen.setImageResource(R.mipmap.pic_point4);
                        break;
                    case 1011:
                        tv_show_state.setText("连接中");
                        break;
                    case 1013:
                        tv_show_state.setText("连接失败");
                        break;
                    case 1007:
                    // Both codes disable the button and replace its text instead of changing the
                    // status line.
                    case 1014:
                        btn_start_measure.setText("设备连接不上");
                        btn_start_measure.setEnabled(false);
                        break;
                    case 1002:
                        tv_show_state.setText("搜索设备中");
                        break;
                    case 1006:
                        tv_show_state.setText("未发现设备");
                        // The no-device status also opens the dialog that offers to quit or
                        // reconnect.
                        noDefoundEquipment();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // The message goes on to the base activity after local handling, whatever its code.
        super.handleMessage(msg);
    }

    //没有搜索到设备的dialog
    private void noDefoundEquipment() {
        nodefoundDialog = builder.setMessage("未发现设备")
                .setDialogStyle(200)
                .setLeftButtonText("退出测量", new NoFoundEquipmentDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View view) {
                        // Quitting from this dialog stops the animation and releases the helper,
                        // but the activity stays open.
                        nodefoundDialog.dismiss();
                        animationDrawable1.stop();
                        mMeasureHelper.removeListener(BloodoxygenMeasureActivity.this);
                        mMeasureHelper.close();
                    }
                })
                .setRightButtonText("重新连接设备", new NoFoundEquipmentDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View view) {
                        nodefoundDialog.dismiss();
                        // Reconnecting detaches and closes first, then setup() gets the instance
                        // again, re-adds this listener and reopens the device.
                        mMeasureHelper.removeListener(BloodoxygenMeasureActivity.this);
                        mMeasureHelper.close();
                        setup();
                    }
                }).build();
        nodefoundDialog.show();
    }

    //上传数据
    private void requestData(String xogenVlaue, String heartValue) {
        // The progress dialog stays until onNext or onError dismisses it, or the user touches
        // outside it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();

        final BloodOxygenInputBean bprdata = new BloodOxygenInputBean();
        bprdata.setType("oxygen");
        bprdata.setOxygen(xogenVlaue);
        bprdata.setHeart_rate(heartValue);
        bprdata.setOxygen_type("");
        bprdata.setUserid(userid);

        Gson gson = new Gson();
        String data = gson.toJson(bprdata);
        // Subscriber id 18 is how onNext recognises this upload's reply.
        HealthManager.getInstance().bloodGlucoseUpload(token, data, getSubscriber(18));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared helper whenever the activity is destroyed, including after the exit
        // dialog's finish.
        mMeasureHelper.removeListener(this);
        mMeasureHelper.close();
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // On failure the progress dialog closes, the user is told, and the screen stays for another try.
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object t, int what) {
        mProgressDialog.dismiss();
        // Replies with any other id are ignored apart from dismissing the progress dialog.
        if (what == 18) {
            BloodGlucoseUploadBean data = (BloodGlucoseUploadBean) t;
            // Only code "001003" opens the result screen; any other code shows the server's
            // message text.
            if (data.getCode().equals("001003")) {
                Intent intent = new Intent(this, BloodoxygenMeasureResultActivity.class);
                intent.putExtra("blood_oxygen_value", xogenVlaues[0]);
                intent.putExtra("heart_rate", xogenVlaues[1]);
                // The time passed on is read when the reply arrives, not when the device produced
                // the result.
                intent.putExtra("oxygenTime", SytemDtimeUtil.systemTime());
                intent.putExtra("measure_result", data.getMeasure_result());
                intent.putExtra("measure_msg", data.getMeasure_msg());
                startActivity(intent);
            } else {
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
            // The screen closes after any reply to the upload, whether it succeeded or not.
            finish();
        }
    }
}
