/*
 * Stand-in for a KF5 help desk utility under its shrunk name (com.kf5.sdk.d.h.z, not served): copies
 * text to the clipboard.
 */
package com.kf5.sdk.d.h;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class z {
    public static void a(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
