package com.lanvivia.voicemodel.utils;

public class ParseUtil {
    /** The number in the text, 0 when it is empty or not a number. */
    public static int toInt(String s) {
        if (s == null) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
