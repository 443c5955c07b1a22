package com.lornelia.cloud.util;

import android.text.TextUtils;

/**
 * Null-safe string checks and the app's small text formats.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEqual(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isEquals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    /** A phone number with its middle four digits hidden: 138****5678. */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** A count as shown to users: below 10,000 as is, above in units of 10,000 (万) with one decimal. */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        int tenths = count / 1000;
        return (tenths / 10) + (tenths % 10 == 0 ? "" : "." + (tenths % 10)) + "\u4e07";
    }

    /** The text a tab keeps for its target: the jump link for link tabs (click type "2"), else the click type. */
    public static String getTabAlterString(String clickType, String jumpLink) {
        if ("2".equals(clickType) && !isEmpty(jumpLink)) {
            return jumpLink;
        }
        return clickType == null ? "" : clickType;
    }
}
