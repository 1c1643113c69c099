package com.belsanor.yiguo;

import com.belsanor.homepage.activity.TodayTaskActivity;
import com.dalnotix.baselibrary.base.BaseApplication;

import org.velrelor.router.Router;

/**
 * The app: routes each screen that is built to its path, and starts the services the screens use.
 */
public class YiguoApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // home
        Router.router("activity://task.home", TodayTaskActivity.class);
    }
}
