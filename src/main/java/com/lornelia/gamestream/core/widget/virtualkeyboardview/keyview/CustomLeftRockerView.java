/*
 * Builds the left half of a gamepad from one stick and four key views, all children of this frame.
 * The constructor adds the stick first and the keys after it. Whenever the view gets a new
 * non-zero size, resize gives each part a square size and a gravity. setRockerType keeps its own
 * field and the stick's type in step.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;

/**
 * The gamepad's left side (rocker type 105): the left stick in the middle with the four
 * direction keys around it.
 */
public class CustomLeftRockerView extends FrameLayout {
    private final CustomRockerView rocker;
    private final CustomKeyViewNew upView;
    private final CustomKeyViewNew downView;
    private final CustomKeyViewNew leftView;
    private final CustomKeyViewNew rightView;
    /**
     * Starts at 105, the left gamepad stick. getRockerType reads this field, not the stick.
     */
    private int rockerType = 105;

    public CustomLeftRockerView(Context context) {
        this(context, null);
    }

    public CustomLeftRockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rocker = new CustomRockerView(context);
        rocker.setRockerType(rockerType);
        addView(rocker);
        upView = directionKey(context, R.string.dl_keyboard_lfr_up);
        downView = directionKey(context, R.string.dl_keyboard_lfr_down);
        leftView = directionKey(context, R.string.dl_keyboard_lfr_left);
        rightView = directionKey(context, R.string.dl_keyboard_lfr_right);
    }

    /**
     * Each key takes its label from a string resource and is added to this frame in call order, so
     * up, down, left and right follow the stick among the children.
     */
    private CustomKeyViewNew directionKey(Context context, int label) {
        CustomKeyViewNew key = new CustomKeyViewNew(context);
        key.setKeyConfig(context.getString(label), "", 2, "", 0, "", null, 1);
        addView(key);
        return key;
    }

    public CustomRockerView getRocker() {
        return rocker;
    }

    public CustomKeyViewNew getUpView() {
        return upView;
    }

    public CustomKeyViewNew getDownView() {
        return downView;
    }

    public CustomKeyViewNew getLeftView() {
        return leftView;
    }

    public CustomKeyViewNew getRightView() {
        return rightView;
    }

    public void setRockerType(int rockerType) {
        this.rockerType = rockerType;
        rocker.setRockerType(rockerType);
    }

    public int getRockerType() {
        return rockerType;
    }

    public void setRockerSize(int width, int height) {
        resize(width, height);
    }

    /**
     * Lays the parts out for a width x height box: the stick takes the middle half, each
     * direction key a quarter side at the middle of an edge.
     */
    public void resize(int width, int height) {
        // Sizes come from the shorter side. For example, 400 x 300 gives side 300, a 150 px stick
        // and 75 px keys, while the left and right keys still sit at the edges of the full 400 px
        // width.
        int side = Math.min(width, height);
        int stick = side / 2;
        int key = side / 4;
        place(rocker, stick, Gravity.CENTER);
        place(upView, key, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        place(downView, key, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        place(leftView, key, Gravity.START | Gravity.CENTER_VERTICAL);
        place(rightView, key, Gravity.END | Gravity.CENTER_VERTICAL);
        // Each key view also gets the same square size through its own updateLayout.
        for (CustomKeyViewNew view : new CustomKeyViewNew[]{upView, downView, leftView, rightView}) {
            view.updateLayout(key, key, 1);
        }
    }

    private void place(android.view.View view, int size, int gravity) {
        // A fresh params object replaces the old one each time, and setLayoutParams asks for a new
        // layout.
        LayoutParams params = new LayoutParams(size, size, gravity);
        view.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skips a zero size, which would give zero-sized parts, and skips calls whose size has not
        // changed.
        if (w > 0 && h > 0 && (w != oldw || h != oldh)) {
            resize(w, h);
        }
    }
}
