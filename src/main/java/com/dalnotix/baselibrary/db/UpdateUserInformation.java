/*
 * Static helpers that read and write rows in the helper's tables. Each call constructs a fresh
 * open helper rather than using the shared instance. Writes close the database right away and
 * report the result by toast, while queries hand back an open cursor.
 */
package com.dalnotix.baselibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

public class UpdateUserInformation {
	/**
	 * 向数据库添加一个更新用户信息
	 */
	public static void add(Context context, String user_id, String user_head_portrait, String user_nickname) {
		FenjixiezuoSqliteOpenHelper helper = new FenjixiezuoSqliteOpenHelper(
				context);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("user_id", user_id);
		values.put("user_head_portrait", user_head_portrait);
		values.put("user_nickname", user_nickname);
		// insert returns the new row id or -1 on failure, so rows > 0 means the row was stored;
		// telephone is not set and stays null.
		long rows = db.insert("update_user_head_portrait", null, values);
		db.close();
		if (rows > 0) {
			Toast.makeText(context, "用户添加成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "用户添加失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 查询数据
	 */
	public static Cursor findAll(Context context, String userId) {
		FenjixiezuoSqliteOpenHelper helper = new FenjixiezuoSqliteOpenHelper(
				context);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Returns null instead of an empty cursor when the id is null or empty. Callers must check
		// for null and close the cursor, and the database stays open so the cursor can still read
		// it.
		Cursor c = null;
		if (userId != null && !userId.equals("")) {
			String sql = "select * from update_user_head_portrait where user_id =?";
			c = db.rawQuery(sql, new String[] { userId });
		}

		return c;
	}

	/**
	 * 查询学校信息数据
	 */
	public static Cursor findSchoolInfo(Context context, String schoolId) {
		FenjixiezuoSqliteOpenHelper helper = new FenjixiezuoSqliteOpenHelper(
				context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = null;
		if (schoolId != null && !schoolId.equals("")) {
			String sql = "select * from school_info where schoolId =?";
			c = db.rawQuery(sql, new String[] { schoolId });
		}

		return c;
	}

	public static void addSchoolInfo(Context context, String schoolName, String schoolId, String user_nickname) {
		FenjixiezuoSqliteOpenHelper helper = new FenjixiezuoSqliteOpenHelper(
				context);
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("schoolName", schoolName);
		values.put("schoolId", schoolId);
		long rows = db.insert("school_info", null, values);
		db.close();
		if (rows > 0) {
			Toast.makeText(context, "用户添加成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "用户添加失败", Toast.LENGTH_LONG).show();
		}
	}


	public static void updateUserName(Context context, String name, String userId) {
		FenjixiezuoSqliteOpenHelper helper = new FenjixiezuoSqliteOpenHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Renames every family_member row with that userId; no row count is returned, so an
		// unknown userId changes nothing without any signal.
		String sql = "update family_member set name = ? where userId=?";
		db.execSQL(sql, new Object[]{name, userId});
		db.close();
	}

}
