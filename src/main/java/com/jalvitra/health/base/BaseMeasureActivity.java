package com.jalvitra.health.base;

import android.os.Message;

import com.dalnotix.baselibrary.base.BaseActivity;
import com.jalvitra.health.utils.MeasureHelper;

/**
 * Base of the device-measuring screens: a BaseActivity that takes the measuring helper's messages
 * (status, results) in handleMessage; each screen overrides it and calls super.
 */
public abstract class BaseMeasureActivity extends BaseActivity implements MeasureHelper.ICommandCallback {

    @Override
    public void handleMessage(Message msg) {
    }
}
