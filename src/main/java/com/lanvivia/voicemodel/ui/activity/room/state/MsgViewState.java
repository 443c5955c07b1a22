package com.lanvivia.voicemodel.ui.activity.room.state;

/**
 * What the room's message page shows at a moment: whether the list is visible, whether new
 * messages wait unread, the mic mute state, the orientation and the user's fan level.
 */
public class MsgViewState {

    private boolean msgVisible = true;
    private boolean hasNewMsg;
    private boolean muted;
    private boolean landscape;
    private int fanLevel;

    public boolean isMsgVisible() {
        return msgVisible;
    }

    public void setMsgVisible(boolean msgVisible) {
        this.msgVisible = msgVisible;
    }

    public boolean isHasNewMsg() {
        return hasNewMsg;
    }

    public void setHasNewMsg(boolean hasNewMsg) {
        this.hasNewMsg = hasNewMsg;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public int getFanLevel() {
        return fanLevel;
    }

    public void setFanLevel(int fanLevel) {
        this.fanLevel = fanLevel;
    }
}
