/*
 * Tests the app's WebView screens. Robolectric loads no pages, so loaded() reports progress 100
 * through the screen's own chrome client, and the tests then read the javascript URL the screen
 * sends. Calls into the javascript bridge registered as "android" go through fromPage(), on a
 * separate thread as the page's script would make them. For remote pages, fetch() requests the URL
 * over HTTP and checks the backend serves the expected content.
 */
package com.telvezo.allhtml;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsanor.homepage.activity.TodayTaskWEBActivity;
import com.belsanor.homepage.activityWEBobject.TaskJavaScriptBridges;
import com.belsanor.yiguo.AppTest;
import com.belsanor.yiguo.ui.OtherLoginActivity.UserAgreementActivity;
import com.dalnotix.baselibrary.net.RequestURL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTest {

    /** The page the WebView loaded, once the page has finished loading (progress 100). */
    private static ShadowWebView loaded(WebView web) {
        ShadowWebView s = shadowOf(web);
        // The screen's chrome client reacts to 100 by loading the javascript that hands the page
        // its token; the shadow is returned so callers can read that last URL.
        s.getWebChromeClient().onProgressChanged(web, 100);
        return s;
    }

    /** Runs a bridge call on another thread, as the page's script does. */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread t = new Thread(call);
        // join() returns once the bridge call has ended. settle() then runs before the tests read
        // the title or the started activity.
        t.start();
        t.join();
        settle();
    }

    private static String fetch(String url) throws Exception {
        // A real HTTP request; any status other than 200 fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        // The \A delimiter makes the whole body one token; an empty body makes next() throw
        // NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** An asset page gets the token, sets the title and jumps on through the bridge. */
    @Test
    public void webMainBridge() throws Exception {
        // token tok and userID 7 come back as the arguments of sendToken('tok','7').
        Intent in = new Intent(context(), WEBMainActivity.class).putExtra("WhatToShow", "file:///android_asset/measure.html")
                .putExtra("title", " ").putExtra("token", "tok").putExtra("userID", "7");
        WEBMainActivity a = Robolectric.buildActivity(WEBMainActivity.class, in).setup().get();
        WebView web = a.findViewById(R.id.web_ALL);
        // Before the progress report, the last URL is still the asset page itself.
        assertEquals("file:///android_asset/measure.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:sendToken('tok','7')", loaded(web).getLastLoadedUrl());
        AndroidWebScriptBridges bridge = (AndroidWebScriptBridges) shadowOf(web).getJavascriptInterface("android");
        fromPage(() -> bridge.setTitle("测量任务"));
        assertEquals("测量任务", ((TextView) a.findViewById(R.id.webTitle)).getText().toString());
        // A bare file name gets the android_asset prefix, the token is passed on, and this screen
        // finishes.
        fromPage(() -> bridge.JumpToAc("my-report-introduced.html", "检测报告说明"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("file:///android_asset/my-report-introduced.html", next.getStringExtra("WhatToShow"));
        assertEquals("tok", next.getStringExtra("token"));
        assertTrue(a.isFinishing());
    }

    /** The embedded page loads with its arguments (its wait dialog closes) and opens the next page in WEBMainActivity. */
    @Test
    public void webFragment() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WEBfragment f = new WEBfragment();
        Bundle args = new Bundle();
        args.putString("WhatToShow", "file:///android_asset/measure.html");
        args.putString("token", "tok");
        args.putString("userID", "7");
        f.setArguments(args);
        // commitNow() creates the fragment's view at once, so it can be read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        WebView web = f.getView().findViewById(R.id.web_fALL);
        assertEquals("javascript:sendToken('tok','7')", loaded(web).getLastLoadedUrl());
        // The wait dialog must be dismissed once progress reaches 100.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AndroidWebScriptBridges bridge = (AndroidWebScriptBridges) shadowOf(web).getJavascriptInterface("android");
        fromPage(() -> bridge.JumpToAcF("my-report-introduced.html", "检测报告说明"));
        Intent next = shadowOf(host).getNextStartedActivity();
        // JumpToAcF starts a WEBMainActivity from the host rather than loading the page in the
        // fragment.
        assertEquals(WEBMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("file:///android_asset/my-report-introduced.html", next.getStringExtra("WhatToShow"));
    }

    /** The remote task page of a task type, served by the backend; the page closes it. */
    @Test
    public void remoteTaskPage() throws Exception {
        Intent in = new Intent(context(), TodayTaskWEBActivity.class).putExtra("user_taskid", "9")
                .putExtra("task_type", "read").putExtra("token", "tok");
        TodayTaskWEBActivity a = Robolectric.buildActivity(TodayTaskWEBActivity.class, in).setup().get();
        WebView web = a.findViewById(com.belsanor.homepage.R.id.web_showTask);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is TASKWEBURL, then task_type plus .html, then token and user_taskid as id.
        assertEquals(RequestURL.TASKWEBURL + "read.html?token=tok&id=9", url);
        // The served page must contain the script call that closes the screen, which the bridge
        // call below reproduces.
        assertTrue(fetch(url).contains("android.finshThisWEB()"));
        TaskJavaScriptBridges bridge = (TaskJavaScriptBridges) shadowOf(web).getJavascriptInterface("android");
        fromPage(bridge::finshThisWEB);
        assertTrue(a.isFinishing());
    }

    /** The user agreement, served by the backend. */
    @Test
    public void userAgreement() throws Exception {
        UserAgreementActivity a = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        WebView web = a.findViewById(com.belsanor.yiguo.R.id.web_showUserAgrement);
        // Built without extras, the agreement screen loads the USERAGREEMENT address.
        assertEquals(RequestURL.USERAGREEMENT, shadowOf(web).getLastLoadedUrl());
        assertTrue(fetch(RequestURL.USERAGREEMENT).contains("用户注册协议"));
    }
}
