/*
 * Shows a doctor's contact groups: two fixed entries in the header with member counts, followed by
 * custom groups in a RecyclerView. The token and the two fixed group ids come from the "UserData"
 * preferences. Each onResume fetches the group list as request 8. Adding a group through a dialog
 * posts request 7, and a 001003 reply triggers a fresh fetch. Replies come back through onNext and
 * onError keyed by those numbers. Tapping a group opens DoctorGroupActivity with its title, its id
 * and a position string: "0" and "1" for the fixed entries, and the list index plus 2 for the
 * others.
 */
package com.dalnotix.community.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.google.gson.Gson;
import com.dalnotix.baselibrary.base.BaseFragment;
import com.dalnotix.baselibrary.utils.LTEditText;
import com.dalnotix.community.R;
import com.dalnotix.community.activityBelsaNor.DoctorGroupActivity;
import com.dalnotix.community.activityBelsaNor.DoctorSearchActivity;
import com.dalnotix.community.activityBelsaNor.LookUpDoctorActivity2;
import com.dalnotix.community.adapterBelsaNor.AddGroupsAdapter;
import com.dalnotix.community.beanBelsaNor.DoctorAddGroupBean;
import com.dalnotix.community.beanBelsaNor.SelectDoctorGroupList;
import com.dalnotix.community.manager.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class DoctorFragmentAddress extends BaseFragment implements View.OnClickListener {
    private RecyclerViewHeader doctorheader;
    private LTEditText editText;
    private LinearLayout ll_mrfriend;
    private LinearLayout ll_especial_care;
    private TextView number_mrfriend, number_especial_care;
    private LinearLayout ll_doctor_search;
    private RadioButton rb_add_group_circle;
    private RadioButton rb_add_imgbutton;
    private List<SelectDoctorGroupList.GroupListBean> addGroupList;
    private ProgressDialog mProgressDialog;
    private AddGroupsAdapter adapter;
    private RecyclerView rv_add_group;
    /**
     * Member counts for the two fixed groups, kept as strings. "0" means the header shows no
     * number.
     */
    private String mrnumber = "0", tbnumber = "0";
    /**
     * Ids of the fixed groups, used both to open them and to pick their counts out of the fetched
     * list.
     */
    private String mrgroup_id, tbGroupId;
    private String token;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient, null);
        // initView must run before initCtrl, because initCtrl uses rv_add_group and doctorheader,
        // which initView looks up.
        initView(view);
        initData();
        initCtrl();
        return view;
    }

    private void initView(View view) {
        doctorheader = (RecyclerViewHeader) view.findViewById(R.id.doctorheader);
        rv_add_group = (RecyclerView) view.findViewById(R.id.rv_add_group);
        rb_add_group_circle = (RadioButton) view.findViewById(R.id.rb_add_group_circle);
        rb_add_group_circle.setOnClickListener(this);
        rb_add_imgbutton = (RadioButton) view.findViewById(R.id.rb_add_imgbutton);
        rb_add_imgbutton.setOnClickListener(this);
        ll_doctor_search = (LinearLayout) view.findViewById(R.id.ll_doctor_search);
        ll_doctor_search.setOnClickListener(this);
        ll_mrfriend = (LinearLayout) view.findViewById(R.id.ll_mrfriend);
        ll_mrfriend.setOnClickListener(this);
        ll_especial_care = (LinearLayout) view.findViewById(R.id.ll_especial_care);
        ll_especial_care.setOnClickListener(this);
        number_mrfriend = (TextView) view.findViewById(R.id.number_mrfriend);
        number_especial_care = (TextView) view.findViewById(R.id.number_especial_care);
    }

    private void initData() {
        SharedPreferences share = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // A missing key yields a single-space string, not an empty one.
        token = share.getString("token", " ");
        mrgroup_id = share.getString("mrGroupId", " ");
        tbGroupId = share.getString("tbGroupId", " ");
        Log.e("aa", mrgroup_id + "   " + tbGroupId);
    }

    private void initCtrl() {
        addGroupList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_add_group.setLayoutManager(manager);
        // Attaches the header above the list so it scrolls together with the group rows.
        doctorheader.attachTo(rv_add_group);
        adapter = new AddGroupsAdapter(getContext());
        rv_add_group.setAdapter(adapter);
        // Starts with an empty list until a request 8 reply supplies the groups.
        adapter.setList(addGroupList);
        adapter.setOnItemGroupClick(new AddGroupsAdapter.OnItemGroupClick() {
            @Override
            public void choiceGroup(String name, String groupID, int position) {
                Intent intent = new Intent(getActivity(), DoctorGroupActivity.class);
                intent.putExtra("GroupTitle", name);
                intent.putExtra("groupId", groupID);
                // Custom groups follow the two fixed entries, so the index is shifted by 2. The
                // first custom group sends "2" and the third sends "4".
                intent.putExtra("position", "" + (position + 2));
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rb_add_group_circle) {
            // Opens the dialog for naming a new group.
            dialogShow();
        } else if (i == R.id.ll_doctor_search) {
            Intent intent3 = new Intent(getActivity(), DoctorSearchActivity.class);
            startActivity(intent3);
        } else if (i == R.id.ll_mrfriend) {
            Intent intent = new Intent(getActivity(), DoctorGroupActivity.class);
            intent.putExtra("GroupTitle", getActivity().getString(R.string.MRFRIENDNAME));
            intent.putExtra("groupId", mrgroup_id);
            intent.putExtra("position", "0");
            startActivity(intent);
        } else if (i == R.id.rb_add_imgbutton) {
            Intent intent = new Intent(getActivity(), LookUpDoctorActivity2.class);
            startActivity(intent);
        } else if (i == R.id.ll_especial_care) {
            Intent intent = new Intent(getActivity(), DoctorGroupActivity.class);
            intent.putExtra("GroupTitle", getActivity().getString(R.string.especial_care));
            intent.putExtra("groupId", tbGroupId);
            intent.putExtra("position", "1");
            startActivity(intent);
        }
    }

    private void dialogShow() {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        // A new dialog view is inflated on each call, and editText is reassigned, so the confirm
        // handler reads the field of the dialog now showing.
        final View textEntryView = factory.inflate(R.layout.addgroup_item, null);
        editText = (LTEditText) textEntryView.findViewById(R.id.addeditText);
        new AlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.add_group))
                .setView(textEntryView)
                .setPositiveButton(getResources()
                        .getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The name is trimmed, so one made only of spaces trims to empty and shows
                        // the toast instead of being sent.
                        String groupName = editText.getText().toString().trim();
                        if (groupName != "" && !(groupName.equals(""))) {
                            DoctorAddGroupBean databean = new DoctorAddGroupBean();
                            databean.setToken(token);
                            databean.setGroup_name(groupName);
                            Gson gson = new Gson();
                            String data = gson.toJson(databean);
                            // Sends the add request as request 7, then shows a progress dialog
                            // that onNext or onError dismisses. A touch outside can also cancel
                            // it.
                            ChatManager.getInstance().DoctorgroupAddPost(token, data, getSubscriber(7));
                            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.dialog));
                            mProgressDialog.setCanceledOnTouchOutside(true);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.gNameCannotBeEmpty), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton(getResources()
                        .getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    //选择群组
    private void selectGroup() {
        SelectDoctorGroupList databean = new SelectDoctorGroupList();
        databean.setToken(token);
        Gson gson = new Gson();
        String group = gson.toJson(databean);
        // Request 8 carries only the token. The reply replaces the whole group list in onNext.
        ChatManager.getInstance().selectGroup(token, group, getSubscriber(8));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Only request 7 owns a progress dialog, so only it dismisses one here. Every failed
        // request, whatever its number, shows the aborted toast.
        if (what == 7 && mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        Toast.makeText(getActivity(), getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 7) {
            mProgressDialog.dismiss();
            DoctorAddGroupBean bean = (DoctorAddGroupBean) object;
            // For the add request, 001003 counts as success, and the list is fetched again so the
            // new group appears. Any other code shows the server's message.
            if (bean.getCode().equals("001003")) {
                selectGroup();
            } else {
                Toast.makeText(getActivity(), bean.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
        if (what == 8) {
            SelectDoctorGroupList list = (SelectDoctorGroupList) object;
            // 001000 marks a good list reply. Putting the constant first tolerates a null code.
            if ("001000".equals(list.getCode())) {
                addGroupList = list.getGroupList();
                adapter.setList(addGroupList);
                // Only rows whose is_default is "0" are matched against the two fixed ids. For
                // example, a row with the mrGroupId id and count "5" sets mrnumber to "5". Rows
                // that match neither id leave both counts as they were.
                for (int i = 0; i < addGroupList.size(); i++) {
                    if ("0".equals(addGroupList.get(i).getIs_default())) {
                        if (addGroupList.get(i).getId().equals(mrgroup_id)) {
                            mrnumber = addGroupList.get(i).getCount();
                        } else if (addGroupList.get(i).getId().equals(tbGroupId)) {
                            tbnumber = addGroupList.get(i).getCount();
                        }
                    }
                }
                // A count of "0" clears the label rather than showing 0.
                if (mrnumber.equals("0")) {
                    number_mrfriend.setText("");
                } else {
                    number_mrfriend.setText("" + mrnumber);
                }
                if (tbnumber.equals("0")) {
                    number_especial_care.setText("");
                } else {
                    number_especial_care.setText("" + tbnumber);
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list and counts after returning from a group
        // screen or the add dialog.
        selectGroup();

    }
}
