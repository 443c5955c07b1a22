package com.lanvivia.voicemodel.widget.dialog.listener;

import android.view.View;

/**
 * The two buttons of a two-button dialog: left (cancel) and right (confirm).
 */
public interface DialogClickListener {
    void onLeftClickListener(View v);

    void onRightClickListener(View v);
}
