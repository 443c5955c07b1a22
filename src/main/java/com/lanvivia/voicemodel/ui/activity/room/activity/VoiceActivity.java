/*
 * Runs a room screen. initData takes a preloaded RoomModel from "room_info" or loads one by
 * "room_id". getRoomInfoResult then records the room and owner fields, joins the IM chat room,
 * attaches a VoiceLiveRoomFragment as content, and asks the presenter for join, managers and hot
 * value before fetching seats. Most View callbacks forward to the content through voiceLive,
 * commonVoice or voiceChat, each null-checked because content may not be attached yet. Seats live
 * in roomSeats, which seatUpdate refills whole while deriving the user's seat, speak right and
 * seat status. onDestroy quits the IM room only when this screen is finishing and still owns
 * ImKit's room.
 */
package com.lanvivia.voicemodel.ui.activity.room.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.BackGroundModel;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.BubbleModel;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.FansGroupV2Model;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.LuckyOpenResultBean;
import com.lanvivia.voicemodel.model.MicUserInfoResultModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.RecommendMessageModel;
import com.lanvivia.voicemodel.model.RobotInfoModel;
import com.lanvivia.voicemodel.model.RoomBannerModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.SignGiftModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.presenter.VoiceRoomPresenter;
import com.lanvivia.voicemodel.ui.activity.agoraroom.dialog.RoomUserInfoDialog;
import com.lanvivia.voicemodel.ui.activity.room.UserProxy;
import com.lanvivia.voicemodel.ui.activity.room.fragment.VoiceLiveRoomFragment;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.MD5Utils;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.TimeUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * The room screen, opened with a room id ("room_id") or a loaded room ("room_info"). It loads the
 * room, joins its chat room, shows the content of the room kind (VoiceLiveRoomFragment for a
 * live room), keeps the seats, managers and the user's own state, and hands the chat messages
 * and the presenter's results on to the content.
 */
public class VoiceActivity extends BaseVoiceActivity {

    private static final String TAG = "VoiceActivity";
    /**
     * Request code of the screen-capture prompt; onActivityResult matches it to hand the grant to
     * the live content.
     */
    private static final int REQUEST_SCREEN_CAPTURE = 301;

    /**
     * What the fans group member list needs from the room.
     */
    public interface VoiceActivityFansHost {
        int getRoomId();

        String getOwnerUid();
    }

