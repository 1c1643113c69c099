/*
 * Runs the BLE helper's deferred steps on the Looper of the thread that created the helper, chosen
 * by message code. 0 ends a scan on timeout, 1 writes the config bytes, 2 starts service
 * discovery, 3 disconnects, and 4 looks up the characteristics.
 */
package com.sellarel.mcloud.background.ble;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.abHelper.BFactory;

class HelperHandler extends Handler {
	private static final String TAG = "BluetoothBLEHelper";

	final BluetoothBleHelper helper;

	HelperHandler(BluetoothBleHelper helper) {
		this.helper = helper;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
			// If the scan was already stopped, the timeout does nothing. Otherwise it reports
			// 12289 when scanFinished is still false and 12290 when it is true.
			if (helper.scanning) {
				helper.scanLeDevice(false);
				if (helper.scanFinished == false) {
					Message message = helper.resultHandler.obtainMessage();
					message.arg1 = (helper.deviceNum)|BFactory.getChild(helper.deviceNum)<<16;
					message.what = 12289;
					helper.resultHandler.sendMessage(message);
				}
				else
				{
					Message message = helper.resultHandler.obtainMessage();
					message.arg1 = (helper.deviceNum)|BFactory.getChild(helper.deviceNum)<<16;
					message.what = 12290;
					helper.resultHandler.sendMessage(message);
				}
			}
		}
			break;
		case 1: {
			// Skipped when the device type supplied no config bytes or no matching characteristic
			// was found.
			if (helper.configCharacteristic != null
					&& helper.currentConfigBytes != null) {
				helper.configCharacteristic.setValue(helper.currentConfigBytes);
				helper.gatt.writeCharacteristic(helper.configCharacteristic);
				Log.v(TAG, "configure 9600");
			}
		}
			break;
		case 2: {
			if (helper.gatt != null) {
				helper.gatt.discoverServices();
			}
		}
			break;
		case 3: {
			helper.gatt.disconnect();
			// Sleeping here blocks this handler's thread for 200 ms, which delays every other
			// queued message.
			helper.sleep(200);
		}
			break;
		case 4: {
			helper.discoverCharacteristics();
		}
			break;
		}
		super.handleMessage(msg);
	}
}
