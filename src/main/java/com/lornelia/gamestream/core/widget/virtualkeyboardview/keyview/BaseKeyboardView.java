package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Base of the keyboards shown over the stream: it sends what the sticks do through the keyboard
 * callback, and blinks the pull handle that brings a collapsed bar back.
 */
public abstract class BaseKeyboardView implements CustomRockerView.OnRockerStateListener,
        CustomRockerView.OnAngleChangeListener, CustomRockerView.OnCoordinateListener {
    protected final Activity baseActivity;
    private VirtualKeyboardCallback callback;
    private View pullHintView;

    public BaseKeyboardView(Activity activity) {
        this.baseActivity = activity;
    }

    public void setVirtualKeyboardCallback(VirtualKeyboardCallback callback) {
        this.callback = callback;
    }

    /** Direction keys of the WASD and arrow sticks. */
    @Override
    public void onRockerKey(String keyName, boolean isDown) {
        if (callback != null) {
            callback.sendKey(isDown, keyName, false);
        }
    }

    /** The gamepad sticks: type 105 is the left stick, any other the right one. */
    @Override
    public void onAngleChange(CustomRockerView rocker, float x, float y) {
        if (callback == null) {
            return;
        }
        boolean left = rocker.getRockerType() == 105;
        callback.onAxis(x, left ? CustomRockerView.AXIS_LEFT_X : CustomRockerView.AXIS_RIGHT_X);
        callback.onAxis(y, left ? CustomRockerView.AXIS_LEFT_Y : CustomRockerView.AXIS_RIGHT_Y);
    }

    @Override
    public void onCoordinate(boolean start, float dx, float dy) {
        if (callback != null) {
            callback.onMouseMove(start, dx, dy);
        }
    }

    /** Blinks view until hidePullHint, so the collapsed handle is noticed. */
    protected void showPullHint(View view) {
        hidePullHint();
        if (view == null) {
            return;
        }
        AlphaAnimation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(600);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(5);
        view.startAnimation(blink);
        pullHintView = view;
    }

    protected void hidePullHint() {
        if (pullHintView != null) {
            pullHintView.clearAnimation();
            pullHintView = null;
        }
    }
}