    /**
     * 0 means no room, and several methods return early on it. It starts from the intent and is
     * replaced by the server's id once the room loads.
     */
    private int roomId;
    private String ownerHeadWear;
    private String fanName;
    private String inviteCode;
    private String streamId;
    private String obsUrl;
    /**
     * 2 while the user holds a seat, 1 otherwise, as set by seatUpdate. setSeatStatus mirrors it
     * into ImKit.
     */
    private int seatStatus;
    /**
     * While true, sendLiveMsg refuses every text with code 403 and handleSendMsgEvent shows a
     * toast.
     */
    private boolean selfForbidden;
    private boolean followOwner;
    /**
     * Refilled whole on each seatUpdate. getRoomSeats returns this very list, and UserProxy scans
     * it.
     */
    private final ArrayList<SeatBean> roomSeats = new ArrayList<>();
    private UserProxy userProxy;
    /**
     * Receives "code:message" strings from sendLiveMsg; it may be null, and then results are
     * dropped.
     */
    private SimpleCallback1<String> sendMsgResultListener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The inherited managers list is created before any result can try to fill it.
        managers = new ArrayList<>();
        userProxy = new UserProxy(this);
        Intent intent = getIntent();
        // A preloaded "room_info" wins over "room_id". A RoomModel without its room falls back to
        // loading by id, and having neither closes the screen with a toast.
        RoomModel model = intent == null ? null : (RoomModel) intent.getSerializableExtra("room_info");
        roomId = intent == null ? 0 : intent.getIntExtra("room_id", 0);
        if (model != null && model.getRoom() != null) {
            getRoomInfoResult(model);
        } else if (roomId != 0) {
            loadRoom();
        } else {
            ToastUtil.show(getString(R.string.vui_room_not_found));
            finish();
        }
    }

    /**
     * Loads the room by roomId and closes the screen when the server has no such room or the
     * request fails. Progress stops on both paths. It also runs again after a RESULT_OK for
     * request code 266, so getRoomInfoResult can run more than once.
     */
    private void loadRoom() {
        showProgress();
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomInfo(roomId), new CommonSubscriber<RespResult<RoomModel>>() {
            @Override
            public void onNext(RespResult<RoomModel> result) {
                stopProgress();
                RoomModel model = result.getIncludeNull();
                if (model == null || model.getRoom() == null) {
                    ToastUtil.show(getString(R.string.vui_room_not_found));
                    finish();
                    return;
                }
                getRoomInfoResult(model);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                stopProgress();
                finish();
            }
        });
    }

    /**
     * The room is loaded: its owner and kind are kept, the chat room joined, the content shown
     * and the seats and managers asked for.
     */
    @Override
    public void getRoomInfoResult(RoomModel model) {
        // A load that returns after the screen began finishing does nothing, so a closing screen
        // never joins the chat room.
        if (isFinishing()) return;
        roomInfo = model.getRoom();
        // The server's id replaces the one from the intent; every later request uses this value.
        roomId = roomInfo.getRoomId();
        roomType = roomInfo.getRoom_type();
        roomSubType = roomInfo.getRoom_sub_type();
        roomName = roomInfo.getRoomName();
        backgroundUrl = roomInfo.getBackground();
        UserBean owner = roomInfo.getOwner();
        // Without an owner, the owner fields keep what they held before.
        if (owner != null) {
            ownerId = owner.getUid();
            ownerName = owner.getRealName();
            ownerAvatar = owner.getAvatar();
            ownerHeadWear = owner.getHeader_frame();
        }
        if (model.getGame() != null) {
            productCode = model.getGame().getProductcode();
        }
        // ImKit is given this room's id before joining. onDestroy compares against that id to
        // decide whether to quit.
        ImKit.getInstance().setRoomId(roomId);
        ImKit.getInstance().setRoomInfo(roomInfo);
        RongIMClient.getInstance().joinChatRoom(String.valueOf(roomId), -1, null);
        saveOwnerId();
        saveRoomListId();
        startStatistics();
        registerHotValueCallback();
        // The content is attached before the requests below, so voiceLive and commonVoice are set
        // when their results come back.
        showContent();
        presenter.uploadJoinRoom(roomId);
        presenter.getManager(roomId);
        presenter.isManager(roomId, App.getUid());
        presenter.getHotValue(roomId);
        // Seats are fetched last; seatUpdate then tells the content which seat, if any, is the
        // user's.
        getSeats();
    }

    private void showContent() {
        // Content already in the container is kept, whether it was added by an earlier load or
        // re-attached by the system. A reload therefore does not replace it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_room_content) != null) return;
        VoiceLiveRoomFragment fragment = VoiceLiveRoomFragment.newInstance(roomType, roomSubType);
        voiceLive = fragment;
        commonVoice = fragment;
        // commitNow attaches the fragment before this method returns. The state-loss variant lets
        // it run from a network callback that arrives after the state was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_room_content, fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof VoiceContract.VoiceLive) {
            voiceLive = (VoiceContract.VoiceLive) fragment;
        }
        if (fragment instanceof VoiceContract.CommonVoice) {
            commonVoice = (VoiceContract.CommonVoice) fragment;
        }
    }

    // ---- the chat room

    /**
     * Sends a text to the room's chat; the listener set by setOnSendMsgResultListener gets
     * "code:message" (200 when sent).
     */
    public void sendLiveMsg(String text) {
        // Nothing is sent for empty text or before a room is known, and the listener is not called
        // in these cases.
        if (TextUtils.isEmpty(text) || roomId == 0) return;
        if (selfForbidden) {
            // The listener gets "403:" followed by the localized forbidden text.
            notifySendResult(403, getString(R.string.vui_forbidden_to_talk));
            return;
        }
        TextMessage content = new TextMessage(text);
        // The sender's id and name travel with the text so other members can label it; no avatar
        // is sent.
        content.setUserInfo(new UserInfo(App.getUid(), App.getRealName(), null));
        Message message = Message.obtain(String.valueOf(roomId), Conversation.ConversationType.CHATROOM, content);
        RongIMClient.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                // The chat room's target id is the roomId text, so the echoed message passes
                // onReceiveMessage's filter and appears in the content. The listener then gets
                // "200:ok".
                App.execute(() -> {
                    onReceiveMessage(message);
                    notifySendResult(200, "ok");
                });
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // The listener gets the error's numeric value and enum name, for example
                // "value:NAME".
                App.execute(() -> notifySendResult(errorCode.getValue(), errorCode.name()));
            }
        });
    }

    private void notifySendResult(int code, String msg) {
        if (sendMsgResultListener != null) sendMsgResultListener.callback(code + ":" + msg);
    }

    public void setOnSendMsgResultListener(SimpleCallback1<String> listener) {
        sendMsgResultListener = listener;
    }

    @Override
    public void sendText(String text) {
        sendLiveMsg(text);
    }

    @Override
    public void endText(String text) {
        sendLiveMsg(text);
    }

    @Override
    public void onReceiveMessage(Message message) {
        // Drops null messages and messages whose target is anything other than this room, such as
        // private chats or another room.
        if (message == null || !TextUtils.equals(message.getTargetId(), String.valueOf(roomId))) return;
        VoiceContract.CommonVoice view = getCommonVoiceView();
        if (view != null) view.receiveMessage(message);
    }

    @Override
    public void addData(Object message) {
        if (commonVoice != null) commonVoice.addData(message);
    }

    @Override
    public void addListData(List<Message> list) {
        if (commonVoice != null) commonVoice.addListData(list);
    }

    @Override
    public void onRecommendMsgListResult(List<RecommendMessageModel> list) {
        if (commonVoice != null) commonVoice.dispatchRecommendMsgList(list);
    }

    @Override
    public void getRecommendMsg() {
    }

    @Override
    public void clickMsgWithMsg(String user, String content) {
        // A tapped message's content is sent again as the user's own text, and it goes through the
        // same forbidden check.
        sendLiveMsg(content);
    }

    @Override
    public void imMsgLongPressOperate(int pos, Message message) {
    }

    @Override
    public void onUserJoinRong(UserInfo userInfo, int userType) {
        if (userInfo != null) addData(userInfo);
    }

    @Override
    public void handleGiftMsg(CustomMessage message, boolean flag) {
        addData(message);
    }

    // ---- seats

    @Override
    public void getSeats() {
        // No request is made before the room id is known.
        if (roomId == 0) return;
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomSeats(String.valueOf(roomId)),
                new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
                    @Override
                    public void onNext(RespResult<LinkedHashMap<String, SeatBean>> result) {
                        if (result.getIncludeNull() != null) seatUpdate(result.getIncludeNull(), true);
                    }
                });
    }

    /**
     * New seats from the server: the user's own seat decides their seat state and role, and the
     * content shows them.
     */
    @Override
    public void seatUpdate(LinkedHashMap<String, SeatBean> seatBeans, boolean flag) {
        // Recomputes the user's state from the new seats. Example: the owner is on seat 0 and the
        // user on seat 3, so currentSeat is seat 3, hasSpeakPermission is true and the status is
        // 2. If the user sits nowhere and is not the owner, these become null, false and 1. The
        // loop does not stop at a match, so when the user's id is on several seats, the last one
        // wins.
        roomSeats.clear();
        if (seatBeans != null) roomSeats.addAll(seatBeans.values());
        currentSeat = null;
        for (SeatBean seat : roomSeats) {
            if (seat != null && TextUtils.equals(seat.getUserId(), App.getUid())) {
                currentSeat = seat;
            }
        }
        hasSpeakPermission = isOwner() || currentSeat != null;
        setSeatStatus(currentSeat != null ? 2 : 1);
        // Each content view gets its own copy, so it cannot change roomSeats and is not affected
        // when the next update clears it.
        if (voiceLive != null) voiceLive.onSeatUpdate(new ArrayList<>(roomSeats), currentSeat);
        if (voiceChat != null) voiceChat.onSeatUpdate(new ArrayList<>(roomSeats));
    }

    @Override
    public ArrayList<SeatBean> getRoomSeats() {
        return roomSeats;
    }

    @Override
    public void setSeatStatus(int status) {
        seatStatus = status;
        ImKit.getInstance().setmSeatStatus(status);
    }

    @Override
    public int getSeatStatus() {
        return seatStatus;
    }

    @Override
    public SeatBean getOwnerSeats() {
        return getOwner();
    }

    @Override
    public SeatBean getOwner() {
        // Returns the first seat whose user id equals ownerId, or null when no such seat is in the
        // list.
        for (SeatBean seat : roomSeats) {
            if (seat != null && TextUtils.equals(seat.getUserId(), ownerId)) return seat;
        }
        return null;
    }

    @Override
    public SeatBean getNamingSeat() {
        return voiceChat != null ? voiceChat.getNamingSeat() : null;
    }

    @Override
    public int getUserAgoraRole(SeatBean bean) {
        // 1 for a seat holding a user, 2 for an empty or null seat.
        return bean != null && !TextUtils.isEmpty(bean.getUserId()) ? 1 : 2;
    }

    @Override
    public void handleMicOperation(int operation, int index, SeatBean seatBean) {
        // Seat actions go to VoiceService as index, operation and seat, in that order of
        // arguments.
        com.lanvivia.voicemodel.service.VoiceService.sendSeatControl(index, operation, seatBean);
    }

    @Override
    public void uploadMicWhiteList(String request, int type, String uid) {
    }

    // ---- the room and its owner

    @Override
    public int getRoomId() {
        return roomId;
    }

    @Override
    public int getRoomType() {
        return roomType;
    }

    @Override
    public int getRoomSubType() {
        return roomSubType;
    }

    @Override
    public String getProductCode() {
        return productCode;
    }

    @Override
    public com.lanvivia.voicemodel.model.ChatroomInfos.ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public String getOwnerIcon() {
        return ownerAvatar;
    }

    @Override
    public String getOwnerName() {
        return ownerName;
    }

    @Override
    public String getOwnerUid() {
        return ownerId;
    }

    @Override
    public String getOwnerHeadWear() {
        return ownerHeadWear;
    }

    @Override
    public UserProxy getUserProxy() {
        return userProxy;
    }

    @Override
    public VoiceContract.VoicePresenter getPresent() {
        return presenter;
    }

    @Override
    public VoiceContract.VoiceLive getLiveView() {
        return voiceLive;
    }

    @Override
    public VoiceContract.CommonVoice getCommonVoiceView() {
        return commonVoice;
    }

    @Override
    public RelativeLayout getRootLayout() {
        return rl_root;
    }

    @Override
    public JoinModel getJoinModel(String roomId) {
        // Built from the current fields each time, so changing backgroundUrl or roomName first
        // changes what an update sends. Without roomInfo, the game id and proclamation go as "".
        String gameId = roomInfo == null ? "" : String.valueOf(roomInfo.getGameId());
        return new JoinModel(gameId, roomName, ownerAvatar, backgroundUrl, roomInfo == null ? "" : roomInfo.getProclamation());
    }

    @Override
    public void updateRoomInfo(int role, String roomName, String roomNotice, String logo, String photo) {
        // The new name is kept for later getJoinModel calls. The notice reaches the live content
        // only when it is not null.
        this.roomName = roomName;
        if (commonVoice != null) commonVoice.updateRoom(roomName, logo);
        if (voiceLive != null && roomNotice != null) voiceLive.updateNotice(roomNotice);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 266 reloads the room through loadRoom, which runs
        // getRoomInfoResult again.
        if (requestCode == 266 && resultCode == RESULT_OK && roomId != 0) {
            loadRoom();
        } else if (requestCode == REQUEST_SCREEN_CAPTURE && resultCode == RESULT_OK && voiceLive != null) {
            voiceLive.startPublishForPermission(data);
        } else if (requestCode == 101 && resultCode == RESULT_OK && data != null && roomInfo != null) {
            // Reads the "background" extra, the key VoiceBackGroundActivity puts in its result. It
            // is stored before getJoinModel runs, so the update sends the new address.
            backgroundUrl = data.getStringExtra("background");
            presenter.updateRoomRoomInfo(getJoinModel(String.valueOf(roomId)), new CommonSubscriber<RespResult<Object>>() {
                @Override
                public void onNext(RespResult<Object> result) {
                    changeRoomTheme();
                }
            });
        }
    }

    @Override
    public void selfJoinSuccess(boolean ret) {
        // A successful self-join refreshes the seats so the user's own seat shows.
        if (ret) getSeats();
    }

    @Override
    public void joinRoomSuccess(boolean success, BubbleModel bubbleModel) {
        if (success) getSeats();
    }

    @Override
    public void dismissRoom() {
        onExit();
    }

    /** The room is left on the server, in RTC and in IM: the screen closes. */
    @Override
    public void leaveResult(com.lanvivia.voicemodel.model.LiquidationModel model, boolean leaveSeat) {
        // The base class handles leaving first; the screen then closes.
        super.leaveResult(model, leaveSeat);
        finish();
    }

    @Override
    public void dismissRoomInner() {
        // Leaves RTC and IM directly, without the base leave flow, and closes the screen.
        RtcLiveManager.getInstance().leaveRoom();
        ImKit.getInstance().quitRoom();
        finish();
    }

    @Override
    public void onServiceRelease() {
        if (voiceLive != null) voiceLive.onServiceRelease();
    }

    @Override
    public void notifyOwnerLeaveState(boolean isLeave) {
        if (voiceChat != null) voiceChat.setOwnerLeaveState(isLeave);
    }

    @Override
    public void setManager(boolean needMic) {
        super.setManager(needMic);
    }

    @Override
    public void getManagerList() {
        presenter.getManager(roomId);
    }

    @Override
    public void isGroup(boolean isGroup) {
    }

    // ---- the user

    @Override
    public void setSelfForbiddenState(boolean isForbidden) {
        selfForbidden = isForbidden;
    }

    @Override
    public boolean getSelfForbiddenState() {
        return selfForbidden;
    }

    @Override
    public boolean getFollowOwnerStatus() {
        return followOwner;
    }

    /**
     * Follows the owner; the button stays disabled while the request runs.
     */
    @Override
    public void follow(View view) {
        // Does nothing when the owner is unknown or the user is the owner.
        if (TextUtils.isEmpty(ownerId) || isOwner()) return;
        // The button is enabled again only on error. After a successful follow it stays disabled.
        if (view != null) view.setEnabled(false);
        presenter.attention(ownerId, new com.lanvivia.voicemodel.component.CommonObserver<com.lanvivia.voicemodel.net.response.DLApiResponse<Object>>() {
            @Override
            public void onNext(com.lanvivia.voicemodel.net.response.DLApiResponse<Object> response) {
                followOwner = true;
                if (voiceLive != null) voiceLive.setFollowOption(true);
                // The follow notice carries the owner's id and avatar joined by a comma in one
                // argument.
                ImKit.getInstance().sendFollowMsg(App.getUid(), App.getRealName(), ownerName, ownerId + "," + ownerAvatar);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (view != null) view.setEnabled(true);
            }
        });
    }

    @Override
    public void setFanName(String fanName) {
        this.fanName = fanName;
    }

    @Override
    public String getFanName() {
        // Falls back to the localized default group name while no name is set.
        return TextUtils.isEmpty(fanName) ? getString(R.string.vui_fan_group) : fanName;
    }

    @Override
    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    @Override
    public void onGetChatRoomCodeResult(String data, String uid) {
        inviteCode = data;
    }

    /** Asks the user to let the room capture the screen; the grant goes to the content in onActivityResult. */
    @Override
    public void requestPermission() {
        // The system asks the user. A grant comes back through onActivityResult under
        // REQUEST_SCREEN_CAPTURE and is passed to voiceLive.
        android.media.projection.MediaProjectionManager projection =
                (android.media.projection.MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(projection.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
    }

    /** The game stream screen came up: the content goes on with the live (the owner publishes). */
    @Override
    protected void onEnterGameBroadcast() {
        if (voiceLive != null) voiceLive.onUserEnterStream();
    }

    @Override
    public void onScreenStateChange(boolean fullScreen) {
        // 1 for full screen, 2 otherwise.
        sDisplayMode = fullScreen ? 1 : 2;
    }

    @Override
    public void screenStateChange() {
    }

    // ---- RTC and the live stream

    /**
     * Asks for the room's key and hands it to the content as the RTC channel key.
     */
    @Override
    public void refreshAgoraToken(int isHost) {
        // The request carries the current time, a nonce and an MD5 of the two joined, plus the
        // room id. An empty key is ignored, so the content keeps its old one.
        String time = TimeUtils.getOfficalTime();
        String nonce = Utils.getLiveStacsNonce();
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRoomSessionKey(time, nonce,
                MD5Utils.md5Decode32(time + nonce), String.valueOf(roomId)), new CommonSubscriber<RespResult<String>>() {
            @Override
            public void onNext(RespResult<String> result) {
                String token = result.getIncludeNull();
                if (!TextUtils.isEmpty(token)) renewToken(token);
            }
        });
    }

    @Override
    public void renewToken(String token) {
        if (commonVoice != null) commonVoice.renewToken(token);
    }

    @Override
    public void agoraInitFinish() {
        if (voiceLive != null) voiceLive.onAgoraInitFinish();
    }

    @Override
    public void setObsUrl(String originData) {
        obsUrl = originData;
        if (voiceLive != null && !TextUtils.isEmpty(obsUrl)) voiceLive.getObsUrl(obsUrl);
    }

    @Override
    public void getObsUrl() {
        // Uses a cached address first. Otherwise it uses the room background, but only when that
        // contains "://"; an empty background or one without that marker sets nothing.
        if (!TextUtils.isEmpty(obsUrl)) {
            setObsUrl(obsUrl);
        } else if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getBackground()) && roomInfo.getBackground().contains("://")) {
            setObsUrl(roomInfo.getBackground());
        }
    }

    @Override
    public String getStreamId() {
        // Without a stream id, the room id as text is used.
        return TextUtils.isEmpty(streamId) ? String.valueOf(roomId) : streamId;
    }

    @Override
    public void stopPublish() {
        if (voiceLive != null) voiceLive.stopPublish();
    }

    @Override
    public void preRecommend() {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getRecommendLive(roomType, roomId),
                new CommonSubscriber<RespResult<com.lanvivia.voicemodel.model.RecommendLiveBean>>() {
                    @Override
                    public void onNext(RespResult<com.lanvivia.voicemodel.model.RecommendLiveBean> result) {
                        com.lanvivia.voicemodel.model.RecommendLiveBean live = result.getIncludeNull();
                        // Recommends a room only when it has a non-zero id other than this one.
                        // The anchor is built from JSON holding just that id, so its other fields
                        // keep their defaults.
                        if (voiceLive != null && live != null && live.getId() != 0 && live.getId() != roomId) {
                            List<com.lanvivia.voicemodel.model.RecommendAnchor> rooms = new ArrayList<>();
                            rooms.add(com.lanvivia.voicemodel.utils.JsonUtil.fromJson("{\"id\":" + live.getId() + "}",
                                    com.lanvivia.voicemodel.model.RecommendAnchor.class));
                            voiceLive.setRecommendRoom(rooms);
                        }
                    }
                });
    }

    @Override
    public void returnSound(int bitrate, boolean soundChange) {
        if (commonVoice != null) commonVoice.returnSound(bitrate, soundChange);
    }

    @Override
    protected void onUserExitEngine() {
        if (commonVoice != null) commonVoice.onUserExitEngine();
    }

    // ---- online users, hot value

    @Override
    public void onlineCountChange(int count, List<UserBean> list) {
        if (commonVoice != null) commonVoice.onlineCountChange(count, list);
    }

    @Override
    public void showHotValue(int hotValue) {
        // Stored on the screen and shown. onRoomHotValue below also relays it through ImKit.
        this.hotValue = hotValue;
        if (commonVoice != null) commonVoice.showHotValue(hotValue);
    }

    @Override
    protected void onRoomHotValue(int value) {
        showHotValue(value);
        ImKit.getInstance().sendHotValue(value);
    }

    @Override
    public void heatTimerCallback() {
        presenter.getHotValue(roomId);
    }

    @Override
    public void handleClickAudience(boolean isAll, int position) {
        // The result replaces the online count and list shown by the content; both arguments of
        // this method are left unused.
        presenter.getVoiceRoomUsers(roomId, new CommonSubscriber<RespResult<com.lanvivia.voicemodel.model.VoiceRoomUsers>>() {
            @Override
            public void onNext(RespResult<com.lanvivia.voicemodel.model.VoiceRoomUsers> result) {
                com.lanvivia.voicemodel.model.VoiceRoomUsers users = result.getIncludeNull();
                if (users != null) onlineCountChange(users.getNum(), users.getList());
            }
        }, 1);
    }

    @Override
    public void clickAudience(int position) {
        handleClickAudience(false, position);
    }

    // ---- the owner's and the user's clicks

    @Override
    public void handleClickFun() {
        showFunDialog();
    }

    @Override
    public void handleClickFunGroup() {
        dispatchClickFansGroupClick(0);
    }

    @Override
    public void handleClickNotice() {
        // Only managers can open the room editor from the notice.
        if (isManager()) openUpdateRoom();
    }

    @Override
    public void handleClickOwner() {
        SeatBean owner = getOwner();
        if (owner != null) showUserInfoDialog(owner, 0);
    }

    @Override
    public void handleSendMsgEvent() {
        if (selfForbidden) ToastUtil.show(getString(R.string.vui_forbidden_to_talk));
    }

    @Override
    public void handleClickGiftEvent() {
        handlerGiftContainerState(true, null);
    }

    @Override
    public void dispatchClickFansGroupClick(int type) {
        getFansGroupMember(null);
    }

    @Override
    public void getFansGroupMember(View view) {
        SocialBridge.getInstance().showUserInfoDialog(ownerId, this);
    }

    /**
     * The card of a seated user: their info and fan state towards the owner are loaded, then
     * shown with what the viewer may do to the seat.
     */
    @Override
    public void showUserInfoDialog(SeatBean seatBean, int type) {
        // Seats without a user have no card.
        if (seatBean == null || TextUtils.isEmpty(seatBean.getUserId())) return;
        String uid = seatBean.getUserId();
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getUserInfo(uid), new CommonSubscriber<RespResult<UserInfoModel>>() {
            @Override
            public void onNext(RespResult<UserInfoModel> result) {
                UserInfoModel info = result.getIncludeNull();
                if (info == null || isFinishing()) return;
                // The card opens only after both requests succeed. Each callback checks
                // isFinishing, so a closing screen shows no dialog.
                presenter.getFansWithOwner(uid, ownerId, new CommonObserver<DLApiResponse<UserBean>>() {
                    @Override
                    public void onNext(DLApiResponse<UserBean> fans) {
                        if (isFinishing()) return;
                        MicUserInfoResultModel model = new MicUserInfoResultModel(fans.getTemp(), info, null, isManager(uid));
                        model.setSeatBean(seatBean);
                        model.setSeatIndex(seatBean.getSeatIndex());
                        model.setOwner(TextUtils.equals(uid, ownerId));
                        model.setMineIsOwner(isOwner());
                        // Mute, lock and take-down controls appear only for a manager looking at
                        // someone else. A manager tapping their own seat gets none of them.
                        boolean manage = isManager() && !TextUtils.equals(uid, App.getUid());
                        model.setShowMute(manage);
                        model.setShowLock(manage);
                        model.setShowDownMic(manage);
                        showUserCardInfo(model, seatBean, type);
                    }
                });
            }
        });
    }

    @Override
    public void showUserCardInfo(MicUserInfoResultModel modelsEntity, SeatBean seatBean, int status) {
        new RoomUserInfoDialog(this, modelsEntity, status).show();
    }

    @Override
    public void clickRobot(UserBean userBean) {
        if (userBean != null) SocialBridge.getInstance().showUserInfoDialog(userBean.getUid(), this);
    }

    /**
     * Reports a user of the room.
     */
    public void showReportDialog(String userId, String content, int type) {
        presenter.report(userId, String.valueOf(type), content, String.valueOf(roomId), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
                ToastUtil.show(getString(R.string.vui_report_sent));
            }
        });
    }

    /**
     * Shares the room: its link goes to the clipboard through the app's share.
     */
    public void showShareDialog(boolean fromStream) {
        showInviteDialog(fromStream ? 1 : 0);
    }

    @Override
    public void showInviteDialog(int i) {
        // The room's app link is built from roomId and put on the clipboard; no share sheet is
        // opened.
        String link = "dalong://voice?room_id=" + roomId;
        com.lanvivia.voicemodel.utils.CopyUtils.copy(link);
        ToastUtil.show(getString(R.string.vui_room_link_copied));
    }

    /**
     * The user's gang-up card for the game, made or edited from the user card.
     */
    public void starGangUp(boolean isEdit, int id, String nickName, String description, String gameId, String gameName) {
        // Only logs the request and shows a toast; no card is sent anywhere.
        LogUtil.d1(TAG, "gang-up card %s %d %s", isEdit ? "edit" : "new", id, gameName);
        ToastUtil.show(getString(R.string.vui_card_saved));
    }

    @Override
    public void getGangUpCard(List<GangUpCardModel> modelList) {
    }

    // ---- gifts, chests, wallet: results of the presenter, shown by the content

    @Override
    public void sendGift(GiftDomain.GiftInfo info, SeatBean bean) {
        handlerGiftContainerState(true, null);
    }

    @Override
    public void refreshPackGift() {
        presenter.getPackGift();
    }

    @Override
    public void refreshPackGiftsResult(Vector<PackGiftDomain.GiftInfo> value) {
        if (mGiftContainerView != null) mGiftContainerView.setPacks(value);
    }

    @Override
    public void enqueuePackEffect(PackGiftDomain.GiftInfo priceModel, int dragonCoin, String imgUrl) {
        playGiftEffectWithUrl(priceModel, dragonCoin, imgUrl);
    }

    @Override
    public void landSendPackComplete(boolean success, int resId, int num) {
    }

    @Override
    public void resumeSendPackEnable() {
    }

    @Override
    public void sendPackGift(PackGiftDomain.GiftInfo info, SeatBean mineSeat, int sendNum) {
        playGiftEffect(info, sendNum);
    }

    @Override
    public void sendPackFinish(int all, int itemCount, int num, boolean flag) {
        // Shows a toast when fewer items went out than were chosen, for example 3 of 5.
        if (itemCount < all) ToastUtil.show(getString(R.string.vgift_pack_not_sent));
    }

    @Override
    public boolean giftContainerShowState() {
        // True only when the gift panel exists and is visible.
        return mGiftContainerView != null && mGiftContainerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void handlerGiftContainerState(boolean isShow, Vector<GiftDomain.GiftInfo> mData) {
        if (mGiftContainerView != null) mGiftContainerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The panel is opened with this screen only when it is shown, not when it is hidden.
        if (isShow && mGiftContainerView != null) mGiftContainerView.open(this);
    }

    @Override
    public void prepareLandGiftView() {
        setupGiftContainerLayoutListener();
    }

    @Override
    public void showLandGift() {
        handlerGiftContainerState(true, null);
    }

    @Override
    public void getEffect(String url, boolean isOnBubble) {
        // The effect is queued as the user's own single effect.
        enqueueGiftEffectDefaultIcon(url, true, false, 1, 1, App.getUid(), "");
    }

    @Override
    public void getEntryEffect(int type, String effectUrl) {
        if (commonVoice != null) commonVoice.setEntryEffect(type, effectUrl);
    }

    @Override
    public void setFreeGiftInfo(int freeCount, boolean freeGiftShow) {
        if (mGiftContainerView != null) mGiftContainerView.setFreeEnable(freeGiftShow);
    }

    @Override
    public void setGiftTipState(boolean isShow) {
        if (commonVoice != null) commonVoice.setGiftTipState(isShow);
    }

    @Override
    public void clickGiftScratch() {
        if (commonVoice != null) commonVoice.showScratchMall();
    }

    @Override
    public void openLuckyBoxResult(LuckyOpenResultBean resultBean) {
    }

    @Override
    public void getChestInfo() {
    }

    @Override
    public void onChestResult(List<ChestModel> chestList) {
    }

    @Override
    public void notifyConsumeChest(boolean anim) {
    }

    @Override
    public void notifyChestAllOpen() {
    }

    @Override
    public void showSendEnvelope() {
    }

    @Override
    public void getCurrency() {
        presenter.getCrystal();
    }

    @Override
    public void crystalResult(CrystalModel crystalModel) {
        // A null result changes neither the content nor the gift panel.
        if (commonVoice != null && crystalModel != null) commonVoice.setCrystalCoin(crystalModel.getCrystal(), 0);
        if (mGiftContainerView != null && crystalModel != null) mGiftContainerView.setCrystal(crystalModel.getCrystal());
    }

    @Override
    public void pointsResult(String data) {
        if (commonVoice != null) commonVoice.setPoints(data);
    }

    @Override
    public void setYundou(int content) {
    }

    @Override
    public void getSeatCrystal() {
        if (voiceChat != null) voiceChat.getSeatCrystal();
    }

    @Override
    public void checkFirstRecharge(boolean isFirst) {
        firstRechargeEnable(isFirst, true);
    }

    @Override
    public void firstRechargeEnable(boolean visible, boolean enable) {
        if (commonVoice != null) commonVoice.dispatchFirstRechargeState(visible, enable);
    }

    @Override
    public void showRecharge(int type) {
        // Opens the web view through an app link. The recharge page address, built from the base
        // URL, the type and the recharge header info, and the title are each URL-encoded so they
        // stay intact as query values.
        com.lanvivia.voicemodel.utils.ActUtils.startActivity(this, "dalong://webview?webViewActUrl="
                + android.net.Uri.encode(com.lanvivia.voicemodel.net.api.ApiUrlProvider.getBaseUrl() + "recharge?type=" + type
                + SocialBridge.getInstance().getRechargeHeadInfo())
                + "&webViewActTitle=" + android.net.Uri.encode(getString(R.string.vui_recharge)) + "&webViewEncoder=url");
    }

    @Override
    public void payOrderResult(int code) {
    }

    @Override
    public void payOrderListener(OrderModel orderModel) {
    }

    @Override
    public void setFiveDay(boolean isShow) {
    }

    @Override
    public void getSignData() {
    }

    @Override
    public void setSignCheck(SignGiftModel signGiftModel) {
        if (commonVoice != null) commonVoice.getSignModel(signGiftModel);
    }

    // ---- banners, background, regions

    @Override
    public void showRoomBanner(RoomBannerModel model) {
    }

    @Override
    public void showHideRoomBanner() {
    }

    @Override
    public void hideRoomBanner() {
    }

    @Override
    public void onTransformRegionResult(List<BannerModel> doListBeans) {
        if (commonVoice != null) commonVoice.setTransRegion(doListBeans);
    }

    @Override
    public void changeRoomTheme() {
    }

    @Override
    public void initBackGround(ImageView imageView, int backGroundId) {
        if (commonVoice != null) commonVoice.initBackGround(backGroundId);
    }

    @Override
    public void roomBackGroundListResult(List<BackGroundModel> list) {
    }

    @Override
    public void onShareOnLine(boolean isOnLine) {
    }

    @Override
    public void shareStatus(int isHasSource, boolean showIcon) {
    }

    @Override
    public void onGetRobotInfo(RobotInfoModel robotInfoModel) {
    }

    @Override
    public int getFansAnimLayout() {
        return commonVoice == null ? 0 : commonVoice.getFansAnimLayoutDistance();
    }

    @Override
    public void adaptSoft() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The content sees every touch first, but only super's return value decides whether the
        // event was handled.
        if (commonVoice != null) commonVoice.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Quits the IM room only when the screen is really finishing, not on a configuration
        // change, and only when ImKit still points at this room. A newer room screen that took
        // over ImKit therefore keeps its room.
        if (isFinishing() && ImKit.getInstance().getRoomId() == roomId && roomId != 0) {
            ImKit.getInstance().quitRoom();
        }
        super.onDestroy();
    }
}
