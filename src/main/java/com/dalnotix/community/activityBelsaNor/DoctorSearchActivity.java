/*
 * Searches the members of the group whose ID is stored as mrGroupId in UserData preferences and
 * starts a chat with one of them. initDate sends one request (code 14) for the members. A
 * successful reply stores them in list and only then attaches the text watcher, so the search box
 * does nothing until data arrives. Each keystroke rebuilds the adapter's contents through
 * filterData; tapping a result opens ChatActivity and saves the partner to toChatUser preferences.
 */
package com.dalnotix.community.activityBelsaNor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.sortListView.CharacterParser;
import com.dalnotix.baselibrary.sortListView.PinyinComparator;
import com.dalnotix.community.R;
import com.dalnotix.community.adapterBelsaNor.AllFriendListAdapter;
import com.dalnotix.community.beanBelsaNor.GroupMemberListBean;
import com.dalnotix.community.manager.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class DoctorSearchActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView doctorList;
    private CharacterParser characterParser;
    private List<GroupMemberListBean.UserBean> list;
    private AllFriendListAdapter adapter;
    private EditText editText_search;
    private PinyinComparator pinyinComparator;
    private ProgressDialog mProgressDialog;
    private String token;
    private String mrGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_search);
        // Keeps the keyboard closed when the screen opens, even though it has an input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Retrieve preference data
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sp.getString("token", null);
        // Either value is null when nothing was saved; it is sent unchanged.
        mrGroupId = sp.getString("mrGroupId", null);

        initView();
        initDate();
        initCtrl();
    }

    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar_search);
        doctorList = (RecyclerView) findViewById(R.id.doctorList);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        editText_search = (EditText) findViewById(R.id.editText_search);
    }

    private void initDate() {

        //声明一个gmldata对象
        GroupMemberListBean gmldata = new GroupMemberListBean();
        //配置模型数据
        gmldata.setToken(token);
        gmldata.setId(mrGroupId);
        // Page is sent as "all" instead of a number, unlike the "1" used on the group screen; rows
        // is 50.
        gmldata.setPage("all");
        gmldata.setRows("50");
        Gson gson = new Gson();
        //json转换
        String data = gson.toJson(gmldata);
        //发送json数据
        ChatManager.getInstance().selectGroupmember(token, data, getSubscriber(14));
        // Shown after the request is sent; it is dismissed in onNext for code 14 or in onError.
        mProgressDialog = ProgressDialog.show(DoctorSearchActivity.this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        doctorList.setLayoutManager(manager);

        adapter = new AllFriendListAdapter(this);
        doctorList.setAdapter(adapter);

        // Result taps arrive through this callback; workingUnit is not used.
        adapter.setOnItemGroup3Click(new AllFriendListAdapter.OnItemGroup3Click() {
            @Override
            public void choiceGroup(String doctorid, String name, String telephone,
                                    String workingUnit) {
                Intent intent = new Intent(DoctorSearchActivity.this, ChatActivity.class);
                // 环信呢称
                intent.putExtra("toChatUserID", doctorid);
                // 真实姓名
                intent.putExtra("toChatUserName", name);
                // 手机
                intent.putExtra("toChattelephone", telephone);
                startActivity(intent);

                // 存储环信id、真实姓名、手机
                SharedPreferences sp = getSharedPreferences("toChatUser", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("toChatUserID", doctorid);
                editor.putString("toChatUserName", name);
                editor.putString("toChattelephone", telephone);
                editor.commit();
            }
        });
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                    //隐藏软键盘
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onCompleted(int what) {

    }

    /**
     * Any failure stops the spinner and reports the abort; no retry is made.
     */
    @Override
    public void onError(Throwable e, int what) {
        //去掉转转等待图标
        mProgressDialog.dismiss();
        //请求被中止
        Toast.makeText(this, getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        //去掉转转等待图标
        if (what == 14) {
            mProgressDialog.dismiss();
            GroupMemberListBean bean = (GroupMemberListBean) object;
            if (bean.getCode().equals("001000")) {
                // The members are kept in list but not handed to the adapter here, so no results
                // show until the user types.
                list = bean.getUser();
                adapter.notifyDataSetChanged();
                //EditText监听
                editText_search.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        filterData(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                    }
                });
            }

        }
    }

    /**
     * Rebuilds the visible results from list, and an empty query yields an empty list, clearing
     * them. A member matches when the query appears anywhere in its name, ignoring case, or when
     * the string CharacterParser.getSelling returns for that name starts with the query. For
     * example, "li" matches "Oliver" through the substring check.
     */
    private void filterData(String filterStr) {
        List<GroupMemberListBean.UserBean> filterDateList = new ArrayList<GroupMemberListBean.UserBean>();
        if (!TextUtils.isEmpty(filterStr)) {
            filterDateList.clear();
            for (GroupMemberListBean.UserBean sortModel : list) {
                String name = sortModel.getName();
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1
                        || characterParser.getSelling(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        adapter.setList(filterDateList);
        adapter.notifyDataSetChanged();
    }


}
