/*
 * A single-line TextView that scrolls its text as a marquee; setContent sets the text and selects
 * the view so the marquee starts, and isFocused keeps it scrolling.
 */
package com.lornelia.gamestream.core.widget.messageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行滚动文字。
 */
public class MarqueeView extends TextView {

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without end.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    public void setContent(String content) {
        setText(content);
        setSelected(true);
    }

    /**
     * 不拿焦点也滚动。
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
