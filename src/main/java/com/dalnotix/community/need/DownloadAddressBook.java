/*
 * Downloads contact profiles and caches them in the update_user_head_portrait table that ChatHelpA
 * reads. postData requests the members of one group, and getFriendData requests one user by phone
 * number. Both serialize a request bean with Gson and hand it to ChatManager together with a
 * subscriber from getSubscriber. The integer tag passed to getSubscriber comes back in onNext,
 * where 14 selects the group-member branch and 3 selects the single-user branch. Only replies
 * whose code is "001000" are written to the table.
 */
package com.dalnotix.community.need;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.dalnotix.baselibrary.base.BaseMethod;
import com.dalnotix.baselibrary.db.FenjixiezuoSqliteOpenHelper;
import com.dalnotix.community.beanBelsaNor.GroupMemberListBean;
import com.dalnotix.community.beanBelsaNor.SearchUserInfoBean;
import com.dalnotix.community.manager.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class DownloadAddressBook extends BaseMethod{
    private Context context;
    private String token;
    private FenjixiezuoSqliteOpenHelper helper;
    private List<String> deptmentID;

    public DownloadAddressBook(Context context, String token) {
        this.context = context;
        this.token = token;
        helper=new FenjixiezuoSqliteOpenHelper(context);
        deptmentID = new ArrayList<>();

    }

    public void postData(String mrGroup_id) {
        GroupMemberListBean gmldata = new GroupMemberListBean();
        gmldata.setToken(token);
        gmldata.setId(mrGroup_id);
        gmldata.setPage("all");
        gmldata.setRows("50");
        Gson gson = new Gson();
        String getData = gson.toJson(gmldata);
        ChatManager.getInstance().selectGroupmember(token, getData, getSubscriber(14));
    }
    public void getFriendData(String friendID) {

        SearchUserInfoBean sousuBean = new SearchUserInfoBean();
        sousuBean.setToken(token);
        sousuBean.setPhone(friendID);
        Gson json = new Gson();
        String s = json.toJson(sousuBean);
        ChatManager.getInstance().getFriendInfo(token,s,getSubscriber(3));

    }

    @Override
    public void onCompleted(int what) {

    }

    /**
     * Errors and completion are ignored, so a failed request leaves the cache as it was.
     */
    @Override
    public void onError(Throwable e, int what) {

    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 14) {
            GroupMemberListBean data = (GroupMemberListBean) object;
            String code = data.getCode();
            if ("001000".equals(code)) {
                List<GroupMemberListBean.UserBean> user = data.getUser();
                // An empty member list leaves the table untouched. Otherwise the whole table is
                // cleared first, so rows cached earlier are replaced by this group's members,
                // including single friends added by the tag-3 branch.
                if (user.size() >= 1) {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    db.delete("update_user_head_portrait", null, null);
                    // Each member gets one insert, with no transaction around the loop; for
                    // example, a 3-member reply leaves exactly 3 rows.
                    for (int n = 0; n < user.size(); n++) {
                        ContentValues values = new ContentValues();
                        values.put("user_id", user.get(n).getId());
                        values.put("user_head_portrait", user.get(n).getPhoto());
                        values.put("user_nickname", user.get(n).getName());
                        values.put("telephone", user.get(n).getMobilephone());
                        db.insert("update_user_head_portrait", null, values);
                    }
                    db.close();
                }
            }
        }else if(what == 3) {
            SearchUserInfoBean userBean = (SearchUserInfoBean) object;
            if(userBean.getCode().equals("001000")) {
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("user_id",userBean.getUserid());
                values.put("user_head_portrait",userBean.getPhoto());
                values.put("user_nickname",userBean.getName());
                values.put("telephone",userBean.getPhone());
                // The row is inserted without deleting first, so fetching the same friend twice
                // leaves two rows with that phone number. ChatHelpA then keeps the last of them
                // that it reads.
                db.insert("update_user_head_portrait",null,values);
                db.close();
            }        }

    }
}
