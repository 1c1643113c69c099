/*
 * Shows one chat group's members and lets the user rename the group, add or remove members, or
 * delete it. The group title, ID and a position flag arrive as intent extras: position "0" hides
 * all editing controls and the rename menu, and "1" hides only group deletion. The member list is
 * requested in onResume, so it reloads after returning from the add/remove screen. Each server
 * call carries a request code (14 members, 15 rename, 16 delete) that onNext uses to route the
 * parsed response, while onError only dismisses the progress dialog.
 */
package com.dalnotix.community.activityBelsaNor;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.LTEditText;
import com.dalnotix.community.R;
import com.dalnotix.community.adapterBelsaNor.GroupMemberListAdapter;
import com.dalnotix.community.beanBelsaNor.DeleteGroupBean;
import com.dalnotix.community.beanBelsaNor.GroupMemberListBean;
import com.dalnotix.community.beanBelsaNor.UpdateGroupBean;
import com.dalnotix.community.manager.ChatManager;

import java.util.List;

public class DoctorGroupActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView rv_doctor_list;
    private RadioGroup group_patientList;
    private RadioButton AddDoctor,RemoveDoctor,RemoveGroup;
    private List<GroupMemberListBean.UserBean> list;
    private GroupMemberListAdapter adapter;
    private TextView text_doctorGroup,wuyisheng,kongkongkong;
    /**
     * position holds the raw extra and may be null; comparisons wrap it in String.valueOf, which
     * turns null into "null", so a missing flag matches neither "0" nor "1" and every control
     * stays visible.
     */
    private String groupName,groupId,position;
    private ProgressDialog mProgressDialog;
    private LTEditText ltEditText;
    private Toolbar toolbar;
    /**
     * Session token from UserData preferences; it is sent both as a call argument and inside each
     * JSON body.
     */
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_group);
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sp.getString("token",null);
        // initView must come first because initData writes the title into text_doctorGroup, and
        // initData must come before the position checks below, which read the value it stores.
        initView();
        initData();
        initCtrl();

        // Covers the first member load started by onResume; it is dismissed when request 14
        // answers or any request fails.
        mProgressDialog = ProgressDialog.show(DoctorGroupActivity.this, null, getString(R.string.cargando));
        mProgressDialog.setCanceledOnTouchOutside(true);
        if ( String.valueOf(position).equals("0")){
            group_patientList.setVisibility(View.GONE);
            kongkongkong.setVisibility(View.GONE);
        }else if ( String.valueOf(position).equals("1") ) {
            RemoveGroup.setVisibility(View.GONE);
        }
    }
    private void initView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_patientList);
        group_patientList = (RadioGroup) findViewById(R.id.group_patientList);
        AddDoctor = (RadioButton) findViewById(R.id.rb_AddDoctor);
        RemoveDoctor = (RadioButton) findViewById(R.id.rb_RemoveDoctor);
        RemoveGroup = (RadioButton) findViewById(R.id.rb_RemoveGroup);
        AddDoctor.setOnClickListener(this);
        RemoveDoctor.setOnClickListener(this);
        RemoveGroup.setOnClickListener(this);
        text_doctorGroup = (TextView) findViewById(R.id.text_doctorGroup);
        wuyisheng = (TextView) findViewById(R.id.wuyisheng);
        kongkongkong = (TextView) findViewById(R.id.kongkongkong);

        rv_doctor_list = (RecyclerView) findViewById(R.id.rv_doctor_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_doctor_list.setLayoutManager(manager);
        adapter = new GroupMemberListAdapter(this);
        rv_doctor_list.setAdapter(adapter);
    }
    private void initData(){
        // Both GroupTitle and groupId extras must be present, since toString on the null returned
        // for a missing extra throws NullPointerException.
        groupName = getIntent().getStringExtra("GroupTitle").toString();
        groupId = getIntent().getStringExtra("groupId").toString();
        position =getIntent().getStringExtra("position");
        text_doctorGroup.setText(groupName);

    }
    private void initCtrl(){
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        // Tapping a member opens ChatActivity. The partner is also saved to toChatUser preferences
        // because ChatActivity reads it from there, not from the extras; apply updates the
        // in-memory values at once, so the new activity sees them before the disk write finishes.
        adapter.setDoctorItemClick(new GroupMemberListAdapter.DoctorItemClick() {
            @Override
            public void choiceGroup(String DoctorId,String name,String telephone) {
                Intent intent = new Intent(DoctorGroupActivity.this,ChatActivity.class);
                // 环信id
                intent.putExtra("toChatUserID",DoctorId);
                // 真实姓名
                intent.putExtra("toChatUserName",name);
                // 手机
                intent.putExtra("toChattelephone",telephone);
                SharedPreferences sp = getSharedPreferences("toChatUser",MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("toChatUserID",DoctorId);
                editor.putString("toChatUserName",name);
                editor.putString("toChattelephone",telephone);
                editor.apply();
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Same null-tolerant check as onCreate: the rename menu appears for every position except
        // "0".
        if (!String.valueOf(position).equals("0")) {
            getMenuInflater().inflate(R.menu.changegroupname, menu);
        }
        return true;
    }

    /**
     * Asks for page 1 with 20 rows, so a group with more members shows only the first 20 returned.
     */
    private void postData(){
        GroupMemberListBean gmldata = new GroupMemberListBean();
        gmldata.setToken(token);
        gmldata.setId(groupId);
        gmldata.setPage("1");
        gmldata.setRows("20");
        Gson gson = new Gson();
        String data = gson.toJson(gmldata);
        ChatManager.getInstance().selectGroupmember(token,data,getSubscriber(14));
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int id = menuItem.getItemId();
            switch (id) {
                // Opens a rename dialog whose input field is prefilled with the current group
                // name.
                case R.id.change_youshangjiao:
                    LayoutInflater factory = LayoutInflater.from(DoctorGroupActivity.this);// 提示框
                    final View textEntryView = factory.inflate(R.layout.addgroup_item, null);
                    ltEditText = (LTEditText) textEntryView.findViewById(R.id.addeditText);// 获得输入框对象
                    ltEditText.setText(groupName);
                    new AlertDialog.Builder(DoctorGroupActivity.this)
                            .setTitle(getResources().getString(R.string.modification_group))
                            .setView(textEntryView)// 设置输入框对话框样式
                            .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {// 确定和取消监听器
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    UpdateGroupBean updateGroupBean = new UpdateGroupBean();
                                    // groupName takes the typed text before the request, so a
                                    // successful reply can show it in the title without the
                                    // response carrying the name.
                                    groupName = ltEditText.getText().toString();

                                    updateGroupBean.setId(groupId);
                                    updateGroupBean.setGroup_name(groupName);
                                    updateGroupBean.setToken(token);
                                    Gson gson = new Gson();
                                    String nameg = gson.toJson(updateGroupBean);
                                    // Request code 15 routes the reply to the rename branch of
                                    // onNext; no progress dialog is shown for this call.
                                    ChatManager.getInstance().updateGroup(token, nameg, getSubscriber(15));
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {// 取消按钮，点击后退出
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();// 显示对话框
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        // One intent serves both member buttons: the add button sends TagAddOrRemove 1 and the
        // remove button sends 2, each with the token and groupId.
        Intent intent = new Intent(DoctorGroupActivity.this,AddFriendToGroupActivity.class);
        switch (v.getId()){
            case R.id.rb_AddDoctor:
                intent.putExtra("TagAddOrRemove",1);
                intent.putExtra("token",token);
                intent.putExtra("groupId",groupId);
                startActivity(intent);
                break;
            case R.id.rb_RemoveDoctor:
                intent.putExtra("TagAddOrRemove",2);
                intent.putExtra("token",token);
                intent.putExtra("groupId",groupId);
                startActivity(intent);
                break;
            // Deleting the group needs confirmation; only the positive button sends request 16.
            case R.id.rb_RemoveGroup:
                AlertDialog.Builder builder  = new AlertDialog.Builder(DoctorGroupActivity.this);
                builder.setMessage(getResources().getString(R.string.toast_message));
                builder.setTitle(getResources().getString(R.string.prompts));
                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DeleteGroupBean deleteGroupBean = new DeleteGroupBean();
                        deleteGroupBean.setToken(token);
                        deleteGroupBean.setId(groupId);
                        Gson gson = new Gson();
                        String removeGroup = gson.toJson(deleteGroupBean);
                        ChatManager.getInstance().deleteGroup(token, removeGroup, getSubscriber(16));
                        // Assigned to mProgressDialog so that the reply to 16 in onNext, or
                        // onError, dismisses this dialog.
                        mProgressDialog = ProgressDialog.show(DoctorGroupActivity.this, null, getString(R.string.dialog));
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
        }

    }


    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Dismisses whichever dialog mProgressDialog currently holds, for any failed request code.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        // Any reply to request 16 is handled without checking its code: a toast with a custom
        // layout is shown and the screen closes.
        if (what == 16){
            mProgressDialog.dismiss();
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.toast_item, null);
            TextView toast1 = (TextView) view.findViewById(R.id.text_toast1);
            toast1.setText(getResources().getString(R.string.toast_delete_success));
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
            finish();

        }else if (what == 14){
            mProgressDialog.dismiss();
            GroupMemberListBean data =(GroupMemberListBean) object;
            // Member list success code is 001000; anything else hides the list and shows the
            // wuyisheng placeholder.
            if (data.getCode().equals("001000")){
                list=data.getUser();
                adapter.setList(list);
                wuyisheng.setVisibility(View.GONE);
                rv_doctor_list.setVisibility(View.VISIBLE);
            }else {
                wuyisheng.setVisibility(View.VISIBLE);
                rv_doctor_list.setVisibility(View.GONE);
            }
        }else if (what == 15){
            UpdateGroupBean groupBean = (UpdateGroupBean)object;
            // Rename has its own success code, 001004, unlike the 001000 of the member lookup.
            if ( groupBean.getCode().equals("001004")){
                Toast.makeText(this, getString(R.string.ModifytheSuccess), Toast.LENGTH_SHORT).show();
                text_doctorGroup.setText(""+groupName);
            }else {
                Toast.makeText(this, getString(R.string.ModifythefFail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to this screen, refreshing members after changes
        // made elsewhere.
        postData();

    }
}
