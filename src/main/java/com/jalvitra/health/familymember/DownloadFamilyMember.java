/*
 * Fetches the family member list from the server and replaces the local family_member table with
 * its contents. postData sends one request for page 1 with 50 rows, tagged with 4. onNext handles
 * the reply by clearing the table and inserting one row per returned user. onCompleted and onError
 * do nothing, so a failed request leaves the stored rows as they were.
 */
package com.jalvitra.health.familymember;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.jalvitra.health.bean.FamilyMemberListBean;
import com.jalvitra.health.manager.HealthManager;
import com.dalnotix.baselibrary.base.BaseMethod;
import com.dalnotix.baselibrary.db.FenjixiezuoSqliteOpenHelper;

import java.util.List;

public class DownloadFamilyMember extends BaseMethod {

    private Context context;
    private String token;
    /**
     * Built from the constructor's context; onNext opens its writable database for both the delete
     * and the inserts.
     */
    private FenjixiezuoSqliteOpenHelper helper;

    public DownloadFamilyMember(Context context, String token) {
        this.context = context;
        this.token = token;
        helper = new FenjixiezuoSqliteOpenHelper(context);
    }

    public void postData() {
        FamilyMemberListBean data = new FamilyMemberListBean();
        data.setPage("1");
        data.setRows("50");
        Gson gson = new Gson();
        String data1 = gson.toJson(data);
        // The 4 given to getSubscriber is the same what value that onNext checks before it casts
        // the reply.
        HealthManager.getInstance().familyMemberList(token, data1, getSubscriber(4));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {

    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 4) {
            FamilyMemberListBean data = (FamilyMemberListBean) object;
            // Only a reply with code 001000 touches the database; any other code keeps the
            // existing rows.
            if (data.getCode().equals("001000")) {
                List<FamilyMemberListBean.UserBean> list = data.getUser();
                SQLiteDatabase db = helper.getWritableDatabase();
                // 慎重使用
                db.delete("family_member", null, null);
                for (int n = 0; n < list.size(); n++) {
                    ContentValues values = new ContentValues();
                    values.put("userId", list.get(n).getId());
                    values.put("name", list.get(n).getName());
                    values.put("type", list.get(n).getType());
                    values.put("height", list.get(n).getHeight());
                    values.put("birth", list.get(n).getBirth());
                    values.put("sex", list.get(n).getSex());
                    db.insert("family_member", null, values);


                }

            }
        }
    }

}
