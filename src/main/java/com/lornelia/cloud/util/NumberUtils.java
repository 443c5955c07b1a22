/*
 * Parses integers leniently: null or non-numeric text gives 0, and decimal text is cut toward
 * zero.
 */
package com.lornelia.cloud.util;

/**
 * Lenient number parsing: text that is no number reads as 0.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * The cast keeps the low 32 bits, so values beyond int range wrap: "4294967297" gives 1.
     */
    public static int toInt(String s) {
        return (int) toLong(s);
    }

    public static int parseInt(String s) {
        return toInt(s);
    }

    /**
     * Tries whole numbers first, then decimals: "12" gives 12; " 3.9 " is trimmed, fails
     * Long.parseLong and becomes 3 through the double; "abc" and null give 0.
     */
    public static long toLong(String s) {
        if (s == null) {
            return 0L;
        }
        String t = s.trim();
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(t);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static int toNumber(String s) {
        return toInt(s);
    }

    public static int parseNumber(String s) {
        return toInt(s);
    }

    /** "1" and "true" are true. */
    public static boolean isTrue(String s) {
        // Trimmed before comparing, so " TRUE " counts as true; "yes" or "2" do not.
        return s != null && ("1".equals(s.trim()) || "true".equalsIgnoreCase(s.trim()));
    }
}
