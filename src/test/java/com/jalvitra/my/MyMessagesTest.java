/*
 * Tests the message centre with accounts and rows placed straight into the fake backend. askFrom
 * writes a friend request into friendRequests; the tests then open the centre from the tab, find
 * rows in its RecyclerViews and check both the views and the changes made to the request and to
 * groupUsers. Accepting is expected to set issuccess to 0 and put the asker in the member's group;
 * refusing sets it to 2 and adds nobody. The last two tests start the activity with intents that
 * either carry inType or omit it, and check whether myNewsFragment is hidden.
 */
package com.jalvitra.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvitra.my.bean.activityWEBobject.XiTongWEBActivity;
import com.jalvitra.my.bean.fragment.message.AddFriendActivity;
import com.jalvitra.my.bean.ui.MessageCencterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.AccountActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre: friend requests (accept in the list, or accept/refuse on their own screen) and system messages. */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesTest extends MyTest {

    /** A friend request from a new user to the signed-in one, as the community's addFriend keeps it. */
    private static JsonObject askFrom(JsonObject me, String phone, String name) {
        // The asker gets a backend account, so the userid, phone and name copied below belong to
        // an existing user.
        JsonObject asker = AccountActions.addUser(backend, phone, "123456");
        asker.addProperty("name", name);
        JsonObject f = new JsonObject();
        f.addProperty("jpushid", backend.nextId());
        // friendid holds the receiving member's id and userfriendid the asker's; the accept test
        // expects userfriendid to land in the group.
        f.add("friendid", me.get("userid"));
        f.addProperty("type", "0");
        f.add("userfriendid", asker.get("userid"));
        f.add("phone", asker.get("phone"));
        f.add("name", asker.get("name"));
        f.addProperty("photo", "");
        f.addProperty("photoMini", "");
        f.addProperty("message", "我是" + name);
        f.addProperty("remarks", "我是" + name);
        f.addProperty("alias", name);
        f.addProperty("creat_time", "2026-12-17 10:00:00");
        // issuccess starts at 1; the tests expect 0 after accepting and 2 after refusing.
        f.addProperty("isread", "1");
        f.addProperty("issuccess", "1");
        // The same JsonObject is stored and returned, so the tests can watch its issuccess change.
        backend.table("friendRequests").add(f);
        return f;
    }

    /**
     * Returns the item view at a position once a view holder exists there; the RecyclerView is
     * looked up by id on every check, so a list created after the call is still found.
     */
    private static View row(MessageCencterActivity a, int list, int position) {
        waitFor(() -> {
            RecyclerView r = a.findViewById(list);
            return r != null && r.getAdapter() != null && r.findViewHolderForAdapterPosition(position) != null;
        });
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void acceptAFriendRequestInTheList() {
        JsonObject me = signIn("13800000021");
        JsonObject ask = askFrom(me, "13800000022", "王医生");
        MessageCencterActivity a = click(openTab(), R.id.img_news, MessageCencterActivity.class);
        View row = row(a, R.id.inform_recycler2, 0);
        assertEquals("我是王医生", ((TextView) row.findViewById(R.id.inform_show)).getText().toString());
        row.findViewById(R.id.btn_agree).performClick();
        // The request object itself turns to 0 when the accept reaches the backend.
        waitFor(() -> ask.get("issuccess").getAsString().equals("0"));
        // The row is fetched anew for each check instead of reusing the earlier row view.
        waitFor(() -> row(a, R.id.inform_recycler2, 0).findViewById(R.id.linear7).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.Added),
                ((TextView) row(a, R.id.inform_recycler2, 0).findViewById(R.id.text_compilte)).getText().toString());
        // The asker must be the first member of the signed-in user's mrGroupId group.
        assertEquals(ask.get("userfriendid").getAsString(),
                backend.all("groupUsers", "group_id", me.get("mrGroupId").getAsString()).get(0).get("userid").getAsString());
    }

    @Test
    public void refuseAFriendRequestOnItsScreen() {
        JsonObject me = signIn("13800000023");
        JsonObject ask = askFrom(me, "13800000024", "李护士");
        MessageCencterActivity a = click(openTab(), R.id.img_news, MessageCencterActivity.class);
        // Clicking the row starts AddFriendActivity, which is built from that intent so its extras
        // reach the screen.
        row(a, R.id.inform_recycler2, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        AddFriendActivity f = Robolectric.buildActivity(AddFriendActivity.class, detail).setup().get();
        TextView phone = f.findViewById(R.id.friend_phone3);
        waitFor(() -> phone.getText().toString().equals("13800000024"));
        assertEquals("李护士", ((TextView) f.findViewById(R.id.friend_name_true3)).getText().toString());
        f.findViewById(R.id.btn_refuse).performClick();
        waitFor(f::isFinishing);
        // Refusing marks the request with 2 and leaves the member's group empty.
        assertEquals("2", ask.get("issuccess").getAsString());
        assertTrue(backend.all("groupUsers", "group_id", me.get("mrGroupId").getAsString()).isEmpty());
    }

    @Test
    public void systemMessagesOpenTheirPage() {
        String token = signIn("13800000025").get("token").getAsString();
        MessageCencterActivity a = click(openTab(), R.id.img_news, MessageCencterActivity.class);
        // btn_system_news switches to the system list held in inform_recycler4.
        a.findViewById(R.id.btn_system_news).performClick();
        View newest = row(a, R.id.inform_recycler4, 0);
        assertEquals("签到送琪币", ((TextView) newest.findViewById(R.id.xitong_title)).getText().toString());
        newest.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(XiTongWEBActivity.class.getName(), open.getComponent().getClassName());
        // The page opened from the row carries the message's jpushid and the token returned by
        // signIn.
        assertEquals("S2", open.getStringExtra("jpushid"));
        assertEquals(token, open.getStringExtra("token"));
    }

    @Test
    public void aPushOfTypeThreeOpensTheSystemTab() {
        signIn("13800000026");
        // inType 3 in the starting intent selects the system messages, the way a push would open
        // the centre.
        Intent push = new Intent(context(), MessageCencterActivity.class).putExtra("inType", "3");
        MessageCencterActivity a = Robolectric.buildActivity(MessageCencterActivity.class, push).setup().get();
        assertNotNull(row(a, R.id.inform_recycler4, 0));
        // The system list has a first row, and myNewsFragment is hidden.
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("myNewsFragment").isHidden());
    }

    @Test
    public void aPushWithoutATypeKeepsTheOpenMessageCentre() {
        signIn("13800000027");
        org.robolectric.android.controller.ActivityController<MessageCencterActivity> c =
                Robolectric.buildActivity(MessageCencterActivity.class).setup();
        // A new intent without inType reaches the already open activity, and myNewsFragment must
        // stay visible.
        c.newIntent(new Intent(context(), MessageCencterActivity.class));
        assertFalse(c.get().getSupportFragmentManager().findFragmentByTag("myNewsFragment").isHidden());
    }
}
