package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

/**
 * Told by DlLiveChat when the relay video source or the user's live identity changes.
 */
public interface ChatNoticeListener {

    void onNotice(String videoUrl);

    void updateUserIdentify(int identify);
}
