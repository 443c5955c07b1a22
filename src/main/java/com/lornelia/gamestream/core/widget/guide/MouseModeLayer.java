/*
 * Overlay that inflates its own layout in the constructor and reports which of two buttons was
 * tapped as a boolean: true for the pointer button, false for the touch button. Because it
 * inflates itself, it works when created in code as well as from XML.
 */
package com.lornelia.gamestream.core.widget.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;

/**
 * 鼠标模式引导层：选择“鼠标模式”（需要指针捕获）或“触屏模式”。
 */
public class MouseModeLayer extends FrameLayout implements View.OnClickListener {

    private OnMouseModeLayerListener listener;

    public MouseModeLayer(Context context) {
        this(context, null);
    }

    public MouseModeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the inflated views directly under this FrameLayout, which lets
        // the findViewById calls below find the buttons.
        LayoutInflater.from(context).inflate(R.layout.dl_layout_mouse_mode_layer, this, true);
        findViewById(R.id.btn_mouse_mode_pointer).setOnClickListener(this);
        findViewById(R.id.btn_mouse_mode_touch).setOnClickListener(this);
    }

    public void setOnMouseModeLayerListener(OnMouseModeLayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Clicks made while no listener is set are dropped.
            listener.onMouseModeSelected(v.getId() == R.id.btn_mouse_mode_pointer);
        }
    }

    /**
     * 引导显示时挡住下面的串流画面。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public interface OnMouseModeLayerListener {
        void onMouseModeSelected(boolean needPointerCapture);
    }
}
