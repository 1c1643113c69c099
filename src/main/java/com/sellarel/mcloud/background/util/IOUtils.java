package com.sellarel.mcloud.background.util;

import java.util.Date;

/**
 * Byte conversions (big-endian) used by the channels and the ECG and card protocols.
 */
public class IOUtils {

	public static String bytesToHexString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}

	public static String bytesToHexString(int[] data) {
		return data == null ? "" : bytesToHexString(BluetoothUtils.intArrayToByte(data));
	}

	/** Bytes 0..len-1 as spaced hex, for the logs. */
	public static String cmdToString(byte[] bytes, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len && i < bytes.length; i++) {
			sb.append(String.format("%02X ", bytes[i] & 0xFF));
		}
		return sb.toString();
	}

	public static byte[] intToByteArray(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	public static byte[] shortToByteArray(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static int byteArrayToInt(byte[] bytes, int offset) {
		return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16
				| (bytes[offset + 2] & 0xFF) << 8 | (bytes[offset + 3] & 0xFF);
	}

	public static short byteArrayToShort(byte[] bytes, int offset) {
		return (short) ((bytes[offset] & 0xFF) << 8 | (bytes[offset + 1] & 0xFF));
	}

	/** A 4-byte device time (EcgTimeUtil) as a Date. */
	public static Date bytesToDate(byte[] bytes, int offset) {
		return new Date(EcgTimeUtil.toMillis(byteArrayToInt(bytes, offset)));
	}

	public static short signedConvertToUnsigned(byte b) {
		return (short) (b & 0xFF);
	}

	/** The ECG check byte: the sum of the frame and this byte is 0 modulo 256. */
	public static byte getComplement(byte b) {
		return (byte) -b;
	}
}
