package com.sellarel.mcloud.background.eartemperature;

import android.os.Handler;

import com.dalravik.common.AudioDataPacketInfo;
import com.dalravik.common.AudioUtils;
import com.dalravik.communicate.CommunicateManager;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;

import java.util.HashMap;

/**
 * Packets of the ear thermometer: the id answer becomes 1012 (status, detail = id) or 1013 when
 * the status nibble is not 5; a temperature (two bytes, hundredths of a degree) becomes
 * "36.50℃"; other answers are passed on with their status. Results go out as 200 with the
 * command type in arg2.
 */
class EarTemperatureAnalyzer implements CommunicateManager.DataAnalyzeCallback {
	private final Handler handler;

	EarTemperatureAnalyzer(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void dataAnalyze(AudioDataPacketInfo packet) {
		if (packet.packetInfo == 1) {
			return;
		}
		int num = BFactory.getDeviceNum(DeviceType.EAR_TEMPERATURE);
		int type = packet.function & 0x0f;
		int what = 200;
		String detail = "";
		if (type == 1) {
			what = (packet.status & 0x0f) == 5 ? 1012 : 1013;
			detail = AudioUtils.translateDeviceId(packet.data);
		} else if ((type == 2 || type == 4) && packet.data.length >= 2) {
			detail = String.format("%.2f℃", (packet.data[0] * 256 + (packet.data[1] & 0xff)) * 0.01);
		}
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("status", (int) packet.status);
		result.put("detail", detail);
		AudioUtils.sendMessage("AudioWorker", handler, what, num | num << 16, type, result);
	}
}
