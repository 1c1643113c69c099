/*
 * Sets up the app once per process: each Router.router call pairs a path string with an activity
 * class. It also initialises MeasureHelper and registers a job creator with android-job's
 * JobManager. All of it runs in onCreate, before any activity starts.
 */
package com.belsanor.yiguo;

import com.belsanor.homepage.activity.TodayTaskActivity;
import com.belsanor.shopping.activity.QIcurrencyActivity;
import com.belsanor.shopping.activityOrder.ShowAddressActivity;
import com.belsanor.shopping.activityVIP.MyWalletActivity;
import com.belsanor.shopping.activityVIP.VIPintroductionActivity;
import com.belsanor.shopping.fragmentOrder.OrderListActivity;
import com.dalnotix.baselibrary.base.BaseApplication;
import com.jalvitra.my.bean.ui.BasicInformationActivity;
import com.jalvitra.my.bean.ui.MessageCencterActivity;
import com.jalvitra.my.bean.ui.MyQiCoinActivity;
import com.evernote.android.job.JobManager;
import com.jalvitra.health.alarmanager.DemoJobCreator;
import com.jalvitra.health.ui.bloodglucose.BloodGlucoseHistoryDataActivity;
import com.jalvitra.health.ui.bloodoxygen.BloodOxygenHistoryDataActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureHistoryDataActivity;
import com.jalvitra.health.ui.inspectionreport.InspectionReportActivity;
import com.jalvitra.health.utils.MeasureHelper;

import org.velrelor.router.Router;

/**
 * The app: routes each screen that is built to its path, and starts the services the screens use.
 */
public class YiguoApplication extends BaseApplication {
    @Override
    public void onCreate() {
        // The base class's setup runs first, before any route or service is registered here.
        super.onCreate();
        // my
        Router.router("activity://my.qibi", MyQiCoinActivity.class);
        Router.router("activity://inform.my", MessageCencterActivity.class);
        Router.router("activity://my.person", BasicInformationActivity.class);
        // shop
        Router.router("activity://qekvip.shopping", VIPintroductionActivity.class);
        Router.router("activity://mywallet.shopping", MyWalletActivity.class);
        Router.router("activity://qb.shopping", QIcurrencyActivity.class);
        Router.router("activity://order.shopping", OrderListActivity.class);
        Router.router("activity://myaddress.shopping", ShowAddressActivity.class);
        // home
        Router.router("activity://task.home", TodayTaskActivity.class);
        // device: the measuring service the measuring screens talk to
        MeasureHelper.init(this);
        // health
        Router.router("activity://blood.pressure", BloodPressureHistoryDataActivity.class);
        Router.router("activity://blood.glucose", BloodGlucoseHistoryDataActivity.class);
        Router.router("activity://blood.oxygen", BloodOxygenHistoryDataActivity.class);
        Router.router("activity://detection.report", InspectionReportActivity.class);
        Router.router("activity://inform.health", MessageCencterActivity.class);
        // android-job expects JobManager.create in Application.onCreate, so jobs that are run
        // again after the process restarts can find this creator.
        JobManager.create(this).addJobCreator(new DemoJobCreator());
    }
}
