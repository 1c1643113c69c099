package com.sellarel.mcloud.background.bloodpressureall;

import android.os.Handler;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Connection;
import com.sellarel.mcloud.background.bloodpressure.BPWorker;

/**
 * The blood-pressure entry the screen opens: it searches on BLE for every cuff (1, 11, 12) and
 * opens the one found. Listing itself lets its own statuses reach the screen.
 */
public class BPALLWorker extends BPWorker {

	public BPALLWorker(Handler handler, Connection connection) {
		super(handler, connection);
	}

	public static void loadclass() {
		register(DeviceType.BLOOD_PRESSURE_ALL, 13, new int[] {13,1,11,12}, BFactory.ChannelType.BLE, BPALLWorker.class);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BLOOD_PRESSURE_ALL;
	}
}
