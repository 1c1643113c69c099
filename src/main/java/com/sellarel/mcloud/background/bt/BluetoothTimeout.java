package com.sellarel.mcloud.background.bt;

/**
 * Time a connect may take on top of the caller's timeout: the connect sleeps (800 ms and 100 ms
 * in Bluetooth2Helper) and the BLE service discovery (500 ms and 1 s in BluetoothBleHelper).
 */
public class BluetoothTimeout {
	public static long getBaseDelay() {
		return 3000;
	}
}
