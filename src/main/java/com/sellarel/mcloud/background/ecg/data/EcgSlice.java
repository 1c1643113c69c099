/*
 * Decodes one ECG data reply into a slice: a 4-byte device timestamp, a flag byte split into mode,
 * speed, accuracy and channel codes, and at most 125 signed 16-bit samples.
 */
package com.sellarel.mcloud.background.ecg.data;

import android.util.Log;

import com.sellarel.mcloud.background.util.EcgTimeUtil;
import com.sellarel.mcloud.background.util.IOUtils;

public class EcgSlice {
	public long timeStampMs;
	public short[] samples;
	public long startMs;
	public long endMs;
	public int timestamp;

	public byte mode;
	public byte speedCode;
	public byte accuracyCode;
	public byte channel;

	public EcgSlice() {
		samples = null;
		timeStampMs = 0;
		startMs = 0;
		endMs = 0;
		timestamp = 0;
		mode = 0;
		accuracyCode = 1;
		channel = 1;
	}

	// 4-byte timestamp, one flag byte, then at most 125 16-bit samples
	public static EcgSlice parse(byte[] in,int offset, int length) {
		// The buffer must hold at least 25 bytes, and a buffer longer than 25 also needs a length
		// of at least 25.
		if (in.length < 25 || (in.length > 25 && length < 25)) {
			return null;
		}
		if (offset < 0 || offset > in.length) {
			return null;
		}
		int available = Math.min(length, in.length - offset);
		if (available < 5) {
			return null;
		}
		EcgSlice ecg = new EcgSlice();
		ecg.timestamp = IOUtils.byteArrayToInt(in,offset);
		// Flag byte: the high nibble is mode, bit 3 speed, bit 2 accuracy, and bits 0–1 the
		// channel count from 0 to 3, which EcgWorker divides by.
		int tmp = in[offset + 4] & 0xff;
		ecg.mode = (byte) (tmp >> 4);
		ecg.speedCode = (byte) ((tmp & 0x08) >> 3);
		ecg.accuracyCode = (byte) ((tmp & 0x04) >> 2);
		ecg.channel = (byte) ((tmp & 0x03));
		int index = offset + 5;
		int max = -600000;
		int min = 600000;

		offset = (available - 5) / 2;
		// offset is reused as the sample byte count, whole pairs after the 5-byte header capped at
		// 250. 25 available bytes give 10 samples, 300 give 125, and an odd trailing byte is
		// ignored.
		offset = offset > 125 ? 250 : offset << 1;
		ecg.samples = new short[offset >> 1];
		for (int i = 0; i < offset; i += 2) {
			ecg.samples[(i >> 1)] = (short) IOUtils.byteArrayToShort(in, index + i);
			if (ecg.samples[(i >> 1)] > max) {
				max = ecg.samples[(i >> 1)];
			}
			if (ecg.samples[(i >> 1)] < min) {
				min = ecg.samples[(i >> 1)];
			}
		}

		Log.v("SLICE","ecg_slice_range = [" + min + ", " + max + "]");
		return ecg;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("timestamp   " + EcgTimeUtil.toMillis(timestamp) + "\r\n");
		// Only zero codes print a line; other accuracy and speed codes are left out.
		if (accuracyCode == 0) {
			sb.append("accurcy     16bit\r\n");
		}
		if (speedCode == 0) {
			sb.append("speed     250S/S\r\n");
		}
		sb.append("mode        " + mode + "\r\n");
		sb.append("chanel      " + channel + "\r\n");
		sb.append("size        " + samples.length);
		return sb.toString();
	}
}
