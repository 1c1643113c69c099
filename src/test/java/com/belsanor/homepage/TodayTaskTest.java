/*
 * Checks the today-task screen of a newly signed-in user against the task rows the test backend
 * holds for that user, then checks where a tapped row leads. The backend rows are edited before
 * the activity is built, so the screen's load already sees the change. The test waits for the list
 * adapter because the data is filled in asynchronously.
 */
package com.belsanor.homepage;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanor.homepage.activity.TodayTaskActivity;
import com.belsanor.yiguo.AppTest;
import com.google.gson.JsonObject;
import com.telvezo.allhtml.WEBMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import backend.HomeActions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayTaskTest extends AppTest {

    /** The day's goal, done count and ring, the task rows; a read task opens its result page. */
    @Test
    public void showsTasksAndOpensTaskPage() {
        JsonObject user = signIn("13800000020");
        List<JsonObject> tasks = HomeActions.userTasks(backend, user);
        // Marking the second of the three tasks done gives "已完成：1", and the ring shows 1 of 3,
        // which is 33%.
        tasks.get(1).addProperty("task_status", "Y");
        TodayTaskActivity a = Robolectric.buildActivity(TodayTaskActivity.class).setup().get();
        ListView list = a.findViewById(R.id.today_renwu_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("目标：3", ((TextView) a.findViewById(R.id.mubiao)).getText().toString());
        assertEquals("已完成：1", ((TextView) a.findViewById(R.id.yiwancheng)).getText().toString());
        assertEquals("33%", ((TextView) a.findViewById(R.id.baifenbi_yiguo2)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());

        // Tapping row 0 must open the web screen with a local result page whose query joins the
        // user's token and the first task's user_taskid; the same id also travels as the userID
        // extra.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WEBMainActivity.class.getName(), next.getComponent().getClassName());
        String id = tasks.get(0).get("user_taskid").getAsString();
        assertEquals("file:///android_asset/read-result.html?token=" + user.get("token").getAsString() + "&id=" + id,
                next.getStringExtra("WhatToShow"));
        assertEquals(id, next.getStringExtra("userID"));
    }
}
