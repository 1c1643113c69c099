package com.belsanor.shopping.utils;

/**
 * Splits a countdown of seconds into two-digit texts: [0] days, [1] hours (all hours left, so
 * an hh:mm:ss display stays right past one day), [2] minutes, [3] seconds.
 */
public class CountDownUtils {
    public static String[] getCountDownTime(long seconds) {
        long s = Math.max(seconds, 0);
        return new String[]{two(s / 86400), two(s / 3600), two(s / 60 % 60), two(s % 60)};
    }

    private static String two(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
