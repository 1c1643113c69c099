package com.jalvitra.my;

import android.content.Intent;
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
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The health record overview and the user's assessments. */
@RunWith(RobolectricTestRunner.class)
public class MyRecordTest extends MyTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void healthRecordShowsTheProfileAndItsParts() {
        JsonObject me = signIn("13800000051");
        JsonObject history = new JsonObject();
        history.add("userid", me.get("userid"));
        backend.table("healthHistory").add(history);
        HealthRecordActivity r = click(openTab(), R.id.tv_health_record, HealthRecordActivity.class);
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
        waitFor(() -> text(r, R.id.user_sexAndsui).equals("男," + age + "岁"));
        // name, sex, birth and height of the eleven profile fields
        assertEquals("资料完整度36%", text(r, R.id.user_ziliao));
        assertEquals("已完善", text(r, R.id.jiankang_wanshan));
        r.findViewById(R.id.ll_health_history).performClick();
        Intent page = shadowOf(r).getNextStartedActivity();
        assertEquals(WEBMainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///android_asset/history.html", page.getStringExtra("WhatToShow"));
        assertEquals(me.get("userid").getAsString(), page.getStringExtra("userID"));
    }

    @Test
    public void myAssessmentsHaveTheDiseaseAndTheHealthTabs() {
        signIn("13800000052");
        HealthRecordActivity r = click(openTab(), R.id.tv_health_record, HealthRecordActivity.class);
        MyAssessmentActivity m = click(r, R.id.ll_my_assess, MyAssessmentActivity.class);
        assertEquals("file:///android_asset/diseaselist.html", shadowOf(webView(m.getWindow().getDecorView())).getLastLoadedUrl());

        m.findViewById(R.id.rd_health_history).performClick();
        waitFor(() -> {
            ListView l = m.findViewById(R.id.lv_health_evaluation);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 3;
        });
        ListView list = m.findViewById(R.id.lv_health_evaluation);
        list.performItemClick(null, 2, 2);
        Intent page = shadowOf(m).getNextStartedActivity();
        assertEquals("file:///android_asset/my-healthmeasures.html", page.getStringExtra("WhatToShow"));
        assertEquals("睡眠质量评估", page.getStringExtra("title"));
        assertEquals("3", page.getStringExtra("userID"));
    }
}
