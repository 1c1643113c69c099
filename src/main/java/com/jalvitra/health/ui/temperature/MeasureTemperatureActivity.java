/*
 * Shows the temperature measuring screen with a looping frame animation and lets the user pick
 * which family member is being measured. onCreate loads the member names through
 * SelectFamilyMember.findAll1, takes the first as the default and resolves its user id. The names
 * list and the current userid are shared fields: the popup list reads the names and overwrites
 * userid on a pick, and the click handler passes userid on to the manual entry screen. The
 * animation started in initView is stopped in onDestroy.
 */
package com.jalvitra.health.ui.temperature;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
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

import com.jalvitra.health.R;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.ui.MeasureTextGuideActivity;

import java.util.List;

//体温测量页面
public class MeasureTemperatureActivity extends AppCompatActivity implements
        View.OnClickListener {
    private ImageView img_select_personl;
    private LinearLayout ll_select_person;
    private ImageView img_graphic_guide;
    private ImageView img_video_guide;
    private ImageView img_voice;
    private ImageView img_temperature_animal;
    private PopupWindow popupWindow;
    private LinearLayout layout_2;
    private ListView listView;
    private List<String> title;
    private TextView tv_measure_person;
    private String userid;
    private String token;
    private AnimationDrawable animationDrawable1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_temperature);
        SharedPreferences share = getSharedPreferences("UserData", MODE_PRIVATE);
        token = share.getString("token", " ");
        // The list must hold at least one name, because both the next line and initView read index
        // 0; an empty list makes get(0) throw IndexOutOfBoundsException.
        title = SelectFamilyMember.findAll1(this, "");
        // The id is looked up by display name, so the manual entry screen receives whichever
        // member is shown until a popup pick replaces it.
        userid = SelectFamilyMember.selectUserId(this, title.get(0));
        initView();
    }

    private void initView() {
        findViewById(R.id.tv_hand_input).setOnClickListener(this);
        findViewById(R.id.img_return_left).setOnClickListener(this);
        img_select_personl = (ImageView) findViewById(R.id.img_select_person);
        ll_select_person = (LinearLayout) findViewById(R.id.ll_select_person);
        ll_select_person.setOnClickListener(this);
        tv_measure_person = (TextView) findViewById(R.id.tv_measure_person);
        tv_measure_person.setText(title.get(0));
        img_graphic_guide = (ImageView) findViewById(R.id.img_graphic_guide);
        img_graphic_guide.setOnClickListener(this);
        img_video_guide = (ImageView) findViewById(R.id.img_video_guide);
        img_video_guide.setVisibility(View.GONE);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        img_voice.setVisibility(View.GONE);
        img_temperature_animal = (ImageView) findViewById(R.id.img_temperature_animal);
        img_temperature_animal.setImageResource(R.drawable.frame_animation);
        // The cast holds only while frame_animation is an animation-list drawable; any other
        // drawable type makes this line throw ClassCastException.
        animationDrawable1 = (AnimationDrawable) img_temperature_animal.getDrawable();
        animationDrawable1.start();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.tv_hand_input) {
            intent.setClass(MeasureTemperatureActivity.this,
                    TemperatureHandInputActivity.class);
            // The member chosen on this screen travels as the userid extra, which
            // TemperatureHandInputActivity reads in place of the stored id.
            intent.putExtra("userid", userid);
            startActivity(intent);
        } else if (id == R.id.ll_select_person) {
            // The popup is anchored to the arrow image, not to the tapped row.
            showPopupWindow(img_select_personl);
        } else if (id == R.id.img_return_left) {
            MeasureTemperatureActivity.this.finish();
        } else if (id == R.id.img_graphic_guide) {
            intent.setClass(MeasureTemperatureActivity.this,
                    MeasureTextGuideActivity.class);
            intent.putExtra("guideType", "tempeature");
            intent.putExtra("guideTitle", "体温引导");
            startActivity(intent);
        }

    }

    // 显示popupWindow
    private void showPopupWindow(View img_popupwindow) {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        // Each call inflates a fresh layout and popup, so nothing from an earlier opening is
        // reused.
        layout_2 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.select_person_dialog, null);
        listView = (ListView) layout_2.findViewById(R.id.lv_dialog);
        listView.setAdapter(new ArrayAdapter<>(this,
                R.layout.poupwindow_pattern, R.id.tv_member_name, title));
        // The width is a third of the screen, for example 360 px on a 1080 px wide display, and
        // the final true makes the popup focusable.
        popupWindow = new PopupWindow(layout_2, screenWidth / 3, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.ic_full_cancel));
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // With a 1080 px screen and a 360 px popup, xpos is 540 - 180 = 360, so the popup is
        // shifted 360 / 2 + 20 = 200 px left and 40 px down from the anchor.
        int xpos = manager.getDefaultDisplay().getWidth() / 2
                - popupWindow.getWidth() / 2;
        popupWindow.showAsDropDown(img_popupwindow, -(xpos / 2 + 20), 40);

        // The listener is attached after the popup is shown, and this works because it only fires
        // on a later tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // The field is cleared here, and the next open builds a new popup.
                popupWindow = null;
                tv_measure_person.setText(title.get(position));
                String UserName = title.get(position);
                // Replacing userid here changes the id sent the next time manual input is opened.
                userid = SelectFamilyMember.selectUserId(MeasureTemperatureActivity.this,
                        UserName);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // This relies on initView having run in onCreate, because that is where animationDrawable1
        // is assigned.
        animationDrawable1.stop();
        super.onDestroy();
    }

}
