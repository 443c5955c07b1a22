package com.lornelia.gamestream.core.widget.streamview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the stream view; the stream view is centred in it at the stream's aspect ratio, or
 * stretched over it in full-screen display.
 */
public class StreamViewScrollView extends FrameLayout {

    public StreamViewScrollView(Context context) {
        super(context);
    }

    public StreamViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
