/*
 * Shows a two-page report screen whose pages, a week-data fragment and a month-data fragment, sit
 * in a ViewPager. onCreate finds the views, sets up the toolbar and then builds the pager, in that
 * order, because the toolbar setup and the pager adapter both use views found in initView. Tapping
 * either tab header and swiping the pager both end in changeFragmentFocus, which slides a
 * half-screen-wide indicator button under the chosen tab and swaps the two label colors. The tab
 * index used there matches the order the fragments are added to the list: week at 0, month at 1.
 */
package com.jalvitra.health.ui.weightorbodyfat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.jalvitra.health.fragment.BloodWeightFatMonthDataFragment;
import com.jalvitra.health.fragment.BloodWeightFatWeekDataFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量报告页
 *
 */
public class WeightFatMeasureReportsActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout btn_weeek_data, btn_month_data;
    private TextView tv_week_report, tv_measure_report, tv_month_report;
    private Toolbar toolbar;
    private ViewPager mViewPager;
    private Button btn_line;
    private TranslateAnimation animation;
    /**
     * Screen width in pixels, read once in initView; the indicator is half this wide and moves by
     * half of it, so each tab position spans half the screen.
     */
    private int screenW = 0;
    private BloodWeightFatWeekDataFragment bloodPressureWeekDataFragment;
    private BloodWeightFatMonthDataFragment bloodPressureMonthDataFragment;
    /**
     * Pager pages in index order; positions 0 and 1 here are the only focus values
     * changeFragmentFocus acts on.
     */
    private List<Fragment> mFragments;
    private TabPagerAdapter mPagerAdapter;
    private String number;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_fat_measure_reports);
        initView();
        initCtrl();
        initFragment();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_fat_report);
        tv_measure_report = (TextView) findViewById(R.id.tv_fat_report);
        btn_weeek_data = (LinearLayout) findViewById(R.id.fatbtn_weeek_data);
        btn_month_data = (LinearLayout) findViewById(R.id.fatbtn_month_data);
        btn_month_data.setOnClickListener(this);
        btn_weeek_data.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.fatblood_pressure_viewPager);

        btn_line = (Button) findViewById(R.id.fatbtn_line);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        // On a 1080-pixel-wide screen the indicator becomes 540 pixels wide, the width of one tab.
        btn_line.setWidth(screenW / 2);

        tv_week_report = (TextView) findViewById(R.id.tvfat_week_report);
        tv_month_report = (TextView) findViewById(R.id.tvfat_month_report);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeightFatMeasureReportsActivity.this.finish();
            }
        });
        // Must follow setSupportActionBar, since getSupportActionBar returns the toolbar installed
        // there.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fatbtn_weeek_data) {
            // Updates the indicator and label colors, then switches the pager page.
            changeFragmentFocus(0);
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.fatbtn_month_data) {
            changeFragmentFocus(1);
            mViewPager.setCurrentItem(1);
        }
    }

    private void initFragment() {
        mFragments = new ArrayList<Fragment>();
        bloodPressureWeekDataFragment = new BloodWeightFatWeekDataFragment();
        mFragments.add(bloodPressureWeekDataFragment);
        bloodPressureMonthDataFragment = new BloodWeightFatMonthDataFragment();
        mFragments.add(bloodPressureMonthDataFragment);
        // The cast holds because mFragments was created as an ArrayList just above.
        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only on 0 and 1; any other value leaves the indicator and labels unchanged. For focus 0
     * on a 1080-pixel screen, the indicator animates from x offset 540 back to 0 over 500 ms.
     * setFillAfter keeps it drawn at the end offset, because a TranslateAnimation does not move
     * the view's layout position.
     */
    private void changeFragmentFocus(int focus) {
        if (focus == 0) {
            animation = new TranslateAnimation(screenW / 2, 0, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(500);
            btn_line.startAnimation(animation);
            // The selected tab's label gets the highlight color and the other label the second
            // color; the focus 1 branch swaps them.
            tv_week_report.setTextColor(0xff87d4cd);
            tv_month_report.setTextColor(0xff626262);
        } else if (focus == 1) {
            animation = new TranslateAnimation(0, screenW / 2, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(500);
            btn_line.startAnimation(animation);
            tv_week_report.setTextColor(0xff626262);
            tv_month_report.setTextColor(0xff87d4cd);
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private ArrayList<Fragment> objects;
        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> objects) {
            super(fm);
            this.objects = objects;
            // Registers the adapter as the pager's page-change listener, so mViewPager must
            // already be assigned when the adapter is built; swipes then reach onPageSelected.
            mViewPager.setOnPageChangeListener(this);
        }

        @Override
        public Fragment getItem(int position) {
            return objects.get(position);
        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes go through the same indicator and color update as tab taps.
            changeFragmentFocus(position);
        }
    }
}
