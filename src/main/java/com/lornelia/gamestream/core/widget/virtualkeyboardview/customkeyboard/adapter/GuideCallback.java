package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

/**
 * Closes a keyboard guide page.
 */
public interface GuideCallback {
    void onClose();
}
