/*
 * Drives the family-member screens end to end: the member list, the add form, the relationship
 * picker, deleting, picking a member and paging. Each test prepares an account through the
 * HealthTest helpers, presses views directly, and then checks two places: the server-side "family"
 * table and the local member list that SelectFamilyMember.findAll1 returns. The rows helper is the
 * shared wait point. It blocks until the list adapter matches the expected member count, then lays
 * the list out so that individual row views can be reached and clicked.
 */
package com.jalvitra.health;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.ui.otherreport.AddFamilyMemberActivity;
import com.jalvitra.health.ui.otherreport.FamilyMemberActivity;
import com.jalvitra.health.ui.otherreport.MemberRelationshipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest extends HealthTest {

    /**
     * count is the number of local members, the signed-in user included, and the adapter holds one
     * more row than that, so rows(family, 1) waits for two adapter rows. The fixed 600x1000 layout
     * creates the child views; without measure and layout the list has no children for getChildAt
     * to return.
     */
    private static ListView rows(FamilyMemberActivity a, int count) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_faminly_member_list)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 1);
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        return list;
    }

    /**
     * The sex and height choosers on the add form open as popup windows, so the test reaches their
     * buttons through the application's latest popup.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void addPickAndRemoveAMember() {
        // member signs in and downloads the family, so the local list starts with the signed-in
        // user only.
        JsonObject user = member("13800000051");
        org.robolectric.android.controller.ActivityController<FamilyMemberActivity> screen =
                Robolectric.buildActivity(FamilyMemberActivity.class).setup();
        FamilyMemberActivity family = screen.get();
        rows(family, 1);
        click(family, R.id.img_family_member);
        AddFamilyMemberActivity add = next(family, AddFamilyMemberActivity.class);
        // Submitting the still-empty form must not create a server row.
        click(add, R.id.tv_add_family_member);
        assertEquals(0, backend.table("family").size());

        click(add, R.id.ll_family_member);
        MemberRelationshipActivity kinship = next(add, MemberRelationshipActivity.class);
        click(kinship, R.id.ll_son);
        // The relationship screen only sets its result, and Robolectric does not route it back to
        // the caller. The test therefore feeds the result code and intent into the add form by
        // hand, as onActivityResult would receive them.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(kinship).getResultCode(), shadowOf(kinship).getResultIntent());
        type(add, R.id.tv_input_name, "小宝");
        click(add, R.id.tv_age);
        // No values are passed, so the date picker keeps its defaults and only its OK button is
        // pressed.
        confirmPicker(add, "year_month_day");
        click(add, R.id.ll_sex);
        popup().findViewById(R.id.tv_boy).performClick();
        click(add, R.id.ll_height);
        popup().findViewById(R.id.tv_ok).performClick();
        click(add, R.id.tv_add_family_member);
        // The form finishes itself after a successful save, so waiting for that makes sure the
        // server row exists before it is read.
        waitFor(add::isFinishing);
        JsonObject son = backend.table("family").get(0);
        // The son row picked on the relationship screen is stored as "儿子", and the boy choice as
        // sex "0".
        assertEquals("儿子", son.get("relationship").getAsString());
        assertEquals("0", son.get("sex").getAsString());

        // Pausing and resuming the list screen, which stayed open, makes it load again; the new
        // member then shows as a second local member.
        screen.pause().resume();
        ListView list = rows(family, 2);
        assertEquals(2, SelectFamilyMember.findAll1(context(), "").size());
        // Child 1 is the signed-in user, so child 2 is the member just added; deleting asks for
        // confirmation in a dialog.
        list.getChildAt(2).findViewById(R.id.button_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        list = rows(family, 1);
        assertEquals(0, backend.table("family").size());
        assertEquals(1, SelectFamilyMember.findAll1(context(), "").size());

        // With the son gone, child 1 is the user again. Tapping a member's row ends the screen
        // with result code 1102 and that member's userid as an extra.
        list.getChildAt(1).findViewById(R.id.rl_select_people).performClick();
        assertEquals(1102, shadowOf(family).getResultCode());
        assertEquals(user.get("userid").getAsString(), shadowOf(family).getResultIntent().getStringExtra("userid"));
    }

    @Test
    public void aSecondPageOfMembersKeepsTheFirstInTheLocalList() {
        JsonObject user = signIn("13800000053");
        // Twenty rows owned by the user are put straight into the server table, so download waits
        // until the local table holds 21 entries: 20 plus the user.
        for (int i = 1; i <= 20; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", backend.nextId());
            m.add("owner", user.get("userid"));
            m.addProperty("name", "成员" + i);
            m.addProperty("type", "儿子");
            m.addProperty("height", "120");
            m.addProperty("birth", "2015-01-01");
            m.addProperty("sex", "0");
            backend.table("family").add(m);
        }
        download(user);
        FamilyMemberActivity family = Robolectric.buildActivity(FamilyMemberActivity.class).setup().get();
        PullToRefreshListView pull = family.findViewById(R.id.lv_faminly_member_list);
        ListView list = pull.getRefreshableView();
        // Once the first load settles, the list shows 21 entries.
        waitFor(() -> list.getCount() == 1 + 20);
        // Selecting the last row moves the list to its end, so the upward drag that follows pulls
        // for the next page rather than a refresh. The count rises by one, and the local table
        // still holds all 21 members afterwards.
        list.setSelection(list.getCount() - 1);
        settle();
        drag(pull, 400, -300);
        waitFor(() -> list.getCount() == 1 + 21);
        assertEquals(21, SelectFamilyMember.findAll1(context(), "").size());
    }
}
