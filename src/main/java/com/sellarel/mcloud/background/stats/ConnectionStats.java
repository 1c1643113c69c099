package com.sellarel.mcloud.background.stats;

import android.util.Log;

/**
 * Timing of the last classic Bluetooth connect attempt.
 */
public class ConnectionStats {
	public static long connectStartTime;
	public static long connectEndTime;
	public static long failTime;
	public static long reportTime;
	public static String macAddress;

	/** Logs the attempt once; reportTime marks that it was reported. */
	public static void report() {
		reportTime = System.currentTimeMillis();
		Log.i("ConnectionStats", "connect " + macAddress + " start=" + connectStartTime + " end="
				+ connectEndTime + " fail=" + failTime);
	}
}
