package com.belsanor.yiguo;

import com.dalnotix.baselibrary.base.BaseApplication;
import com.jalvitra.my.bean.ui.MessageCencterActivity;
import com.jalvitra.my.bean.ui.MyQiCoinActivity;

import org.velrelor.router.Router;

/**
 * The app: routes each screen that is built to its path, and starts the services the screens use.
 */
public class YiguoApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // my
        Router.router("activity://my.qibi", MyQiCoinActivity.class);
        Router.router("activity://inform.my", MessageCencterActivity.class);
        Router.router("activity://inform.health", MessageCencterActivity.class);
    }
}
