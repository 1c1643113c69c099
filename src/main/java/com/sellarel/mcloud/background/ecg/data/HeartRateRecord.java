package com.sellarel.mcloud.background.ecg.data;

import com.sellarel.mcloud.background.util.IOUtils;

/**
 * One heart-rate event of the history list: a 4-byte device time, the heart rate and the event
 * type, 6 bytes in all.
 */
public class HeartRateRecord {
	public int timestamp;
	public short heartRate;
	public byte type;

	public static HeartRateRecord[] parse(byte[] bytes, int offset, int length) {
		if (bytes == null || offset < 0) {
			return null;
		}
		int len = Math.min(length, bytes.length - offset);
		HeartRateRecord[] result = new HeartRateRecord[Math.max(0, len / 6)];
		for (int i = 0; i < result.length; i++) {
			int at = offset + i * 6;
			HeartRateRecord r = new HeartRateRecord();
			r.timestamp = IOUtils.byteArrayToInt(bytes, at);
			r.heartRate = (short) (bytes[at + 4] & 0xFF);
			r.type = bytes[at + 5];
			result[i] = r;
		}
		return result;
	}
}
