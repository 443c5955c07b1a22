/*
 * Supplies the live-chat features of the game stream side: the message list adapter, formatted
 * message text, sending chat messages and relay controls. Chat sends go through a VoiceActivity
 * found in ActivityMgr's stash list, and the send result is passed back to DlLiveChat. Relay
 * actions are handed to the SocialBridge singleton, and its callbacks report their results to
 * DlLiveChat.
 */
package com.lornelia.cloud.core.bridge;

import android.support.v7.widget.RecyclerView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloud.components.chat.ChatAdapter;
import com.lornelia.cloud.components.chat.ChatMessageFormatter;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.task.ILiveChat;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.DlLiveChatControlView;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.utils.SocialBridge;

import java.util.List;

public class DlSocialBridgeImpl implements ILiveChat {

    @Override
    public RecyclerView.Adapter getLiveMsgAdapter(List<DlLiveChatControlView.Message> messages) {
        return new ChatAdapter(AppInfo.getContext(), messages);
    }

    @Override
    public CharSequence getCoveredMsg(DlLiveChatControlView.Message message) {
        return ChatMessageFormatter.buildMessage(AppInfo.getContext(), message);
    }

    @Override
    public void sendLiveMsg(String message) {
        // Only the first VoiceActivity in the stash list is used; if none is found the message is
        // dropped silently.
        final List stashList = ActivityMgr.INST.getStashList();
        if (stashList.size() > 0) {
            for (int i = 0; i < stashList.size(); i++) {
                if (stashList.get(i) instanceof VoiceActivity) {
                    // the result arrives as "code:message"
                    ((VoiceActivity) stashList.get(i)).setOnSendMsgResultListener(responseData -> {
                        final String[] split = responseData.split(":", 2);
                        // Requires a numeric code before the first colon. Everything after the first
                        // colon is the message; with no colon the message is empty.
                        DlLiveChat.getInstance().sendLiveMsgRes(Integer.parseInt(split[0]), split.length > 1 ? split[1] : "");
                    });
                    ((VoiceActivity) stashList.get(i)).sendLiveMsg(message.trim());
                    break;
                }
            }
        }

    }

    @Override
    public void startGameRelay(boolean isRelay) {
        final SocialBridge socialBridge = SocialBridge.getInstance();
        // The relay flag is inverted before it reaches SocialBridge, and the close result comes
        // back as isClose together with a message.
        socialBridge.operateOpenRelay(!isRelay, (isClose, message) -> {
            DlLiveChat.getInstance().setGameRelayRes(isClose, message);
        });
    }

    @Override
    public void returnGameRelay() {
        final SocialBridge socialBridge = SocialBridge.getInstance();
        socialBridge.returnGameRelay();

    }

    @Override
    public void terminateGameRelay(String uid) {
        final SocialBridge socialBridge = SocialBridge.getInstance();
        socialBridge.terminateGameRelay(uid);
    }

    @Override
    public void agreeGameRelay(boolean isAgree, String uid) {
        final SocialBridge socialBridge = SocialBridge.getInstance();
        // Agreeing sends code 2 and refusing sends code 3, the same code AppBridgeImpl uses for
        // timed-out and deleted applications.
        socialBridge.operateRelayApply(isAgree, uid, (operate, uid1) -> DlLiveChat.getInstance().relayMessage(new DlLiveChatControlView.Message(), operate ? 2 : 3, uid1));
    }
}
