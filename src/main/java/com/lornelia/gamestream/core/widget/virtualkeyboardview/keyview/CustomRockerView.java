/*
 * A touch-driven stick, drawn as a base circle with a knob. Each touch goes through moveKnob,
 * which clamps the knob to the circle and hands the position on in two forms. The angle listener
 * gets axes scaled to the radius. The state listener gets direction keys, after a dead zone, a
 * sector lookup in keysFor and updatePressed. The coordinate listener gets raw finger deltas from
 * onTouchEvent for every type. The pressed list carries the held keys from one move to the next,
 * so each key gets one down and one up report.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.StreamSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * A virtual stick. Types: 101 and 103 press W/A/S/D for the direction held, 102 and 104 press the
 * arrow keys, 105 is the left stick and 106 the right stick of a gamepad (axis values), 100
 * reports finger movement. While the keyboard is edited it takes no touches, so its layout can
 * move it.
 */
public class CustomRockerView extends View {
    /**
     * Axis indices that BaseKeyboardView passes with each axis value to the callback's onAxis.
     */
    public static final int AXIS_LEFT_X = 0;
    public static final int AXIS_LEFT_Y = 1;
    public static final int AXIS_RIGHT_X = 2;
    public static final int AXIS_RIGHT_Y = 3;

    /** When direction keys are reported: on every move, or only when the direction changes. */
    public enum OnRockerStartListener {
        CALL_BACK_MODE_MOVE, CALL_BACK_MODE_STATE_CHANGE
    }

    /** How many directions the stick tells apart. */
    public enum OnRockerMoveListener {
        DIRECTION_4, DIRECTION_8
    }

    /** Which keys a direction presses: W/A/S/D or the arrow keys. */
    public enum OnRockerStopListener {
        SHAKER_DIRECTION_KEY_MODE, SHAKER_DIRECTION_ARROW_MODE
    }

    /** Keys pressed and released as the stick's direction changes. */
    public interface OnRockerStateListener {
        void onRockerKey(String keyName, boolean isDown);
    }

    /** Stick position, each axis -1..1 (y down), for gamepad sticks. */
    public interface OnAngleChangeListener {
        void onAngleChange(CustomRockerView rocker, float x, float y);
    }

    /** Finger movement since the last report, in px; start is true for the first one. */
    public interface OnCoordinateListener {
        void onCoordinate(boolean start, float dx, float dy);
    }

    /**
     * The order matches the UP, LEFT, DOWN, RIGHT indices below, as does the arrow-key array built
     * in getDirectionKeys.
     */
    private static final String[] WASD = {"W", "A", "S", "D"};
    private static final int UP = 0, LEFT = 1, DOWN = 2, RIGHT = 3;

    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults are type 101 with W/A/S/D keys, eight directions, and key reports only when the key
     * set changes.
     */
    private int rockerType = 101;
    private OnRockerStartListener callBackMode = OnRockerStartListener.CALL_BACK_MODE_STATE_CHANGE;
    private OnRockerMoveListener directionMode = OnRockerMoveListener.DIRECTION_8;
    private OnRockerStopListener keyMode = OnRockerStopListener.SHAKER_DIRECTION_KEY_MODE;
    private OnRockerStateListener stateListener;
    private OnAngleChangeListener angleListener;
    private OnCoordinateListener coordinateListener;
    /**
     * Keys reported down and not yet up, in the order they were pressed. Only updatePressed
     * changes this list.
     */
    private final List<String> pressed = new ArrayList<>();
    /**
     * The knob's offset from the view centre in px, already clamped. onDraw reads it.
     */
    private float knobX, knobY;
    private float lastX, lastY;

    public CustomRockerView(Context context) {
        this(context, null);
    }

