/*
 * Copies text to the system clipboard under the label "text" and confirms with a toast.
 */
package com.lanvivia.voicemodel.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lanvivia.voicemodel.base.App;

public class CopyUtils {
    /** Puts the text on the clipboard and says so. */
    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) App.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service or null text copies nothing and shows no toast.
        if (cm == null || text == null) return;
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtil.show("已复制");
    }
}
