package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Colours up to two character ranges of a guide text.
 */
public class TextHighlightUtil {
    private static final String DEFAULT_COLOR = "#4BFFE3";

    /**
     * Colours [start1, end1) with color1 and [start2, end2) with color2; an empty colour takes the
     * default highlight, and a range that is empty or outside the text is left alone.
     */
    public static void highlight(TextView textView, String color1, String color2, int start1, int end1, int start2, int end2) {
        if (textView == null || TextUtils.isEmpty(textView.getText())) {
            return;
        }
        SpannableString text = new SpannableString(textView.getText());
        apply(text, color1, start1, end1);
        apply(text, color2, start2, end2);
        textView.setText(text);
    }

    private static void apply(SpannableString text, String color, int start, int end) {
        if (start < 0 || end <= start || end > text.length()) {
            return;
        }
        int value = Color.parseColor(TextUtils.isEmpty(color) ? DEFAULT_COLOR : color);
        text.setSpan(new ForegroundColorSpan(value), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
