package com.lanvivia.voicemodel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the voice module.
 */
public class TimeUtils {

    /** Now, as unix seconds (the time the live-stats server signs with). */
    public static String getOfficalTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getNowTimeS() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** A "yyyy-MM-dd HH:mm:ss" date (or unix seconds) as "MM-dd HH:mm". */
    public static String dateToStampMdHm(String date) {
        if (date == null) return "";
        try {
            Date d = date.matches("\\d+") ? new Date(Long.parseLong(date) * 1000)
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date);
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(d);
        } catch (Exception e) {
            return date;
        }
    }

    /** A remaining time in seconds as "HH:mm:ss" (days added in front when over a day). */
    public static String longToStamp(long seconds) {
        if (seconds < 0) seconds = 0;
        long days = seconds / 86400;
        long h = seconds % 86400 / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        return days > 0 ? days + "天" + hms : hms;
    }

    public static String longToStamp(String seconds) {
        return longToStamp(ParseUtil.toInt(seconds));
    }
}
