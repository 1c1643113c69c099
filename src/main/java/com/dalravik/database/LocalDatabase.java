/*
 * Wraps a SQLite database that holds one MeasureData table of four text columns. Callers must call
 * open() before any insert, query or delete, and close() afterwards. open() builds a new helper
 * each time and keeps the writable database in a static field, so all instances share it and the
 * last context given. The query methods read the rows into a new list, which is also stored in the
 * static mListMeasureData.
 */
package com.dalravik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;
import java.util.List;

public class LocalDatabase {
	private static final String DB_NAME = "AudioMeasureDatabase.db3";
	private static final int DB_VERSION = 1;
	/**
	 * All four columns are TEXT, and the table has no key, so identical rows can be stored twice.
	 */
	private static final String CREATE_TABLE_MEASUREDATA = "create table MeasureData("
			+ "test_time TEXT, measure_data TEXT, device_type TEXT, database_action TEXT)";
	private static SQLiteDatabase mSQLiteDatabase = null;
	private static DatabaseHelper mDatabaseHelper = null;
	private static Context mContext = null;
	public static List<MeasureData> mListMeasureData = new LinkedList<MeasureData>();
	public MeasureData measuredata;

	/**
	 * Creates the table the first time the database file is made.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, LocalDatabase.DB_NAME, null,
					LocalDatabase.DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_MEASUREDATA);
		}

		/**
		 * This is empty, so a higher DB_VERSION would keep the existing table as it is.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
		}

		@Override
		public void onOpen(SQLiteDatabase db) {
			super.onOpen(db);
		}
	}

	public LocalDatabase(Context context) {
		// Overwrites the static context for every instance.
		mContext = context;
	}

	public void open() {
		mDatabaseHelper = new DatabaseHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	public void close() {
		if (mDatabaseHelper != null) {
			mDatabaseHelper.close();
		}
	}

	public boolean addDataRecord(MeasureData measuredata) {
		ContentValues cv = new ContentValues();
		cv.put("test_time", measuredata.test_time);
		cv.put("measure_data", measuredata.measure_data);
		cv.put("device_type", measuredata.device_type);
		cv.put("database_action", measuredata.database_action);
		// The row id that insert returns is ignored. This method always reports true.
		mSQLiteDatabase.insert("MeasureData", null, cv);
		return true;
	}

	public List<MeasureData> getAllData() {
		mListMeasureData = new LinkedList<MeasureData>();
		String sql = "select * from " + "MeasureData";
		Cursor mcursor = mSQLiteDatabase.rawQuery(sql, null);
		// If there are no rows, getCount() is zero and the loop adds nothing.
		mcursor.moveToFirst();
		for (int i = 0; i < mcursor.getCount(); i++) {
			MeasureData measuredata = new MeasureData();
			measuredata.test_time = mcursor.getString(mcursor
					.getColumnIndex("test_time"));
			measuredata.measure_data = mcursor.getString(mcursor
					.getColumnIndex("measure_data"));
			measuredata.device_type = mcursor.getString(mcursor
					.getColumnIndex("device_type"));
			measuredata.database_action = mcursor.getString(mcursor
					.getColumnIndex("database_action"));

			mListMeasureData.add(measuredata);
			mcursor.moveToNext();
		}
		mcursor.close();
		return mListMeasureData;
	}

	public List<MeasureData> getAllData(String deviceType) {
		mListMeasureData = new LinkedList<MeasureData>();
		// Passes the device type as a bound argument rather than building it into the SQL text.
		String sql = "select * from " + "MeasureData " + "where device_type = ?";
		Cursor mcursor = mSQLiteDatabase.rawQuery(sql,
				new String[] { deviceType });
		mcursor.moveToFirst();
		for (int i = 0; i < mcursor.getCount(); i++) {
			MeasureData measuredata = new MeasureData();
			measuredata.test_time = mcursor.getString(mcursor
					.getColumnIndex("test_time"));
			measuredata.measure_data = mcursor.getString(mcursor
					.getColumnIndex("measure_data"));
			// device_type is not copied into these results.
			measuredata.database_action = mcursor.getString(mcursor
					.getColumnIndex("database_action"));

			mListMeasureData.add(measuredata);
			mcursor.moveToNext();
		}
		mcursor.close();
		return mListMeasureData;
	}

	public boolean deleteAllRecords() {
		// A null where-clause removes every row of every device type.
		mSQLiteDatabase.delete("MeasureData", null, null);
		return true;
	}

	public boolean deleteAllRecords(String deviceType) {
		// Removes only the rows whose device_type matches. It returns true even when no rows
		// match.
		mSQLiteDatabase.delete("MeasureData", "device_type = ?",
				new String[] { deviceType });
		return true;
	}
}
