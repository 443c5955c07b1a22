/*
 * Marks whether touch-screen taps act as the left or the right mouse button and shows the matching
 * string. The view is selected only in right-button mode. It starts in left mode and keeps a
 * StreamView reference for callers; nothing in it switches modes on its own.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.streamview.StreamView;

/**
 * 触屏模式下的左右键切换按钮：显示当前点击是左键还是右键（点击切换由拖动监听处理）。
 */
public class MouseTouchScreenView extends TextView {

    private StreamView streamView;
    private boolean leftMouse = true;

    public MouseTouchScreenView(Context context) {
        this(context, null);
    }

    public MouseTouchScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMouseTouchScreen(true);
    }

    public void setStreamView(StreamView streamView) {
        this.streamView = streamView;
    }

    public StreamView getStreamView() {
        return streamView;
    }

    public void setMouseTouchScreen(boolean isLeftMouse) {
        leftMouse = isLeftMouse;
        setText(isLeftMouse ? R.string.dl_mouse_left_key : R.string.dl_mouse_right_key);
        // Selected state is the inverse of leftMouse, so only right-button mode is selected.
        setSelected(!isLeftMouse);
    }

    public boolean isLeftMouse() {
        return leftMouse;
    }
}
