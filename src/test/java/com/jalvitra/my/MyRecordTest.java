/*
 * Checks HealthRecordActivity and MyAssessmentActivity for a signed-in user. On the record screen
 * it checks the age and completeness texts and the link to the history web page; on the assessment
 * screen it checks the web list and the native tab. The history save is posted straight to the
 * backend the way the page's script does. The activity is then cycled back to the foreground, and
 * its flag text must change. webView finds the first WebView in a view tree, so the loaded URL can
 * be read from its shadow.
 */
package com.jalvitra.my;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvitra.my.bean.ui.HealthRecordActivity;
import com.jalvitra.my.bean.ui.MyAssessmentActivity;
import com.telvezo.allhtml.WEBMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The health record overview and the user's assessments. */
@RunWith(RobolectricTestRunner.class)
public class MyRecordTest extends MyTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search: returns the view itself if it is a WebView, otherwise the first match
     * among its children in order, or null when the tree has none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The instanceof test in the loop condition ends the walk at plain views, which have no
        // children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void healthRecordShowsTheProfileAndItsParts() throws Exception {
        JsonObject me = signIn("13800000051");
        FragmentActivity tab = openTab();
        tab.findViewById(R.id.tv_health_record).performClick();
        ActivityController<HealthRecordActivity> record = Robolectric.buildActivity(HealthRecordActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup();
        HealthRecordActivity r = record.get();
        // The expected age assumes a birth year of 1990 for the account, counting whole calendar
        // years only.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        waitFor(() -> text(r, R.id.user_sexAndsui).equals("男," + age + "岁"));
        // name, sex, birth and height of the eleven profile fields
        assertEquals("资料完整度36%", text(r, R.id.user_ziliao));
        // The health-history flag starts with the unfinished text and is checked again after the
        // save.
        assertEquals("未完善", text(r, R.id.jiankang_wanshan));
        r.findViewById(R.id.ll_health_history).performClick();
        Intent page = shadowOf(r).getNextStartedActivity();
        assertEquals(WEBMainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/history.html", page.getStringExtra("WhatToShow"));
        assertEquals(me.get("userid").getAsString(), page.getStringExtra("userID"));

        // the page's save, as its script posts it with the token it was given
        assertTrue(new Scanner(context().getAssets().open("history.html"), "UTF-8").useDelimiter("\\A").next().contains("action=addHealthHistory"));
        HttpURLConnection save = (HttpURLConnection) new URL(backend.url() + "qitijiangkang.aspx?action=addHealthHistory&token="
                + page.getStringExtra("token")).openConnection();
        // setDoOutput turns the connection into a POST carrying the JSON body below.
        save.setDoOutput(true);
        save.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        save.getOutputStream().write("{\"family\":\"父亲高血压\",\"surgery\":\"\",\"smoking\":\"无\"}".getBytes(StandardCharsets.UTF_8));
        // The reply is read whole, with \A as the delimiter, and must contain 001003 for the save
        // to count.
        assertTrue(new Scanner(save.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("001003"));
        // Cycling through pause, stop, restart, start and resume brings the activity back to the
        // foreground, after which the flag must show the other text.
        record.pause().stop().restart().start().resume();
        waitFor(() -> text(r, R.id.jiankang_wanshan).equals("已完善"));
    }

    @Test
    public void myAssessmentsHaveTheDiseaseAndTheHealthTabs() {
        signIn("13800000052");
        HealthRecordActivity r = click(openTab(), R.id.tv_health_record, HealthRecordActivity.class);
        MyAssessmentActivity m = click(r, R.id.ll_my_assess, MyAssessmentActivity.class);
        // The disease tab is the default; its WebView has already loaded diseaselist.html when the
        // activity opens.
        assertEquals("file:///android_asset/diseaselist.html", shadowOf(webView(m.getWindow().getDecorView())).getLastLoadedUrl());

        // rd_health_history switches to the native list, which must fill with exactly three items.
        m.findViewById(R.id.rd_health_history).performClick();
        waitFor(() -> {
            ListView l = m.findViewById(R.id.lv_health_evaluation);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 3;
        });
        ListView list = m.findViewById(R.id.lv_health_evaluation);
        // performItemClick with a null view clicks the third item, position 2, and the page it
        // starts carries WhatToShow, title and userID extras.
        list.performItemClick(null, 2, 2);
        Intent page = shadowOf(m).getNextStartedActivity();
        assertEquals("file:///android_asset/my-healthmeasures.html", page.getStringExtra("WhatToShow"));
        assertEquals("睡眠质量评估", page.getStringExtra("title"));
        assertEquals("3", page.getStringExtra("userID"));
    }
}
