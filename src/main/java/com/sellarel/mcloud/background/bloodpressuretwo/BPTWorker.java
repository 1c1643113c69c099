/*
 * Registers this cuff as device number 11 on the BLE channel, with itself as its only child. It
 * reuses all of BPWorker's framing and decoding. Only the device type differs, and with it the
 * number BFactory looks up for replies and messages.
 */
package com.sellarel.mcloud.background.bloodpressuretwo;

import android.os.Handler;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Connection;
import com.sellarel.mcloud.background.bloodpressure.BPWorker;

/**
 * Blood-pressure cuff "mCloud-P4" on BLE; the protocol of BPWorker.
 */
public class BPTWorker extends BPWorker {

	public BPTWorker(Handler handler, Connection connection) {
		super(handler, connection);
	}

	public static void loadclass() {
		register(DeviceType.BLOOD_PRESSURE_TWO, 11, new int[] {11}, BFactory.ChannelType.BLE, BPTWorker.class);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BLOOD_PRESSURE_TWO;
	}
}
