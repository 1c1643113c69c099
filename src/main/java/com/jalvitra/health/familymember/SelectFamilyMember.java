/*
 * Reads family members back from the family_member table that the download step fills. Each method
 * opens its own helper and database, runs one query and closes the database before returning, so
 * no connection is held between calls. The lookups by name walk every matching row and keep the
 * last value seen. They return null when no row matches.
 */
package com.jalvitra.health.familymember;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belsanor.shopping.DBhelper.ShoppingGoodsData;
import com.dalnotix.baselibrary.db.FenjixiezuoSqliteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库查询家庭成员信息.
 */
public class SelectFamilyMember {

    /**
     * Collects the name of every row in the order the query yields them; an empty table gives an
     * empty list.
     */
    public static List<String> findAll1(Context context, String userId) {
        List<String> title = new ArrayList<>();
        FenjixiezuoSqliteOpenHelper helper = new FenjixiezuoSqliteOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // 查询
        Cursor c = db.query("family_member", null, null, null, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
                // Logs the total row count once per row, so a table of 3 rows writes 3 identical
                // lines.
                Log.e("dddddb",c.getCount()+"");
                title.add(c.getString(c.getColumnIndex("name")));
            }
            c.close();
        }
        db.close();
        return title;
    }

    public static String selectUserId(Context context, String name) {
        String number = null;
        FenjixiezuoSqliteOpenHelper helper = new FenjixiezuoSqliteOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // 查询
        String sql = "select * from family_member  where name=?";
        Cursor c = db.rawQuery(sql,new String[]{name});
        if (c != null) {
            // If two members share a name, each pass overwrites number, so the userId of the last
            // matching row is returned.
            while (c.moveToNext()) {
                number = c.getString(c.getColumnIndex("userId"));
            }
            c.close();
        }
        db.close();

        return number;
    }

    /**
     * Looks up by name: the argument is bound to the name column, and the stored birth string of
     * the last matching row is returned as is, or null if no row matches.
     */
    public static String selectAge(Context context, String birth) {
        String number = null;
        FenjixiezuoSqliteOpenHelper helper = new FenjixiezuoSqliteOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // 查询
        String sql = "select * from family_member  where name=?";
        Cursor c = db.rawQuery(sql,new String[]{birth});
        if (c != null) {
            while (c.moveToNext()) {
                number = c.getString(c.getColumnIndex("birth"));
            }
            c.close();
        }
        db.close();

        return number;
    }


    /**
     * Same name lookup as selectAge, but returns the height column as a string.
     */
    public static String selectHeight(Context context, String height) {
        String number = null;
        FenjixiezuoSqliteOpenHelper helper = new FenjixiezuoSqliteOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // 查询
        String sql = "select * from family_member  where name=?";
        Cursor c = db.rawQuery(sql,new String[]{height});
        if (c != null) {
            while (c.moveToNext()) {
                number = c.getString(c.getColumnIndex("height"));
            }
            c.close();
        }
        db.close();

        return number;
    }   public static String selectSex(Context context, String height) {
        // selectSex follows the same pattern and reads the sex column of the last row whose name
        // equals the argument.
        String number = null;
        FenjixiezuoSqliteOpenHelper helper = new FenjixiezuoSqliteOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // 查询
        String sql = "select * from family_member  where name=?";
        Cursor c = db.rawQuery(sql,new String[]{height});
        if (c != null) {
            while (c.moveToNext()) {
                number = c.getString(c.getColumnIndex("sex"));
            }
            c.close();
        }
        db.close();

        return number;
    }

    /**
     * Adds one row with all six columns set to empty strings, through a new writable database that
     * is closed afterwards.
     */
    public static void insert(Context context, ShoppingGoodsData bean) {
        FenjixiezuoSqliteOpenHelper helper = new FenjixiezuoSqliteOpenHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("userId", "");
        values.put("name", "");
        values.put("type", "");
        values.put("height", "");
        values.put("birth", "");
        values.put("sex", "");
        db.insert("family_member", null, values);
        db.close();
    }

}
