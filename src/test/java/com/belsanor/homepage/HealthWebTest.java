/*
 * Robolectric tests of the article screen. One opens HealthWEBActivity with article id, token and
 * share extras, then checks the address the WebView loaded and walks the share dialog to its
 * success toast. The other checks that the share SDK's callback action resolves to WBShareActivity
 * in this app and that the activity starts.
 */
package com.belsanor.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.belsanor.homepage.activity.HealthWEBActivity;
import com.belsanor.yiguo.AppTest;
import com.belsanor.yiguo.WBShareActivity;
import com.dalnotix.baselibrary.net.RequestURL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthWebTest extends AppTest {

    /** The article page with the reader's token; the share button lists the platforms and shares. */
    @Test
    public void readsAndSharesArticle() {
        Intent in = new Intent(context(), HealthWEBActivity.class).putExtra("urlID", "3").putExtra("token", "tok")
                .putExtra("title", "血糖偏高要注意什么").putExtra("imgurl", "images/news.png").putExtra("message", "规律饮食");
        HealthWEBActivity a = Robolectric.buildActivity(HealthWEBActivity.class, in).setup().get();
        WebView web = a.findViewById(R.id.web_showHealthNews);
        // The address is the news base address followed directly by the token, then &id= and the
        // article id.
        assertEquals(RequestURL.HEALTHNEWSLSITURL + "tok&id=3", shadowOf(web).getLastLoadedUrl());

        a.findViewById(R.id.health_shareBtn).performClick();
        ListView targets = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // The share dialog lists three targets; the one at position 2 is picked below.
        assertEquals(3, targets.getCount());
        assertEquals("新浪微博", targets.getItemAtPosition(2));
        shadowOf(targets).performItemClick(2);
        // Lets the share finish before the latest toast is read.
        settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** The Weibo SDK's call back reaches the share callback screen, which opens. */
    @Test
    public void weiboCallbackOpens() {
        // setPackage restricts resolution to this app, so the assertion checks this app's own
        // entry for the action.
        Intent back = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage(context().getPackageName());
        assertEquals(WBShareActivity.class.getName(), context().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // setup drives the activity through create, start and resume; the test passes if none of
        // that throws.
        Robolectric.buildActivity(WBShareActivity.class, back).setup();
    }
}
