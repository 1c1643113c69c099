package com.sellarel.mcloud.background.bloodoxygen;

import android.os.Handler;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.Connection;
import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.bloodpressure.BPWorker;

/**
 * Oximeter "mCloud-O". Command 2 starts a measurement and 3 cancels it, framed as for the cuffs.
 * While measuring the oximeter sends command 2 with SpO2 and pulse rate ("spo2;pr"); when the
 * reading is stable it ends with command 6 carrying the perfusion index in tenths (" PI:x.x").
 */
public class BOWorker extends BPWorker {

	public BOWorker(Handler handler, Connection connection) {
		super(handler, connection);
	}

	public static void loadclass() {
		register(DeviceType.BLOOD_OXYGEN, 2, new int[] { 2 }, BFactory.ChannelType.BT_2, BOWorker.class);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BLOOD_OXYGEN;
	}

	@Override
	public Reply[] unpack(int code, byte[] data) {
		Reply[] replies = Decode.decode(data, data.length, BFactory.getDeviceNum(getDeviceType()));
		for (Reply r : replies) {
			if (r.command == 2 && r.detail.length >= 2) {
				r.detail = ((r.detail[0] & 0xFF) + ";" + (r.detail[1] & 0xFF)).getBytes();
			} else if (r.command == 6 && r.detail.length >= 1) {
				r.detail = (" PI:" + (r.detail[0] & 0xFF) / 10.0).getBytes();
			}
		}
		return replies;
	}
}
