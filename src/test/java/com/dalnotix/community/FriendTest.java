/*
 * Covers the ways of finding and befriending users in the doctor circle. The tests search the
 * signed-in user's friends by pinyin and open a chat, and look up a user by phone number with the
 * search action of the keyboard. They also open a user's profile to reach the friend request, and
 * send a request with or without a verification text. Screens are reached either by taps followed
 * through next() or by building them directly with the extras they read. Outcomes are checked
 * through started intents, toasts, the "toChatUser" preferences and the backend's "friendRequests"
 * table.
 */
package com.dalnotix.community;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnotix.community.activityBelsaNor.AskForFriendActivity;
import com.dalnotix.community.activityBelsaNor.ChatActivity;
import com.dalnotix.community.activityBelsaNor.DoctorSearchActivity;
import com.dalnotix.community.activityBelsaNor.DoctorShow;
import com.dalnotix.community.activityBelsaNor.LookUpDoctorActivity2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendTest extends CommunityTest {

    /**
     * Lays the list out at 480×800 so its rows are bound, then clicks the row at the given adapter
     * position.
     */
    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Signs in and opens the request screen for user id "9002" with alias "李医生", the extras that
     * screen reads.
     */
    private static AskForFriendActivity askLi() {
        login();
        Intent i = new Intent(context(), AskForFriendActivity.class).putExtra("friendID", "9002").putExtra("alias", "李医生");
        return Robolectric.buildActivity(AskForFriendActivity.class, i).setup().get();
    }

    @Test
    public void searchMyFriendsByNameOrPinyinAndChat() {
        befriend(login(), WANG, LI);
        FragmentActivity tab = openTab();
        tab.findViewById(R.id.ll_doctor_search).performClick();
        DoctorSearchActivity search = next(tab, DoctorSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.doctorList);
        ((EditText) search.findViewById(R.id.editText_search)).setText("li");
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0);
        next(search, ChatActivity.class);
        // The tapped result stores LI's phone as the chat peer.
        assertEquals(LI, search.getSharedPreferences("toChatUser", 0).getString("toChattelephone", ""));
    }

    @Test
    public void findAUserByPhone() {
        login();
        FragmentActivity tab = openTab();
        tab.findViewById(R.id.rb_add_imgbutton).performClick();
        LookUpDoctorActivity2 find = next(tab, LookUpDoctorActivity2.class);
        EditText phone = find.findViewById(R.id.edit_friend);
        shadowOf(find).setCurrentFocus(phone);
        // An unused number must give the R.string.chawuciren toast.
        phone.setText("13700000000");
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> find.getString(R.string.chawuciren).equals(ShadowToast.getTextOfLatestToast()));
        phone.setText(LI);
        phone.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = find.findViewById(R.id.sousuo_recyclerView);
        // The result list may have no adapter until the first hit, so the wait checks for null
        // before counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        tap(list, 0);
        // Tapping the found user opens a screen with that user's phone as "WhoID".
        assertEquals(LI, shadowOf(find).getNextStartedActivity().getStringExtra("WhoID"));
    }

    @Test
    public void aProfileOffersAFriendRequest() {
        login();
        // The profile is looked up by phone in "WhoID"; its request button passes WANG's userid
        // "9001" on as "friendID".
        Intent i = new Intent(context(), DoctorShow.class).putExtra("WhoID", WANG).putExtra("alias", "王医生");
        DoctorShow show = Robolectric.buildActivity(DoctorShow.class, i).setup().get();
        waitFor(() -> "王建国".equals(((TextView) show.findViewById(R.id.friend_name_true2)).getText().toString()));
        show.findViewById(R.id.btn_to_askforfriend).performClick();
        assertEquals("9001", shadowOf(show).getNextStartedActivity().getStringExtra("friendID"));
    }

    @Test
    public void sendAFriendRequest() {
        AskForFriendActivity ask = askLi();
        ((EditText) ask.findViewById(R.id.et_yanzheng)).setText("我是您的病人");
        ask.findViewById(R.id.btn_fasong).performClick();
        // A sent request finishes the screen. The backend row keyed by the target's friendid then
        // holds the typed text as "message" and the sender's phone.
        waitFor(ask::isFinishing);
        JsonObject request = backend.find("friendRequests", "friendid", "9002");
        assertEquals("我是您的病人", request.get("message").getAsString());
        assertEquals(ME, request.get("phone").getAsString());
    }

    @Test
    public void aFriendRequestNeedsAVerificationText() {
        AskForFriendActivity ask = askLi();
        ((EditText) ask.findViewById(R.id.et_yanzheng)).setText("   ");
        ask.findViewById(R.id.btn_fasong).performClick();
        settle();
        assertEquals("验证信息不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        assertTrue(backend.table("friendRequests").isEmpty());
    }
}
