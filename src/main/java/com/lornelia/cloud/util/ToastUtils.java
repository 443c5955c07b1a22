package com.lornelia.cloud.util;

import android.text.TextUtils;

import com.lornelia.dlbaselib.util.Toast2;

/**
 * Shows a short toast; empty text shows nothing.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            Toast2.show(text);
        }
    }
}
