/*
 * A singleton holding the current room's id, info, seat and admin state, plus the senders for the
 * room's commands. Each send method packs its fields into a map, turns it into JSON with Gson,
 * puts it in a CustomMessage of one type code, stamps the sender's user info, and sends it to the
 * chat room named by roomId. The same message is then handed straight to the top activity. While
 * roomId is 0, nothing is sent or shown. The relay apply and response commands go through
 * sendRelay, which also reports the send outcome to the live view.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * The room the user is in (id, chat room info, seat and admin state) and the room's own IM
 * commands, sent as custom messages to the room's chat room and shown in the room screen too.
 */
public class ImKit {
    /**
     * Type codes passed to the CustomMessage constructor; each one is used by exactly one send
     * method below.
     */
    public static final int MSG_FOLLOW = 201;
    public static final int MSG_CHECK_MANAGER = 202;
    public static final int MSG_HOT_VALUE = 203;
    public static final int MSG_RELAY_APPLY = 204;
    public static final int MSG_RELAY_CHANGE = 205;
    public static final int MSG_GAME_TERMINATE = 206;
    public static final int MSG_SIFTER = 207;
    public static final int MSG_RELAY_STATUS = 208;
    public static final int MSG_RELAY_RESPONSE = 209;
    public static final int MSG_EMOTICON = 210;

    private static final ImKit INSTANCE = new ImKit();
    /**
     * 0 means no room: send, quitRoom and onRoomConnectSuccess all do nothing while it is 0.
     */
    private int roomId;
    /**
     * Starts as an empty ChatRoomInfo rather than null, and clear resets it the same way, so
     * getRoomInfo is non-null unless setRoomInfo(null) was called.
     */
    private ChatroomInfos.ChatRoomInfo roomInfo = new ChatroomInfos.ChatRoomInfo();
    private int seatStatus;
    private int adminStatus;

    public static ImKit getInstance() {
        return INSTANCE;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public ChatroomInfos.ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(ChatroomInfos.ChatRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public int getmSeatStatus() {
        return seatStatus;
    }

    public void setmSeatStatus(int seatStatus) {
        this.seatStatus = seatStatus;
    }

    public int getAdminStatus() {
        return adminStatus;
    }

    public void setAdminStatus(int adminStatus) {
        this.adminStatus = adminStatus;
    }

    /** Leaves the chat room and forgets the room. */
    public void quitRoom() {
        // The quit has no callback, so its result is ignored; clear still runs even when there was
        // no room.
        if (roomId != 0) RongIMClient.getInstance().quitChatRoom(String.valueOf(roomId), null);
        clear();
    }

    public void clear() {
        roomId = 0;
        roomInfo = new ChatroomInfos.ChatRoomInfo();
        seatStatus = 0;
        adminStatus = 0;
    }

    /** IM came back: rejoins the room's chat room. */
    public void onRoomConnectSuccess() {
        // There is no callback, so a failed rejoin is not reported anywhere.
        if (roomId != 0) RongIMClient.getInstance().joinChatRoom(String.valueOf(roomId), -1, null);
    }

    public void sendFollowMsg(String uid, String name, String targetName, String target) {
        send(MSG_FOLLOW, map("uid", uid, "name", name, "targetName", targetName, "target", target));
    }

    public void sendCheckManager(String userId, String name, String avatar, int status) {
        send(MSG_CHECK_MANAGER, map("userId", userId, "name", name, "avatar", avatar, "status", status));
    }

    public void sendHotValue(int hotValue) {
        send(MSG_HOT_VALUE, map("hotValue", hotValue));
    }

    /** The apply goes to the room's chat; the room hears the outcome (flag code, or -200 when unsent) in onSendRelayApplySuccess. */
    public void sendRelayApply(int code) {
        // The flag holds the code, obj holds JSON of uid and code, and obj1 stays null.
        sendRelay(MSG_RELAY_APPLY, code, JsonUtil.toJson(map("uid", App.getUid(), "code", code)), null);
    }

    public void sendRelayChange(boolean fromServer) {
        send(MSG_RELAY_CHANGE, map("fromServer", fromServer));
    }

    public void sendGameTerminateMsg() {
        send(MSG_GAME_TERMINATE, map("uid", App.getUid()));
    }

    public void sendSifterMsg(int point) {
        send(MSG_SIFTER, map("point", point));
    }

    public void sendRelayStatusMsg(List<RelayBean> relayQueue) {
        send(MSG_RELAY_STATUS, map("queue", relayQueue));
    }

    /** The owner's answer (status 1 refused, 2 agreed) to the applicant uid, with its queue position. */
    public void sendRelayResponse(int position, int status, String uid) {
        // Unlike the other commands, obj here is the bare position as text (e.g. "2"), not JSON;
        // the status goes in the flag and the applicant uid in obj1.
        sendRelay(MSG_RELAY_RESPONSE, status, String.valueOf(position), uid);
    }

    public void sendEmoticon(String text, String imgUrl) {
        send(MSG_EMOTICON, map("uid", App.getUid(), "text", text, "img", imgUrl));
    }

    /**
     * Reads the arguments as key, value pairs. A trailing key without a value is dropped, and a
     * repeated key keeps its later value; e.g. map("a", 1, "b") gives {a=1}.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    private void sendRelay(int type, int flag, String obj, String obj1) {
        CustomMessage content = new CustomMessage(type);
        content.setFlag(flag);
        content.setObj1(obj1);
        // Success and error both end in onRelaySent; onAttached is ignored.
        send(content, obj, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                onRelaySent(content);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // Overwrites the flag so the listener can tell a failure apart; e.g. a failed
                // apply with code 3 arrives with flag -200.
                content.setFlag(-200);
                onRelaySent(content);
            }
        });
    }

    private static void onRelaySent(CustomMessage content) {
        // With no live view registered, the outcome is dropped.
        VoiceContract.VoiceLive liveView = SocialBridge.getInstance().getLiveView();
        if (liveView != null) liveView.onSendRelayApplySuccess(content);
    }

    private void send(int type, Map<String, Object> obj) {
        send(new CustomMessage(type), JsonUtil.toJson(obj), null);
    }

    private void send(CustomMessage content, String obj, IRongCallback.ISendMessageCallback callback) {
        // With no room, the message is neither sent nor shown, and the callback is never called,
        // so sendRelay reports no outcome either.
        if (roomId == 0) return;
        content.setObj(obj);
        // Every message carries the sender's id and real name from App; the portrait is left null.
        content.setUserInfo(new UserInfo(App.getUid(), App.getRealName(), null));
        Message message = Message.obtain(String.valueOf(roomId), Conversation.ConversationType.CHATROOM, content);
        RongIMClient.getInstance().sendMessage(message, null, null, callback);
        // The local copy is delivered right away, without waiting for the send result, and only
        // when the top activity is a room view.
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity instanceof VoiceContract.View) ((VoiceContract.View) activity).onReceiveMessage(message);
    }
}
