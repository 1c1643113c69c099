package com.dalnotix.baselibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the measuring and report screens send and show them. */
public class SytemDtimeUtil {
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Today, yyyy-MM-dd. */
    public static String refFormatNowDate() {
        return format("yyyy-MM-dd", new Date());
    }

    /** Now, yyyy-MM-dd HH:mm:ss. */
    public static String systemTime() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String ymd() {
        return format("yyyy-MM-dd", new Date());
    }

    /** HH:mm of a yyyy-MM-dd HH:mm:ss time. */
    public static String formatHourTime(String time) {
        return reformat(time, "HH:mm");
    }

    /** yyyy-MM-dd of a yyyy-MM-dd HH:mm:ss time. */
    public static String formatYearTime(String time) {
        return reformat(time, "yyyy-MM-dd");
    }

    private static String reformat(String time, String pattern) {
        try {
            return format(pattern, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }
}
