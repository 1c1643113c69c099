/*
 * Decodes a heart-rate batch reply into one EcgBeat per 2-byte entry, each stamped with device
 * time spaced by the batch interval.
 */
package com.sellarel.mcloud.background.ecg.data;

import com.sellarel.mcloud.background.util.EcgTimeUtil;
import com.sellarel.mcloud.background.util.IOUtils;

public class EcgBeat {
	public int timestamp;
	public short heartRate;
	public boolean electrodeDrop;
	public boolean powerLow;
	public boolean hasEvent;
	public byte intervalSeconds;

	public static EcgBeat[] parse(byte[] bytes, int offset, int length) {
		if (offset < 0) {
			return null;
		}
		int available = bytes.length - offset;
		int len = available > length ? length : available;
		// Entries are 2-byte pairs after a 4-byte header, so 184 bytes give at most 90 entries;
		// fewer than 4 bytes return null.
		int resultlen = (len - 4) >> 1;
		if (resultlen < 0)
			return null;
		int timestamp = (int) (IOUtils.byteArrayToInt(bytes, offset));
		// The low byte is masked off the start time, and the interval is read separately from the
		// fourth header byte.
		timestamp &= 0xffffff00;
		int index = offset + 3;
		long t1 = EcgTimeUtil.toMillis(timestamp);
		byte interval = bytes[index];
		index++;
		int count = 0;
		// entries end at the first 0xFFFF pair
		for (int i = 0; i < resultlen; i++) {
			if ((bytes[(i << 1) + index + 1] == (byte) (0xff))
					&& (bytes[(i << 1) + index] == (byte) (0xff))) {
				break;
			}
			count++;
		}
		EcgBeat result[] = new EcgBeat[count];
		for (int i = 0; i < count; i++) {
			short tmp1 = (short) (bytes[index + 1]);
			tmp1 = (short) ((tmp1 + 256) % 256);
			short tmp2 = (short) (bytes[index]);
			short ecg = (short) ((tmp2 & 0x01));
			EcgBeat bb = new EcgBeat();
			// Heart rate uses 9 bits: the second byte unsigned plus bit 0 of the first times 256,
			// so bytes 0x01, 0x2C give 300.
			bb.heartRate = (short) (tmp1 + ecg * 256);
			bb.timestamp = EcgTimeUtil.toDeviceTime(t1 + i * interval * 1000);
			bb.intervalSeconds = interval;
			result[i] = bb;
			index = index + 2;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("timeStamp      " + (timestamp >> 16) + "\r\n");
		sb.append("heartRate         " + heartRate + "\r\n");
		sb.append("electrodeDrop         " + electrodeDrop + "\r\n");
		sb.append("powerLow" + powerLow + "\r\n");
		sb.append("hasEvent" + hasEvent + "\r\n");

		return sb.toString();
	}
}
