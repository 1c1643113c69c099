/*
 * Reuses the whole report screen of GloucoseMeasureReportsActivity, swapping in the blood-oxygen
 * fragments and its own heading, both read by the parent's onCreate.
 */
package com.jalvitra.health.ui.bloodoxygen;

import android.support.v4.app.Fragment;

import com.jalvitra.health.fragment.BloodOxygenMonthDataFragment;
import com.jalvitra.health.fragment.BloodOxygenWeekDataFragment;
import com.jalvitra.health.ui.bloodglucose.GloucoseMeasureReportsActivity;

/**
 * 血氧测量报告: the week and month blood-oxygen report pages.
 */
public class OxygenMeasureReportsActivity extends GloucoseMeasureReportsActivity {

    /**
     * Keeps week first and month second, as the parent's tab handling requires.
     */
    @Override
    protected Fragment[] pages() {
        return new Fragment[]{new BloodOxygenWeekDataFragment(), new BloodOxygenMonthDataFragment()};
    }

    @Override
    protected String title() {
        return "血氧测量报告";
    }
}
