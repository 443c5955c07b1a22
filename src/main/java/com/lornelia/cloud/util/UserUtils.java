/*
 * Stores the user's kind, VIP grade, pre-sell value, push tag and data-centre flags through
 * SharedPrefs under fixed key names. isLoggedIn and isVip are not stored but derived on each call
 * from the stored type and grade. Readers and writers of one setting must use the same key
 * constant to see the same value.
 */
package com.lornelia.cloud.util;

/**
 * The signed-in user's kind and settings, kept in the app's preferences: "member" after a
 * sign-in, "visitor" otherwise.
 */
public final class UserUtils {
    public static final String TYPE_MEMBER = "member";
    public static final String TYPE_VISITOR = "visitor";

    /**
     * Renaming one of these keys means values saved under the old name are no longer read by these
     * methods.
     */
    private static final String KEY_USER_TYPE = "UserType";
    private static final String KEY_VIP_GRADE = "UserVipGrade";
    private static final String KEY_PRE_SELL = "UserPreSell";
    private static final String KEY_PUSH_TAG = "UserPushTag";
    private static final String KEY_AUTO_SELECT_IDC = "AutoSelectIdc";
    private static final String KEY_IDC_MODE_CHANGED = "IdcModeChanged";

    private UserUtils() {
    }

    public static String getUserType() {
        return SharedPrefs.getValue(KEY_USER_TYPE, TYPE_VISITOR);
    }

    public static void setUserType(String type) {
        SharedPrefs.putValue(KEY_USER_TYPE, type);
    }

    public static boolean isLoggedIn() {
        // Only the exact string "member" counts as signed in; any other stored type, including
        // null, reads as not signed in.
        return TYPE_MEMBER.equals(getUserType());
    }

    public static String getUserId() {
        // The user id is read from the "UserPhoneNum" key; neither it nor "UserToken" has a
        // constant or setter in this class.
        return SharedPrefs.getValue("UserPhoneNum", "");
    }

    public static String getUserToken() {
        return SharedPrefs.getValue("UserToken", "");
    }

    public static int getVip() {
        return SharedPrefs.getValue(KEY_VIP_GRADE, 0);
    }

    public static void setVipGrade(int grade) {
        SharedPrefs.putValue(KEY_VIP_GRADE, grade);
    }

    public static boolean isVip() {
        // Any grade above 0 counts as VIP; 0 or a negative grade does not.
        return getVip() > 0;
    }

    public static void setPreSell(int preSell) {
        SharedPrefs.putValue(KEY_PRE_SELL, preSell);
    }

    public static void setPushTag(String tag) {
        // null is stored as "" so the preference never holds a null tag.
        SharedPrefs.putValue(KEY_PUSH_TAG, tag == null ? "" : tag);
    }

    /** Whether the server picks the data centre (IDC); otherwise the user picks it before connecting. */
    public static boolean isAutoSelectIdc() {
        // The default passed is true, so with nothing stored the server picks the data centre.
        return SharedPrefs.getValue(KEY_AUTO_SELECT_IDC, true);
    }

    public static void setAutoSelectIdc(boolean auto) {
        SharedPrefs.putValue(KEY_AUTO_SELECT_IDC, auto);
    }

    public static void setIdcModeChanged(boolean changed) {
        SharedPrefs.putValue(KEY_IDC_MODE_CHANGED, changed);
    }
}
