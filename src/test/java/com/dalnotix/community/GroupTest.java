/*
 * Manages the user's own doctor groups. The tests rename a group and delete it, add friends picked
 * from a pinyin-sorted and filterable list, and remove ticked members. They also add friends to a
 * group that the backend has already dropped. Groups are seeded with myGroup() and opened either
 * from the contacts list or directly with the extras the group screen reads. Each change is
 * confirmed through the latest alert dialog and then checked both on screen and in the backend
 * "groups" and "groupUsers" tables.
 */
package com.dalnotix.community;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotix.community.activityBelsaNor.AddFriendToGroupActivity;
import com.dalnotix.community.activityBelsaNor.DoctorGroupActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupTest extends CommunityTest {

    /**
     * Opens the group screen directly with the title "同事", the group id and the list position "2"
     * as extras, then settles so its members load.
     */
    private static DoctorGroupActivity open(String groupId) {
        Intent i = new Intent(context(), DoctorGroupActivity.class).putExtra("GroupTitle", "同事")
                .putExtra("groupId", groupId).putExtra("position", "2");
        DoctorGroupActivity a = Robolectric.buildActivity(DoctorGroupActivity.class, i).setup().get();
        settle();
        return a;
    }

    /**
     * Presses the positive button of the dialog shown most recently, which every edit here asks
     * for.
     */
    private static void confirm() {
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void renameAGroupOpenedFromTheContacts() {
        String id = myGroup(login(), "同事");
        FragmentActivity tab = openTab();
        RecyclerView groups = tab.findViewById(R.id.rv_add_group);
        // Three rows means the two fixed groups plus the seeded one, which is therefore at
        // position 2.
        waitFor(() -> groups.getAdapter().getItemCount() == 3);
        groups.findViewHolderForAdapterPosition(2).itemView.performClick();
        DoctorGroupActivity group = next(tab, DoctorGroupActivity.class);
        ((Toolbar) group.findViewById(R.id.toolbar_patientList)).getMenu().performIdentifierAction(R.id.change_youshangjiao, 0);
        ((EditText) dialog().findViewById(R.id.addeditText)).setText("老同学");
        confirm();
        waitFor(() -> "老同学".equals(((TextView) group.findViewById(R.id.text_doctorGroup)).getText().toString()));
        // The new name must reach both the screen's title and the backend row.
        assertEquals("老同学", backend.find("groups", "id", id).get("group_name").getAsString());
    }

    @Test
    public void deleteAGroup() {
        String id = myGroup(login(), "同事");
        DoctorGroupActivity group = open(id);
        group.findViewById(R.id.rb_RemoveGroup).performClick();
        confirm();
        // Confirming the delete finishes the screen and removes the group row from the backend.
        waitFor(group::isFinishing);
        assertNull(backend.find("groups", "id", id));
    }

    @Test
    public void addTheFriendsTickedInTheFilteredPinyinList() {
        JsonObject me = login();
        befriend(me, WANG, LI);
        String id = myGroup(me, "同事");
        DoctorGroupActivity group = open(id);
        group.findViewById(R.id.rb_AddDoctor).performClick();
        AddFriendToGroupActivity add = next(group, AddFriendToGroupActivity.class);
        ListView list = add.findViewById(R.id.listview_friend_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Friends are sorted by pinyin initial, so 李 (L) comes before 王 (W).
        assertEquals("L", ((com.dalnotix.baselibrary.sortListView.SortModel) list.getAdapter().getItem(0)).getSortLetters());
        ((EditText) add.findViewById(R.id.editText_input)).setText("wang");
        settle();
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        add.findViewById(R.id.btn_save_doctor).performClick();
        confirm();
        waitFor(add::isFinishing);
        assertEquals(Collections.singletonList("9001"), members(id));
    }

    @Test
    public void removeTheTickedMembers() {
        // The group starts with both WANG and LI.
        String id = myGroup(login(), "同事", WANG, LI);
        DoctorGroupActivity group = open(id);
        group.findViewById(R.id.rb_RemoveDoctor).performClick();
        AddFriendToGroupActivity remove = next(group, AddFriendToGroupActivity.class);
        ListView list = remove.findViewById(R.id.listview_friend_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 0 is LI in the pinyin order, so after removal only "9001" stays and no "groupUsers"
        // row for "9002" remains.
        shadowOf(list).performItemClick(0);
        remove.findViewById(R.id.btnimg_right_remove).performClick();
        confirm();
        waitFor(remove::isFinishing);
        assertEquals(Arrays.asList("9001"), members(id));
        assertTrue(backend.all("groupUsers", "userid", "9002").isEmpty());
    }

    @Test
    public void addToAGroupRemovedMeanwhileFailsWithoutACrash() {
        JsonObject me = login();
        befriend(me, WANG);
        String id = myGroup(me, "同事");
        DoctorGroupActivity group = open(id);
        // The group is deleted from the backend after its screen has opened, so the add screen
        // loads against a missing group.
        backend.table("groups").remove(backend.find("groups", "id", id));
        group.findViewById(R.id.rb_AddDoctor).performClick();
        AddFriendToGroupActivity add = next(group, AddFriendToGroupActivity.class);
        // With the group gone, the add screen shows its empty-list view; saving still asks for
        // confirmation, finishes the screen and leaves no members.
        waitFor(() -> add.findViewById(R.id.nullfriend).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.btn_save_doctor).performClick();
        confirm();
        waitFor(add::isFinishing);
        assertTrue(members(id).isEmpty());
    }
}
