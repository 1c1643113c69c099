/*
 * Records measurement results in LocalDatabase and lists them back as text, filtered by the
 * current measure type. All state is static, so every instance shares one database and one
 * reusable MeasureData. dbState is set only when the constructor gets a non-null context, and
 * cleared by release(). While it is false, each method does nothing, and getRecord() returns an
 * empty string. Each call opens the database, does its work and closes it again.
 */
package com.dalravik.database;

import android.content.Context;

import com.dalravik.common.AudioConfigurations;
import com.dalravik.common.AudioUtils;

import java.util.LinkedList;
import java.util.List;

public class DatabaseOperator {
	private final static String TAG = "DatabaseOperator";
	private static LocalDatabase mLocalDatabase;
	private static List<MeasureData> mListMeasureData;
	private static MeasureData mMeasureData;
	private static boolean dbState = false;

	public DatabaseOperator(Context context) {
		if (context != null) {
			mMeasureData = new MeasureData();
			mLocalDatabase = new LocalDatabase(context);
			mListMeasureData = new LinkedList<MeasureData>();
			dbState = true;
		}
	}

	/**
	 * Numbers each row from one with three digits, for example "001:<time> data\n". An empty
	 * result gives a single "no records" line.
	 */
	public synchronized String getRecord() {
		StringBuffer sb = new StringBuffer();
		if (dbState) {
			mLocalDatabase.open();
			mListMeasureData = mLocalDatabase.getAllData(AudioConfigurations
					.getMeasureType());

			if (!mListMeasureData.isEmpty()) {
				for (int i = 0; i < mListMeasureData.size(); i++) {
					sb.append(String.format("%03d", i + 1));
					sb.append(":<");
					sb.append(mListMeasureData.get(i).test_time);
					sb.append("> ");
					sb.append(mListMeasureData.get(i).measure_data);
					sb.append("\n");
				}
			} else {
				sb.append("数据库无记录" + "\n");
			}

			mLocalDatabase.close();
		}
		return sb.toString();
	}

	public synchronized void deleteAllRecords() {
		if (dbState) {
			mLocalDatabase.open();
			mLocalDatabase.deleteAllRecords(AudioConfigurations
					.getMeasureType());
			mLocalDatabase.close();
		}
	}

	/**
	 * Also skipped when recording to the database is turned off in the configuration. The one
	 * shared MeasureData is overwritten on each call. database_action is not set here.
	 */
	public synchronized void addRecord(String dData) {
		if (dbState && AudioConfigurations.isRecordResultsToDB()) {
			mLocalDatabase.open();
			mMeasureData.test_time = AudioUtils.getCurrentTime();
			mMeasureData.measure_data = dData;
			mMeasureData.device_type = AudioConfigurations.getMeasureType();
			mLocalDatabase.addDataRecord(mMeasureData);
			mLocalDatabase.close();
			AudioUtils.printInfo(TAG, "入库成功:" + dData);
		}
	}

	public void release() {
		mMeasureData = null;
		mLocalDatabase = null;
		mListMeasureData = null;
		dbState = false;
	}
}
