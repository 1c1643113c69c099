/*
 * Defines the local SQLite database file at schema version 1 and creates its six tables the first
 * time the file is opened. getInstance keeps one shared helper, though the constructor stays
 * public and other code builds its own.
 */
package com.dalnotix.baselibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FenjixiezuoSqliteOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "fenjixiezuod.db";
	static FenjixiezuoSqliteOpenHelper mInstance;

	private Context mcContext;

	public FenjixiezuoSqliteOpenHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.mcContext = context;
	}

	/**
	 * Synchronized so two threads can't create two instances; only the context from the first call
	 * is kept and later contexts are ignored.
	 */
	public synchronized static FenjixiezuoSqliteOpenHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FenjixiezuoSqliteOpenHelper(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not yet exist, so an already installed database
		// never receives tables added here.
		String UPDATE_HEAD_PORTRAIT = "create table update_user_head_portrait(id integer primary key autoincrement,user_id text,user_head_portrait text,user_nickname text,telephone text)";
		db.execSQL(UPDATE_HEAD_PORTRAIT);
		String UPDATE_PATIENT_HEAD_PORTRAIT = "create table update_Patient_head_portrait(id integer primary key autoincrement,user_id text,user_head_portrait text,user_nickname text,telephone text)";
		db.execSQL(UPDATE_PATIENT_HEAD_PORTRAIT);
		String HOSPITAL_VALUE = "create table hospital_value_h(id integer primary key autoincrement,hospital text,hospitalId text)";
		db.execSQL(HOSPITAL_VALUE);
		// 保持学校信息
		String savesSchoolInfo = "create table school_info(id integer primary key autoincrement,schoolName text,schoolId text)";
		db.execSQL(savesSchoolInfo);
		// 保持家庭成员信息
		String FAMILY_MEMBER_INFOR = "create table family_member(id integer primary key autoincrement,userId text,name text,type text,height text,sex text,birth text)";
		db.execSQL(FAMILY_MEMBER_INFOR);
		// 用户自定义推送
		String userDefineRemind = "create table define_remind(id integer primary key autoincrement,"
				+ "title text,remark text,remind_time text,is_clock text,textrepeat_date text,is_jpush text)";
		db.execSQL(userDefineRemind);
	}

	/**
	 * Empty: raising the version passed to super would run this and change nothing, so schema
	 * changes need migration code here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
