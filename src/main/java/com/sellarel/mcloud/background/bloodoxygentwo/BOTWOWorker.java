/*
 * Registers the oximeter as device number 21 on the BLE channel, with itself as its only child
 * type. It inherits framing and decoding from BOWorker. Only getDeviceType differs, which changes
 * the number that BFactory lookups use.
 */
package com.sellarel.mcloud.background.bloodoxygentwo;

import android.os.Handler;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Connection;
import com.sellarel.mcloud.background.bloodoxygen.BOWorker;

/**
 * Oximeter "mCloud-O4" on BLE; the protocol of BOWorker.
 */
public class BOTWOWorker extends BOWorker {

	public BOTWOWorker(Handler handler, Connection connection) {
		super(handler, connection);
	}

	public static void loadclass() {
		register(DeviceType.BLOOD_OXYGEN_TWO, 21, new int[] {21}, BFactory.ChannelType.BLE, BOTWOWorker.class);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BLOOD_OXYGEN_TWO;
	}
}
