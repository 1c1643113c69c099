/*
 * Runs one blood pressure measurement with a shared measuring device helper and uploads the
 * reading. onCreate loads the stored token and the family member list, builds the screen, then
 * registers this activity with the MeasureHelper singleton and opens it. Device events come back
 * through handleMessage: what 512 carries connection status codes that drive the status text and
 * enable the start button, and what 514 carries a "sys;dia;pulse" result string. getDisplay parses
 * that string into fields and calls requestData, which posts JSON through HealthManager; onNext
 * then opens the result screen. onPause tears down the helper and the media player, and onResume
 * rebuilds them from two flags.
 */
package com.jalvitra.health.ui.bloodpressure;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.base.BaseMeasureActivity;
import com.jalvitra.health.bean.bloodpressure.BloodPressureResultBean;
import com.jalvitra.health.dialog.ExitMeasureEquipmentDialog;
import com.jalvitra.health.dialog.NoFoundEquipmentDialog;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.ui.MeasureTextGuideActivity;
import com.jalvitra.health.ui.MeasureVideoGuideActivity;
import com.jalvitra.health.utils.MeasureHelper;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;

import java.util.List;
import java.util.regex.Pattern;

public class BloodPressureMeasureActivity extends BaseMeasureActivity implements View.OnClickListener {
    private Button btn_start_measure;
    private TextView tv_version_num;
    private String userid;
    private ImageView img_measure, img_frame_animation;
    /**
     * The process-wide helper; this activity must be registered as its listener to receive
     * handleMessage callbacks, and must unregister before closing it.
     */
    private MeasureHelper mMeasureHelper = null;
    /**
     * True from a start tap until a cancel tap or a non-empty result. While true, manual input is
     * blocked and the back arrow asks for confirmation instead of finishing.
     */
    private boolean mMeasuring = false;
    private TextView tv_Status, tv_hand_input, tv_measure_person;
    private ImageView img_graphic_guide,img_video_guide,img_voices,img_voice_close,img_select_personl;
    private AnimationDrawable animationDrawable1;
    /**
     * Makes the voice prompt auto-play only on the first 1002 status, not on every later one.
     */
    private boolean PLAYVOICE = true;
    private List<String> title;
    /**
     * Filled by getDisplay from the device result and read later by requestData and onNext, so
     * they hold the most recent reading.
     */
    private String high_pressure, low_pressure, heart_rate;
    private LinearLayout layoutSelectPerson;
    private ListView listView;
    private PopupWindow popupWindow;
    private String token;
    private ProgressDialog mProgressDialog;
    NoFoundEquipmentDialog.Builder builder;
    NoFoundEquipmentDialog nodefoundDialog;
    ExitMeasureEquipmentDialog.Builder exitBuilder;
    ExitMeasureEquipmentDialog exitMeasureEquipmentDialog;
    MediaPlayer mediaPlayer;
    /**
     * Set in onPause once the player has been released. playVoice then builds a new player without
     * starting it.
     */
    boolean ISOPENMEDIA = false;
    /**
     * Set in onPause after the helper is closed so onResume calls setup again. It is never
     * cleared.
     */
    boolean STOPBLUTOOTH = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_measure);
        // initData must run before initView, because initView reads title.get(0) for the person
        // label.
        initData();
        initView();
        setup();
        tv_Status.setText("搜索设备中");
        builder = new NoFoundEquipmentDialog.Builder(this);
        exitBuilder = new ExitMeasureEquipmentDialog.Builder(this);
    }

    private void initData() {
        SharedPreferences sharedPreferences = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Falls back to a single space when no token is stored; the value is sent unchanged with
        // the upload.
        token = sharedPreferences.getString("token", " ");
        title = SelectFamilyMember.findAll1(this, "");// 查询成员姓名
        // Defaults the measured person to the first member in the list. An empty list makes
        // title.get(0) throw here.
        userid = SelectFamilyMember.selectUserId(this, title.get(0));// 根据成员姓名查询用户id
    }

    /**
     * Both branches build a fresh player for the same clip. After a pause it only shows the play
     * icon; otherwise it starts playback and shows the close icon.
     */
    private void playVoice() {
        if (ISOPENMEDIA) {// 取消语音提示
            mediaPlayer = MediaPlayer.create(this, R.raw.voice_instructions);
            mediaPlayer.setOnCompletionListener(new CompletionListener());
            img_voice_close.setImageResource(R.mipmap.voice_pic);
            img_voice_close.setVisibility(View.GONE);
            img_voices.setVisibility(View.VISIBLE);
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.voice_instructions);
            mediaPlayer.setOnCompletionListener(new CompletionListener());
            img_voice_close.setImageResource(R.mipmap.voice_close);
            img_voice_close.setVisibility(View.VISIBLE);
            img_voices.setVisibility(View.GONE);
            mediaPlayer.start();
        }
    }

    /**
     * Puts the icons back to the idle play state when the clip ends, matching what a pause tap
     * shows.
     */
    private final class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            img_voices.setImageResource(R.mipmap.voice_pic);
            img_voice_close.setVisibility(View.GONE);
            img_voices.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also reused to reconnect after "reconnect" in the not-found dialog and after a pause. It
     * fetches the singleton, adds the listener, then opens, so no early status message is missed.
     */
    private void setup() {
        mMeasureHelper = MeasureHelper.getInstance();
        mMeasureHelper.addListener(this);
        mMeasureHelper.open(13);
    }

    private void initView() {
        tv_hand_input = (TextView) this.findViewById(R.id.tv_hand_input);
        tv_hand_input.setOnClickListener(this);
        img_select_personl = (ImageView) this.findViewById(R.id.img_select_person);
        findViewById(R.id.img_return_left).setOnClickListener(this);
        findViewById(R.id.ll_select_person).setOnClickListener(this);
        tv_version_num = (TextView) this.findViewById(R.id.tv_version_num);
        img_measure = (ImageView) this.findViewById(R.id.img_measure);
        img_measure.setOnClickListener(this);
        btn_start_measure = (Button) this.findViewById(R.id.btn_start_measure_pre);
        // The start button stays disabled and grey until the 1012 status enables it in
        // handleMessage.
        btn_start_measure.setEnabled(false);
        btn_start_measure.setOnClickListener(this);
        btn_start_measure.setBackgroundResource(R.mipmap.btn_background_submitt_gray);
        //动画效果
        img_frame_animation = (ImageView) findViewById(R.id.img_frame_animation);
        img_frame_animation.setImageResource(R.drawable.frame_animation);
        tv_Status = (TextView) this.findViewById(R.id.tv_Status);//链接设备状态
        tv_measure_person = (TextView) this.findViewById(R.id.tv_measure_person);
        // Keeps a handle on the running frame animation so the not-found dialog can stop it later.
        animationDrawable1 = (AnimationDrawable) img_frame_animation.getDrawable();
        animationDrawable1.start();
        tv_measure_person.setText(title.get(0));
        //图形指引
        img_graphic_guide = (ImageView) this.findViewById(R.id.img_graphic_guide);
        img_graphic_guide.setOnClickListener(this);
        //视频指引
        img_video_guide = (ImageView) this.findViewById(R.id.img_video_guide);
        img_video_guide.setOnClickListener(this);
        //语音提示
        img_voices = (ImageView) this.findViewById(R.id.img_voice);
        img_voices.setOnClickListener(this);
        img_voice_close = (ImageView) this.findViewById(R.id.img_voice_close);
        img_voice_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A single Intent is prepared up front and only configured by the branches that start
        // another screen.
        Intent intent = new Intent();
        if (v.getId() == R.id.tv_hand_input) {
            // Manual entry is ignored while a measurement runs, so the two inputs cannot overlap.
            if (!mMeasuring) {
                intent.setClass(BloodPressureMeasureActivity.this, BloodPressureInputActivity.class);
                intent.putExtra("userid", userid);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_select_person) {
            //选择人
            showPopupWindow(img_select_personl);
        } else if (v.getId() == R.id.img_return_left) {
            if (mMeasuring) {
                exitEquipment();
                Log.e("exit", "exit");
            } else {
                finish();
            }
        } else if (v.getId() == R.id.btn_start_measure_pre) {
            // The same button starts or cancels, depending on the current state. The flag is
            // flipped afterwards and the label follows via updateBtn.
            if (mMeasuring) {
                mMeasureHelper.cancelMeasure();
            } else {
                mMeasureHelper.measure();
            }
            mMeasuring = !mMeasuring;
            updateBtn();
        } else if (v.getId() == R.id.img_graphic_guide) {
            //图形指引
            intent.setClass(this, MeasureTextGuideActivity.class);
            intent.putExtra("guideType", "pressure");
            intent.putExtra("guideTitle", "血压引导");
            startActivity(intent);
        } else if (v.getId() == R.id.img_video_guide) {
            //视频指引
            intent.setClass(this, MeasureVideoGuideActivity.class);
            intent.putExtra("guideType", "pressure");
            intent.putExtra("guideTitle", "血压引导");
            startActivity(intent);
        }
        // Checked outside the chain. A pause followed by a start resumes the clip from where it
        // stopped, because the player is kept rather than rebuilt.
        if (v.getId() == R.id.img_voice) {
            mediaPlayer.start();
            img_voice_close.setImageResource(R.mipmap.voice_close);
            img_voice_close.setVisibility(View.VISIBLE);
            img_voices.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.img_voice_close) {
            mediaPlayer.pause();
            img_voices.setImageResource(R.mipmap.voice_pic);
            img_voice_close.setVisibility(View.GONE);
            img_voices.setVisibility(View.VISIBLE);
        }
    }

    private void updateBtn() {
        if (mMeasuring) {
            btn_start_measure.setText(getString(R.string.cancel));
        } else {
            btn_start_measure.setText(getString(R.string.measure));
        }
    }

    /**
     * Shows the member list as a dropdown one third of the screen wide. For example, on a 1080 px
     * wide screen the popup is 360 px, so xpos = 540 - 180 = 360 and the popup is shifted -(180 +
     * 20) = 200 px left and 40 px down from the anchor.
     */
    private void showPopupWindow(View img_popupwindow) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        layoutSelectPerson = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_person_dialog, null);
        listView = (ListView) layoutSelectPerson.findViewById(R.id.lv_dialog);
        listView.setAdapter(new ArrayAdapter(this, R.layout.poupwindow_pattern, R.id.tv_member_name, title));
        popupWindow = new PopupWindow(layoutSelectPerson, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_full_cancel));
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int xpos = manager.getDefaultDisplay().getWidth() / 2
                - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(img_popupwindow, -(xpos / 2 + 20), 40);
        // 设置监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a name changes userid, which then goes to both the manual input screen
                // and the upload.
                popupWindow.dismiss();
                popupWindow = null;
                tv_measure_person.setText(title.get(position));
                String UserName = title.get(position);
                userid = SelectFamilyMember.selectUserId(BloodPressureMeasureActivity.this, UserName);// 根据成员姓名查询用户id
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 512 (connection status in arg1) and 514 (result) are handled here; every
        // message is still passed to the base class afterwards.
        switch (msg.what) {
            case 512:
                switch (msg.arg1) {
                    case 1011:
                        tv_Status.setText("连接中");
                        break;
                    case 1007:
                    case 1014:
                        tv_Status.setText("设备连接不上");
                        btn_start_measure.setEnabled(false);
                        btn_start_measure.setBackgroundResource(R.mipmap.btn_background_submitt_gray);
                        break;
                    case 1002:
                        tv_Status.setText("搜索设备中");
                        // Only the first 1002 status triggers the voice prompt.
                        if (PLAYVOICE == true) {
                            playVoice();
                            PLAYVOICE = false;
                        }
                        break;
                    case 1006:
                        tv_Status.setText("未发现设备");
                        // Replacing the image with a still picture takes the animated drawable off
                        // screen.
                        img_frame_animation.setImageResource(R.mipmap.pic_point1);
                        noDefoundEquipment();
                        break;
                    case 1012:
                        tv_Status.setText("设备已经连接可以开始测量");
                        // The only place the start button is enabled; 1007 and 1014 disable it
                        // again.
                        btn_start_measure.setEnabled(true);
                        btn_start_measure.setBackgroundResource(R.mipmap.btn_background_submitt);
                        break;
                    case 1013:
                        tv_Status.setText("连接失败");
                        break;
                    default:
                        break;
                }
                break;
            case 514:
                switch (msg.arg1) {
                    case 2:
                        String result = (String) msg.obj;
                        // The result is parsed and uploaded only when arg2 is 0. The measuring
                        // state is reset for any non-empty result, whatever arg2 is.
                        switch (msg.arg2) {
                            case 0:
                                getDisplay(result);
                                break;
                        }
                        if (result.length() > 0) {
                            mMeasuring = false;
                            updateBtn();
                        }
                        break;
                }
                break;
        }
        super.handleMessage(msg);
    }

    /**
     * The left button stops the animation, unregisters and closes the helper, but leaves the
     * activity open. The right button closes the helper and runs setup again to start a new
     * search.
     */
    private void noDefoundEquipment() {
        nodefoundDialog = builder
                .setMessage("未发现设备").setDialogStyle(200)
                .setLeftButtonText("退出测量", new NoFoundEquipmentDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View view) {
                        nodefoundDialog.dismiss();
                        // 停止蓝牙服务
                        animationDrawable1.stop();
                        mMeasureHelper.removeListener(BloodPressureMeasureActivity.this);
                        mMeasureHelper.close();
                    }
                })
                .setRightButtonText("重新连接设备", new NoFoundEquipmentDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View view) {
                        // 停止蓝牙服务
                        mMeasureHelper.removeListener(BloodPressureMeasureActivity.this);
                        mMeasureHelper.close();
                        setup();
                    }
                }).build();
        nodefoundDialog.show();
    }

    private void exitEquipment() {
        // Confirming cancels the running measurement, unregisters and closes the helper, then
        // finishes. Cancelling only closes the dialog, so the measurement goes on.
        exitMeasureEquipmentDialog = exitBuilder
                .setMessage("你确定退出测量吗?").setDialogStyle(200)
                .setLeftButtonText("确定", new ExitMeasureEquipmentDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View view) {
                        // 退出当前测量
                        exitMeasureEquipmentDialog.dismiss();
                        mMeasureHelper.cancelMeasure();
                        mMeasureHelper.removeListener(BloodPressureMeasureActivity.this);
                        mMeasureHelper.close();
                        BloodPressureMeasureActivity.this.finish();
                    }
                })
                .setRightButtonText("取消", new ExitMeasureEquipmentDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View view) {
                        // 取消退出当前测量
                        exitMeasureEquipmentDialog.dismiss();
                    }
                }).build();
        exitMeasureEquipmentDialog.show();
    }

    /**
     * Splits on ';' and returns "" for null input or fewer than three parts. A non-numeric third
     * part returns a SYS/DIA text without uploading. For "120;80;72" it stores 120, 80 and 72,
     * uploads them and returns "120,80,72".
     */
    private String getDisplay(String raw) {
        Log.e("result123 : ", "" + raw);
        if (raw == null)
            return "";

        String[] splits = raw.split(";");
        if (splits.length < 3) {
            return "";
        } else {
            if (!isNumeric(splits[2])) {
                return "SYS:" + splits[0] + "\nDIA" + splits[1] + "\n";
            } else {
                int plus = Integer.parseInt(splits[2]);
                boolean unregularBeat = false;
                // 高字节为0xFF表示心律不齐，低字节为脉搏
                if (plus > 65280) {
                    unregularBeat = true;
                    plus = plus & 0xff;
                }

                high_pressure = splits[0];
                low_pressure = splits[1];
                // The upload and the result screen get the pulse (the low byte when irregular).
                heart_rate = String.valueOf(plus);
                // Runs after the three fields are assigned, because requestData reads them to
                // build the upload.
                requestData();
                Log.e("result123 : ", splits[0] + " heart_rate :" + heart_rate);
                return new StringBuilder().append(splits[0]).append(",").append(splits[1]).append(",").append(plus)
                        .append(unregularBeat ? "\nIrregular rhythm, measusre again" : "").toString();
            }
        }
    }

    /**
     * Accepts only a string made entirely of ASCII digits, so a sign or decimal point fails; the
     * pattern is compiled on every call.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before closing so the helper holds no reference to the destroyed activity.
        mMeasureHelper.removeListener(this);
        mMeasureHelper.close();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the player and resets the icons, then sets the flag so onResume
        // builds a new one. The helper is closed too, so no device messages arrive while paused.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            img_voices.setImageResource(R.mipmap.voice_pic);
            img_voice_close.setVisibility(View.GONE);
            img_voices.setVisibility(View.VISIBLE);
            ISOPENMEDIA = true;
        }
        if (mMeasureHelper != null) {
            mMeasureHelper.removeListener(this);
            mMeasureHelper.close();
            STOPBLUTOOTH = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A released player is replaced through playVoice, whose ISOPENMEDIA branch does not start
        // playback; the helper is reopened only if onPause closed it.
        if (ISOPENMEDIA) {
            playVoice();
        }
        if (STOPBLUTOOTH) {
            setup();
        }
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Closes the progress dialog opened by requestData before showing the upload failure
        // message.
        mProgressDialog.dismiss();
        Toast.makeText(BloodPressureMeasureActivity.this, "上传失败，请重新测量", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        // The value 1 matches getSubscriber(1) in requestData. Code "001003" opens the result
        // screen with the stored reading, the current time, and the server's verdict and message;
        // any other code shows the server message.
        if (what == 1) {
            BloodPressureResultBean data = (BloodPressureResultBean) object;
            if (data.getCode().equals("001003")) {
                Intent intent = new Intent(BloodPressureMeasureActivity.this, BloodPressureMeasureResultActivity.class);
                // 数据设置进去
                intent.putExtra("highValue", high_pressure);
                intent.putExtra("lowValue", low_pressure);
                intent.putExtra("heartRate", heart_rate);
                intent.putExtra("blood_pressure_time", SytemDtimeUtil.systemTime());
                intent.putExtra("measure_result", data.getMeasure_result());
                intent.putExtra("measure_msg", data.getMeasure_msg());
                startActivity(intent);
            } else {
                Toast.makeText(BloodPressureMeasureActivity.this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    // 把测量成功的数据传入后台
    private void requestData() {
        // Blocks the screen while uploading. A touch outside closes it, and onNext or onError also
        // dismiss it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        // Builds the upload from the fields set in getDisplay and the current userid, serialises
        // it to JSON with Gson, and sends it with the stored token.
        BloodPressureResultBean bprdata = new BloodPressureResultBean();
        bprdata.setType("pressure");
        bprdata.setHeart_rate(heart_rate);
        bprdata.setHigh_pressure(high_pressure);
        bprdata.setLow_pressure(low_pressure);
        bprdata.setUserid(userid);
        Gson gson = new Gson();
        String data = gson.toJson(bprdata);
        HealthManager.getInstance().bloodPressureResult(token, data, getSubscriber(1));
    }

}
