package com.sellarel.mcloud.background.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Message;

import com.sellarel.mcloud.background.abHelper.BFactory;

/**
 * Reports each scanned device whose name belongs to the searched type as 12288 "name|addr",
 * with the child type in the high half of arg1 and the rssi in arg2.
 */
class ScanCallback implements BluetoothAdapter.LeScanCallback {
	private final BluetoothBleHelper helper;

	ScanCallback(BluetoothBleHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
		String name = device.getName();
		int child = BFactory.getChildType(BFactory.getDeviceEnum(helper.deviceNum), name);
		if (child == -1) {
			return;
		}
		helper.scanFinished = true;
		Message message = helper.resultHandler.obtainMessage(12288);
		message.arg1 = helper.deviceNum | child << 16;
		message.arg2 = rssi;
		message.obj = name + "|" + device.getAddress();
		helper.resultHandler.sendMessage(message);
	}
}
