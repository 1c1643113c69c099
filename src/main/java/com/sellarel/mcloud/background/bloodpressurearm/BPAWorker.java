/*
 * Registers the arm cuff as device number 12 on the BLE channel, with itself as its only child. It
 * reuses all of BPWorker's framing and decoding. Only the device type differs, and with it the
 * number BFactory looks up for replies and messages.
 */
package com.sellarel.mcloud.background.bloodpressurearm;

import android.os.Handler;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Connection;
import com.sellarel.mcloud.background.bloodpressure.BPWorker;

/**
 * Arm blood-pressure cuff "mCloud-P41" on BLE; the protocol of BPWorker.
 */
public class BPAWorker extends BPWorker {

	public BPAWorker(Handler handler, Connection connection) {
		super(handler, connection);
	}

	public static void loadclass() {
		register(DeviceType.BLOOD_PRESSURE_ARM, 12, new int[] {12}, BFactory.ChannelType.BLE, BPAWorker.class);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BLOOD_PRESSURE_ARM;
	}
}
