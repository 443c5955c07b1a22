/*
 * Stand-in for a KF5 help desk utility under its shrunk name (com.kf5.sdk.d.h.v, not served): the
 * index last selected in the help desk, kept in its preferences (0 when none was saved).
 */
package com.kf5.sdk.d.h;

import android.content.Context;

public class v {
    public static int a(Context context) {
        return context.getSharedPreferences("kf5_sdk", Context.MODE_PRIVATE).getInt("last_selected_index", 0);
    }
}
