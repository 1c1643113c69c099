/*
 * Shows a paged, pull-to-refresh list of family members from HealthManager, copies each received
 * page into the local SQLite table family_member, and lets the user either delete a member after a
 * confirmation dialog or pick one and return it to the caller. onResume resets nextPage to 1 and
 * calls postData, which sends the page as JSON with request code 4; the reply comes back through
 * onNext. onNext tells list replies from delete replies by the type of the returned object.
 * Pulling down calls getBloodData(0) to reload from page 1, and pulling up calls getBloodData(1)
 * for the next page until nextPage reaches maxPage. listData, nextPage and maxPage are shared by
 * all these paths.
 */
package com.jalvitra.health.ui.otherreport;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.FamilyMemberListAdapter;
import com.jalvitra.health.bean.DeleteFamilyMemberBean;
import com.jalvitra.health.bean.FamilyMemberListBean;
import com.jalvitra.health.dialog.DeleteFamilyMemberDialog;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.db.FenjixiezuoSqliteOpenHelper;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员列表界面
 */
public class FamilyMemberActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private FamilyMemberListAdapter adapter;
    private ListView lv_faminly_member_list;
    /**
     * The same list instance is handed to the adapter, so clearing or appending to it and then
     * calling notifyDataSetChanged is what changes the rows on screen.
     */
    private List<FamilyMemberListBean.UserBean> listData;
    private String token;
    private PullToRefreshListView mPullToRefreshListView;
    private ProgressDialog mProgressDialog;
    /**
     * The page number postData sends; onNext also checks it to decide whether to empty the local
     * table before inserting.
     */
    private int nextPage = 1;
    /**
     * Set in onNext from the response's total field and compared with nextPage before each
     * load-more.
     */
    private int maxPage = 1;
    private String personName;
    private FenjixiezuoSqliteOpenHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_family_member);
        //获取token值
        token = getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("token", " ");
        adapter = new FamilyMemberListAdapter(this);

        // Shown at once and dismissed in onNext or onError; onCompleted does not close it.
        // Touching outside cancels it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        // Built once here and reused by every dialogDelete call.
        builder = new DeleteFamilyMemberDialog.Builder(this);
        listData = new ArrayList<FamilyMemberListBean.UserBean>();
        //实例化数据库助手对象
        helper = new FenjixiezuoSqliteOpenHelper(this);

        // initView must run first because initCtrl and the list setup below use the toolbar and
        // pull-to-refresh views it looks up.
        initView();
        initCtrl();

        adapter.setListData(listData);

        //设置下拉加载的模式
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter goes on the inner ListView taken from the pull-to-refresh wrapper in
        // initView, not on the wrapper itself.
        lv_faminly_member_list.setAdapter(adapter);
        //下拉刷新功能的列表的监听器
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                DateUtils.formatDateTime(
                        FamilyMemberActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // With Mode.BOTH a shown header means the user pulled down from the top, which
                // reloads; otherwise the footer was pulled and the next page is loaded.
                if (refreshView.isHeaderShown()) {
                    // 设置正在下拉刷新时的文字
                    mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                            .setRefreshingLabel("正在刷新");
                    // 设置可以下拉刷新时的文字
                    mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel(
                            "下拉刷新");
                    // 设置释放时的文字
                    mPullToRefreshListView.getLoadingLayoutProxy()
                            .setReleaseLabel("释放开始刷新");
                    // 设置列表背景颜色
                    mPullToRefreshListView.setBackgroundColor(Color.WHITE);

                    getBloodData(0);

                } else {
                    // 设置正在上拉加载时的文字
                    mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                            .setRefreshingLabel("正在加载");
                    // 设置可以上拉加载时的文字
                    mPullToRefreshListView.getLoadingLayoutProxy().setPullLabel(
                            "上拉加载更多");
                    // 设置释放时的文字
                    mPullToRefreshListView.getLoadingLayoutProxy().setReleaseLabel(
                            "释放开始加载");

                    getBloodData(1);
                }

            }


        });

        // A delete tap opens the confirmation dialog, and a person tap returns that person to the
        // calling screen.
        adapter.setOnItemClick(new FamilyMemberListAdapter.OnItemClick() {
            @Override
            public void choiceItem(String userId, String name,int position) {

                dialogDelete(userId,name);
            }

            @Override
            public void choicePeople(String userId,String personName,int position,String type) {

                Intent intent = new Intent();
                intent.putExtra("name",personName);
                intent.putExtra("userid",userId);
                // The caller receives result code 1102 with the extras "name" and "userid", and
                // this screen then closes.
                setResult(1102,intent);
                finish();
            }
        });

    }

    /**
     * 刷新或加载更多家庭成员
     *
     * @param type : 0 刷新，1 加载更多
     */
    private void getBloodData(int type) {
        // Only a load-more request is checked here. Once the loaded page has reached maxPage,
        // it only shows the last-page toast; a pull-down refresh always reloads from page 1.
        if (type == 1 && nextPage >= maxPage) {
            // Example: page 1 has loaded and maxPage is 1, so a pull-up lands here. The toast
            // appears and the footer spinner stays for one second before the UI-thread call to
            // onRefreshComplete hides it.
            Toast.makeText(FamilyMemberActivity.this, getString(R.string.last_page), Toast.LENGTH_LONG).show();
            //新开线程，延迟后使加载更多的进度条消失
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //在主线程中更新UI
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            //加载更多的进度条消失
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    });
                }
            }).start();
        } else {
            if (type == 0) {
                // Clearing before the request stops rows from the earlier load from staying above
                // the reloaded page 1.
                if (listData.size() > 0) {
                    listData.clear();
                    adapter.notifyDataSetChanged();
                }
                nextPage = 1;
                postData();
                adapter.notifyDataSetChanged();
            } else if (type == 1) {
                // nextPage is incremented before postData reads it. Example: maxPage is 3 and page
                // 1 is loaded. Pull-ups request page 2 and then page 3, and the third pull-up
                // finds 3 >= 3 and only shows the toast.
                nextPage++;
                postData();
            }
        }

    }


    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_family_member);
        // Opens AddFamilyMemberActivity. When the user comes back, onResume reloads the list from
        // page 1.
        findViewById(R.id.img_family_member).setOnClickListener(this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_faminly_member_list);
        lv_faminly_member_list = mPullToRefreshListView.getRefreshableView();
    }

    /**
     * Needs the toolbar found by initView. The toolbar's back arrow simply finishes this screen.
     */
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
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, so the first page load happens here. It runs
        // again on every return to this screen, reloading from the first page.
        listData.clear();
        adapter.notifyDataSetChanged();
        nextPage = 1;
        postData();

    }

    /**
     * 获取家庭成员列表
     */
    private void postData() {
        // The request body holds the current page and a fixed row count of 20. Request code 4 is
        // shared with the delete request.
        FamilyMemberListBean data = new FamilyMemberListBean();
        data.setPage("" + nextPage);
        data.setRows("20");
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        HealthManager.getInstance().familyMemberList(token, memberData, getSubscriber(4));
    }

    /**
     * 删除家庭成员
     */

    private void postDeleteData(String userid) {
        // Sends only the member id. The reply arrives in onNext as a DeleteFamilyMemberBean under
        // the same request code 4.
        DeleteFamilyMemberBean data = new DeleteFamilyMemberBean();
        data.setId(userid);
        Gson gson = new Gson();
        String memberData = gson.toJson(data);
        HealthManager.getInstance().deleteFamilyMember(token, memberData, getSubscriber(4));
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        if (id == R.id.img_family_member) {
            intent.setClass(FamilyMemberActivity.this, AddFamilyMemberActivity.class);
            startActivity(intent);
        }
    }

    DeleteFamilyMemberDialog.Builder builder;
    /**
     * Kept as a field so the button listeners created in dialogDelete can reach the dialog they
     * belong to.
     */
    DeleteFamilyMemberDialog dialog;

    /**
     * userid is final so the confirm listener can capture it. Cancel dismisses the dialog, and
     * confirm sends the delete request for that id.
     */
    private void dialogDelete(final String userid , String personName) {
        dialog = builder.setMessage("是否删除“" + personName + "”?")
                .setDialogStyle(200)
                .setLeftButtonText(getString(R.string.cancel), new DeleteFamilyMemberDialog.DialogListener() {
                    @Override
                    public void OnClickListener(View v) {
                        dialog.dismiss();
                    }
                })
                .setRightButtonText(getString(R.string.confirm), new DeleteFamilyMemberDialog.DialogListener() {
                    @Override
                    public void  OnClickListener(View v) {
                        postDeleteData(userid);
                    }
                }).build();

        dialog.show();
    }


    @Override
    public void onCompleted(int type) {
        // Stops the header or footer spinner after either request finishes.
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onError(Throwable e, int type) {
        // On failure the spinner is stopped and the progress dialog closed. The list keeps
        // whatever it already held.
        mProgressDialog.dismiss();
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onNext(Object o, int type) {
        mProgressDialog.dismiss();

        // 列表和删除请求共用同一个请求码，按返回对象类型区分
        if (type == 4 && o instanceof FamilyMemberListBean) {

            FamilyMemberListBean data = (FamilyMemberListBean) o;
            // Only code 001000 appends the users and writes them to the database; any other code
            // only shows the server message.
            if (data.getCode().equals("001000")) {
                listData.addAll(data.getUser());
                adapter.setListData(listData);
                adapter.notifyDataSetChanged();
                // Read on each page, so the most recent response decides when load-more stops.
                maxPage = Integer.parseInt(data.getTotal());

                List<FamilyMemberListBean.UserBean>list = data.getUser();
                // The users of this page are mirrored into the local database, which other screens
                // can read without a network call.
                SQLiteDatabase db = helper.getWritableDatabase();
                // The local family_member table is emptied when page 1 arrives, and later pages
                // add their users to it.
                if (nextPage == 1) {
                    db.delete("family_member", null, null);
                }
                // Each user becomes one row with id, name, type, height, birth and sex.
                for (int i = 0; i < list.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("userId",list.get(i).getId());
                    values.put("name", list.get(i).getName());
                    values.put("type", list.get(i).getType());
                    values.put("height", list.get(i).getHeight());
                    values.put("birth", list.get(i).getBirth());
                    values.put("sex", list.get(i).getSex());
                    db.insert("family_member", null, values);
                }
                T.show(this, data.getMessage(), 1000);
            } else {
                T.show(this, data.getMessage(), 1000);
            }
        }

        if (type == 4 && o instanceof DeleteFamilyMemberBean) {
            DeleteFamilyMemberBean data = (DeleteFamilyMemberBean) o;
            // Code 001005 is the only outcome that reloads the list. Either way the server message
            // is shown.
            if (data.getCode().equals("001005")) {
                // The list is reloaded from page 1. Because nextPage is 1 again, the next list
                // response also empties the family_member table before refilling it.
                listData.clear();
                nextPage = 1;
                postData();
                T.show(this, "" + data.getMessage(), 1000);
            } else {
                T.show(this, "" + data.getMessage(), 1000);

            }
        }
    }
}
