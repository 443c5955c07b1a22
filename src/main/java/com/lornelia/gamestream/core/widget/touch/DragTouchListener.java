/*
 * Lets a view be dragged by its own touches or treated as a click. On down it records the raw
 * screen point and the target's position. Once the finger moves more than moveThreshold on either
 * axis, the target follows the full offset from the down point, kept inside its parent. A lift
 * with no drag calls onClick.
 */
package com.lornelia.gamestream.core.widget.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 拖动悬浮控件：移动超过阈值就跟随手指（限制在父布局内），否则抬起时算一次点击。
 */
public class DragTouchListener implements View.OnTouchListener {

    private final View target;
    private final int moveThreshold;
    private final OnDragClickListener listener;
    /**
     * Raw screen coordinates, so moving the target does not shift the reference point during the
     * drag.
     */
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragTouchListener(View target, int moveThreshold, OnDragClickListener listener) {
        this.target = target;
        this.moveThreshold = moveThreshold;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = target.getX();
                startY = target.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With a threshold of 10, a 6 px move still counts as a click; at 12 px dragging
                // starts and the target jumps by the full 12 px.
                if (!dragging && (Math.abs(dx) > moveThreshold || Math.abs(dy) > moveThreshold)) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(startX + dx, startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && listener != null) {
                    listener.onClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                // Other actions, such as extra pointers, are not consumed.
                return false;
        }
    }

    private void moveTo(float x, float y) {
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            float maxX = parent.getWidth() - target.getWidth();
            float maxY = parent.getHeight() - target.getHeight();
            // Clamps to the range 0 to parent width minus target width, for example 0 to 880 for a
            // 200 px target in a 1080 px parent. A target wider than its parent stays at 0.
            x = Math.max(0, Math.min(x, Math.max(0, maxX)));
            y = Math.max(0, Math.min(y, Math.max(0, maxY)));
        }
        target.setX(x);
        target.setY(y);
    }

    public boolean isDragging() {
        return dragging;
    }

    public interface OnDragClickListener {
        void onClick();
    }
}
