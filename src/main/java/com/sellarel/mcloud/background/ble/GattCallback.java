/*
 * Turns GATT events into actions on the shared BluetoothBleHelper. On connect it sets connectState
 * to 3 and schedules service discovery; on successful discovery it schedules the characteristic
 * lookup, both through the helper's handler. Notifications and reads on the notify UUID are pushed
 * into helper.inputStream, and completed writes on the write UUID are counted and passed to
 * helper.outputStream. A disconnect from the connected address closes the GATT, reports 1013 or
 * 1014 depending on connectState, and clears the helper's streams and characteristics.
 */
package com.sellarel.mcloud.background.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.ecg.EcgLogReporter;

import java.util.Arrays;

class GattCallback extends BluetoothGattCallback {
	private static final String TAG = "BluetoothBLEHelper";

	final BluetoothBleHelper helper;
	/**
	 * Counts completed writes for the lifetime of this callback object and is never reset here;
	 * the first completion passes 1 to onWriteComplete.
	 */
	private int writeCount = 0;

	GattCallback(BluetoothBleHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		// Compares against UUID.toString(), which is lowercase, so currentNotifyUuid must hold
		// lowercase text for data to reach the stream.
		if (helper.currentNotifyUuid.equals(characteristic.getUuid().toString())) {
			final byte[] data = characteristic.getValue();
			Log.e("recv", Arrays.toString(data));
			helper.inputStream.onReceive(data);
		}
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		super.onCharacteristicRead(gatt, characteristic, status);
		Log.e(TAG,"recv = onCharacteristicRead");
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if(helper.currentNotifyUuid.equals(characteristic.getUuid().toString()))
			{
				final byte[] data = characteristic.getValue();
				Log.e(TAG,"recv =" + Arrays.toString(data));
				helper.inputStream.onReceive(data);
			}
			
			
		}
	}
	
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {

		if (helper.outputStream != null && helper.currentWriteUuid != null
				&& characteristic.getUuid().toString()
						.equals(helper.currentWriteUuid))
		{
			// The monitor of outputStream must be held to call notify(); onWriteComplete decides
			// whether a writer waiting on it is woken.
			synchronized (helper.outputStream) {
				if (helper.outputStream.onWriteComplete(++writeCount))
					helper.outputStream.notify();
				Log.d("Service", "notify content index =" + writeCount
						+ "; statue=" + status);
			}
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {
		
		final String addr = gatt.getDevice().getAddress();
		EcgLogReporter report = EcgLogReporter.getInstance();
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			Log.d(TAG, "BLE connected, dev addr= " + addr);
			report.logConnect("BLE disconnected, dev addr= " + addr);
			helper.connectState = 3;
			// Service discovery is deferred 500 ms and runs on the helper's handler thread as
			// message 2.
			helper.handler.sendEmptyMessageDelayed(2, 500);
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// Closing first drops queued messages 1 and 3 and nulls helper.gatt before anything is
			// reported.
			helper.closeGatt();
			if (status == 133)
				helper.bluetoothAdapter.disable();
			report.logConnect("BLE disconnected, dev addr= " + addr);
			Log.e(TAG, "BLE disconnected!" + addr
					+ "state = " + status + ",new state ="+ newState + ", connect state ="+ helper.connectState + "mAddr=" + helper.connectAddress);
			// States 0 and 1 return before the reset below, so the helper's streams and
			// characteristics are left untouched in those states.
			if (helper.connectAddress.equals(addr)) {
				switch (helper.connectState) {
				case 0:
				case 1:
					return;
				case 2: {
					Message message = helper.resultHandler
							.obtainMessage();
					message.what = 1013;
					message.arg1 = (helper.deviceNum<<16)|BFactory.getParentType(helper.deviceNum);
					message.arg2 = 0;
					message.obj = gatt.getDevice().getAddress();
					helper.resultHandler.sendMessage(message);
				}
					break;

				case 3: {
					Message message = helper.resultHandler
							.obtainMessage();
					message.what = 1014;
					message.arg1 = (helper.deviceNum<<16)|BFactory.getParentType(helper.deviceNum);
					message.arg2 = 0;
					message.obj = gatt.getDevice().getAddress();
					helper.resultHandler.sendMessage(message);
				}
					break;
				}
				// Clearing this state lets the next connect() start from nothing and keeps the old
				// streams from being handed out.
				helper.connectState = 0;
				helper.writeCharacteristic = null;
				helper.notifyCharacteristic = null;
				helper.inputStream = null;
				helper.outputStream = null;
			}
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		System.out.println("0the characteristic is: onServicesDiscovered"
				+ status);
		if (status == BluetoothGatt.GATT_SUCCESS) {
			System.out.println("1 the characteristic is: onServicesDiscovered"
					+ status);
			// The characteristic lookup runs 1000 ms later as message 4. A non-success status
			// schedules nothing, so connect() waits out its 8 seconds and reports CONNECT_FAILED.
			helper.handler.sendEmptyMessageDelayed(4, 1000);
		}
	}

}
