/*
 * Static helpers used across the stream module: null-tolerant checks on lists and strings, cleanup
 * of message text, network and permission queries, clipboard copy, and dp or sp to pixel
 * conversion.
 */
package com.lornelia.gamestream.core.utils;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.Collection;

/**
 * 串流模块的常用方法
 */
public class CommonUtils {

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 是否全为数字
     */
    public static boolean isNum(String text) {
        // An optional leading minus is accepted, so "-12" is true while "", "1.5" and "+3" are
        // false; length is not limited, so a true result does not mean the value fits in an int.
        return text != null && text.matches("-?\\d+");
    }

    /**
     * 服务器下发的提示文字：空为 ""，文字里转义的换行换成真正的换行
     */
    public static String replaceSDKMsg(String msg) {
        // Replaces the two characters backslash and n, as they arrive in the text, with a real
        // line break.
        return msg == null ? "" : msg.replace("\\n", "\n");
    }

    /**
     * 移动网络下需要智能加速
     */
    public static boolean needAccelerate(Context context) {
        // True only when the active network is connected and is of mobile type.
        return ConnectivityHelper.getNetworkType() == ConnectivityHelper.NETWORK_MOBILE;
    }

    /**
     * 首字母大写
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first character changes, so "abc" gives "Abc"; null and "" are returned
        // unchanged.
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    public static boolean hasStoragePermission(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void copyContentToClipboard(Context context, String content) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // A null content is copied as an empty string; when no clipboard service is available,
            // nothing happens.
            manager.setPrimaryClip(ClipData.newPlainText("content", content == null ? "" : content));
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before truncating so the result rounds: at density 3.0, 10.5 dp gives 31.5 +
        // 0.5 = 32 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so unlike dip2px the result grows
        // with that setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
