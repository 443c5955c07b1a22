package com.lanvivia.voicemodel.widget.giftcontainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * The room's gift panel at the bottom of the room screen, holding the gift list and the send bar
 * of its layout. Touches on the panel stay in it, so they never reach the room behind; a touch
 * above it is the screen's cue to close it.
 */
public class GiftContainerView extends LinearLayout {

    public GiftContainerView(Context context) {
        super(context);
    }

    public GiftContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }
}
