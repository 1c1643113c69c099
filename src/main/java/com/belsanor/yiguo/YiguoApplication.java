package com.belsanor.yiguo;

import com.dalnotix.baselibrary.base.BaseApplication;
import com.jalvitra.health.utils.MeasureHelper;

/**
 * The app: routes each screen that is built to its path, and starts the services the screens use.
 */
public class YiguoApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // device: the measuring service the measuring screens talk to
        MeasureHelper.init(this);
    }
}
