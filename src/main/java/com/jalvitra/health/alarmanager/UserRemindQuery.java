/*
 * Looks up reminder rows in user_define_remind by task id. It returns a cursor that also closes
 * the database helper when the cursor is closed, so the caller owns the cursor and must close it.
 */
package com.jalvitra.health.alarmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.baselibrary.db.FenjixiezuoSqliteOpenHelper;

public class UserRemindQuery {

    public static Cursor findTime(Context context,String id) {
        final FenjixiezuoSqliteOpenHelper openHelper = new FenjixiezuoSqliteOpenHelper(context);
        SQLiteDatabase database = openHelper.getReadableDatabase();
        String sql = "select * from user_define_remind where taskId =?";
        Cursor cursor = null;
        // A null or empty id runs no query: the helper is closed at once and null is returned, so
        // callers must check for null.
        if (id != null && !id.equals("")) {
            cursor = new CursorWrapper(database.rawQuery(sql, new String[]{id})) {
                @Override
                public void close() {
                    super.close();
                    openHelper.close();
                }
            };
        } else {
            openHelper.close();
        }
        return cursor;
    }


}
