/*
 * Opens the local SQLite file YiGuo.db at schema version 1 and creates the single cart table
 * update_product_list the first time it is opened. Every column except the autoincrement id holds
 * text, so quantities and prices are kept as strings. getInstance lazily caches one shared helper,
 * and the public constructor can still create separate instances.
 */
package com.belsanor.shopping.DBhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class YiGuoSQLHelper extends SQLiteOpenHelper {
    static YiGuoSQLHelper mInstance;
    private Context mcContext;
    private static final String DB_NAME = "YiGuo.db";

    public YiGuoSQLHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.mcContext = context;
    }

    public static synchronized YiGuoSQLHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new YiGuoSQLHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String update_product = "create table update_product_list(id integer primary key autoincrement,who_id text,product_id varchar,product_head_img varchar,product_name text,product_price text,product_vipprice text,product_number text,product_specification text,product_type text)";
        db.execSQL(update_product);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
