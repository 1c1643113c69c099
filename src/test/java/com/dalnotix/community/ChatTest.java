/*
 * Drives the one-to-one chat screen. The peer is chosen the way a member tap chooses it: by
 * writing the peer's id, name and phone into the "toChatUser" preferences before the chat activity
 * is created. Because Robolectric does not run services that an activity starts, chat() takes the
 * started chat service intent and runs that service by hand. The tests then send a message, open
 * the peer's profile, and check that the title comes from the address book the doctor-circle tab
 * syncs.
 */
package com.dalnotix.community;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotix.baselibrary.db.FenjixiezuoSqliteOpenHelper;
import com.dalnotix.community.activityBelsaNor.ChatActivity;
import com.dalnotix.community.activityBelsaNor.QEKPersonalActivity;
import com.dalnotix.community.service.MyHXService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends CommunityTest {

    /** The chat with a peer, as a tap on a member opens it; the chat service it starts runs. */
    private static ChatActivity chat(String id, String name, String phone) {
        // commit() writes synchronously, so the chat activity reads this peer when it is created
        // on the next line.
        context().getSharedPreferences("toChatUser", 0).edit().putString("toChatUserID", id)
                .putString("toChatUserName", name).putString("toChattelephone", phone).commit();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // The chat screen must have started its service with "inClose" set to "chat"; the same
        // intent is then used to create and start the service (flags 0, start id 1).
        Intent service = shadowOf(chat).getNextStartedService();
        assertEquals("chat", service.getStringExtra("inClose"));
        Robolectric.buildService(MyHXService.class, service).create().startCommand(0, 1);
        return chat;
    }

    /**
     * The chat views are looked up by tag across the whole window rather than by resource id.
     */
    private static View tagged(ChatActivity chat, String tag) {
        return chat.getWindow().getDecorView().findViewWithTag(tag);
    }

    @Test
    public void chatWithAPeerAndOpenTheirProfile() {
        login();
        ChatActivity chat = chat("9002", "李秀梅", LI);
        assertEquals("李秀梅", ((TextView) tagged(chat, "ease_title")).getText().toString());
        ((EditText) tagged(chat, "ease_input")).setText("您好，李医生");
        tagged(chat, "ease_send").performClick();
        ListView messages = (ListView) tagged(chat, "ease_messages");
        // The message list's adapter items are strings of the form "sender: text", with the
        // signed-in phone ME as sender.
        assertEquals(ME + ": 您好，李医生", messages.getAdapter().getItem(0));
        tagged(chat, "ease_avatar").performClick();
        QEKPersonalActivity profile = next(chat, QEKPersonalActivity.class);
        // The profile fills in its name after a load, so the test waits instead of reading it at
        // once.
        waitFor(() -> "李秀梅".equals(((TextView) profile.findViewById(R.id.friend_name_true)).getText().toString()));
        assertEquals("女", ((TextView) profile.findViewById(R.id.friend_sex)).getText().toString());
    }

    @Test
    public void theAddressBookSyncedByTheTabNamesTheChatPeer() {
        befriend(login(), WANG);
        FragmentActivity tab = openTab();
        // Opening the tab must copy the friend into the local update_user_head_portrait table; the
        // test waits for exactly one row with WANG's phone.
        waitFor(() -> new FenjixiezuoSqliteOpenHelper(tab).getReadableDatabase()
                .rawQuery("select * from update_user_head_portrait where telephone=?", new String[]{WANG}).getCount() == 1);
        // The first chat only stores WANG as id, name and phone. The second chat, built from the
        // same stored peer, must show the synced name "王建国" instead of the stored phone.
        chat(WANG, WANG, WANG).finish();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        assertEquals("王建国", ((TextView) tagged(chat, "ease_title")).getText().toString());
    }
}
