/*
 * Null-safe string checks, and a test of the app's package name.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.base.App;

public class StringUtil {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Unlike isEmpty, whitespace-only text such as " " counts as blank.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static boolean equals(String a, String b) {
        // Two nulls are equal; null and any string are not.
        return a == null ? b == null : a.equals(b);
    }

    /** True when the running app is the thyy build (package name com.thyy.*). */
    public static boolean isThyyPackageName() {
        return App.get() != null && App.get().getPackageName().startsWith("com.thyy");
    }
}
