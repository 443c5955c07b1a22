/*
 * Guide layer with two buttons that reports the chosen control mode to its listener as a number.
 * The buttons are wired in onFinishInflate, so the layer only works when inflated from XML.
 */
package com.lornelia.gamestream.core.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;

/**
 * 操作模式引导（ViewStub 展开）：点击 1 为鼠标模式，2 为触屏模式。
 */
public class DLGuideLayout extends FrameLayout implements View.OnClickListener {

    private OnGuideViewListener listener;

    public DLGuideLayout(Context context) {
        super(context);
    }

    public DLGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.btn_guide_mouse).setOnClickListener(this);
        findViewById(R.id.btn_guide_touch).setOnClickListener(this);
    }

    public void setOnGuideViewListener(OnGuideViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Only the mouse button id maps to 1. Every other clicked view maps to 2, and the only
            // other view wired to this listener is the touch button.
            listener.onGuideClick(v.getId() == R.id.btn_guide_mouse ? 1 : 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches that reach the layer so they do not fall through to the views behind
        // it.
        return true;
    }

    public interface OnGuideViewListener {
        void onGuideClick(int click);
    }
}
