/*
 * Sends JPush broadcasts to the app and checks how its receiver reacts. A custom message is
 * relayed as an app broadcast carrying an instruction. A notification that is only received starts
 * nothing. An opened notification starts the screen for the "type" in its JSON extra. Every push
 * is sent through the application context and drained with settle(). The shadow application then
 * records both the broadcasts sent and the activities started, and the tests read those records in
 * order.
 */
package com.belsanor.yiguo.receiver;

import android.app.Application;
import android.content.Intent;

import com.belsanor.yiguo.AppTest;
import com.belsanor.yiguo.MainActivity;
import com.belsanor.yiguo.R;
import com.jalvitra.health.ui.medicationmremind.MedicationToRemindListActivity;
import com.jalvitra.health.ui.medicationmremind.UserDefinedRemindListActivity;
import com.jalvitra.my.bean.ui.MessageCencterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest extends AppTest {

    /**
     * Each push is addressed to the app's own package as category and carries one extra under the
     * given key. settle() runs the receiver before the caller looks at the results.
     */
    private static void push(String action, String extra, String json) {
        context().sendBroadcast(new Intent(action).addCategory(context().getPackageName()).putExtra(extra, json));
        settle();
    }

    /** A custom message is passed on in the app; an opened notification leads to the screen its type names. */
    @Test
    public void handlesPushes() {
        ShadowApplication app = shadowOf((Application) context());
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "好友申请");
        // The relayed broadcast is the last one in the list, since the pushed broadcast itself was
        // recorded before the receiver sent its own.
        Intent passed = app.getBroadcastIntents().get(app.getBroadcastIntents().size() - 1);
        assertEquals(context().getString(R.string.BroadcastUser), passed.getAction());
        assertEquals(context().getString(R.string.friendType), passed.getStringExtra("Instructions"));

        // Only the opened notification should start an activity. The assertNull below shows that
        // neither the received "3" notification nor the "schedule" one started a second screen.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"3\"}");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"schedule\"}");
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getNextStartedActivity());
    }

    /** The reminders' "medicine" and "define" notifications open their reminder lists. */
    @Test
    public void reminderPushesOpenTheirLists() {
        ShadowApplication app = shadowOf((Application) context());
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // start caused by the "define" push.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"medicine\"}");
        assertEquals(MedicationToRemindListActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"define\"}");
        assertEquals(UserDefinedRemindListActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    /** A notification that arrives without extra data is taken, and a "3" one then opens the message center once. */
    @Test
    public void notificationWithoutExtraData() {
        ShadowApplication app = shadowOf((Application) context());
        // This notification carries its text under EXTRA_MESSAGE and has no EXTRA_EXTRA, so the
        // receiver must cope with the missing JSON without starting anything.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_MESSAGE, "新消息");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"3\"}");
        Intent opened = app.getNextStartedActivity();
        assertEquals(MessageCencterActivity.class.getName(), opened.getComponent().getClassName());
        // The opened notification's type is passed on to the message center as "inType".
        assertEquals("3", opened.getStringExtra("inType"));
        assertNull(app.getNextStartedActivity());
    }
}
