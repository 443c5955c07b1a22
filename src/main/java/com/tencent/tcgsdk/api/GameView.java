/*
 * A video view that forwards input to the remote game through the ITcgSdk set by setSDK. Key
 * presses other than Back go out as keyboard events. When the cursor type is RELATIVE_TOUCH,
 * touches become relative mouse moves and clicks. Without an SDK, or with another cursor type,
 * touches and keys fall through to the normal view handling.
 */
package com.tencent.tcgsdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.tcgsdk.a.r;

/**
 * The view of a PC game: shows the video, sends the keys it receives, and with a cursor type set
 * drives the remote mouse by touch.
 */
public class GameView extends r {
    /**
     * The distance in pixels a finger may wander before a touch counts as a drag rather than a
     * tap.
     */
    private final int mTouchSlop;
    private ITcgSdk mSDK;
    private CursorType mCursorType;
    private CursorType.TouchClickKey mTouchClickKey = CursorType.TouchClickKey.MOUSE_LEFT;
    private float mLastX;
    private float mLastY;
    /**
     * Set once a touch has moved past the slop; at ACTION_UP it decides whether to click.
     */
    private boolean mDragged;

    public GameView(Context context) {
        this(context, null);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Focus is needed so that key events reach onKeyDown and onKeyUp.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setSDK(ITcgSdk sdk) {
        mSDK = sdk;
    }

    public void setCursorType(CursorType type) {
        mCursorType = type;
    }

    public void setTouchClickKey(CursorType.TouchClickKey key) {
        mTouchClickKey = key;
    }

    public void setScaleType(ScaleType type) {
        getSurfaceRenderer().setScalingType(type.scaling);
    }

    /**
     * RELATIVE_TOUCH: a drag moves the mouse by the finger's movement, a touch that stays within
     * the touch slop clicks the touch click key when it ends.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSDK == null || mCursorType != CursorType.RELATIVE_TOUCH) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are rounded to whole pixels. For example, a move from x 100 to 112.6 with
                // a slop of 8 gives dx 13, which is past the slop, so the mouse moves 13.
                int dx = Math.round(event.getX() - mLastX);
                int dy = Math.round(event.getY() - mLastY);
                if (!mDragged && Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop) {
                    break;
                }
                mDragged = true;
                if (dx != 0 || dy != 0) {
                    mSDK.sendMouseMove(dx, dy);
                    // The last point advances by the rounded amount that was sent, not to the raw
                    // position, so fractions carry into the next move instead of being lost.
                    mLastX += dx;
                    mLastY += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragged) {
                    mSDK.sendMouseKey(mTouchClickKey, true);
                    mSDK.sendMouseKey(mTouchClickKey, false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return sendKey(keyCode, true) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return sendKey(keyCode, false) || super.onKeyUp(keyCode, event);
    }

    /**
     * Back stays with the app.
     */
    private boolean sendKey(int keyCode, boolean down) {
        if (mSDK == null || keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        mSDK.sendKeyboardEvent(keyCode, down);
        return true;
    }
}
