/*
 * A Switch that passes each checked-state change to one optional listener, including changes made
 * through setChecked. setEnable turns it on or off and dims it to 40% opacity while disabled.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * 开关：状态变化通知监听者，禁用时变暗。
 */
public class SwitchView extends Switch {

    private OnCheckChangedListener checkChangedListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform listener is set once here; if outside code calls
        // setOnCheckedChangeListener, it replaces this one and the custom listener stops hearing
        // changes.
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkChangedListener != null) {
                    checkChangedListener.onCheckChanged(buttonView, isChecked);
                }
            }
        });
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        checkChangedListener = listener;
    }

    public void setEnable(boolean enable) {
        setEnabled(enable);
        // Alpha and enabled state are changed together, so a disabled switch always looks dimmed
        // when disabled through this method.
        setAlpha(enable ? 1f : 0.4f);
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(CompoundButton buttonView, boolean isChecked);
    }
}
