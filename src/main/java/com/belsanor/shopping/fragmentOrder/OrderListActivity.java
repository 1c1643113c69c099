/*
 * Hosts the order tabs: a toolbar whose back arrow finishes the activity, and a ViewPager whose
 * pages come from FragmentFactory, with a TabPageIndicator as its tab strip. initView sets the
 * pager's adapter before binding the indicator to that pager, and only then styles the indicator.
 * initCtrl installs the toolbar as the support action bar.
 */
package com.belsanor.shopping.fragmentOrder;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.belsanor.shopping.R;
import com.belsanor.shopping.tabpagerindictor.FragmentFactory;
import com.belsanor.shopping.tabpagerindictor.TabPageIndicator;
import com.dalnotix.baselibrary.utils.DisplayUtil;

public class OrderListActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TabPageIndicator indicator;
    private ViewPager viewPager_order;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_orderDetails);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        viewPager_order = (ViewPager) findViewById(R.id.viewPager_order);
        BasePagerAdapter adapter = new BasePagerAdapter(getSupportFragmentManager());
        viewPager_order.setAdapter(adapter);
        indicator.setViewPager(viewPager_order);
        setTabPagerIndicator();
    }

    private void setTabPagerIndicator() {
        // dip2px and sp2px convert the 2dp line and 16sp text into pixels for the current screen
        // density; the underline height is converted from 0.
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
        indicator.setIndicatorColor(Color.parseColor("#77BCB6"));
        indicator.setIndicatorHeight(DisplayUtil.dip2px(this, 2.0F));
        indicator.setTextColorSelected(Color.parseColor("#77BCB6"));
        indicator.setTextColor(Color.parseColor("#E6000000"));
        indicator.setTextSize((int)DisplayUtil.sp2px(this,16.0F));
        indicator.setUnderlineHeight(DisplayUtil.dip2px(this, 0.0F));
    }

    private void initData() {

    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        // The toolbar has to be the support action bar before getSupportActionBar can return it
        // for setDisplayHomeAsUpEnabled.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderListActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Tab count and titles both come from the my_order_toptitles array. getItem hands each
     * position to FragmentFactory.createForNoExpand, so the array length decides how many
     * positions it is asked for.
     */
    class BasePagerAdapter extends FragmentPagerAdapter {
        String[] titles = getResources().getStringArray(R.array.my_order_toptitles);

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentFactory.createForNoExpand(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
