/*
 * Lets the user pick users to add to a group or members to remove from it, with the mode set by an
 * int intent extra. initDate sends one load request through ChatManager. The reply arrives in
 * onNext, where code 21 (add mode) or 22 (remove mode) builds SourceDateList, sorts it and sets
 * the adapter and search watcher. Until that reply arrives, adapter is null, so the confirm and
 * side-bar handlers check it. On confirm, the ticked rows' ids are joined with commas and sent as
 * an add (reply code 17) or delete (reply code 18) request, and either reply closes the screen.
 */
package com.dalnotix.community.activityBelsaNor;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.sortListView.CharacterParser;
import com.dalnotix.baselibrary.sortListView.ClearEditText;
import com.dalnotix.baselibrary.sortListView.PinyinComparator;
import com.dalnotix.baselibrary.sortListView.SideBar;
import com.dalnotix.baselibrary.sortListView.SortModel;
import com.dalnotix.baselibrary.utils.PixelFormat;
import com.dalnotix.community.R;
import com.dalnotix.community.adapterBelsaNor.SortFriendAdapterBaseAdapter;
import com.dalnotix.community.beanBelsaNor.AddDoctorGroupBean;
import com.dalnotix.community.beanBelsaNor.DeleteGroupFriendBean;
import com.dalnotix.community.beanBelsaNor.SelectDisconnectDoctorList;
import com.dalnotix.community.manager.ChatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddFriendToGroupActivity extends BaseActivity {
    private Toolbar toolbar;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView btn_addPatient, nullfriend, text_addOrRemove;
    private ImageView btnimg_removePatient;
    private TextView dialog;
    private SortFriendAdapterBaseAdapter adapter;
    private ClearEditText mClearEditText;
    /**
     * Mode from the "TagAddOrRemove" extra: 1 is add, 2 is remove. Any other value, including the
     * default 0 when the extra is missing, sends no request and never creates an adapter.
     */
    private int TAG;
    /**
     * Full sorted list from the last load reply. filterData always filters from it, so clearing
     * the search box brings back every row.
     */
    private List<SortModel> SourceDateList;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private ProgressDialog mProgressDialog;
    /**
     * In add mode, the add request uses groupIDadd from the intent, and groupID is read from
     * shared preferences. In remove mode, groupID comes from the intent and is used for both the
     * member load and the delete request.
     */
    private String token, groupID, groupIDadd, groupRemoveID;
    private List<SelectDisconnectDoctorList.UserBean> list, listremove;
    /**
     * idList and isList are reused on every confirm and cleared at its start, so ids from an
     * earlier tap are not sent again.
     */
    private StringBuilder idList;
    private List<String> isList = new ArrayList<>();
    private String addOrRomoveList;
    private CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_to_group);
        // Keeps the soft keyboard closed when the screen opens, even though the layout has a
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initView must run first because initDate and initCtrl use the views it finds.
        initView();
        initDate();
        initCtrl();

    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_add_friend);
        text_addOrRemove = (TextView) findViewById(R.id.text_addOrRemove);
        btn_addPatient = (TextView) findViewById(R.id.btn_save_doctor);
        nullfriend = (TextView) findViewById(R.id.nullfriend);
        btnimg_removePatient = (ImageView) findViewById(R.id.btnimg_right_remove);
        idList = new StringBuilder();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog_doctor);
        sideBar.setTextView(dialog);
        sortListView = (ListView) findViewById(R.id.listview_friend_list);
        mClearEditText = (ClearEditText) findViewById(R.id.editText_input);
        checkBox = (CheckBox) findViewById(R.id.change_checkBox);
    }


    private void initDate() {
        TAG = getIntent().getIntExtra("TagAddOrRemove", 0);
        if (TAG == 1) {
            btn_addPatient.setVisibility(View.VISIBLE);
            btnimg_removePatient.setVisibility(View.GONE);
            groupID = getSharedPreferences("UserData", 0).getString("mrGroupId", "");
            groupIDadd = getIntent().getStringExtra("groupId");
            token = getIntent().getStringExtra("token");
            SelectDisconnectDoctorList bean = new SelectDisconnectDoctorList();
            bean.setToken(token);
            bean.setId(groupIDadd);
            // Add mode asks for page "1" with no row count, while remove mode below asks for page
            // "all" with rows "50".
            bean.setPage("1");
            Gson gson = new Gson();
            String data = gson.toJson(bean);
            // The reply is handled in onNext under code 21.
            ChatManager.getInstance().SelectDisconnectDoctorList(token, data, getSubscriber(21));
            // The dialog is dismissed in onNext or onError. Touching outside it also closes it,
            // while the request keeps running.
            mProgressDialog = ProgressDialog.show(AddFriendToGroupActivity.this, null, getString(R.string.dialog));
            mProgressDialog.setCanceledOnTouchOutside(true);
        } else if (TAG == 2) {
            text_addOrRemove.setText(getString(R.string.toast_remove_title));
            btn_addPatient.setVisibility(View.GONE);
            btnimg_removePatient.setVisibility(View.VISIBLE);
            groupID = getIntent().getStringExtra("groupId");
            token = getIntent().getStringExtra("token");
            SelectDisconnectDoctorList beanlist = new SelectDisconnectDoctorList();
            beanlist.setToken(token);
            beanlist.setId(groupID);
            beanlist.setPage("all");
            beanlist.setRows("50");
            Gson gson = new Gson();
            String data = gson.toJson(beanlist);
            // The reply is handled in onNext under code 22, which builds the list from the current
            // members.
            ChatManager.getInstance().removeDoctor(token, data, getSubscriber(22));
            mProgressDialog = ProgressDialog.show(AddFriendToGroupActivity.this, null, getString(R.string.dialog));
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_addPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddFriendToGroupActivity.this);
                builder.setMessage(getResources().getString(R.string.add_doctor));
                builder.setTitle(getResources().getString(R.string.prompts));

                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked state is keyed by the position of the row shown (the filter may
                        // hide rows), so each id is read through adapter.getItem at the same index.
                        isList.clear();
                        idList.setLength(0);
                        // If confirm is tapped before a load reply has set the adapter, the loop
                        // is skipped and an empty id string is sent.
                        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                            if (adapter.getCheckeds().get(i)) {
                                isList.add(((SortModel) adapter.getItem(i)).getId());
                            }
                        }

                        // Joins the ids without a trailing comma, for example ["7","9","12"] gives
                        // "7,9,12". One id gives just that id, and none gives "".
                        for (int x = 0; x < isList.size(); x++) {
                            if (isList.size() - 1 == x) {
                                idList.append(isList.get(x));
                            } else {
                                idList.append(isList.get(x) + ",");
                            }
                        }
                        addOrRomoveList = idList.toString();

                        AddDoctorGroupBean groupBean = new AddDoctorGroupBean();
                        groupBean.setToken(token);
                        groupBean.setGroup_id(groupIDadd);
                        groupBean.setUserid(addOrRomoveList);

                        Gson gson = new Gson();
                        String addDoctor = gson.toJson(groupBean);
                        // The reply is handled in onNext under code 17, which closes the screen.
                        ChatManager.getInstance().addDocotorgroup(token, addDoctor, getSubscriber(17));
                        mProgressDialog = ProgressDialog.show(AddFriendToGroupActivity.this, null, getResources().getString(R.string.dialog));
                        mProgressDialog.setCanceledOnTouchOutside(true);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
        btnimg_removePatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(AddFriendToGroupActivity.this);
                builder.setMessage(getResources().getString(R.string.delete_doctor));
                builder.setTitle(getResources().getString(R.string.prompts));
                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same selection and joining steps as in add mode, over the rows shown.
                        isList.clear();
                        idList.setLength(0);
                        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                            if (adapter.getCheckeds().get(i)) {
                                isList.add(((SortModel) adapter.getItem(i)).getId());
                            }
                        }
                        for (int x = 0; x < isList.size(); x++) {
                            if (isList.size() - 1 == x) {
                                idList.append(isList.get(x));
                            } else {
                                idList.append(isList.get(x) + ",");
                            }
                        }
                        addOrRomoveList = idList.toString();

                        DeleteGroupFriendBean addOrRemovePost = new DeleteGroupFriendBean();
                        // The joined member ids go in the id field, with the group from the
                        // intent. The reply is handled under code 18.
                        addOrRemovePost.setId(addOrRomoveList);
                        addOrRemovePost.setGroup_id(groupID);
                        addOrRemovePost.setToken(token);
                        Gson gson = new Gson();
                        String removePaints = gson.toJson(addOrRemovePost);
                        ChatManager.getInstance().deleteGroupFriend(token, removePaints, getSubscriber(18));
                        mProgressDialog = ProgressDialog.show(AddFriendToGroupActivity.this, null, "正在加载...");
                        mProgressDialog.setCanceledOnTouchOutside(true);
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                // getPositionForSection gives the row for the touched letter. It returns -1 when
                // no row has that letter, and then the list is not scrolled.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The holder is read from the tapped row's tag. The checkbox is toggled first so
                // that its new state is what gets stored in the adapter's map for that position.
                // notifyDataSetChanged then redraws the rows from the map.
                SortFriendAdapterBaseAdapter.ViewHolder holder = (SortFriendAdapterBaseAdapter.ViewHolder) view.getTag();
                holder.change_doctor_checkBox.toggle();
                adapter.getCheckeds().put(position, holder.change_doctor_checkBox.isChecked());
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Runs for a failure of any of the four requests, so it closes whichever progress dialog
        // was shown last.
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        // Dispatches on the request code passed to getSubscriber: 17 add, 18 delete, 21 add-mode
        // load, 22 remove-mode load.
        if (what == 17) {
            mProgressDialog.dismiss();
            AddDoctorGroupBean addDoctorGroupBean = (AddDoctorGroupBean) object;
            // Only code 001003 shows the centered custom toast, and any other code shows the plain
            // failure toast. The screen closes in both cases.
            if (addDoctorGroupBean.getCode().equals("001003")) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.toast_item, null);
                TextView toast1 = (TextView) view.findViewById(R.id.text_toast1);
                TextView number = (TextView) view.findViewById(R.id.text_toastnumber);
                TextView toast3 = (TextView) view.findViewById(R.id.text_toast3);
                toast1.setText(getResources().getString(R.string.add_succes));
                // Blanks the other two text views of the toast layout so only the first line
                // shows.
                number.setText("");
                toast3.setText("");
                Toast toast = new Toast(this);
                // The y offset is 0 dp, so the toast sits in the exact center.
                toast.setGravity(Gravity.CENTER, 0, PixelFormat.formatDipToPx(this, 0));
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(view);
                toast.show();
            } else {
                Toast.makeText(this, getString(R.string.Addfailure), Toast.LENGTH_LONG).show();
            }
            finish();
        } else if (what == 18) {
            mProgressDialog.dismiss();
            DeleteGroupFriendBean addOrRemovePost = (DeleteGroupFriendBean) object;
            // Code 001005 is the only one that shows the success toast. Any other code shows the
            // failure toast, and the screen closes either way.
            if (addOrRemovePost.getCode().equals("001005")) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.toast_item, null);
                TextView toast1 = (TextView) view.findViewById(R.id.text_toast1);
                toast1.setText(getString(R.string.toast_delete_success));
                Toast toast = new Toast(this);
                toast.setGravity(Gravity.CENTER, 0, PixelFormat.formatDipToPx(this, 0));
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(view);
                toast.show();
            } else {
                Toast.makeText(this, getString(R.string.toast_delete_fail), Toast.LENGTH_LONG).show();
            }
            finish();
        } else if (what == 21) {
            mProgressDialog.dismiss();
            SelectDisconnectDoctorList doctorList = (SelectDisconnectDoctorList) object;
            // On code 001000 the rows are built and shown. Any other code shows only the
            // empty-list text and leaves the adapter null.
            if (doctorList.getCode().equals("001000")) {
                list = doctorList.getUser();
                SourceDateList = filledData(list);
                // The list is sorted with the comparator before it goes to the adapter, so the
                // side-bar jump and the filtered views use the same order.
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortFriendAdapterBaseAdapter(this, SourceDateList);
                sortListView.setAdapter(adapter);
                // Re-filters on every change to the search text. The watcher is added only after a
                // successful load, so filterData always has an adapter and a source list.
                mClearEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        //根据输入的内容改变映射列表
                        filterData(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else {
                nullfriend.setVisibility(View.VISIBLE);
            }
        } else if (what == 22) {
            mProgressDialog.dismiss();
            SelectDisconnectDoctorList data = (SelectDisconnectDoctorList) object;
            if (data.getCode().equals("001000")) {
                listremove = data.getUser();
                // An empty member list shows the empty-list text, but the code below still runs
                // and sets an adapter with no rows.
                if (listremove.size() < 1) {
                    nullfriend.setVisibility(View.VISIBLE);
                }
                SourceDateList = filledDataRemove(listremove);
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortFriendAdapterBaseAdapter(this, SourceDateList);
                sortListView.setAdapter(adapter);
                mClearEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        //根据输入的内容改变映射列表
                        filterData(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else {
                nullfriend.setVisibility(View.VISIBLE);
            }

        }
    }

    /*
    * 拼接姓名与拼音
     */
    private List<SortModel> filledData(List<SelectDisconnectDoctorList.UserBean> date) {
        // Maps each server user to a row. The section letter is the uppercased first character of
        // the name's spelling from characterParser: a spelling starting "zhang" gives "Z", and one
        // starting with a digit gives "#". Name, photo, id, mobile phone and sex are copied.
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).getName());
            String sortString = characterParser.getSelling(date.get(i).getName()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            sortModel.setPhoto(date.get(i).getPhoto());
            sortModel.setId(date.get(i).getId());
            sortModel.setMobilephone(date.get(i).getMobilephone());
            sortModel.setSex(date.get(i).getSex());
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * Same mapping and section letter as filledData, but only name, photo and id are copied, so
     * remove-mode rows carry no phone or sex.
     */
    private List<SortModel> filledDataRemove(List<SelectDisconnectDoctorList.UserBean> date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).getName());
            String sortString = characterParser.getSelling(date.get(i).getName()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            sortModel.setPhoto(date.get(i).getPhoto());
            sortModel.setId(date.get(i).getId());
            Log.e("2222222222222", date.get(i).getId());
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        // With empty text the source list itself is used, so sorting it again below leaves its
        // order unchanged.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A row matches if its name contains the text ignoring case, or if its spelling
                // starts with it. For example, "zh" keeps a name whose spelling is "zhang" even
                // though the name itself lacks "zh".
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1 || characterParser.getSelling(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Replaces the rows shown while SourceDateList stays whole, so a later search can bring
        // filtered rows back.
        adapter.updateListView(filterDateList);
    }
}
