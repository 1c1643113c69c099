/*
 * Shows two assessment pages in a ViewPager, a WEBfragment for disease assessment and a
 * HealthEvaluationFragment, with a two-button radio group as tabs and a half-screen-wide underline
 * that slides under the active tab. Tapping a tab moves the pager and swiping checks the matching
 * tab, so both paths end in changeFragmentFocus for colors and the slide. onCreate's order
 * matters. Views come first, because the pager adapter registers itself on mViewPager. The pager
 * comes next, because initWEBData sets arguments on the web fragment that the pager step creates.
 */
package com.jalvitra.my.bean.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvezo.allhtml.WEBfragment;
import com.jalvitra.my.R;
import com.jalvitra.my.bean.fragment.myassessment.HealthEvaluationFragment;

import java.util.ArrayList;

public class MyAssessmentActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener{
    private Toolbar toolbar;
    private ViewPager mViewPager;
    private TabPagerAdapter mPagerAdapter;

    private Button btn_line;
    private WEBfragment diseaseAssessmentFragment;//疾病评估
    private HealthEvaluationFragment healthEvaluationFragment;//健康评估
    private RadioGroup rg_assesst;

    private RadioButton
            rd_disease_asset,
            rd_health_history;
    private int screenW = 0;
    private TranslateAnimation animation;
    private ArrayList<Fragment> fragmentsList;
    private FragmentManager fm;//碎片管理
    FragmentTransaction transaction;
    private String token;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assessment);
        initView();
        initCtrl();
        initViewPager();
        initWEBData();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_my_assessment);
        btn_line = (Button) findViewById(R.id.btn_line);
        rg_assesst = (RadioGroup) findViewById(R.id.rg_assesst);
        rg_assesst.setOnCheckedChangeListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The underline is sized to half the screen: on a 1080-pixel-wide display it is 540
        // pixels, and that same half width is the distance the slide travels.
        screenW = dm.widthPixels;
        btn_line.setWidth(screenW / 2);
        fm = getSupportFragmentManager();

        transaction = fm.beginTransaction();
        mViewPager = (ViewPager) findViewById(R.id.fl_viewPager);
        rd_disease_asset = (RadioButton) findViewById(R.id.rd_disease_asset);
        rd_health_history = (RadioButton) findViewById(R.id.rd_health_history);
    }

    private void initCtrl()
    {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View view ) {
                finish();
            }
        } );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViewPager() {

        fragmentsList = new ArrayList<Fragment>();
        diseaseAssessmentFragment = new WEBfragment();
        healthEvaluationFragment = new HealthEvaluationFragment();
        fragmentsList.add(diseaseAssessmentFragment);
        fragmentsList.add(healthEvaluationFragment);
        mPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentsList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();
    }

    private void initWEBData() {
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sp.getString("token", "");
        userID = sp.getString("userid", "");
        // The web fragment receives the local asset page to load, plus the token and user id read
        // just above. Missing preference keys arrive as empty strings.
        Bundle bundle = new Bundle();
        bundle.putString("WhatToShow","file:///android_asset/diseaselist.html");
        bundle.putString("token",token);
        bundle.putString("userID",userID);
        diseaseAssessmentFragment.setArguments(bundle);
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Changing the page here also fires onPageSelected, which checks the same button again.
        // RadioGroup ignores a check of the already-checked id, so the loop stops there, though
        // changeFragmentFocus runs once from each path.
        if (checkedId == R.id.rd_disease_asset) {
            mViewPager.setCurrentItem(0);
            changeFragmentFocus(0);
        } else if (checkedId == R.id.rd_health_history) {
            mViewPager.setCurrentItem(1);
            changeFragmentFocus(1);
        }
    }

    /**
     * 改变字体颜色，设置动画
     */
    private void changeFragmentFocus(int focus) {
        // Each call builds a new 500 ms slide with fixed endpoints: focus 0 moves the underline
        // from x offset screenW/2 back to 0, and focus 1 from 0 to screenW/2. setFillAfter keeps
        // it at the end position. The active tab's text gets 0xff87D4CD and the other's
        // 0xde000000.
        if (focus == 0) {
            // 平移动画
            animation = new TranslateAnimation(screenW / 2, 0, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(500);
            btn_line.startAnimation(animation);
            rd_health_history.setTextColor(0xde000000);
            rd_disease_asset.setTextColor(0xff87D4CD);
        } else if (focus == 1) {
            animation = new TranslateAnimation(0, screenW / 2, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(500);
            btn_line.startAnimation(animation);
            rd_disease_asset.setTextColor(0xde000000);
            rd_health_history.setTextColor(0xff87D4CD);
        }
    }

    /**
     * Serves pages straight from the given list, so page count and order follow fragmentsList:
     * index 0 is disease assessment and index 1 is health evaluation. The constructor registers
     * the adapter as mViewPager's page listener, so mViewPager must be assigned before the adapter
     * is built.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private ArrayList<Fragment> objects;

        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> objects) {
            super(fm);
            this.objects = objects;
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
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        /**
         * Swiping to a page updates the tab colors and the underline, and checks the
         * matching radio button.
         */
        @Override
        public void onPageSelected(int position) {
            rg_assesst.check(position == 0 ? R.id.rd_disease_asset : R.id.rd_health_history);
            changeFragmentFocus(position);
        }
    }

}
