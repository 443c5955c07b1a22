/*
 * Guide that points to the floating ball. Its one button opens the control panel through the
 * listener.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.view.View;

import com.lornelia.gamestream.core.R;

/**
 * 悬浮球引导：提示点击悬浮球打开控制面板。
 */
public class SuspensionGuideDialog extends BaseStreamDialog {

    private final SuspensionGuideListener listener;

    public SuspensionGuideDialog(Context context, SuspensionGuideListener listener) {
        super(context);
        this.listener = listener;
        setTexts(null, getString(R.string.dl_suspension_guide_tip), null, getString(R.string.dl_open_control_panel));
        setCloseVisible(true);
    }

    @Override
    protected void onRightClicked() {
        dismiss();
        if (listener != null) {
            // The right button itself is passed as the view.
            listener.onGuideClick(rightButton);
        }
    }

    public interface SuspensionGuideListener {
        void onGuideClick(View view);
    }
}
