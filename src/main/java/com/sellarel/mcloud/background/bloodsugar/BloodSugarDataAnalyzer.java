/*
 * Turns decoded audio-channel packets from a blood sugar meter into messages for
 * BloodSugarCommunicater.handler, and does nothing while BloodSugarCommunicater.instance is null.
 * dataAnalyze picks a message id, arg2, status and detail text first by packetInfo and then, for
 * packetInfo 3, by the low nibble of function. It posts a map with "status" and "detail" entries.
 * Packets that leave msgId at -1 are not sent.
 */
package com.sellarel.mcloud.background.bloodsugar;

import android.util.Log;

import com.dalravik.common.AudioConfigurations;
import com.dalravik.common.AudioDataPacketInfo;
import com.dalravik.common.AudioUtils;
import com.dalravik.common.StatusTable;
import com.dalravik.communicate.CommunicateManager;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;

import java.util.HashMap;

class BloodSugarDataAnalyzer implements CommunicateManager.DataAnalyzeCallback {

	@Override
	public void dataAnalyze(AudioDataPacketInfo dataPacketInfo) {
		if (BloodSugarCommunicater.instance != null) {
			int msgId = -1;
			// The device number goes into both 16-bit halves. For example, device number 3 gives
			// 0x00030003.
			int what = BFactory.getDeviceNum(DeviceType.BLOOD_SUGURE) << 16
					| BFactory.getDeviceNum(DeviceType.BLOOD_SUGURE);
			String statusString = null;
			int arg2 = 0;
			short status = 0;
			Log.v("BloodSugarCommunicater", "model function="
					+ dataPacketInfo.packetInfo + ",status="
					+ dataPacketInfo.status);
			// packetInfo 1 becomes message 0x50 with the text "rebound", 2 becomes message 200
			// with the status text, and 3 carries a device id or a measurement.
			switch (dataPacketInfo.packetInfo) {
			case 1:
				msgId = 0x50;
				arg2 = 0;
				statusString = "rebound";
				break;
			case 2:
				msgId = 200;
				arg2 = dataPacketInfo.function;
				status = dataPacketInfo.status;
				// The low and high nibbles of the status are looked up separately. For example,
				// status 0x25 queries (5, 0x20).
				statusString = StatusTable.query(
						(short) (dataPacketInfo.status & 0x0f),
						(short) (dataPacketInfo.status & 0xf0));
				break;
			case 3:

				StringBuffer statusBuffer = new StringBuffer();
				String deviceid;
				Log.v("BloodSugarCommunicater", "model function="
						+ dataPacketInfo.function + ",status="
						+ dataPacketInfo.status);
				// Function nibble 1 carries a device id, and nibbles 2 and 5 carry a reading. Any
				// other nibble leaves msgId at -1, so nothing is sent.
				switch (dataPacketInfo.function & 0x0f) {
				case 1:
					deviceid = AudioUtils
							.translateDeviceId(dataPacketInfo.data);
					statusBuffer.append(deviceid);
					Log.v("bloodsugar", "dev id=" + statusBuffer.toString()
							+ "device =" + (dataPacketInfo.status & 0x0f));

					// A status low nibble of 5 selects message 1012 and anything else selects
					// 1013. Both put the function in both halves of arg2 and add the device id
					// after a ";".
					if ((dataPacketInfo.status & 0x0f) == 5) {
						msgId = 1012;
						arg2 = dataPacketInfo.function
								| dataPacketInfo.function << 16;
						status = dataPacketInfo.status;
						statusString = StatusTable.query(
								(short) (dataPacketInfo.status & 0x0f),
								(short) (dataPacketInfo.status & 0xf0))
								+ ";" + statusBuffer.toString();
					} else {
						msgId = 1013;
						arg2 = dataPacketInfo.function
								| dataPacketInfo.function << 16;
						status = dataPacketInfo.status;
						statusString = StatusTable.query(
								(short) (dataPacketInfo.status & 0x0f),
								(short) (dataPacketInfo.status & 0xf0))
								+ ";" + statusBuffer.toString();
					}
					Log.v("bloodsugar", "blood sugar result=" + statusString);
					break;
				case 2:
				case 0x05:
					Log.v("bloodsugar", "result received");
					// With fewer than 2 data bytes, message 200 is still sent, but with an empty
					// detail.
					if (dataPacketInfo.data.length >= 2) {

						short temp1 = (short) dataPacketInfo.data[0];
						short temp2 = (short) dataPacketInfo.data[1];
						if (temp1 == 255 && temp2 == 255) {
							statusBuffer.append("血糖值过高");
						} else if (temp1 == 0 && temp2 == 0) {
							statusBuffer.append("血糖值过低");
						} else {

							// The reading is a big-endian count of 0.01 mmol/L. For example, 2 and
							// 38 give (512 + 38) * 0.01 = 5.5. The pairs 255,255 and 0,0 are kept
							// for the too-high and too-low texts.
							float bloodsugarData = (float) ((float) (temp1 * 256 + temp2) * 0.01);
							statusBuffer.append(bloodsugarData + "");
							statusBuffer.append("mmol/L");
						}

						if (dataPacketInfo.data.length >= 4) {
							// Voltage and temperature are only appended when all results are
							// shown. Bytes 2 and 3 are tenths of a mV, so 1 and 44 give 300, which
							// is 30.0mV.
							if (AudioConfigurations.isShowAllResults()) {
								int voltage = dataPacketInfo.data[2] * 256
										+ dataPacketInfo.data[3];
								float HiVoltage = (float) ((float) voltage * 0.1);
								statusBuffer.append("\t电压:");
								statusBuffer.append(HiVoltage + "");
								statusBuffer.append("mV");
							}

						}
						if (dataPacketInfo.data.length >= 5) {
							if (AudioConfigurations.isShowAllResults()) {
								// The fifth byte is appended unchanged as degrees Celsius.
								int tmpTime = (int) dataPacketInfo.data[4];
								statusBuffer.append("\t温度:");
								statusBuffer.append(tmpTime + "");
								statusBuffer.append("℃");
							}
						}
					}
					msgId = 200;
					arg2 = dataPacketInfo.function & 0x0f;
					status = dataPacketInfo.status;
					statusString = statusBuffer.toString();
					break;
				default:
				}
				break;
			default:
				break;
			}
			// Unknown packetInfo values and unknown function nibbles reach this point with msgId
			// -1 and are dropped.
			if (msgId > 0) {
				HashMap<String, Object> states = new HashMap<String, Object>();
				states.put("status", (int) status);
				states.put("detail", statusString);
				AudioUtils.sendMessage("BloodSugarCommunicater",
						BloodSugarCommunicater.handler, msgId, what, arg2, states);
			}
		}
	}
}
