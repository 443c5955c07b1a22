/*
 * Draws a coloured guide line inside a wider transparent touch strip and lets the user drag it
 * across its own direction. A horizontal line (direction 0) moves up and down and a vertical one
 * moves left and right. Each drag step writes the new position into the shared LineConfig,
 * rebuilds the layout params from it and tells the listener. A press that never passes the touch
 * slop counts as a tap and is reported as a selection, while setLineSelected switches the colour.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;

/**
 * A guide line that keys snap to while the keyboard is edited. It is dragged across its own
 * direction; a tap without a drag selects it for the line editor.
 */
public class LineView extends View {
    public interface OnLineListener {
        void onLineMoved(LineView lineView);

        void onLineSelected(LineView lineView);
    }

    /**
     * The same object the caller gets from getLineConfig. Drags write the new top or left into it,
     * and buildLayoutParams and onDraw read the position back from it.
     */
    private final LineConfig lineConfig;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineThick;
    private final int linePadding;
    private final int touchSlop;
    private OnLineListener listener;
    /**
     * downRaw is where the press began and is used only for the slop test. lastRaw is the screen
     * position already applied to the config.
     */
    private float downRaw;
    private float lastRaw;
    private boolean dragged;
    private boolean selectedLine;

    public LineView(Context context, LineConfig lineConfig) {
        super(context);
        this.lineConfig = lineConfig;
        // Sizes scale with density and are truncated to ints. At density 2 the line is 6 px thick,
        // padded 20 px on each side, with an 8 px slop. Math.max keeps the line at least 1 px
        // thick on low densities.
        float density = context.getResources().getDisplayMetrics().density;
        lineThick = Math.max(1, (int) (3 * density));
        linePadding = (int) (10 * density);
        touchSlop = (int) (4 * density);
        paint.setColor(Color.parseColor("#4BFFE3"));
    }

    public LineConfig getLineConfig() {
        return lineConfig;
    }

    public int getLineThick() {
        return lineThick;
    }

    public int getLinePadding() {
        return linePadding;
    }

    public void setOnLineListener(OnLineListener listener) {
        this.listener = listener;
    }

    public void setLineSelected(boolean selected) {
        selectedLine = selected;
        paint.setColor(Color.parseColor(selected ? "#FFC107" : "#4BFFE3"));
        invalidate();
    }

    public boolean isLineSelected() {
        return selectedLine;
    }

    /** Layout params for the line's place: the touch area is the line plus its padding on both sides. */
    public RelativeLayout.LayoutParams buildLayoutParams() {
        RelativeLayout.LayoutParams params;
        // Example at density 2: a horizontal line with left 50, top 100 and length 300 gets a 300
        // x 46 box placed at (50, 80). The stroke drawn 20 px down in that box then sits at y 100
        // to 106 in the parent.
        if (lineConfig.getLineDirection() == 0) {
            params = new RelativeLayout.LayoutParams(lineConfig.getLineLength(), lineThick + 2 * linePadding);
            params.setMargins(lineConfig.getLineLeft(), lineConfig.getLineTop() - linePadding, 0, 0);
        } else {
            params = new RelativeLayout.LayoutParams(lineThick + 2 * linePadding, lineConfig.getLineLength());
            params.setMargins(lineConfig.getLineLeft() - linePadding, lineConfig.getLineTop(), 0, 0);
        }
        return params;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is drawn at the padding offset, so it lands exactly on lineTop or lineLeft as
        // placed by buildLayoutParams.
        if (lineConfig.getLineDirection() == 0) {
            canvas.drawRect(0, linePadding, getWidth(), linePadding + lineThick, paint);
        } else {
            canvas.drawRect(linePadding, 0, linePadding + lineThick, getHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean horizontal = lineConfig.getLineDirection() == 0;
        // Raw screen coordinates are used because the view itself moves under the finger, so
        // view-local coordinates would shift after each relayout.
        float raw = horizontal ? event.getRawY() : event.getRawX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRaw = raw;
                lastRaw = raw;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until the finger has moved touchSlop from the press point, moves are swallowed
                // and the touch can still end as a tap. After that every move counts, and the
                // first step catches up the whole distance from downRaw.
                if (!dragged && Math.abs(raw - downRaw) < touchSlop) {
                    return true;
                }
                dragged = true;
                // Only the whole-pixel part is applied and added to lastRaw, so the fraction
                // carries into the next move. For example, lastRaw 100 and raw 102.7 give delta 2
                // and lastRaw 102, and then raw 103.4 gives delta 1.
                int delta = (int) (raw - lastRaw);
                lastRaw += delta;
                View parent = (View) getParent();
                if (horizontal) {
                    // The line stays between 0 and the parent's size minus its thickness, with no
                    // upper bound when there is no parent. If the parent is thinner than the line,
                    // the outer Math.max pins it at 0.
                    int max = parent == null ? Integer.MAX_VALUE : parent.getHeight() - lineThick;
                    lineConfig.setLineTop(Math.max(0, Math.min(max, lineConfig.getLineTop() + delta)));
                } else {
                    int max = parent == null ? Integer.MAX_VALUE : parent.getWidth() - lineThick;
                    lineConfig.setLineLeft(Math.max(0, Math.min(max, lineConfig.getLineLeft() + delta)));
                }
                setLayoutParams(buildLayoutParams());
                if (listener != null) {
                    listener.onLineMoved(this);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a press that never passed the slop is reported as a selection. Cancel and
                // other actions fall to the default branch and report nothing.
                if (!dragged && listener != null) {
                    listener.onLineSelected(this);
                }
                return true;
            default:
                return true;
        }
    }
}
