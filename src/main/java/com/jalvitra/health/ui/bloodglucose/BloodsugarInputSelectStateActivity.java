/*
 * Asks whether the blood-sugar reading is fasting, then sends the user on to either the
 * device-measuring screen or the hand-input screen. One click handler serves both buttons. It
 * packs the chosen condition and a user id into an Intent, picks the target screen from the
 * clicked view and closes this screen. The radio button is read only at click time, so nothing is
 * saved while the screen is open.
 */
package com.jalvitra.health.ui.bloodglucose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;

import com.jalvitra.health.R;
import com.jalvitra.health.familymember.SelectFamilyMember;

/**
 * 血糖测量状态: choose fasting or after a meal, then measure with the meter or enter the value by
 * hand (for the first family member; the measuring screen lets the member be changed).
 */
public class BloodsugarInputSelectStateActivity extends AppCompatActivity implements View.OnClickListener {
    private RadioButton rb_fasting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodsugar_input_select_state);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_bloodsugar_select_state);
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        // The toolbar back arrow just finishes the screen, so no choice is passed on.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rb_fasting = (RadioButton) findViewById(R.id.rb_fasting);
        findViewById(R.id.tv_measure_by_device).setOnClickListener(this);
        findViewById(R.id.tv_input_by_hand).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The condition goes under "measureCondi" as "空腹" when rb_fasting is checked and "餐后"
        // otherwise. Any unchecked state therefore counts as after a meal.
        intent.putExtra("measureCondi", rb_fasting.isChecked() ? "空腹" : "餐后");
        // Takes element 0 of findAll1(this, ""). If that list is empty, get(0) throws
        // IndexOutOfBoundsException before any screen starts.
        intent.putExtra("userid", SelectFamilyMember.selectUserId(this, SelectFamilyMember.findAll1(this, "").get(0)));
        // Any click that is not the device button opens the hand-input screen.
        if (v.getId() == R.id.tv_measure_by_device) {
            intent.setClass(this, BloodglucoseMeasureActivity.class);
        } else {
            intent.setClass(this, BloodGlucoseInputActivity.class);
        }
        startActivity(intent);
        // Finishing after startActivity takes this screen off the back stack, so going back from
        // the next screen skips it.
        finish();
    }
}
