/*
 * Bridges the stream screen's live-chat window to the voice-room module. The module supplies the
 * adapter and the rendered text for chat messages, sends chat lines, and handles each step of a
 * game relay: start, return, end and accept or refuse for a given uid.
 */
package com.lornelia.gamestream.core.task;

import android.support.v7.widget.RecyclerView;

import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;

import java.util.List;

/**
 * 直播聊天与游戏接力，由语音房模块实现并在 GameStreamInit 时传入
 */
public interface ILiveChat {
    RecyclerView.Adapter getLiveMsgAdapter(List<DlLiveChatControlView.Message> messages);

    CharSequence getCoveredMsg(DlLiveChatControlView.Message message);

    void sendLiveMsg(String message);

    void startGameRelay(boolean isRelay);

    void returnGameRelay();

    void terminateGameRelay(String uid);

    void agreeGameRelay(boolean isAgree, String uid);
}
