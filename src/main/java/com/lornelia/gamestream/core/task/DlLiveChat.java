/*
 * Singleton holding the state shared between the stream screen and the voice-room live broadcast:
 * live state and user identity, the relay video URL with its one listener, and the list of pending
 * relay requests. Calls to the room go through the ILiveChat given to init and do nothing, or
 * yield a null adapter, while none is set. The request list is guarded by the instance lock, and
 * readers get copies.
 */
package com.lornelia.gamestream.core.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.lornelia.gamestream.core.widget.broadcastfloatwindow.ChatNoticeListener;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;

import java.util.ArrayList;
import java.util.List;

/**
 * 串流页与语音房直播之间的状态：直播状态、用户身份（0 未接力、1 房主控制、2 观看接力、3 接力者）、
 * 接力视频地址和接力申请消息。语音房通过应用把变化写进来，串流页从这里读取。
 */
public class DlLiveChat {
    /** 直播中 */
    public static final int STATE_LIVE_CONTINUE = 1;
    /** 直播暂停 */
    public static final int STATE_LIVE_PAUSE = 2;

    private static final DlLiveChat INSTANCE = new DlLiveChat();

    private ILiveChat liveChat;
    private String gameCode = "";
    /**
     * Volatile, as is liveState, so these single-value updates are read without a lock.
     */
    private volatile int userIdentity;
    private volatile int liveState;
    private String relayVideoUrl;
    private ChatNoticeListener relayVideoListener;
    private final List<DlLiveChatControlView.Message> relayMsgs = new ArrayList<>();
    private boolean relayOpen;

    public static DlLiveChat getInstance() {
        return INSTANCE;
    }

    public void init(ILiveChat liveChat) {
        this.liveChat = liveChat;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public int getUserIdentity() {
        return userIdentity;
    }

    public void updateUserIdentify(int identity) {
        this.userIdentity = identity;
    }

    public int getLiveState() {
        return liveState;
    }

    public void updateLiveState(int liveState) {
        this.liveState = liveState;
    }

    /**
     * 通知语音房开播或暂停直播（本地广播 com.voice.model.live.state，data 为是否直播，code 为游戏编号）
     */
    public void notityVoice(Context context, int state) {
        // Set before broadcasting, so getLiveState already shows the new state when the voice room
        // reacts.
        liveState = state;
        Intent intent = new Intent("com.voice.model.live.state");
        // true only for STATE_LIVE_CONTINUE; pause and any other value send false.
        intent.putExtra("data", state == STATE_LIVE_CONTINUE);
        intent.putExtra("code", gameCode);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public void setRelayVideoListener(ChatNoticeListener listener) {
        this.relayVideoListener = listener;
    }

    /**
     * The URL is stored before the notice, so a listener calling getRelayVideoUrl sees the new
     * value; with no listener set, it is only stored.
     */
    public void setVideoSource(String url) {
        relayVideoUrl = url;
        if (relayVideoListener != null) {
            relayVideoListener.onNotice(url);
        }
    }

    public String getRelayVideoUrl() {
        return relayVideoUrl;
    }

    public synchronized List<DlLiveChatControlView.Message> getInitRelayMsgs() {
        // A copy, so callers can go through it while relayMessage changes the list.
        return new ArrayList<>(relayMsgs);
    }

    public synchronized void setRelayMessages(List<DlLiveChatControlView.Message> messages) {
        relayMsgs.clear();
        // A null list leaves the requests empty.
        if (messages != null) {
            relayMsgs.addAll(messages);
        }
    }

    /**
     * @param type 1 新的接力申请，2 已同意，3 已拒绝、超时或删除；data 为 2、3 时申请人的 id
     */
    public synchronized void relayMessage(DlLiveChatControlView.Message message, int type, String data) {
        // Type 1 with a null message adds nothing. Any other type removes every request whose user
        // id equals data, so duplicates from one applicant all go at once.
        if (type == 1 && message != null) {
            relayMsgs.add(message);
        } else if (type != 1) {
            relayMsgs.removeIf(m -> m.getContent() != null && m.getContent().getUserInfo() != null
                    && m.getContent().getUserInfo().getId().equals(data));
        }
    }

    public void setGameRelayRes(boolean isOpen, int type) {
        relayOpen = isOpen;
    }

    public void setGameRelayRes(boolean isOpen, String message) {
        relayOpen = isOpen;
    }

    public void sendLiveMsgRes(int code, String message) {
    }

    public RecyclerView.Adapter getLiveMsgAdapter(List<DlLiveChatControlView.Message> messages) {
        // Null while no ILiveChat is set.
        return liveChat != null ? liveChat.getLiveMsgAdapter(messages) : null;
    }

    public void agreeGameRelay(boolean isAgree, String uid) {
        if (liveChat != null) {
            liveChat.agreeGameRelay(isAgree, uid);
        }
    }

    public void returnGameRelay() {
        if (liveChat != null) {
            liveChat.returnGameRelay();
        }
    }
}
