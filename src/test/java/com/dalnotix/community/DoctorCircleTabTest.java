/*
 * Tests the doctor-circle tab of the main screen. contacts() opens the tab and switches its pager
 * to the contacts page. On that page the tests check the friend count, create a group through a
 * dialog, and open a fixed group to start a chat with a member. Another test checks that a chat
 * sent through the chat SDK appears in the tab's conversation list and opens the chat. Starting a
 * chat from the contacts page or the conversation list stores the peer's phone in the "toChatUser"
 * preferences, and the tests assert on it.
 */
package com.dalnotix.community;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotix.community.activityBelsaNor.ChatActivity;
import com.dalnotix.community.activityBelsaNor.DoctorGroupActivity;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorCircleTabTest extends CommunityTest {

    private static FragmentActivity contacts() {
        FragmentActivity tab = openTab();
        // The second top button must move the pager to page index 1, the contacts page.
        tab.findViewById(R.id.id_dcphGroup_topBtn02).performClick();
        settle();
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.id_dcphGroup_viewPager)).getCurrentItem());
        return tab;
    }

    @Test
    public void contactsShowTheFixedGroupsCountsAndMyGroups() {
        befriend(login(), WANG, LI);
        FragmentActivity tab = contacts();
        // Two friends give "2" on the friends entry; the special-care entry stays empty, as no
        // friend was marked.
        waitFor(() -> "2".equals(((TextView) tab.findViewById(R.id.number_mrfriend)).getText().toString()));
        assertEquals("", ((TextView) tab.findViewById(R.id.number_especial_care)).getText().toString());
    }

    @Test
    public void createAGroup() {
        login();
        FragmentActivity tab = contacts();
        RecyclerView groups = tab.findViewById(R.id.rv_add_group);
        // Before anything is created the list holds two fixed entries; confirming the dialog must
        // add a third.
        waitFor(() -> groups.getAdapter().getItemCount() == 2);
        tab.findViewById(R.id.rb_add_group_circle).performClick();
        AlertDialog d = (AlertDialog) dialog();
        ((EditText) d.findViewById(R.id.addeditText)).setText("同事");
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> groups.getAdapter().getItemCount() == 3);
        // The created group is stored with is_default "1" and the typed name.
        assertEquals("同事", backend.find("groups", "is_default", "1").get("group_name").getAsString());
    }

    @Test
    public void aGroupsMembersAndChatWithOne() {
        befriend(login(), WANG);
        FragmentActivity tab = contacts();
        tab.findViewById(R.id.ll_mrfriend).performClick();
        DoctorGroupActivity group = next(tab, DoctorGroupActivity.class);
        RecyclerView members = group.findViewById(R.id.rv_doctor_list);
        waitFor(() -> members.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand so it binds view holders; without a layout,
        // findViewHolderForAdapterPosition would have no row to click.
        members.measure(0, 0);
        members.layout(0, 0, 480, 800);
        members.findViewHolderForAdapterPosition(0).itemView.performClick();
        next(group, ChatActivity.class);
        // Tapping the member stores WANG's phone as the chat peer before the chat opens.
        assertEquals(WANG, group.getSharedPreferences("toChatUser", 0).getString("toChattelephone", ""));
    }

    @Test
    public void conversationListOpensTheChat() {
        login();
        // Sending one text to LI through the chat SDK creates the single conversation the tab
        // lists.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("您好", LI));
        FragmentActivity tab = openTab();
        ListView list = tab.getWindow().getDecorView().findViewWithTag("ease_conversations");
        assertEquals(1, list.getAdapter().getCount());
        // The row's text ends with the last message of that conversation.
        assertTrue(list.getAdapter().getItem(0).toString().endsWith("您好"));
        shadowOf(list).performItemClick(0);
        next(tab, ChatActivity.class);
        assertEquals(LI, tab.getSharedPreferences("toChatUser", 0).getString("toChattelephone", ""));
    }
}
