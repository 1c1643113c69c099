/*
 * Shows two report pages in a ViewPager, with a pair of tab labels above it, and keeps the labels,
 * the pager and the two tab buttons in step. onCreate builds the toolbar, labels and pager, taking
 * the page fragments from pages() and the heading from title(), so a subclass only needs to
 * override those two methods to reuse the screen. Swiping reaches focus through the page listener.
 * Pressing a tab button calls setCurrentItem, which fires that same listener, so the labels are
 * recoloured in one place.
 */
package com.jalvitra.health.ui.bloodglucose;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.jalvitra.health.fragment.BloodGloucoseMonthDataFragment;
import com.jalvitra.health.fragment.BloodGloucoseWeekDataFragment;

/**
 * 血糖测量报告: the week and month report pages, as MeasureReportsActivity shows blood pressure.
 */
public class GloucoseMeasureReportsActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private TextView tv_week_report, tv_month_report;

    /**
     * Must return the week page at index 0 and the month page at index 1, since focus and onClick
     * only know those two positions; the array length sets the page count.
     */
    protected Fragment[] pages() {
        return new Fragment[]{new BloodGloucoseWeekDataFragment(), new BloodGloucoseMonthDataFragment()};
    }

    protected String title() {
        return "血糖测量报告";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_measure_report);
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_measure_report)).setText(title());
        tv_week_report = (TextView) findViewById(R.id.tv_week_report);
        tv_month_report = (TextView) findViewById(R.id.tv_month_report);
        findViewById(R.id.btn_weeek_data).setOnClickListener(this);
        findViewById(R.id.btn_month_data).setOnClickListener(this);
        // Built once per onCreate and captured by the adapter below, which hands out these same
        // instances by position.
        final Fragment[] fragments = pages();
        mViewPager = (ViewPager) findViewById(R.id.blood_pressure_viewPager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                focus(position);
            }
        });
        // The page listener is not told about the first page shown, so the labels are coloured for
        // page 0 here; this call must come after both labels are looked up.
        focus(0);
    }

    /**
     * Highlights the label of the given page and greys the other, so any page other than 0 or 1
     * greys both.
     */
    private void focus(int page) {
        tv_week_report.setTextColor(page == 0 ? 0xff87d4cd : 0xff626262);
        tv_month_report.setTextColor(page == 1 ? 0xff87d4cd : 0xff626262);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than btn_month_data selects page 0, which covers btn_weeek_data,
        // the only other view registered here.
        mViewPager.setCurrentItem(v.getId() == R.id.btn_month_data ? 1 : 0);
    }
}
