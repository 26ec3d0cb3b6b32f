package com.dorroria.pay.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings and arithmetic: a time moved by timeSpan units of unit milliseconds
 * (e.g. 30 and 86400000 for thirty days). The product is taken as a long.
 */
public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentTime() {
        return getNowString();
    }

    /**
     * Now as yyyy-MM-dd HH:mm:ss. A shorter pattern such as yyyy-MM-dd parses it as the day's start.
     */
    public static String getNowString() {
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).format(new Date());
    }

    public static String getString(String time, DateFormat format, long timeSpan, int unit) {
        return format.format(getDate(time, format, timeSpan, unit));
    }

    public static String getString(Date date, DateFormat format, long timeSpan, int unit) {
        return format.format(new Date(date.getTime() + timeSpan * unit));
    }

    public static Date getDate(String time, DateFormat format, long timeSpan, int unit) {
        try {
            return new Date(format.parse(time).getTime() + timeSpan * unit);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + time, e);
        }
    }
}
