package com.sellarel.mcloud.background.bt;

import android.os.Build;

/**
 * Per-phone choices for classic Bluetooth. The defaults use the secure SPP socket by service
 * record, no forced bonding, no adapter restart. refresh() restores the socket choices, which a
 * connect to some devices changes.
 */
public class BluetoothCompat {
	public static boolean useInsecureSocket = false;
	public static boolean useReflectSocket = false;
	public static boolean useReflectSocketFallback = false;
	private static String model;

	public static void init(String phoneModel) {
		model = phoneModel == null ? Build.MODEL : phoneModel;
		refresh();
	}

	public static void refresh() {
		useInsecureSocket = false;
		useReflectSocket = false;
		useReflectSocketFallback = false;
	}

	public static boolean needBond() {
		return false;
	}

	public static long getConnectDelay() {
		return 1000;
	}

	public static boolean restartOnConnectFail() {
		return false;
	}

	public static boolean requestEnableByUser() {
		return false;
	}
}