    public CustomRockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(Color.parseColor("#66000000"));
        knobPaint.setColor(Color.parseColor("#B34BFFE3"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setRockerType(int rockerType) {
        this.rockerType = rockerType;
        // Only 102 and 104 choose the arrow keys, and any other type sets W/A/S/D. Calling this
        // after setOnRockerListeners therefore overwrites the key mode given there.
        keyMode = rockerType == 102 || rockerType == 104
                ? OnRockerStopListener.SHAKER_DIRECTION_ARROW_MODE : OnRockerStopListener.SHAKER_DIRECTION_KEY_MODE;
        invalidate();
    }

    public int getRockerType() {
        return rockerType;
    }

    /**
     * Same as setCallBackMode. A null mode keeps the current one, and this view is returned for
     * chaining.
     */
    public CustomRockerView setOnRockerStartListener(OnRockerStartListener mode) {
        return setCallBackMode(mode);
    }

    public CustomRockerView setCallBackMode(OnRockerStartListener mode) {
        if (mode != null) {
            callBackMode = mode;
        }
        return this;
    }

    /**
     * Null modes keep the current ones, but the listener is always replaced, so passing null turns
     * key reports off.
     */
    public void setOnRockerListeners(OnRockerMoveListener directionMode, OnRockerStopListener keyMode, OnRockerStateListener listener) {
        if (directionMode != null) {
            this.directionMode = directionMode;
        }
        if (keyMode != null) {
            this.keyMode = keyMode;
        }
        this.stateListener = listener;
        invalidate();
    }

    public void setOnAngleChangeListener(OnAngleChangeListener listener) {
        this.angleListener = listener;
    }

    public void setOnCoordinateListener(OnCoordinateListener listener) {
        this.coordinateListener = listener;
    }

    /** The key names for up, left, down and right in the current key mode. */
    public String[] getDirectionKeys() {
        // Arrow names come from string resources, in a new array on each call. The W/A/S/D case
        // returns the shared static array, so writing into the result would change it for every
        // stick.
        if (keyMode == OnRockerStopListener.SHAKER_DIRECTION_ARROW_MODE) {
            return new String[]{getContext().getString(R.string.dl_keyboard_lfr_up), getContext().getString(R.string.dl_keyboard_lfr_left),
                    getContext().getString(R.string.dl_keyboard_lfr_down), getContext().getString(R.string.dl_keyboard_lfr_right)};
        }
        return WASD;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while either setting is on leaves the touch unconsumed, and the knob and
        // listeners stay as they were.
        if (StreamSettings.frameDropEnabled || StreamSettings.touchEnabled) {
            return false;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side, the circle that fits the view. For example, 300 x
        // 200 gives centre 150, 100 and radius 100.
        float radius = Math.min(cx, cy);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch reports start with zero deltas, then the knob jumps straight to the
                // finger.
                lastX = event.getX();
                lastY = event.getY();
                if (coordinateListener != null) {
                    coordinateListener.onCoordinate(true, 0, 0);
                }
                moveKnob(event.getX() - cx, event.getY() - cy, radius);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken against the previous position before that position is
                // overwritten. Doing it the other way round would always report zero.
                if (coordinateListener != null) {
                    coordinateListener.onCoordinate(false, event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                moveKnob(event.getX() - cx, event.getY() - cy, radius);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing recentres the knob. The angle listener gets 0, 0, and the zero
                // distance falls in the dead zone, so every pressed key is released.
                moveKnob(0, 0, radius);
                return true;
            default:
                return true;
        }
    }

    /** Puts the knob at (dx, dy) from the centre, kept within the radius, and reports it. */
    private void moveKnob(float dx, float dy, float radius) {
        float distance = (float) Math.hypot(dx, dy);
        // Clamp example with radius 100: dx 120, dy 160 lies 200 away and becomes 60, 80 at
        // distance 100.
        if (distance > radius && distance > 0) {
            dx = dx * radius / distance;
            dy = dy * radius / distance;
            distance = radius;
        }
        knobX = dx;
        knobY = dy;
        invalidate();
        // The division is skipped while the radius is 0, before the view has a size. With the
        // clamped 60, 80 above, the listener gets 0.6, 0.8.
        if (angleListener != null && radius > 0) {
            angleListener.onAngleChange(this, dx / radius, dy / radius);
        }
        if (stateListener != null) {
            // A dead zone of a quarter radius keeps a resting finger from pressing anything.
            List<String> keys = distance < radius / 4 ? new ArrayList<String>() : keysFor(Math.atan2(dy, dx));
            updatePressed(keys);
        }
    }

    /** The keys held for an angle (radians, 0 = right, y down). */
    List<String> keysFor(double angle) {
        String[] names = getDirectionKeys();
        List<String> keys = new ArrayList<>();
        int sectors = directionMode == OnRockerMoveListener.DIRECTION_8 ? 8 : 4;
        // Rounding centres each sector on its direction. With eight sectors of 45 degrees, an
        // angle of 100 degrees gives 2.22, which is sector 2, down. An angle of -100 degrees gives
        // -2, which the next step turns into 6, up.
        int sector = (int) Math.round(angle / (2 * Math.PI / sectors));
        // Java's % keeps the sign of the dividend, so adding sectors and taking % again maps
        // negative results into 0 to sectors-1.
        sector = (sector % sectors + sectors) % sectors;
        if (sectors == 4) {
            // With y pointing down, positive angles turn clockwise: sector 0 is right, 1 down, 2
            // left and 3 up.
            int[] map = {RIGHT, DOWN, LEFT, UP};
            keys.add(names[map[sector]]);
            return keys;
        }
        switch (sector) {
            case 0: keys.add(names[RIGHT]); break;
            // Diagonals press two keys, the vertical one first, so the same sector always builds
            // the same list.
            case 1: keys.add(names[DOWN]); keys.add(names[RIGHT]); break;
            case 2: keys.add(names[DOWN]); break;
            case 3: keys.add(names[DOWN]); keys.add(names[LEFT]); break;
            case 4: keys.add(names[LEFT]); break;
            case 5: keys.add(names[UP]); keys.add(names[LEFT]); break;
            case 6: keys.add(names[UP]); break;
            default: keys.add(names[UP]); keys.add(names[RIGHT]); break;
        }
        return keys;
    }

    private void updatePressed(List<String> keys) {
        // In state-change mode an unchanged list returns at once. equals compares in order, which
        // works because keysFor builds each sector's keys in a fixed order.
        if (callBackMode == OnRockerStartListener.CALL_BACK_MODE_STATE_CHANGE && keys.equals(pressed)) {
            return;
        }
        // Loops over a copy because pressed shrinks inside the loop. Releases go out before
        // presses: moving from S, D to D sends only S up, and moving from W to D sends W up, then
        // D down.
        for (String key : new ArrayList<>(pressed)) {
            if (!keys.contains(key)) {
                pressed.remove(key);
                stateListener.onRockerKey(key, false);
            }
        }
        for (String key : keys) {
            if (!pressed.contains(key)) {
                pressed.add(key);
                stateListener.onRockerKey(key, true);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, basePaint);
        canvas.drawCircle(cx + knobX, cy + knobY, radius / 3f, knobPaint);
        // Types 101 to 104 label the four edges with the key names at 0.72 of the radius. Types
        // outside 101 to 106 draw only the two circles.
        if (rockerType >= 101 && rockerType <= 104) {
            String[] names = getDirectionKeys();
            textPaint.setTextSize(radius / 4f);
            float offset = radius * 0.72f;
            // ascent is negative, so this offset puts the text's vertical middle on the given y.
            float baseline = -(textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(names[UP], cx, cy - offset + baseline, textPaint);
            canvas.drawText(names[DOWN], cx, cy + offset + baseline, textPaint);
            canvas.drawText(names[LEFT], cx - offset, cy + baseline, textPaint);
            canvas.drawText(names[RIGHT], cx + offset, cy + baseline, textPaint);
        } else if (rockerType == 105 || rockerType == 106) {
            textPaint.setTextSize(radius / 3f);
            canvas.drawText(getContext().getString(rockerType == 105 ? R.string.dl_keylabel_ls : R.string.dl_keylabel_rs),
                    cx + knobX, cy + knobY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
