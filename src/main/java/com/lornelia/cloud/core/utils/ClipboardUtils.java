package com.lornelia.cloud.core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import com.lornelia.base.components.AppInfo;

/**
 * The system clipboard, through which the app passes its share codes: a code copied from a
 * share, or brought by the link or text that opened a screen, is read by the home screen, which
 * shows its dialog and clears the clipboard. hasShownDialog() tells the other start dialogs to
 * give way to that one.
 */
public final class ClipboardUtils {
    /** The query parameter of an opening link that carries a share code. */
    public static final String PARAM_CODE = "code";

    private static boolean dialogShown;

    private ClipboardUtils() {
    }

    private static ClipboardManager manager() {
        return (ClipboardManager) AppInfo.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copy(String text) {
        setText(text);
    }

    public static void copyText(String text) {
        setText(text);
    }

    /**
     * Puts text on the clipboard; clearing it (empty text) after a code was read means that the
     * code's dialog has been shown.
     */
    public static void setText(String text) {
        ClipboardManager manager = manager();
        if (manager == null) {
            return;
        }
        if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(getText())) {
            dialogShown = true;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
    }

    /** The clipboard's text, "" when it holds none. */
    public static String getText() {
        ClipboardManager manager = manager();
        if (manager == null || !manager.hasPrimaryClip() || manager.getPrimaryClip() == null
                || manager.getPrimaryClip().getItemCount() == 0) {
            return "";
        }
        CharSequence text = manager.getPrimaryClip().getItemAt(0).coerceToText(AppInfo.getContext());
        return text == null ? "" : text.toString();
    }

    /**
     * Takes the share code that opened a screen (shared text, or the code parameter of a link)
     * onto the clipboard, where the home screen reads it.
     */
    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String code = null;
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            code = intent.getStringExtra(Intent.EXTRA_TEXT);
        } else {
            Uri data = intent.getData();
            if (data != null && data.isHierarchical()) {
                code = data.getQueryParameter(PARAM_CODE);
            }
        }
        if (!TextUtils.isEmpty(code)) {
            setText(code);
        }
    }

    public static boolean hasShownDialog() {
        return dialogShown;
    }

    /** sp to pixels. */
    public static int toPixel(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, AppInfo.getContext().getResources().getDisplayMetrics());
    }

    public static float toPixels(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
