/*
 * Hosts a week view and a month view of blood pressure reports in a two-page ViewPager. Two tab
 * rows sit above it, with an underline button half the screen wide below them. Tapping a tab and
 * swiping a page both go through changeFragmentFocus, which slides the underline and swaps the tab
 * text colours so they match the visible page. initView must run before initFragment because the
 * adapter's constructor registers itself on mViewPager.
 */
package com.jalvitra.health.ui.bloodpressure;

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
import com.jalvitra.health.fragment.BloodPressureMonthDataFragment;
import com.jalvitra.health.fragment.BloodPressureWeekDataFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 测量报告
 *
 */
public class MeasureReportsActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tv_measure_report;

    private BloodPressureWeekDataFragment bloodPressureWeekDataFragment;
    private LinearLayout btn_weeek_data, btn_month_data;
    private TextView tv_week_report, tv_month_report;
    private BloodPressureMonthDataFragment bloodPressureMonthDataFragment;
    private ViewPager mViewPager;

    private List<Fragment> mFragments;
    private TabPagerAdapter mPagerAdapter;
    private String number;


    private Button btn_line;
    /**
     * Screen width in pixels, used both for the underline width and for how far it slides.
     */
    private int screenW = 0;
    private TranslateAnimation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_report);

        initView();
        initCtrl();
        initFragment();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_measure_report);
        tv_measure_report = (TextView) findViewById(R.id.tv_measure_report);
        btn_weeek_data = (LinearLayout) findViewById(R.id.btn_weeek_data);
        btn_month_data = (LinearLayout) findViewById(R.id.btn_month_data);
        btn_month_data.setOnClickListener(this);
        btn_weeek_data.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.blood_pressure_viewPager);

        btn_line = (Button) findViewById(R.id.btn_line);
        //获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        screenW = dm.widthPixels;// 获取分辨率宽度

        // Makes the underline half the screen wide so it covers exactly one tab; on a 1080 px
        // screen it is 540 px.
        btn_line.setWidth(screenW / 2);// 设置按钮宽度为屏幕的1/2

        tv_week_report = (TextView) findViewById(R.id.tv_week_report);
        tv_month_report = (TextView) findViewById(R.id.tv_month_report);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 初始化周数据和月数据碎片
     */
    private void initFragment() {
        // Page 0 is the week fragment and page 1 the month fragment, matching the indexes used by
        // onClick and changeFragmentFocus.
        mFragments = new ArrayList<Fragment>();
        bloodPressureWeekDataFragment = new BloodPressureWeekDataFragment();
        mFragments.add(bloodPressureWeekDataFragment);
        bloodPressureMonthDataFragment = new BloodPressureMonthDataFragment();
        mFragments.add(bloodPressureMonthDataFragment);
        // The cast holds because mFragments was created as an ArrayList.
        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) mFragments);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_weeek_data) {
            // Moves the indicator and then switches the page; when the page actually changes,
            // onPageSelected calls changeFragmentFocus again with the same index.
            changeFragmentFocus(0);
            mViewPager.setCurrentItem(0);
        } else if (i == R.id.btn_month_data) {
            changeFragmentFocus(1);
            mViewPager.setCurrentItem(1);
        }
    }

    private void changeFragmentFocus(int focus) {
        // Only 0 and 1 are acted on; any other index leaves the indicator as it is.
        if (focus == 0) {
            // Slides the underline from half the screen width back to its resting position under
            // the week tab, for example from 540 to 0 on a 1080 px screen, over 500 ms.
            animation = new TranslateAnimation(screenW / 2, 0, 0, 0);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(500);
            btn_line.startAnimation(animation);

            // The selected tab gets the teal colour and the other tab gets grey.
            tv_week_report.setTextColor(0xff87d4cd);
            tv_month_report.setTextColor(0xff626262);
        } else if (focus == 1) {
            // Slides the underline from its resting position to half the screen width, under the
            // month tab.
            animation = new TranslateAnimation(0, screenW / 2, 0, 0);
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(500);
            btn_line.startAnimation(animation);

            tv_week_report.setTextColor(0xff626262);
            tv_month_report.setTextColor(0xff87d4cd);
        }

    }


    /**
     * ViewPager适配器
     */
    private class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        /**
         * Pages come from this list in order, so getItem(0) is the week fragment.
         */
        private ArrayList<Fragment> objects;

        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> objects) {
            super(fm);
            this.objects = objects;
            // Registering the adapter as the page listener is what keeps the indicator in step
            // with swipes.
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
        public void onPageSelected(int index) {
            // Swiping to a page updates the underline and tab colours the same way a tab tap does.
            changeFragmentFocus(index);
        }

    }


}
