package com.sellarel.mcloud.background.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The holters count time from the start of their recording: the upper 24 bits are seconds and
 * the low byte is 1/256 s, a byte the protocol also uses for flags (EcgBeat clears it, the
 * heart-rate requests put the interval there). The app works in milliseconds of that clock.
 */
public class EcgTimeUtil {

	public static long toMillis(int deviceTime) {
		return (deviceTime & 0xFFFFFFFFL) * 1000 / 256;
	}

	public static int toDeviceTime(long millis) {
		return (int) (millis * 256 / 1000);
	}

	public static long toEcgTime(int deviceTime) {
		return toMillis(deviceTime);
	}

	public static int toEcgTime(long millis) {
		return toDeviceTime(millis);
	}

	public static String getDateString(long millis) {
		return formatDate(millis);
	}

	public static String getTimeString(long millis) {
		return formatTime(millis);
	}

	public static String formatDate(long millis) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(millis));
	}

	public static String formatTime(long millis) {
		return new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(millis));
	}
}
