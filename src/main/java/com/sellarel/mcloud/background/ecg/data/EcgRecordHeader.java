/*
 * Decodes record-list replies into 10-byte headers: a 2-byte id, then 4-byte start and end times,
 * each time kept both as a raw value and as a Date.
 */
package com.sellarel.mcloud.background.ecg.data;

import com.sellarel.mcloud.background.util.IOUtils;

import java.util.Date;

public class EcgRecordHeader {
	public short id;
	public long startTime;
	public long endTime;
	public Date startDate;
	public Date endDate;

	public static EcgRecordHeader parse(byte[] in, int start) {
		EcgRecordHeader result = null;
		// A negative start, or fewer than 10 bytes from start, returns null.
		if(start < 0 || in.length - start < 10){
			return null;
		}
		result = new EcgRecordHeader();
		result.id = (short) IOUtils.byteArrayToShort(in,start + 0);
		result.startTime = (long) IOUtils.byteArrayToInt(in,start + 2);
		result.endTime = (long) IOUtils.byteArrayToInt(in,start + 6);
		result.startDate = IOUtils.bytesToDate(in,start + 2);
		result.endDate = IOUtils.bytesToDate(in,start + 6);
		return result;
	}

	public static EcgRecordHeader[] parseAll(byte []in, int offset, int length) {
		int available = in.length - offset;
		// Trailing bytes short of a full header are dropped: 185 bytes give 18 headers, just
		// enough for EcgWorker to keep listing records.
		int resultLength = (available > length ? length : available) / 10;
		if (resultLength < 0) {
			return null;
		}
		EcgRecordHeader []header = new EcgRecordHeader[resultLength];
		for (int i = 0; i < resultLength; ++i) {
			header[i] = EcgRecordHeader.parse(in, i * 10 + offset);
		}
		return header;
	}

	@Override
	public String toString() {
		byte [] start = IOUtils.intToByteArray((int)startTime);
		byte [] end = IOUtils.intToByteArray((int)endTime);
		StringBuffer sb = new StringBuffer();
		sb.append("ID " + id + ":");
		sb.append(IOUtils.cmdToString(start, 4) + "~" + IOUtils.cmdToString(end, 4) + "\r\n");
		sb.append(startDate.toLocaleString() + "~" + endDate.toLocaleString() + "\r\n");
		return sb.toString();
	}
}
