/*
 * Keeps a single-line text scrolling as a marquee without the view ever needing real focus.
 */
package com.lornelia.cloud.wiget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * A one-line text that scrolls sideways (marquee) when it is longer than the view.
 */
public class ScrollTextView extends AppCompatTextView {

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end; setSelected(true) starts it without focus.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /**
     * A marquee runs while the view is focused or selected. Always reporting focus keeps it
     * running when another view holds the real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
