package com.belsanor.yiguo;

import com.dalnotix.baselibrary.base.BaseApplication;

/**
 * The app: routes each screen that is built to its path, and starts the services the screens use.
 */
public class YiguoApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
