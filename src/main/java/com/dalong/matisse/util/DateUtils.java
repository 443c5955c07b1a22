package com.dalong.matisse.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app stores them: days as "yyyy-MM-dd", moments as "yyyy-MM-dd HH:mm:ss", so both start with the
 * day. An instance is one moment formatted with a pattern of its own.
 */
public class DateUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final String pattern;
    private final long millis;

    public DateUtils(String pattern) {
        this(pattern, System.currentTimeMillis());
    }

    public DateUtils(String pattern, long millis) {
        this.pattern = pattern;
        this.millis = millis;
    }

    public String format() {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * Calendar days from {@code date} (in this instance's pattern) to this instance's day; negative when date is
     * later. An unparsable date counts as far in the past.
     */
    public int diffDays(String date) {
        try {
            Date other = new SimpleDateFormat(pattern, Locale.US).parse(date);
            return (int) ((startOfDay(millis) - startOfDay(other.getTime())) / (24L * 60 * 60 * 1000));
        } catch (ParseException | NullPointerException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public String toString() {
        return format();
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // days between two midnights may be 23 or 25 hours across a DST change
        return c.getTimeInMillis() + c.get(Calendar.DST_OFFSET);
    }

    /**
     * Whether a stored day or moment (see the class comment) falls on today.
     */
    public static boolean isToday(String date) {
        return date != null && date.startsWith(today());
    }

    /**
     * Whether a stored day or moment is not today; a missing one counts as expired.
     */
    public static boolean isExpired(String date) {
        return !isToday(date);
    }

    public static String getNowString() {
        return currentTime();
    }

    public static String today() {
        return new DateUtils(DAY_PATTERN).format();
    }

    public static String getToday() {
        return today();
    }

    public static String currentDate() {
        return today();
    }

    public static String getCurrentDate() {
        return today();
    }

    public static String currentTime() {
        return new DateUtils(TIME_PATTERN).format();
    }

    public static String getCurrentTime() {
        return currentTime();
    }
}
