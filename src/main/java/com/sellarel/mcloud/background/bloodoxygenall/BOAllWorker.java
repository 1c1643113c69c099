package com.sellarel.mcloud.background.bloodoxygenall;

import android.os.Handler;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Connection;
import com.sellarel.mcloud.background.bloodoxygen.BOWorker;

/**
 * The oximeter entry the screen opens: it searches on BLE for every oximeter (2, 21) and opens
 * the one found.
 */
public class BOAllWorker extends BOWorker {

	public BOAllWorker(Handler handler, Connection connection) {
		super(handler, connection);
	}

	public static void loadclass() {
		register(DeviceType.BLOOD_OXYGEN_ALL, 22, new int[] {22,2,21}, BFactory.ChannelType.BLE, BOAllWorker.class);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BLOOD_OXYGEN_ALL;
	}
}
