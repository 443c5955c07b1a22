/*
 * Runs the live-stream room screen: it shows the owner's stream, drives the owner's publish flow,
 * and, in sub-type 2 rooms, runs a relay where audience members apply for and hand back control.
 * Normal rooms render the owner through the Agora engine via RtcLiveManager, joining the channel
 * once both a token (renewToken) and an engine (onAgoraInitFinish) exist. Room type 2 with
 * sub-type 3 plays an OBS URL through a Tencent player instead. publishState and relayState are
 * small integer state machines, written by clicks, presenter results, IM relay messages and
 * relay-server updates, and rendered by updatePublishState and updateRelayButton. Lifecycle
 * callbacks undo what initViewAndData sets up: timers, receivers, relay connections and the
 * app-status callback.
 */
package com.lanvivia.voicemodel.ui.activity.room.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.callback.agora.AgoraEventImpl;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.component.lifecycle.callback.OnAppStatusChangedCallback;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.live.player.LiveEventListener;
import com.lanvivia.voicemodel.live.player.LivePlayer;
import com.lanvivia.voicemodel.live.player.PlayerStatus;
import com.lanvivia.voicemodel.live.player.TxLivePlayer;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.RecommendAnchor;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.activity.room.presenter.RoomPresenter;
import com.lanvivia.voicemodel.ui.activity.room.state.MsgViewState;
import com.lanvivia.voicemodel.ui.activity.room.gamerelay.adapter.RelayQueueAdapter;
import com.lanvivia.voicemodel.ui.adapter.RecommendAnchorAdapter;
import com.lanvivia.voicemodel.ui.adapter.RoomPagerAdapter;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.DialogUtils;
import com.lanvivia.voicemodel.utils.DisplayUtils;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LiveAlertMessageDelegate;
import com.lanvivia.voicemodel.utils.LiveStatsProxy;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.MD5Utils;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.ParseUtil;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.RelayConnectProxy;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.LineGradientIndicator;
import com.lanvivia.voicemodel.widget.LiveStepBanner;
import com.lanvivia.voicemodel.widget.RoomBannerView;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.GamePutDialog;
import com.lanvivia.voicemodel.widget.dialog.GameTagsDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;
import com.lanvivia.voicemodel.widget.gamerelay.GameRelaySeatView;
import com.lanvivia.voicemodel.widget.gamerelay.RelayQueueView;
import com.lanvivia.voicemodel.widget.gamerelay.RelaySeatCallback;
import com.lanvivia.voicemodel.widget.layoutmannage.FixLinearManager;
import com.lanvivia.voicemodel.widget.room.component.RoomMsgView;
import com.lanvivia.voicemodel.widget.room.component.RoomUserSpaceView;
import com.lanvivia.voicemodel.widget.room.component.RoomUsersView;
import com.google.gson.reflect.TypeToken;
import com.tencent.rtmp.ui.TXCloudVideoView;

import debug.log.helper.LogHelper;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * @desc : 语音直播间
 */
public class VoiceLiveRoomFragment extends BaseVoiceFragment<RoomPresenter> implements VoiceContract.VoiceLive,OnAppStatusChangedCallback{
    private static final String TAG = "VoiceLiveRoomFragment";
    /**
     * Local broadcast actions. ACTION_ALERT_MESSAGE and ACTION_MUTE are received only by the owner
     * receivers set up in registerBroadcastReceivers. ACTION_GAME_MESSAGE is sent from addData,
     * with the chat message as JSON under the "data" extra.
     */
    public static final String ACTION_ALERT_MESSAGE = "com.voice.model.alert.live.message";
    public static final String ACTION_MUTE = "com.voice.model.mute";
    public static final String ACTION_LIVE_STATE = "com.voice.model.live.state";
    public static final String ACTION_GAME_MESSAGE = "com.voice.model.game.message";

    @Nullable @BindView(R.id.tv_live_load) TextView tvLiveLoad;
    @Nullable @BindView(R.id.tv_live_txt) TextView tvLiveTxt;

    @Nullable @BindView(R.id.ll_live_status) LinearLayout llLiveStatus;
    /**
     * Owner publish state as drawn by updatePublishState: 0 not live, 1 starting, 2 live, 5
     * waiting, 7 ready to go back into the game. relayUserControlChange also writes 6 directly,
     * and the switch has no case for that value.
     */
    private int publishState = 0;
    /**
     * Both receivers are created only for the owner, so onDetach checks each for null before
     * unregistering it.
     */
    private BroadcastReceiver alertReceiver, muteReceiver;
    /**
     * alertEnabled mirrors the last ACTION_ALERT_MESSAGE extra. localMuted is the last value
     * passed to setLocalMute and is what isMuted reports.
     */
    private boolean alertEnabled = false;
    private boolean localMuted = false;

    /**
     * Target of the countdown in playStartAnimation; it is made visible only while that animation
     * runs.
     */
    @BindView(R.id.iv_start_animation) ImageView ivStartAnimation;

    @BindView(R.id.m_fl_live_container) FrameLayout mFlLiveContainer;
    @BindView(R.id.live_state) TextView liveState;
    @BindView(R.id.ll_game_service) LinearLayout mLlGameService;
    @BindView(R.id.tv_game_service) TextView tv_game_service;
    @BindView(R.id.tv_game_return) TextView tvGameReturn;
    @BindView(R.id.tv_game_cancel) TextView tvGameCancel;
    @BindView(R.id.lv_game_set) LinearLayout lvGameSet;
    @BindView(R.id.mTabLayout) MagicIndicator mTabLayout;
    @Nullable @BindView(R.id.m_vp_room) ViewPager mViewPager;

    @Nullable @BindView(R.id.tv_relay_state) TextView mTvRelayState;
    @Nullable @BindView(R.id.tv_land_relay_state) TextView mTvLandRelayState;
    @Nullable @BindView(R.id.iv_relay_mic) ImageView mIvRelayMic;


    private RoomMsgView msgView;
    //房间信息
    private RoomUserSpaceView userSpaceView;
    //房间成员
    private RoomUsersView usersView;
    private CommonNavigator navigator;
    private GameTagsDialog gameTagsDialog;
    private GamePutDialog gamePutDialog;
    /**
     * Filled in initMessageViews in this order: message view, room info view, member list. Index 2
     * matters, because onlineCountChange rewrites the title at that index with the member count.
     */
    private final List<View> pageViews = new ArrayList<>(3);
    /**
     * Player callbacks for the Tencent player, which initVideoView creates only for the special
     * room. Agora rooms get the matching signals from registerAgoraEvents.
     */
    private LiveEventListener liveListener = new LiveEventListener(){

        @Override
        public void onStatus(PlayerStatus.StatusInfo info) {

        }

        @Override
        public void onPlayStart(String playUrl) {
            //开始播放
            App.execute(() -> {
                if (cloudVideoView != null)cloudVideoView.setVisibility(View.VISIBLE);
                App.remove(pendingTask);
                // Hides the waiting label, the recommended-room list and the loading row together,
                // so a recommendation list shown earlier goes away when the stream starts.
                ViewUtil.setGone(true,liveState,mRecyclerWay,llLiveStatus);
                // Marks remote video as ready and removes recommendTask, so the 6-second
                // recommendation fallback cannot replace a stream that is already playing.
                cancelRecommendTimer();
                // The owner reports its own push state; an audience member reports the owner's
                // remote stream, passing the owner uid in both positions.
                if (isOwner()) {
                    LiveStatsProxy.getInstance().onPushSteamStateChange(true, App.getUid());
                } else {
                    LiveStatsProxy.getInstance().onRemotePushStreamChange(true,
                            roomView.getOwnerUid(),roomView.getOwnerUid());
                }
            });
        }

        @Override
        public void onLoading() {
            //loading
            showWaitingState();
        }

        @Override
        public void onPlayPause() {

        }

        @Override
        public void onPlayEnd() {
            //结束播放
            if (cloudVideoView != null)cloudVideoView.setVisibility(View.INVISIBLE);
            // Puts the waiting label back and asks for recommendations, unless the fragment is
            // already exiting the engine.
            resetLiveState();
            if (isOwner()) {
                LiveStatsProxy.getInstance().onPushSteamStateChange(false, App.getUid());
            } else {
                LiveStatsProxy.getInstance().onRemotePushStreamChange(false,
                        App.getUid(),roomView.getOwnerUid());
            }
        }

        @Override
        public void onInitSuccess() {
            //初始化成功
            startRecommendTimer();
        }

        @Override
        public void onError(int errorCode, String msg) {
            super.onError(errorCode, msg);
        }
    };
    /**
     * surfaceView is the Agora renderer for normal rooms and cloudVideoView is the Tencent view
     * for the special room; only one of them is created, in initView.
     */
    private SurfaceView surfaceView;
    private TXCloudVideoView cloudVideoView;
    private LivePlayer livePlayer;
    private Runnable pendingTask;
    /**
     * Set by whichever of renewToken and onAgoraInitFinish joins the channel first, so the join
     * happens once and later token updates go to renewToken instead.
     */
    private boolean channelJoined;

    /**
     * Skipped once onUserExitEngine has set exiting, so callbacks fired while the engine shuts
     * down do not bring back the waiting UI or ask for recommendations.
     */
    private void resetLiveState() {
        if (exiting) return;
        App.execute(() -> {
            showWaitingState();
            // Clearing isLive here also resets an audience relay button to state 10 and, in relay
            // rooms, drops relay roles that need a live stream.
            setLiveState2(false);
            roomView.preRecommend();
        });
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {
        LogUtil.d1(TAG,"进入后台");
        // Going to the background undoes a half-started publish (state 1 goes back to 0) and
        // restarts an active one (state 2).
        restoreLiveState();
    }

    @Override
    public void onSeatUpdate(List<SeatBean> seatBeans, SeatBean mySeat) {
        // Seat updates matter only for relay rooms (sub-type 2); in every other room type they are
        // ignored.
        if (roomView == null || roomSubType != 2)return;
        //更新连接状态
        relaySeatView.onSeatUpdate(seatBeans,mySeat);
    }

    /**
     * Drives the countdown an audience member must wait out after being refused. An empty
     * timeCount means the wait is over; any other value is the text to show.
     */
    @Override
    public void refuseTimeChange(String timeCount) {
        if (mTvRelayState == null)return;
        if (TextUtils.isEmpty(timeCount)) {
            //拒绝倒计时结束
            relayState = 10;
            updateRelayButton();
            ViewUtil.setEnabled(true,mTvRelayState,mTvLandRelayState);
            SocialBridge.getInstance().removeRefuseTimerCallback(roomView.getRoomId());
        } else {
            //拒绝倒计时中
            ViewUtil.setEnabled(false,mTvRelayState,mTvLandRelayState);
            if (landscape) {
                mTvLandRelayState.setBackgroundResource(R.drawable.solid_white_alpha20_r14);
                mTvLandRelayState.setText(timeCount);
            } else {
                mTvRelayState.setBackgroundResource(R.drawable.solid_white_alpha20_r14);
                mTvRelayState.setText(timeCount);
            }
        }
    }

    @Override
    public void onMsgNew(boolean onAdd) {
        super.onMsgNew(onAdd);
        if (msgView != null) msgView.onMsgNew(onAdd);
    }

    @Override
    public void remoteAbortControl() {
        if (relaySeatView != null)relaySeatView.remoteAbortControl();
    }

    @Override
    public void streamAbortControl() {
        streamAbortControl(relayUid);
    }

    /**
     * Passes -1 as the position, the same value used elsewhere when a relay applicant is
     * identified by uid only. The result comes back through ownerAbortRelay.
     */
    @Override
    public void streamAbortControl(String uid) {
        mPresenter.abortRelay(roomView.getRoomId(), uid, -1);
    }

    /**
     * Only a successful abort takes the machine back and removes that uid's relay from the seat
     * view; a failure leaves the relay as it is.
     */
    @Override
    public void ownerAbortRelay(boolean success, int position, String uId) {
        //取回接力权限
        if (success && relaySeatView != null) {
            RelayConnectProxy.getInstance().retractControl();
            relaySeatView.removeRelayByUid(uId);
        }
    }

    /**
     * Room type 2 with sub-type 3 plays an OBS stream through the Tencent player instead of the
     * Agora engine, and requestPublish does nothing for it.
     */
    private boolean isSpecialRoom() {
        return roomView.getRoomType() == 2 && roomView.getRoomSubType() == 3;
    }

    /**
     * Relay button state. Owner values: 1 relay closed (offers open), 2 relay open (offers close).
     * Audience values: 10 may apply, 11 applying, 12 holding control (offers stop).
     */
    private int relayState;

    @Override
    public int getRelayState() {
        return relayState;
    }

    /**
     * Returns the relay queue adapter's data in relay rooms. Returns null when the room is not
     * sub-type 2 or the queue view or its RelayQueueAdapter does not exist yet.
     */
    @Override
    public List<RelayBean> getRelayQueue() {
        if (relaySeatView == null || roomSubType != 2)return null;
        RecyclerView view = relaySeatView.getRelayQueueView();
        if (view != null) {
            RecyclerView.Adapter adapter = view.getAdapter();
            if (adapter instanceof RelayQueueAdapter)return ((RelayQueueAdapter) adapter).getData();
        }
        return null;
    }

    @Override
    public int getPublishState() {
        return publishState;
    }


    /**
     * Stores the token so onAgoraInitFinish can join later. The first call tries to join; a failed
     * join returns without setting channelJoined, so the next token or engine-ready callback tries
     * again. Later calls only renew.
     */
    @Override
    public void renewToken(String token) {
        super.renewToken(token);
        agoraToken = token;
        if (!channelJoined) {
            if (!RtcLiveManager.getInstance().joinChannel(roomView.getRoomId(),token))return;
            channelJoined = true;
        } else {
            RtcLiveManager.getInstance().renewToken(token);
        }
    }

    private int roomType;
    private int roomSubType;

    private int selectedGameId;

    /**
     * Room type and sub-type go into the arguments and are read back in onCreate. Without
     * arguments both stay 0, which takes the non-relay, non-special paths.
     */
    public static VoiceLiveRoomFragment newInstance(int roomType, int roomSubType) {
        Bundle args = new Bundle();
        args.putInt("room_type",roomType);
        args.putInt("room_sub_type",roomSubType);
        VoiceLiveRoomFragment fragment = new VoiceLiveRoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            roomType = args.getInt("room_type");
            roomSubType = args.getInt("room_sub_type");
        }
    }

    private boolean isLive;

    /**
     * Applies the relay open/closed state pushed from outside. The relay IP is passed on only
     * while open, and an empty string otherwise. Closing also clears this room's refuse countdown.
     * The audience button then goes back to 10, and any relay role that now needs an open relay is
     * dropped.
     */
    @Override
    public void onRelayOpenChange(boolean open, String ip) {
        roomView.getRoomInfo().setReplay_status(open?1:0);
        App.getAppBridge().parseRelayData(open?ip:"");
        if (!open){
            SocialBridge.getInstance().removeRefuseTimerCallback(roomView.getRoomId());
        }
        syncRelayState(10);
        onAudienceRelayChange();
    }

    /**
     * Lighter stop than stopPublish: the publish state goes to 0, publishing stops, the bridge
     * live state goes to 1 and event 62 is reported. Relay teardown, engine reset and stop tips
     * are not done here.
     */
    public void stopLive(boolean closeByPublish){
        App.execute(() -> {
            updatePublishState(0);
            RtcLiveManager.getInstance().stopPublish();
            SocialBridge.getInstance().setLiveState(1);
            OnLayUtils.onLayControlPanelEvent(62);
        });
    }

    /**
     * isLive records whether the owner's video is on screen. clickRelay, the relay confirm dialog
     * and setRecommendRoom all read it.
     */
    private void setLiveState2(boolean open) {
        isLive = open;
        RtcLiveManager.getInstance().setOwnerLive(isLive);
        LogUtil.d1(TAG,"主播直播 %b",isLive);
        // When the stream goes away in a relay room, a pending apply timeout is cancelled and the
        // audience button goes back to 10 and is re-enabled.
        if (!open) {
            if (relaySeatView != null) {
                relaySeatView.cancelApplyTimeout();
                relayState = 10;
                updateRelayButton();
                ViewUtil.setEnabled(true,mTvRelayState,mTvLandRelayState);
            }
        }
        if (roomSubType == 2)onAudienceRelayChange();
    }

    @Override
    protected void setLandscapeMode(boolean isLandscape) {
        super.setLandscapeMode(isLandscape);
        msgView.setLandscapeMode(isLandscape);
    }

    /**
     * Acts only when the relay is closed or the stream is not live. Role 0 leaves the mic and
     * resets the user's relay seat. Role 3 goes back to role 0, closes the game stream screen and
     * resets the button to 10. Other roles are left alone.
     */
    private void onAudienceRelayChange() {
        if (roomView.getRoomInfo().getReplay_status() == 0 || !isLive) {
            int seatRelayState = SocialBridge.getInstance().getCurrentRelayRole();
            LogUtil.d1(TAG,"onAudienceRelayEnableChange role = %d",seatRelayState);
            if (seatRelayState == 0) {
                RelayConnectProxy.getInstance().offMic();
                relaySeatView.resetMySeatRelay();
            } else if (seatRelayState == 3) {
                SocialBridge.getInstance().setCurrentRelayRole(0).updateRelayAudienceState();
                SocialBridge.getInstance().finishGameStreamActivity();
                syncRelayState(10);
            }
        }
    }

    /**
     * Landscape copy of updateRelayButton. It first takes the portrait button's enabled state,
     * then styles the button by relayState. State 10 forces it enabled, state 12 changes only the
     * text, and the owner states 1 and 2 leave it untouched.
     */
    private void updateLandRelayButton(boolean replayOn) {
        if (mTvLandRelayState == null)return;
        ViewUtil.setViewEnabled(replayOn, mTvLandRelayState);
        switch (relayState) {
            case 10:
                ViewUtil.setViewEnabled(true, mTvLandRelayState);
                mTvLandRelayState.setText(Utils.getString(R.string.voice_relay_audience_apply));
                mTvLandRelayState.setBackgroundResource(R.drawable.solid_white_alpha20_r14);
                break;
            case 11:
                mTvLandRelayState.setText(Utils.getString(R.string.voice_relay_queue_applying));
                mTvLandRelayState.setBackgroundResource(R.drawable.solid_2c95ff_1c63f5_r20);
                break;
            case 12:
                mTvLandRelayState.setText(Utils.getString(R.string.voice_relay_audience_stop));
                break;
            default:
                break;
        }
    }

    private void setMsgVisible(boolean inputOpened) {
        if (msgView != null) {
            msgView.setMsgVisible(inputOpened);
        }
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    /**
     * While a publish is pending (set by startPublishForPermission), the callback is held back
     * until the 3-2-1 countdown ends; otherwise it runs at once. The return value tells the caller
     * whether completion was deferred.
     */
    @Override
    public boolean interruptStream(RoomFragment callback) {
        //等待动画完成
        if (pendingPublish) {
            playStartAnimation(callback);
        } else {
            if (callback != null)callback.onFinish();
        }
        return pendingPublish;
    }

    /**
     * After the machine is logged out, the game stream screen is closed and the same path as a
     * service release runs: the owner goes back to "start live", and an audience member in a relay
     * room goes back to the apply state.
     */
    @Override
    protected void onMachineLogout() {
        super.onMachineLogout();
        LogUtil.d1(TAG,"观众通知机器被注销---关闭借力");
        ToastUtil.show("机器已被注销");
        SocialBridge.getInstance().finishGameStreamActivity();
        onServiceRelease();
    }

    @Override
    public void updateFasnGroupCount(int count) {
        if (usersView != null)usersView.setFanGroupCount(count);
    }

    @Override
    public void updateNotice(String notice) {
        if (userSpaceView != null)userSpaceView.setNotice(notice);
    }

    @Override
    public ViewGroup getRoomBannerParent() {
        return msgView;
    }

    @Override
    public void getRoomBannerView(RoomBannerView self) {
        msgView.addRoomBanner(self);
    }

    @Override
    public RelativeLayout getChildRootLayout() {
        return (RelativeLayout) mView;
    }

    @Override
    public void getObsUrl(String obsUrl) {
        if (livePlayer != null)livePlayer.play(obsUrl);
    }

    /**
     * Returns -1 in landscape. In portrait it returns the owner container's bottom minus the
     * status bar and 40dp; for example, bottomY 600, status bar 60 and 40dp = 120 px give 420.
     */
    @Override
    public int getEnvelopePushShowY() {
        return landscape ? -1 : bottomY - ScreenUtil.getStatusBarHeight() - ScreenUtil.dp2px(40);
    }

    @Override
    public void fullToPortrait() {
        if (getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            fullScreen();
        }
    }

    /**
     * The flag is ignored. For the owner this acts like tapping the portrait relay button, so the
     * same checks and confirmation dialog apply.
     */
    @Override
    public void openRelay(boolean open) {
        if (isOwner()) {
            clickRelay(mTvRelayState);
        }
    }

    @BindView(R.id.rl_top_info) View mRlTopInfo;
    @BindView(R.id.iv_shadow_top) View mIvShadowTop;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.iv_shadow_bottom) View mIvShadowBottom;
    @BindView(R.id.m_full_view) ImageView fullView;

    @BindView(R.id.ll_land_menu) View mFlLandMenu;

    private boolean layoutReady = false;

    /**
     * An audience member who still holds a seat in a relay room calls operateMic with operation 2
     * for that seat before leaving; owners and empty seats are skipped.
     */
    @Override
    public void onExit() {
        if (roomSubType == 2 && !isOwner() && relaySeatView != null) {
            SeatBean bean = relaySeatView.getMySeat();
            if (bean != null && !TextUtils.isEmpty(bean.getUserId())) {
                LogUtil.d1(TAG,"退出接力房");
                VoiceService.operateMic(bean.getSeatIndex(),2,bean);
            }
        }
    }

    /**
     * Order matters here. Message views are built before initView because initView and the relay
     * setup write into msgView. Normal rooms ask for the token before the engine starts, and
     * either callback can arrive first. The timing logs measure each step.
     */
    @Override
    protected void initViewAndData() {
        exiting = false;
        long start = System.currentTimeMillis();
        super.initViewAndData();
        LogUtil.d("VoiceLiveRoomFragment", "initViewAndData --> " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        // Prepares the landscape gift view; this runs after the base setup above.
        roomView.prepareLandGiftView();
        LogUtil.d("VoiceLiveRoomFragment", "prepareLandGiftView --> " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        // Pushes the video container below the status bar; fullScreen sets this margin to 0 in
        // landscape and puts it back in portrait.
        resizeLiveContainer(ScreenUtil.getStatusBarHeight());
        LogUtil.d("VoiceLiveRoomFragment", "resizeLiveContainer --> " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        initMessageViews();
        if (isOwner()) {
            // If the owner lacks record permission, onMicClick(0, 2) runs with micMuted false.
            // That path flips micMuted to true and mutes local audio, so the owner starts muted.
            PermissionKit.checkRecordPermission((permission, function, perm) -> {
                if (!permission)onMicClick(0, 2);
            });
        } else ViewUtil.setGone(true, mLlGameService);
        // The special room hides the game-service row and the live label and asks for the OBS URL;
        // the answer arrives in getObsUrl, which starts the player.
        if (isSpecialRoom()) {
            ViewUtil.setGone(true,mLlGameService,liveState);
            initView();
            roomView.getObsUrl();
        } else {
            refreshAgoraToken2();
            initView();
            RtcLiveManager.getInstance().setLiveCallback(this);
            // Engine setup runs on a separate thread. When it finishes, onAgoraInitFinish joins
            // the channel if a token is already there; renewToken covers the reverse order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d1(TAG,"线程initLive enter");
                    RtcLiveManager.getInstance().initLive(isOwner(),getActivity());
                }
            }).start();
            requestPublish();
        }
        // The room's start game is the default product; connectGame and startPublishForPermission
        // build their "PRODUCT" key from gameId.
        tv_game_service.setText(roomView.getRoomInfo().getStartGameName());
        gameId = roomView.getRoomInfo().getStartGameId();
        observeOwnerLayout();
        LogUtil.d("VoiceLiveRoomFragment", "prepareEnvelopeShowData --> " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        initRelayState();
        LogUtil.d("VoiceLiveRoomFragment", "initOwnerHeadWear --> " + (System.currentTimeMillis() - start));
        start = System.currentTimeMillis();
        registerAgoraEvents();
    }

    /**
     * The relay button is shown only in sub-type 2 rooms. Owners take role 1 and copy the room's
     * relay status into the bridge and into relayState (0 gives 1, otherwise 2). Other room types
     * set the relay open state to -1.
     */
    private void initRelayState() {
        ViewUtil.setGone(roomSubType != 2, mTvRelayState);
        if (roomSubType == 2) {
            initRelaySeat();
            updateRelayVisibility(true);
            if (isOwner()) {
                SocialBridge.getInstance().setCurrentRelayRole(1);
                int replayState = roomView.getRoomInfo().getReplay_status();
                SocialBridge.getInstance().setRelayOpenState(replayState);
                relayState = replayState == 0 ? 1 : 2;
                updateRelayButton();
            } else {
                // A non-zero time means this audience member is still in a refuse wait for this
                // room; the timer is restarted and each tick is passed to the seat view. With no
                // wait left, the button goes straight to 10.
                long time = SocialBridge.getInstance().checkAudienceRefuseTime(roomView.getRoomId());
                if (time != 0L) {
                    SocialBridge.getInstance().startRefuseTimer(new ITimerCallback() {

                        @Override
                        public void onFinish() {
                            relaySeatView.refreshRefuseTime(0L);
                        }

                        @Override
                        public void onTick(long secondsRemaining) {
                            relaySeatView.refreshRefuseTime(secondsRemaining);
                        }

                        @Override
                        public void onFinishWithData(Object data) {

                        }
                    }, time);
                } else {
                    relayState = 10;
                    updateRelayButton();
                }
                // The connect IP is cleared before the presenter fetches this room's IP, so a
                // value from an earlier room is not used.
                SocialBridge.getInstance().setConnectIp("");
                mPresenter.getConnectIp(roomView.getRoomId());
            }
        } else {
            SocialBridge.getInstance().setRelayOpenState(-1);
        }
    }

    private RelaySeatCallback relaySeatView;

    /**
     * The seat view gets a fixed id so the queue list can be placed BELOW it with a RelativeLayout
     * rule; onRelayMessage repeats the same steps if the queue view is gone. updateLayout runs
     * after both views are added.
     */
    private void initRelaySeat() {
        GameRelaySeatView seatView = new GameRelaySeatView(mContext);
        seatView.setId(R.id.ll_relay_seat);
        relaySeatView = seatView;
        seatView.setOwnerState(isOwner());
        msgView.addView(seatView);
        RecyclerView relayQueueView = RelayQueueView.create(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW,R.id.ll_relay_seat);
        msgView.addView(relayQueueView,lp);
        relaySeatView.setRelayQueueView(relayQueueView);
        msgView.updateLayout();
    }

    /**
     * Re-renders the portrait relay button from relayState, after first syncing the landscape
     * button from the portrait button's enabled state. In state 10 the background shows whether
     * the owner has the relay open.
     */
    private void updateRelayButton() {
        if (mTvRelayState == null)return;
        updateLandRelayButton(mTvRelayState.isEnabled());
        switch (relayState) {
            case 1:
                mTvRelayState.setText(Utils.getString(R.string.voice_open_relay));
                mTvRelayState.setBackgroundResource(R.drawable.solid_black_alpha30_r20);
                break;
            case 2:
                mTvRelayState.setText(Utils.getString(R.string.voice_close_relay));
                mTvRelayState.setBackgroundResource(R.drawable.solid_2c95ff_1c63f5_r20);
                break;
            case 10:
                ViewUtil.setViewEnabled(true, mTvRelayState);
                mTvRelayState.setText(Utils.getString(R.string.voice_relay_audience_apply));
                int drawableRes = roomView.getRoomInfo().getReplay_status() == 1 ?
                        R.drawable.solid_white_alpha20_r14 : R.drawable.solid_black_alpha30_r20;
                mTvRelayState.setBackgroundResource(drawableRes);
                break;
            case 11:
                mTvRelayState.setText(Utils.getString(R.string.voice_relay_queue_applying));
                mTvRelayState.setBackgroundResource(R.drawable.solid_2c95ff_1c63f5_r20);
                break;
            case 12:
                mTvRelayState.setText(Utils.getString(R.string.voice_relay_audience_stop));
                break;
            default:
                break;
        }
    }

    /**
     * One-shot listener: after the first layout pass it stores the container's bottom in bottomY
     * for getEnvelopePushShowY and then removes itself.
     */
    private void observeOwnerLayout() {
        mLlOwnerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomY = mLlOwnerContainer.getBottom();
                mLlOwnerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Special room only. The Tencent view goes in at index 0 so the overlays stay above it. It
     * gets the same touch handling and 16:9 size as the Agora view, and the player reports to
     * liveListener.
     */
    private void initVideoView() {
        cloudVideoView = new TXCloudVideoView(mContext);
        ViewGroup.LayoutParams cloudLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cloudVideoView.setLayoutParams(cloudLp);
        mFlLiveContainer.addView(cloudVideoView, 0);
        bindTouchListener(mFlLiveContainer);
        adjustVideoView(cloudVideoView);
        livePlayer = new TxLivePlayer(mContext, cloudVideoView);
        livePlayer.setListener(liveListener);
    }

    /**
     * Acts only for a non-special room whose Agora surfaceView has not been created: the container
     * wraps its height and fills the width.
     */
    private void adjustContainerSize() {
        if (!isSpecialRoom() && surfaceView == null) {
            ViewGroup.LayoutParams lp = mFlLiveContainer.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mFlLiveContainer.setLayoutParams(lp);
        }
    }

    private boolean exiting = false;

    /**
     * Setting exiting first makes resetLiveState ignore the callbacks the engine fires while it
     * shuts down.
     */
    @Override
    public void onUserExitEngine() {
        exiting = true;
        RtcLiveManager.getInstance().exitEngine();
    }

    /**
     * Owner only; audience members never get these receivers. Both listen on
     * LocalBroadcastManager, so only broadcasts sent inside this app reach them.
     */
    private void registerBroadcastReceivers() {
        if (!isOwner())return;
        alertReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "data" extra is the new alert switch, and a missing extra counts as off. The
                // bridge gets 1 or 0, and the delegate is prepared before either branch uses it.
                alertEnabled = intent.getBooleanExtra("data", false);
                SocialBridge.getInstance().setAlertState(alertEnabled?1:0);
                LiveAlertMessageDelegate.prepare(mActivity);
                if (alertEnabled) {
                    OnLayUtils.onLayControlPanelEvent(63);
                    // Turning alerts on needs the alert permission first; without it only a toast
                    // shows and alerts stay off. Turning them off needs no check.
                    PermissionKit.checkAlertPermission((permission, function, perm) -> {
                        if (permission) {
                            LiveAlertMessageDelegate.getInstance().enableAlert(alertEnabled);
                        } else {
                            ToastUtil.show("缺少权限");
                        }
                    });
                } else {
                    OnLayUtils.onLayControlPanelEvent(64);
                    LiveAlertMessageDelegate.getInstance().enableAlert(alertEnabled);
                }
            }
        };
        LocalBroadcastManager.getInstance(App.get()).registerReceiver(alertReceiver,
                new IntentFilter(ACTION_ALERT_MESSAGE));
        muteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                // "data" means mic on, and a missing extra defaults to true, which unmutes.
                // micMuted is kept in step so a later onMicClick toggles from the right value.
                boolean micOn = intent.getBooleanExtra("data",true);
                micMuted = !micOn;
                setLocalMute(micMuted);
                if (!micOn) {
                    OnLayUtils.onLayControlPanelEvent(63);
                }
            }
        };
        LocalBroadcastManager.getInstance(App.get()).registerReceiver(muteReceiver,
                new IntentFilter(ACTION_MUTE));
    }

    /**
     * Audience members see the loading row until a stream arrives. The owner of a normal room
     * loses the join-voice and full-screen buttons, and the mute state chosen earlier is applied
     * to the engine.
     */
    private void initView() {
        initBackGround(3);
        DisplayUtils.setStatusBar(getActivity(), R.color.black);
        boolean isOwner = isOwner();
        ViewUtil.setGone(isOwner,mTvFanGroup);
        if (!isSpecialRoom() && isOwner) {
            msgView.setTvJoinVoiceVisible(false);
            fullView.setVisibility(View.GONE);
            setLocalMute(micMuted);
        }
        if (!isOwner) {
            ViewUtil.setGone(true,liveState);
            showLiveLoading();
        }
        registerBroadcastReceivers();
        if (!isSpecialRoom()) {
            // The Agora renderer is created here, before the channel join; setOwnerCanvas binds it
            // to the owner's uid once the owner joins. setZOrderOnTop places the surface above the
            // window so the video is not hidden by the layout.
            surfaceView = RtcEngine.CreateRendererView(mContext);
            surfaceView.setZOrderOnTop(true);//在container顶部
            surfaceView.setZOrderMediaOverlay(true);
            bindTouchListener(mFlLiveContainer);
            mFlLiveContainer.addView(surfaceView, 0);
            adjustVideoView(surfaceView);
        } else initVideoView();
        startControlsAutoHide();
        registerAppStatusCallback();
    }

    /**
     * Applies mute to the engine, the bridge and the message view together. The bridge uses the
     * inverse value: 0 for muted, 1 for unmuted.
     */
    private void setLocalMute(boolean mute) {
        localMuted = mute;
        LogUtil.d1("xiaoming","流桌面通知静音 %b",mute);
        RtcLiveManager.getInstance().muteLocalAudio(mute);
        SocialBridge.getInstance().setMuteState(mute?0:1);
        msgView.setMuteState(mute);
    }

    /**
     * remoteVideoReady stops recommendTask; it is set by video stats or by cancelRecommendTimer.
     * firstEnter makes onUserEnterStream start publishing only once. ownerCanvasSet stops
     * setOwnerCanvas from binding a second time.
     */
    private boolean remoteVideoReady;
    private boolean firstEnter = true;
    private boolean ownerCanvasSet = false;


    /**
     * Builds the three pager pages and wires message-view actions back to this fragment and
     * roomView, then asks the presenter for the owner's profile; the answer arrives in
     * onOwnerInfoResult.
     */
    private void initMessageViews() {
        msgView = new RoomMsgView(mContext, new RoomMsgView.MsgViewListener() {
            @Override
            public void onMicClick() {
                VoiceLiveRoomFragment.this.onMicClick(0, roomView.getRoomType());
            }

            @Override
            public void onInputClick() {
                showInputPanel();
            }

            @Override
            public void onFunClick() {
                roomView.handleClickFun();
            }

            @Override
            public void onMsgSettingClick() {
                showMsgSetting();
            }

            @Override
            public void onSignClick() {
                roomView.getSignData();
            }

            @Override
            public void onMsgGroupClick() {
                showMsgGroup();
            }

            @Override
            public void onCloseChatClick() {
                closeChat();
            }

            @Override
            public void onGiftClick() {
                roomView.handleClickGiftEvent();
            }

            // A positive height means the keyboard opened, which always calls
            // onInputStateChange(false). When it closes, true is passed only if inputMode is 2.
            @Override
            public void onKeyboardInput(int height) {
                inputActive = true;
                inputOpened = height > 0;
                if (height > 0) {
                    onInputStateChange(false);
                } else {
                    if (inputMode == 2) {
                        onInputStateChange(true);
                    } else {
                        onInputStateChange(false);
                    }
                }
            }

            @Override
            public void onStartAnimation(FixSvgaImageView ivAnimation) {
                playSvgaAnimation(ivAnimation);
            }

            @Override
            public void menuShow() {

            }
        });
        pageViews.add(msgView);
        userSpaceView = new RoomUserSpaceView(mContext);
        userSpaceView.setNotice(ImKit.getInstance().getRoomInfo().getNotice());
        pageViews.add(userSpaceView);
        usersView = new RoomUsersView(mContext,roomView.getFanName());
        pageViews.add(usersView);
        int pageSize = pageViews.size();
        initIndicator(pageSize);
        // With three pages the limit is 2, which keeps every page attached.
        mViewPager.setOffscreenPageLimit(pageSize - 1);
        mViewPager.setAdapter(new RoomPagerAdapter(pageViews));
        // Pager scroll state, offsets and selection are forwarded to the indicator so its line
        // follows the swipe.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                mTabLayout.a(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                mTabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mTabLayout.b(position);
            }
        });
        mPresenter.getOwnerInfo(roomView.getOwnerUid());
        LogUtil.d1(TAG,"挂件1");
    }

    /**
     * Titles come from RoomPagerAdapter.TITLES by index, so TITLES must hold at least pageSize
     * entries. Normal and selected colours are both white, so only the bold weight shows which tab
     * is selected.
     */
    private void initIndicator(int pageSize) {
        navigator = new CommonNavigator(mContext);
        navigator.setFollowTouch(false);
        navigator.setReselectWhenLayout(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pageSize;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The two overridden callbacks of the title view re-apply size 13 and switch the
                // typeface between regular and bold.
                ColorTransitionPagerTitleView colorTitle = new ColorTransitionPagerTitleView(context){
                    @Override
                    public void a(int index, int totalCount) {
                        super.a(index, totalCount);
                        setTextSize(13);
                        setTypeface(Typeface.DEFAULT);
                    }

                    @Override
                    public void b(int index, int totalCount) {
                        super.b(index, totalCount);
                        setTextSize(13);
                        setTypeface(Typeface.DEFAULT_BOLD);
                    }
                };
                // Tapping a title jumps the pager to that page; the index is captured per title.
                colorTitle.setOnClickListener((view) -> mViewPager.setCurrentItem(index));
                colorTitle.setText(RoomPagerAdapter.TITLES[index]);
                colorTitle.setTextSize(13);
                colorTitle.setTypeface(index == mViewPager.getCurrentItem()?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
                colorTitle.setNormalColor(Utils.getColor(R.color.white));
                colorTitle.setSelectedColor(Utils.getColor(R.color.white));
                colorTitle.setTextColor(Utils.getColor(R.color.white));
                return colorTitle;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LineGradientIndicator linePagerIndicator = new LineGradientIndicator(mContext);
                linePagerIndicator.setLineWidth(ScreenUtil.dp2px(24));
                linePagerIndicator.setLineHeight(ScreenUtil.dp2px(2));
                linePagerIndicator.setColors(Utils.getColor(R.color.cl_ff9914),Utils.getColor(R.color.cl_ff5050));
                linePagerIndicator.setMode(LineGradientIndicator.MODE_EXACTLY);
                linePagerIndicator.setRoundRadius(ScreenUtil.dp2px(1));
                return linePagerIndicator;
            }
        });
        mTabLayout.setNavigator(navigator);
    }

    /**
     * The top margin is set only when the parameters are RelativeLayout ones: the status bar
     * height in portrait, 0 in landscape.
     */
    private void resizeLiveContainer(int topMargin) {
        ViewGroup.LayoutParams lp = mFlLiveContainer.getLayoutParams();
        if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).topMargin = topMargin;
        }
        mFlLiveContainer.setLayoutParams(lp);
    }

    /**
     * Role 1 asks for an owner token and role 2 for an audience token; the token arrives through
     * renewToken.
     */
    private void refreshAgoraToken2() {
        roomView.refreshAgoraToken(isOwner() ? 1 : 2);
    }

    private String agoraToken;
    /**
     * Tracked here because fullScreen sets the requested orientation itself and reads this value
     * to decide which way to switch.
     */
    protected int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    Handler handler = new Handler();
    /**
     * True from startPublishForPermission until onUserEnterStream; while true, interruptStream
     * plays the countdown before letting the caller go on.
     */
    private boolean pendingPublish = false;

    /**
     * Remembers the last onInputStateChange argument so addPendantBanner can attach the banner in
     * the matching mode; before any input change it uses true.
     */
    private boolean landscapeInited = false;
    private boolean lastLandscape = true;

    private void onOrientationHook(boolean portrait) {
    }

    /**
     * The owner of a normal room stops after setting the landscape flag. Audience members and the
     * special room also switch the relay controls, top info and landscape header.
     */
    private void onLandscapeChanged(boolean portraitMode) {
        landscape = !portraitMode;
        if (landscape) SocialBridge.getInstance().onScreenLand();
        if (!isOwner() || isSpecialRoom()) {
            updateRelayVisibility(portraitMode);
            roomView.onScreenStateChange(portraitMode);
            if (portraitMode) {
                ViewUtil.setGone(false,tv_room_info, ivShare, mScInputSample);
                ViewUtil.setGone(true,mLlOwnerLand);
                ViewUtil.setGone(true,mFlLandMenu);
                adjustContainerSize();
            } else {
                ViewUtil.setGone(true,tv_room_info, ivShare, mScInputSample);
                ViewUtil.setGone(false,mLlOwnerLand);
                // The landscape owner header is filled only while its image is empty, so it loads
                // once.
                if (mIvOwnerLand.getDrawable() == null) {
                    LogUtil.d1("xiaoming","设置横屏房主信息");
                    GlideUtil.loadImage(mContext, roomView.getOwnerIcon(), mIvOwnerLand, null, ScreenUtil.dp2px(36));
                    mTvOwnerNameLand.setText(roomView.getOwnerName());
                    // A hidden portrait follow button means the user already follows the owner, so
                    // the landscape follow starts selected.
                    mTvFollowLand.setSelected(mTvFollow.getVisibility() != View.VISIBLE);
                    if (mTvFollowLand.isSelected()) {
                        mTvFollowLand.setText("已关注");
                    }
                }
            }
            onOrientationHook(portraitMode);
        }
    }

    /**
     * Stores the mode as the one addPendantBanner will use later, then hides or shows the message
     * view and re-attaches the step banner to match.
     */
    @Override
    protected void onInputStateChange(boolean portraitMode) {
        setMsgViewHidden(portraitMode);
        landscapeInited = true;
        lastLandscape = portraitMode;
        updateStepBanner(portraitMode);
    }

    private void setMsgViewHidden(boolean portraitMode) {
        if (msgView != null)msgView.onInputStateChange(portraitMode);
    }

    /**
     * Updates the member list, then writes the count into the third tab title. The result of
     * navigator.a(2) is cast to SimplePagerTitleView; for example, 12 users give "<title> (12)",
     * and a null list gives 0.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onlineCountChange(int realCount, List<UserBean> onlineUsers) {
        super.onlineCountChange(realCount, onlineUsers);
        if (usersView != null) {
            usersView.setUsers(onlineUsers);
            SimplePagerTitleView titleView = (SimplePagerTitleView) navigator.a(2);
            titleView.setText(String.format("%s (%d)",RoomPagerAdapter.TITLES[2],onlineUsers != null ? onlineUsers.size() : 0));
        }
    }

    /**
     * The message's obj is JSON for a list of RelayBean, which is passed to the seat view to
     * refresh each seat's relay state.
     */
    @Override
    protected void onRelayStateSync(CustomMessage customMessage) {
        super.onRelayStateSync(customMessage);
        List seatUsers = (List) JsonUtil.fromJson(customMessage.getObj(),new TypeToken<List<RelayBean>>(){}.getType());
        LogUtil.d1(TAG,"接力状态同步 = %d",seatUsers.size());
        if (relaySeatView != null)relaySeatView.updateSeatRelayStates(seatUsers);
    }

    /**
     * For the owner the live label starts or resumes the publish flow. For audience members it
     * works only in state 7, where it tests the relay connection.
     */
    @OnClick(R.id.live_state)
    public void onClick() {
        if (isOwner()) {
            requestPublish();
        } else {
            if (publishState == 7)
                App.getAppBridge().testRelayConnect(mContext);
        }

    }

    /**
     * Owner of a normal room only. In state 0 it reports event 40 and either asks roomView for
     * permission or reuses the Intent kept from an earlier grant. States 1 and 2 go back into the
     * game; other states are ignored.
     */
    public void requestPublish(){
        if (!isOwner() || isSpecialRoom()) return;
        LogHelper.log(publishState);
        if (publishState == 0) {
            OnLayUtils.onLayTabRoomDetail(roomView.getProductCode(), roomView.getRoomId(), 40, roomView.getRoomType());
            if (permissionIntent == null) roomView.requestPermission();
            else startPublishForPermission(permissionIntent);
        } else if (publishState == 2 || publishState == 1) {
            connectGame();
        }
    }

    private Intent permissionIntent;

    @Override
    public void onKickOut() {
        super.onKickOut();
        updatePublishState(0);
    }

    /**
     * Redraws only when the state changes, except that 7 is always redrawn. If liveState is null
     * it returns before storing the new value. States 0 and 2 end with the label hidden, and
     * states 1, 5 and 7 leave it visible.
     */
    private void updatePublishState(int publishState) {
        if (this.publishState != publishState || this.publishState == 7) {
            if (liveState == null)return;
            ViewUtil.setGone(false, liveState);
            this.publishState = publishState;
            switch (this.publishState) {
                case 0://主播未开播
                    liveState.setText("开启直播");
                    liveState.setBackgroundResource(R.drawable.solid_ff9914_r20);
                    ViewUtil.setGone(false, lvGameSet);
                    ViewUtil.setGone(true, liveState);
                    break;
                case 1://开播中
                    liveState.setBackgroundResource(R.drawable.solid_00_r20);
                    liveState.setText("开启中");
                    break;
                case 2://播放中
                    liveState.setBackgroundResource(R.drawable.solid_2c95ff_1c63f5_r20);
                    liveState.setText("直播中回到游戏");
                    ViewUtil.setGone(true, liveState);
                    break;
                case 5://准备中
                    liveState.setBackgroundResource(R.drawable.solid_white_alpha30_r20);
                    liveState.setText("等待主播开启直播");
                    break;
                case 7://准备进游戏
                    liveState.setBackgroundResource(R.drawable.solid_2c95ff_1c63f5_r20);
                    liveState.setText(Utils.getString(R.string.voice_return_game));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Built once in scheduleCloseLive and reused; startPublish and scheduleCloseLive(true) remove
     * it from the queue.
     */
    private Runnable closeLiveTask;

    private void startControlsAutoHide() {
        scheduleHideControls();
    }

    /**
     * Each call replaces hideControlsTask with a new task posted 3 s later. That task toggles the
     * overlay: it hides the top bar, shadows, full-screen button and landscape menu, or shows them
     * again. Errors from views that are gone are caught and logged.
     */
    private void scheduleHideControls() {
        hideControlsTask = () -> {
            try {
                if (mRlTopInfo.getVisibility() == View.VISIBLE) {
                    ViewUtil.setGone(true, mRlTopInfo,mIvShadowTop, mIvShadowBottom,fullView);
                    ViewUtil.setGone(true, mFlLandMenu);
                } else {
                    ViewUtil.setGone(false, mRlTopInfo);
                    if (landscape) {
                        ViewUtil.setGone(false,mFlLandMenu);
                    } else {
                        if (!isOwner()) {
                            ViewUtil.setGone(false,fullView);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        mView.postDelayed(hideControlsTask, 3000);
    }

    private Runnable hideControlsTask;
    private boolean micMuted = false;

    /**
     * Unmuting needs record permission and stays muted without it. Muting needs no check and
     * reports event 66 first.
     */
    @Override
    protected void onMicClick(int easeInfo, int platformInfo) {
        if (micMuted) {
            PermissionKit.checkRecordPermission((permission, function, perm) -> {
                if (permission) {
                    micMuted = !micMuted;
                    setLocalMute(micMuted);
                } else {
                    ToastUtil.show("缺少麦克风权限");
                }
            });
        } else {
            OnLayUtils.onLayControlPanelEvent(66);
            micMuted = !micMuted;
            setLocalMute(micMuted);
        }
    }

    @BindView(R.id.ll_owner_land) View mLlOwnerLand;

    @Override
    protected boolean hasSeatPanel() {
        return false;
    }

    /**
     * Consumes every touch. Down toggles the overlay, hides the system UI in landscape and cancels
     * the pending auto-hide. Up or cancel restarts the 3-second hide timer while the overlay is
     * visible.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchListener(View v) {
        v.setOnTouchListener((v1, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (mRlTopInfo.getVisibility() == View.VISIBLE) {
                    scheduleHideControls();
                }
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int orientation = getOrientation();
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    App.execute(() -> DisplayUtils.setSystemUIVisible(getActivity(), false));
                }
                if (mRlTopInfo.getVisibility() == View.VISIBLE) {
                    ViewUtil.setGone(true,mRlTopInfo,mIvShadowTop, mIvShadowBottom);
                    ViewUtil.setGone(true,fullView);
                    if (landscape) {
                        ViewUtil.setGone(true,mFlLandMenu);
                        setMsgVisible(false);
                        roomView.hideRoomBanner();
                    }
                }
                else {
                    ViewUtil.setGone(false,mRlTopInfo,mIvShadowTop, mIvShadowBottom);
                    if (landscape) {
                        ViewUtil.setGone(false,mFlLandMenu);
                        setMsgVisible(inputOpened);
                        roomView.showHideRoomBanner();
                    }
                    else {
                        if (!isOwner())ViewUtil.setGone(false,fullView);
                    }
                }
                mView.removeCallbacks(hideControlsTask);
            }
            return true;
        });
    }

    @Override
    public MsgViewState getMsgViewState(){
        return msgView.getViewState();
    }

    private void registerAppStatusCallback() {
        ActivityMgr.INST.registerAppStatusChangedCallback(this.toString(),this);
    }

    private void unregisterAppStatusCallback(){
        ActivityMgr.INST.unRegisterAppStatusChangedCallback(this.toString());
    }

    /**
     * Countdown before publishing. Alpha 1 to 0 and scale 0.5 to 1.5 around the centre both last
     * 999 ms and repeat twice, so three passes take about 3 s. The callback runs when the last
     * pass ends.
     */
    public void playStartAnimation(RoomFragment callback) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(333 * 3);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatCount(2);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.5f,0.5f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f , Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(333 * 3);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setRepeatCount(2);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        // 组合动画效果
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        ivStartAnimation.startAnimation(animationSet);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            // i steps the image down: start shows voice_iv3 and sets i to 2, the first repeat
            // shows iv2 and sets 1, the second repeat shows iv1 and sets 0, then the end hides the
            // view.
            int i = 3;
            @Override
            public void onAnimationStart(Animation animation) {
                ivStartAnimation.setVisibility(View.VISIBLE);
                if (i == 3) {
                    ivStartAnimation.setImageResource(R.mipmap.voice_iv3);
                } else if (i == 2) {
                    ivStartAnimation.setImageResource(R.mipmap.voice_iv2);
                } else if (i == 1) {
                    ivStartAnimation.setImageResource(R.mipmap.voice_iv1);
                }
                i--;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivStartAnimation.setVisibility(View.GONE);
                if (callback != null)callback.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (i == 3) {
                    ivStartAnimation.setImageResource(R.mipmap.voice_iv3);
                } else if (i == 2) {
                    ivStartAnimation.setImageResource(R.mipmap.voice_iv2);
                } else if (i == 1) {
                    ivStartAnimation.setImageResource(R.mipmap.voice_iv1);
                }
                i--;
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void closeLan() {
        fullScreen();
    }

    /**
     * While the live label shows the state-7 prompt, this button tests the relay connection
     * instead of rotating. Otherwise it flips between portrait and landscape and keeps
     * orientation, margins, system UI and video size in step.
     */
    @Override
    @OnClick(R.id.m_full_view)
    @SuppressLint("SourceLockedOrientationActivity")
    public void fullScreen() {
        if (publishState == 7 && liveState != null
                && liveState.getVisibility() == View.VISIBLE) {
            App.getAppBridge().testRelayConnect(mContext);
            return;
        }
        roomView.screenStateChange();
        if(getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            roomView.showHideRoomBanner();
            ivBack.setVisibility(View.GONE);
            if (!isOwner() || isSpecialRoom()) fullView.setVisibility(View.VISIBLE);
            App.execute(() -> DisplayUtils.setSystemUIVisible(getActivity(), true));
            // Portrait restores the status-bar margin and the 16:9 video size for whichever
            // renderer this room uses.
            resizeLiveContainer(ScreenUtil.getStatusBarHeight());
            onLandscapeChanged(true);

            if (isSpecialRoom()) {
                adjustVideoView(cloudVideoView);
            } else {
                adjustVideoView(surfaceView);
            }
        }
        else{
            OnLayUtils.onLayTabRoomDetail(roomView.getProductCode(), roomView.getRoomId(), 28, roomView.getRoomType());
            // Landscape makes the renderer fill the container, centred, before the orientation
            // changes.
            ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
            if (isSpecialRoom()) {
                if (cloudVideoView != null) {
                    cloudVideoView.setLayoutParams(lp);
                }
            } else {
                if (surfaceView != null){
                    surfaceView.setLayoutParams(lp);
                }
            }

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // The room banner is hidden only when the overlay is already hidden; otherwise it
            // stays until the next tap hides the overlay.
            if (mRlTopInfo.getVisibility() != View.VISIBLE) {
                roomView.hideRoomBanner();
            }
            ivBack.setVisibility(View.VISIBLE);
            if (!isOwner() || isSpecialRoom()) fullView.setVisibility(View.GONE);
            App.execute(() -> DisplayUtils.setSystemUIVisible(getActivity(), false));
            resizeLiveContainer(0);
            onLandscapeChanged(false);
        }
    }

    /**
     * Shared by the portrait and landscape follow buttons; a selected button means the user
     * already follows. The tapped button is disabled while the request runs and re-enabled on any
     * result. Only response code 100 counts as success.
     */
    @OnClick({R.id.tv_follow_land, R.id.m_tv_follow})
    public void clickLandFollow(View view) {
        if (view.isSelected()) return;
        view.setEnabled(false);
        if (view.getId() == R.id.tv_follow_land) {
            OnLayUtils.onLayTabRoomDetail(roomView.getProductCode(), roomView.getRoomId(), 29, roomView.getRoomType());
        } else {
            OnLayUtils.onLayTabRoomDetail(roomView.getProductCode(), roomView.getRoomId(), 30, roomView.getRoomType());
        }
        roomView.getPresent().attention(roomView.getOwnerUid(), new CommonObserver<DLApiResponse<Object>>(){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.setEnabled(true);
            }
            @Override
            public void onNext(DLApiResponse<Object> objectDLApiResponse) {
                super.onNext(objectDLApiResponse);
                view.setEnabled(true);
                if (objectDLApiResponse.getCode() != 100) return;
                view.setSelected(true);
                mTvFollowLand.setText("已关注");
                if (!mTvFollowLand.isSelected()) mTvFollowLand.setSelected(true);
                ToastUtil.show("关注成功咯");
                // On success a follow IM message is sent, with the owner's id and avatar joined by
                // a comma, and the fan-group button replaces the follow button.
                SeatBean ownerBean = roomView.getOwner();
                ImKit.getInstance().sendFollowMsg(App.getUid(), App.getUserBean().getRealName(),
                        ownerBean.getUserName(), ownerBean.getUserId() + "," + ownerBean.getUserAvatar());
                ViewUtil.setGone(false,mTvFanGroup);
                ViewUtil.setGone(true,mTvFollow);
            }
        });
    }

    /**
     * Owner path: the live state must be 2 and a relay connect bean must exist. The button stays
     * disabled while a confirm dialog is open. Audience path: the stream must be live and the
     * relay open; state 12 gives up control instead of applying.
     */
    @Optional
    @OnClick({R.id.tv_relay_state,R.id.tv_land_relay_state})
    public void clickRelay(View view) {
        if (isOwner()) {
            if (SocialBridge.getInstance().getLiveState() != 2) {
                ToastUtil.show(getString(R.string.voice_open_relay_precondition));
                return;
            }
            if (SocialBridge.getInstance().getRelayConnectBean() == null) {
                return;
            }
            boolean enable = roomView.getRoomInfo().getReplay_status() == 0;
            ViewUtil.setViewEnabled(false,mTvRelayState);
            if (enable) {
                Activity activity = ActivityMgr.INST.getLastActivity();
                // If the top activity's simple name is in the comma-separated GAME_ACTIVITY_NAME
                // list, the dialog is shown over the game screen instead of this room.
                if (activity != null && Arrays.asList(SocialBridge.GAME_ACTIVITY_NAME.split(",")).contains(activity.getClass().getSimpleName())) {
                    bindOpenRelayDialog(DialogUtils.showOwnerOpenRelayInStream(activity));
                    return;
                }
                bindOpenRelayDialog(DialogUtils.showOwnerOpenRelay(mContext));
            } else if (mPresenter != null) {
                Activity activity = ActivityMgr.INST.getLastActivity();
                AlertDialog dialog;
                if (activity != null && Arrays.asList(SocialBridge.GAME_ACTIVITY_NAME.split(",")).contains(activity.getClass().getSimpleName())) {
                    dialog = DialogUtils.showOwnerCloseRelay(activity);
                } else {
                    dialog = DialogUtils.showOwnerCloseRelay(mContext);
                }
                if (dialog != null) {
                    final AlertDialog closeDialog = dialog;
                    dialog.setOnDialogClickListener(new DialogClickListener() {
                        @Override
                        public void onLeftClickListener(View view) {
                            ViewUtil.setViewEnabled(true, mTvRelayState);
                        }

                        @Override
                        public void onRightClickListener(View view) {
                            // Confirming a close asks the presenter to turn the relay off; the
                            // result comes back through onRelayStateResult, which re-enables the
                            // buttons.
                            closeDialog.dismiss();
                            mPresenter.setRelayState(false);
                        }
                    });
                } else {
                    ViewUtil.setViewEnabled(true,mTvRelayState);
                }
            } else {
                ViewUtil.setViewEnabled(true,mTvRelayState);
            }
        } else {
            if (!isLive){
                ToastUtil.show(getString(R.string.voice_not_start_live));
                return;
            }
            if (roomView.getRoomInfo().getReplay_status() == 0){
                ToastUtil.show(getString(R.string.voice_audience_not_open_relay));
                return;
            }
            if (relayState == 12) {
                ViewUtil.setEnabled(false,mTvRelayState,mTvLandRelayState);
                RelayConnectProxy.getInstance().forgoControl();
                return;
            }
            if (SocialBridge.getInstance().getRelayConnectBean() == null) {
                return;
            }
            // This step expects at least six seats, because the loop below reads indexes 0 to 5
            // without a size check. When Utils.seatInvalid is true for the user's own seat, the
            // apply goes out without a seat. Otherwise the first of the six seats that passes that
            // check is requested.
            ArrayList<SeatBean> seatBeans = roomView.getRoomSeats();
            if (ListUtil.isEmpty(seatBeans))return;
            SeatBean mySeatBean = relaySeatView.getMySeat();
            ViewUtil.setEnabled(false,mTvRelayState,mTvLandRelayState);
            if (Utils.seatInvalid(mySeatBean)) {
                requestRelaySeat(null);
            } else {
                for (int i = 0; i < 6; i++) {
                    SeatBean seat = seatBeans.get(i);
                    if (!Utils.seatInvalid(seat)) {
                        requestRelaySeat(seat);
                        return;
                    }
                }
                ToastUtil.show(Utils.getString(R.string.voice_relay_no_seat));
                ViewUtil.setEnabled(true,mTvRelayState,mTvLandRelayState);
            }
        }
    }

    /**
     * A null dialog simply re-enables both buttons. Confirming re-enables them and asks the
     * presenter to open the relay; the result comes through onRelayStateResult.
     */
    public void bindOpenRelayDialog(AlertDialog dialog) {
        if (dialog != null) {
            dialog.setOnDialogClickListener(new DialogClickListener() {
                @Override
                public void onLeftClickListener(View view) {
                    ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
                }

                @Override
                public void onRightClickListener(View view) {
                    dialog.dismiss();
                    ViewUtil.setEnabled(true, mTvRelayState, mTvLandRelayState);
                    mPresenter.setRelayState(true);
                }
            });
        } else {
            ViewUtil.setEnabled(true,mTvRelayState,mTvLandRelayState);
        }
    }

    @Optional
    @OnClick(R.id.iv_relay_mic)
    public void clickView(View view) {
        if (view.getId() == R.id.iv_relay_mic) {
            // The relay mic toggle keeps relayMicOn and the engine's relay mic in step through
            // updateRelayMicButton.
            relayMicOn = !relayMicOn;
            updateRelayMicButton(relayMicOn);
        }
    }

    private boolean relayMicOn;

    /**
     * Relay rooms only. It shows the mic button with the icon and background for the new state and
     * applies the same state to the engine's relay mic.
     */
    private void updateRelayMicButton(boolean _enable) {
        if (roomSubType == 2 && mIvRelayMic != null) {
            ViewUtil.setGone(false,mIvRelayMic);
            int drawableRes = _enable ? R.mipmap.room_btn_voice_nor : R.mipmap.room_btn_voice_pre;
            mIvRelayMic.setImageResource(drawableRes);
            drawableRes = _enable ? R.drawable.solid_2c95ff_1c63f5_r20 : R.drawable.solid_white_alpha30_r16;
            mIvRelayMic.setBackgroundResource(drawableRes);
            setRtcRelayMic(_enable);
        }
    }

    private void setRtcRelayMic(boolean _enable){
        RtcLiveManager.getInstance().enableRelayMic(_enable);
    }

    /**
     * Seat indexes 0 to 5 are taken first, and the apply (with value 200) is sent only after the
     * seat is granted; a refusal re-enables the buttons. With no seat (index -1), the apply is
     * sent directly.
     */
    private void requestRelaySeat(SeatBean seat) {
        int index = seat == null ? -1 : seat.getSeatIndex();
        if (index > -1 && index < 6) {
            VoiceService.takeSeat(index, success -> {
                if (success)ImKit.getInstance().sendRelayApply(200);
                else ViewUtil.setEnabled(true,mTvRelayState,mTvLandRelayState);
            });
        } else {
            ImKit.getInstance().sendRelayApply(200);
        }
    }

    /**
     * Posts closeLiveTask to run after 300000 ms (5 minutes). It is removed first, so only one is
     * ever pending. The task is built once, so it dismisses the dialog from the first call. When
     * it runs it shows a dismiss tip whose action restarts publishing or the game.
     */
    private void scheduleCloseLive(boolean cancel, Dialog dialog) {
        if (!cancel) {
            if (closeLiveTask == null)closeLiveTask = () -> {
                if (dialog != null && dialog.isShowing())dialog.dismiss();
                DialogUtils.showLiveRoomDismissTips(ActivityMgr.INST.getLastActivity(),()-> startPublishOrConnectGame());
            };
            LogUtil.d1(TAG,"scheduleCloseLiveTask enter");
            App.remove(closeLiveTask);
            App.execute(closeLiveTask,300000);
        } else {
            if (closeLiveTask != null) {
                App.remove(closeLiveTask);
                LogUtil.d1(TAG,"scheduleCloseLiveTask remove runnable");
            }
        }
    }

    /**
     * When the top activity is not a game screen, the user is sent back into the game. When it is
     * a game screen, or there is no activity, the bridge is told state 2 and publishing starts.
     */
    private void startPublishOrConnectGame() {
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity != null
                && !Arrays.asList(SocialBridge.GAME_ACTIVITY_NAME.split(",")).contains(activity.getClass().getSimpleName())) {
            connectGame();
            return;
        }
        App.getAppBridge().updateLiveState(2);
        startPublish();
    }

    /**
     * States 1 and 2 are the only ones changed; every other state is left as it is.
     */
    public void restoreLiveState() {
        if (publishState == 1) {
            updatePublishState(0);
        } else if (publishState == 2) {
            //重启
            RtcLiveManager.getInstance().restartPublish(mContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        restoreLiveState();
    }

    @Override
    protected void showLandGift() {
        OnLayUtils.onLayTabRoomDetail(roomView.getProductCode(), roomView.getRoomId(), 49, roomView.getRoomType());
        if (roomView != null)roomView.showLandGift();
        ViewUtil.setGone(true,mFlInput);
    }

    public boolean isMuted() {
        return localMuted;
    }

    /**
     * Listens to Agora engine events for the room. Connection reason 3 opens the server kick-out
     * dialog, which closes the room. A successful join starts the recommendation timer. A user
     * joining cancels that timer and may bind the owner canvas.
     */
    private void registerAgoraEvents() {
        SocialBridge.getInstance().addAgoraEvent(new AgoraEventImpl(){

            @Override
            public void onConnectionStateChanged(int state, int reason) {
                super.onConnectionStateChanged(state, reason);
                if (reason == 3) {
                    App.execute(() -> DialogUtils.kickOutByServerInGameRoom(mContext, () -> {
                        roomView.dismissRoomInner();
                    }));
                }
            }

            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                super.onJoinChannelSuccess(channel, uid, elapsed);
                startRecommendTimer();
            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason,
                                                  int elapsed) {
                super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                String msgTemp = "ase==onRemoteVideoStateChanged==state==" + state + "==reason==" + reason + "==elapsed==" + elapsed;
                // Only the owner's video counts. State 1 means live: the waiting UI is hidden and
                // the renderer shown. States 0, 3 and 7 go back to the waiting state.
                if (!TextUtils.equals(String.valueOf(uid),roomView.getOwnerUid()))return;
                if (state == 1) {
                    App.execute(() -> {
                        setLiveState2(true);
                        App.remove(pendingTask);
                        ViewUtil.setGone(true,liveState,mRecyclerWay,llLiveStatus);
                        if (surfaceView != null) surfaceView.setVisibility(View.VISIBLE);
                    });
                } else if (state == 0 || state == 3 || state == 7) {
                    resetLiveState();
                }
            }

            @Override
            public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
                super.onRemoteVideoStats(stats);
                remoteVideoReady = true;
            }

            @Override
            public void onTokenPrivilegeWillExpire(String token) {
                super.onTokenPrivilegeWillExpire(token);
                // A token that is about to expire is refreshed the same way as at start; the new
                // token reaches renewToken, which renews it because the channel is already joined.
                refreshAgoraToken2();
            }

            @Override
            public void onUserJoined(final int uid,int elapsed) {
                super.onUserJoined(uid,elapsed);
                cancelRecommendTimer();
                setOwnerCanvas(uid);
            }
        });
    }

    /**
     * Binds the renderer to the owner's uid once only. In landscape the surface is first stretched
     * to fill. Hidden render mode fills the view and crops what does not fit.
     */
    private void setOwnerCanvas(int uid) {
        if (ownerCanvasSet)return;
        if (String.valueOf(uid).equals(roomView.getOwnerUid())) {
            ownerCanvasSet = true;
            App.execute(() -> {
                if (landscape) {
                    ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    surfaceView.setLayoutParams(lp);
                }
                VideoCanvas canvas = new VideoCanvas(surfaceView,
                        VideoCanvas.RENDER_MODE_HIDDEN,uid);
                RtcLiveManager.getInstance().setupRemoteVideo(true,canvas);
            });
        }
    }

    /**
     * Posts recommendTask 6 s later unless remote video is already known to be ready.
     */
    private void startRecommendTimer() {
        if (!remoteVideoReady) {
            remoteVideoReady = false;
            handler.postDelayed(recommendTask,6000);
        }
    }

    /**
     * Also marks video as ready, so later startRecommendTimer calls post nothing.
     */
    private void cancelRecommendTimer() {
        remoteVideoReady = true;
        handler.removeCallbacks(recommendTask);
    }

    @Override
    public void onOwnerInfoResult(UserInfoModel model) {
        if (userSpaceView != null && model != null) userSpaceView.setOwnerInfo(model);
    }

    @Override
    public void onFanGroupInfo(UserBean bean) {
        if (bean == null) return;
        if (usersView != null) usersView.setGroupInfo(bean);
    }

    /**
     * The landscape fan badge is updated only when it is visible; the message view always gets the
     * new level.
     */
    @Override
    public void onGetFanStateResult(int level) {
        super.onGetFanStateResult(level);
        if (mIvLandFanLevel != null && mIvLandFanLevel.getVisibility() == View.VISIBLE) {
            mIvLandFanLevel.setImageResource(Utils.getInputFansIcon(level));
            mIvLandFanLevel.setBackgroundResource(Utils.getFansIconBackground(level, landscape));
        }
        msgView.setFanLevel(level);
    }

    /**
     * Reports event 211. While the game row is visible, a GamePutDialog comes first and its
     * callback opens the game list; otherwise the list opens directly.
     */
    @OnClick(R.id.ll_game_service)
    public void switchService() {
        OnLayUtils.onLayTabRoomDetail(roomView.getProductCode(), roomView.getRoomId(), 211, roomView.getRoomType());
        if (lvGameSet.getVisibility() == View.VISIBLE) {
            gamePutDialog = new GamePutDialog(getContext(),()-> showGameTags());
            gamePutDialog.show();
        } else {
            showGameTags();
        }
    }

    /**
     * Choosing a game updates the label and the room's start game and stores it in selectedGameId.
     * A game other than the running one (gameId) shows the "start live" label instead of the game
     * row, so the next publish uses the new game.
     */
    private void showGameTags() {
        gameTagsDialog = new GameTagsDialog(getContext(), (productName, gameBean) -> {
            tv_game_service.setText(productName);
            // Runs after layout so the widths are measured. When the text is at least as wide as
            // its row, the selected state is reset and set again to start the marquee.
            tv_game_service.post(() -> {
                //设置跑马灯
                LogUtil.d1(TAG,"parent width = %d,service width = %d",mLlGameService.getWidth(),tv_game_service.getWidth());
                if (mLlGameService.getWidth() <= tv_game_service.getWidth()) {
                    if (tv_game_service.isSelected())tv_game_service.setSelected(false);
                    LogUtil.d1(TAG,"tv_game_service select = %b ,tv_game_service select = %b "+tv_game_service.getKeyListener(),tv_game_service.isSelected(),tv_game_service.isFocused());
                    tv_game_service.setSelected(true);
                    LogUtil.d1(TAG,"marquee setting enter 2");
                }
            });
            roomView.getRoomInfo().setStartGameId(gameBean.getProductid());
            selectedGameId = gameBean.getProductid();
            if (gameId != gameBean.getProductid()) {
                lvGameSet.setVisibility(View.GONE);
                liveState.setVisibility(View.VISIBLE);
            } else {
                lvGameSet.setVisibility(View.VISIBLE);
                liveState.setVisibility(View.GONE);
            }
        });
        // Relay rooms ask for list type 2 and every other room for type 1.
        gameTagsDialog.setRoomType(roomSubType == 2 ? 2 : 1);
        gameTagsDialog.showTags(2,2);
    }

    @OnClick(R.id.tv_game_return)
    public void getGame() {
        connectGame();
    }

    private int gameId = 0;

    /**
     * Reports events 213 and 43 and connects to the "PRODUCT"+gameId product. In relay rooms the
     * current apply queue is handed to the bridge first, or null when no queue view exists. The
     * engine is reset once the connect call has been made.
     */
    public void connectGame() {
        OnLayUtils.onLayTabRoomDetail(roomView.getProductCode(), roomView.getRoomId(), 213, roomView.getRoomType());
        String productKey = "PRODUCT" + gameId;
        OnLayUtils.onLayTabRoomDetail(roomView.getProductCode(), roomView.getRoomId(), 43, roomView.getRoomType());
        if (!TextUtils.isEmpty(productKey) && App.connectListener != null) {
            LogHelper.log(productKey);
            if (roomSubType == 2) {
                if (relaySeatView != null) {
                    RecyclerView queueView = relaySeatView.getRelayQueueView();
                    if (queueView == null) {
                        App.getAppBridge().getAllRelayApply(null);
                    } else {
                        RecyclerView.Adapter adapter = queueView.getAdapter();
                        if (adapter instanceof RelayQueueAdapter) {
                            App.getAppBridge().getAllRelayApply(((RelayQueueAdapter) adapter).getData());
                        }
                    }
                }
            }
            App.connectListener.connect((VoiceActivity) getContext(), productKey);
            RtcLiveManager.getInstance().resetEngine();
        }
    }

    /**
     * A non-null service state means the logout worked, and the owner goes back to "start live".
     * The progress indicator stops in both cases.
     */
    private void cancelGameService() {
        showProgress();
        App.getAppBridge().getServiceState("PRODUCT" + gameId, state -> {
            if (state != null) {
                stopProgress();
                LogUtil.d1("xiaoming","注销成功");
                onServiceRelease();
            } else {
                stopProgress();
            }
        });
    }

    @OnClick(R.id.tv_game_cancel)
    public void loginOut() {
        OnLayUtils.onLayTabRoomDetail(roomView.getProductCode(), roomView.getRoomId(), 214, roomView.getRoomType());
        cancelGameService();
    }

    /**
     * A failed room start shows a toast, resets the publish state to 0 and closes the hosting
     * activity.
     */
    @Override
    public void startError() {
        ToastUtil.show("房间初始化失败");
        this.publishState = 0;
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Joins only when a token is already stored and no join has happened; a failed join leaves
     * channelJoined false, so renewToken can try again.
     */
    @Override
    public void onAgoraInitFinish() {
        if (!TextUtils.isEmpty(agoraToken) && !channelJoined
                && RtcLiveManager.getInstance().joinChannel(roomView.getRoomId(), agoraToken)) {
            channelJoined = true;
        }
    }

    /**
     * Ignored while the owner is live or when the list is empty. Otherwise the video is hidden and
     * the live label becomes a plain "room closed" text. The recommended rooms are shown in a list
     * with layout orientation 0.
     */
    @Override
    public void setRecommendRoom(List<RecommendAnchor> recommendRooms) {
        if (isLive)return;
        if (ListUtil.isEmpty(recommendRooms))return;
        if (surfaceView != null)surfaceView.setVisibility(View.INVISIBLE);
        liveState.setText(Utils.getString(R.string.live_room_close));
        liveState.setTextColor(ContextCompat.getColor(mContext,R.color.white60));
        liveState.setBackgroundResource(0);
        mRecyclerWay.setVisibility(View.VISIBLE);
        FixLinearManager linearLayoutManager = new FixLinearManager(mContext,0,false);
        mRecyclerWay.setLayoutManager(linearLayoutManager);
        RecommendAnchorAdapter recommendAnchorAdapter = new RecommendAnchorAdapter();
        mRecyclerWay.setAdapter(recommendAnchorAdapter);
        recommendAnchorAdapter.setNewData(recommendRooms);
        recommendAnchorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the item row count. A room id of 0 shows a toast instead of
                // entering the room.
                if (view.getId() != R.id.ll_item) return;
                int room_id = recommendRooms.get(position).getId();
                if (room_id != 0) {
                    OnLayUtils.onLayRoomList(roomView.getProductCode(), ParseUtil.toInt(recommendRooms.get(position).getGame_id()), room_id, recommendRooms.get(position).getRoom_name(), 20, roomView.getRoomType());
                    RoomUtil.enterRoomWithScheme(room_id,mActivity);
                } else {
                    ToastUtil.show(Utils.getString(R.string.room_id_null));
                }
            }
        });
    }

    /**
     * Full stop: the publish state goes to 0, event 62 is reported, the relay is turned off if
     * open and the relay room destroyed, and the engine is reset. Then the stop tips appear, which
     * also schedule the 5-minute close.
     */
    @Override
    public void stopPublish() {
        App.execute(() -> {
            updatePublishState(0);
            RtcLiveManager.getInstance().stopPublish();
            SocialBridge.getInstance().setLiveState(1);
            OnLayUtils.onLayControlPanelEvent(62);
            if (roomView.getRoomInfo().getReplay_status() == 1) {
                mPresenter.setRelayState(false);
            }
            RelayConnectProxy.getInstance().destroyRoom(String.valueOf(roomView.getRoomId()));
            RtcLiveManager.getInstance().resetEngine();
            showStopLiveTips();
        });
    }

    /**
     * Does nothing if the engine is already publishing. It starts with the stored permission
     * Intent, reports event 61 and cancels any pending close task.
     */
    @Override
    public void startPublish() {
        boolean started = RtcLiveManager.getInstance().isPublishing();
        LogUtil.d1(TAG,"开启直播,状态 = %b",started);
        if (started) {
            LogUtil.d1(TAG,"已经在直播中");
            return;
        }
        updatePublishState(2);
        RtcLiveManager.getInstance().startPublish(permissionIntent);
        SocialBridge.getInstance().setLiveState(2);
        OnLayUtils.onLayControlPanelEvent(61);
        if (closeLiveTask != null) App.remove(closeLiveTask);
        //中转链接
        if (roomSubType == 2) {
            RelayConnectProxy.getInstance().initClient(roomView.getRoomId(), roomView, 0);
            App.getAppBridge().setRelayVideoSource(SocialBridge.getInstance().getConnectIp(),
                    MD5Utils.md5Decode32NoSecret(String.valueOf(roomView.getRoomId())));
            mPresenter.uploadConnectIp(roomView.getRoomId());
        }

    }

    /**
     * Keeps the permission Intent so a later requestPublish can reuse it without asking again. A
     * chosen game wins over the room's default. pendingPublish holds callers in interruptStream
     * until onUserEnterStream clears it.
     */
    @Override
    public void startPublishForPermission(Intent data) {
        permissionIntent = data;
        String productKey;
        if (selectedGameId == 0) {
            productKey = "PRODUCT" + gameId;
        } else {
            productKey = "PRODUCT" + selectedGameId;
        }
        SocialBridge.getInstance().setAlertState(1);
        if (firstEnter)SocialBridge.getInstance().setLiveState(2);
        LiveAlertMessageDelegate.prepare(mActivity);
        LiveAlertMessageDelegate.getInstance().enableAlert(true);
        if (!TextUtils.isEmpty(productKey) && App.connectListener != null) {
            pendingPublish = true;
            App.connectListener.connect((VoiceActivity) mContext, productKey);
            LiveAlertMessageDelegate.resetAlertStatus();
        }
    }

    /**
     * An audience member in a relay room only switches to state 7 (return to game). The owner
     * clears pendingPublish, shows the game row, adopts the chosen game and moves state 0 to 1.
     */
    @Override
    public void onUserEnterStream() {
        if (!isOwner()) {
            if (roomSubType == 2) {
                updatePublishState(7);
            }
            return;
        }
        pendingPublish = false;
        liveState.setVisibility(View.GONE);
        lvGameSet.setVisibility(View.VISIBLE);
        if (selectedGameId != 0) {
            gameId = selectedGameId;
        }
        if (publishState == 0) {
            publishState = 1;
        }
        // Publishing starts only the first time the owner enters the stream. The start tip is
        // shown only when the top activity is a game screen.
        if (!firstEnter)return;
        firstEnter = false;
        startPublish();
        Activity coverActivity = ActivityMgr.INST.getLastActivity();
        final boolean[] tipsShown = new boolean[]{false};
        if (coverActivity == null)return;
        String activityName = coverActivity.getClass().getSimpleName();
        if (!Arrays.asList(SocialBridge.GAME_ACTIVITY_NAME.split(",")).contains(activityName))return;
        final View decoView = ((FrameLayout) coverActivity.findViewById(android.R.id.content)).getChildAt(0);
        // requestApplyInsets needs API 20. If the view is not yet attached, the request waits for
        // attach so the insets listener still fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            if (decoView.getWindowToken() != null) {
                decoView.requestApplyInsets();
            } else {
                decoView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        v.requestApplyInsets();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
            }
            coverActivity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    // Shows the start tip at most once per entry, and only while the
                    // "live_tips_remind" preference is true (default true).
                    if ((Boolean)SPUtils.get("live_tips_remind",true) && !tipsShown[0]) {
                        tipsShown[0] = true;
                        DialogUtils.showLiveStartTips(coverActivity);
                    }
                    return insets;
                }
            });
        }
    }

    /**
     * Forwards the owner's decision only if the uid is still in the apply queue, passing -1 so the
     * result handler looks up the position by uid.
     */
    @Override
    public void streamOperateRelayApply(boolean agree, String uid) {
        if (relaySeatView == null && !isOwner())return;
        RecyclerView queueView = relaySeatView.getRelayQueueView();
        if (queueView == null)return;
        RecyclerView.Adapter adapter = queueView.getAdapter();
        if (adapter instanceof RelayQueueAdapter) {
            for (RelayBean r : ((RelayQueueAdapter) adapter).getData()) {
                if (TextUtils.equals(uid,r.getUid())) {
                    mPresenter.operateRelayApply(agree,roomView.getRoomId(),uid,-1);
                    break;
                }
            }
        }
    }

    /**
     * Only server results are handled. A position of -1 is replaced by the uid's index in the
     * queue, for example uid B in [A, B, C] gives 1; if the uid is not found it stays -1.
     */
    @Override
    public void operateRelayApplyResult(boolean fromServer, boolean success, int position, String uid) {
        if (fromServer) {
           if (relaySeatView != null) {
               if (position == -1) {
                   //position 为 -1 时用 uid 查找
                   RecyclerView view = relaySeatView.getRelayQueueView();
                   if (view != null) {
                       RecyclerView.Adapter adapter = view.getAdapter();
                       if (adapter instanceof RelayQueueAdapter) {
                           int i = 0;
                           for (RelayBean r : ((RelayQueueAdapter) adapter).getData()) {
                               if (TextUtils.equals(r.getUid(),uid)) {
                                   LogUtil.d1(TAG,"主播操作的是 第%d个申请",i);
                                   position = i;
                                   break;
                               }
                               i++;
                           }
                       }
                   }
               }
               // An accepted apply is confirmed on the seat view. A refused one is reported and
               // then removed from both the seat view's queue and the adapter; any failure there
               // is caught and logged.
               if (success) relaySeatView.confirmRelay(position,uid);
               else {
                   relaySeatView.onRelayResponse(position,uid);
                   RecyclerView relayQueueView = relaySeatView.getRelayQueueView();
                   try {
                       RecyclerView.Adapter adapter = relayQueueView.getAdapter();
                       if (adapter instanceof RelayQueueAdapter) {
                           relaySeatView.removeQueueAt(position);
                           ((RelayQueueAdapter) adapter).remove(position);
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }
        }
    }

    /**
     * Single entry point for changing relayState from outside; it always redraws the button.
     */
    @Override
    public void syncRelayState(int newState) {
        relayState = newState;
        updateRelayButton();
    }

    /**
     * Set when the owner agrees to an apply in onSendRelayApplySuccess, and cleared in
     * onAudienceStopRelay.
     */
    private String relayUid/*备机的UID*/ ;

    @Override
    public String getCurrentRelayUid() {
        LogUtil.d1(TAG,"当前接力uid = %s",relayUid);
        return relayUid;
    }

    @Override
    public void onAudienceStopRelay() {
        if (relaySeatView != null) relaySeatView.removeRelayByUid(relayUid);
        relayUid = "";
    }

    /**
     * The current audience member has left the mic: the game screen is closed, the button goes
     * back to an enabled 10, and the relay mic button, live label and engine relay mic are turned
     * off.
     */
    @Override
    public void onCurrentAudienceOffMic() {
        ViewUtil.setEnabled(true,mTvRelayState,mTvLandRelayState);
        LogUtil.d1(TAG,"onCurrentAudienceOffMic 当前接力状态 = %d",relayState);
        SocialBridge.getInstance().finishGameStreamActivity();
        relayState = 10;
        updateRelayButton();
        ViewUtil.setGone(true,mIvRelayMic,liveState);
        setRtcRelayMic(false);
    }

    /**
     * An apply that got no answer in time re-enables the buttons, goes back to 10 and tells the
     * user.
     */
    @Override
    public void onRelayApplyTimeOut() {
        ViewUtil.setEnabled(true,mTvRelayState,mTvLandRelayState);
        relayState = 10;
        updateRelayButton();
        DialogUtils.showApplyTimeOut(mContext);
    }

    /**
     * Gaining control shows the relay mic button in its off state. Losing it hides the button and
     * the live label, turns the engine relay mic off and writes publishState 6 without redrawing.
     */
    @Override
    public void relayUserControlChange(boolean hasControl) {
        if (hasControl) {
            relayMicOn = false;
            updateRelayMicButton(relayMicOn);
        } else {
            relayMicOn = false;
            ViewUtil.setGone(true,mIvRelayMic);
            setRtcRelayMic(false);
            ViewUtil.setGone(true,liveState);
            publishState = 6;
        }
    }

    /**
     * A server result stores the relay status and, when open, shows the owner's "close relay"
     * state. A non-server result always runs the close steps: status 0, state 1, control taken
     * back from role 2, queue cleared. Open results are then announced over IM and passed to the
     * relay proxy.
     */
    @Override
    public void onRelayStateResult(boolean openState, boolean fromServer) {
        if (fromServer) {
            roomView.getRoomInfo().setReplay_status(openState ? 1 : 0);
            if (openState) {
                relayState = 2;
                updateRelayButton();
            }
        } else {
            LogUtil.d1(TAG,"关闭接力 %b",openState);
            //关闭接力
            roomView.getRoomInfo().setReplay_status(0);
            syncRelayState(1);
            if (SocialBridge.getInstance().getCurrentRelayRole() == 2) {
                //取回机器控制权
                RelayConnectProxy.getInstance().retractControl();
            }
            //清除接力数据
            if (relaySeatView != null)relaySeatView.clearRelayQueue();
        }
        ViewUtil.setEnabled(true,mTvRelayState,mTvLandRelayState);
        if (openState) {
            ImKit.getInstance().sendRelayChange(fromServer);
            RelayConnectProxy.getInstance().dispatchRelayState(fromServer);
        }
        SocialBridge.getInstance().onStreamOperateRelayResult(openState,fromServer);
    }

    /**
     * Owner: flag -200 is ignored. Otherwise obj holds the queue position, obj1 the applicant uid,
     * and flag 2 means agreed. An agreed applicant becomes relayUid, and their queue row is marked
     * state 1 when the position is within the list.
     */
    @Override
    public void onSendRelayApplySuccess(CustomMessage message) {
        int flag = message.getFlag();
        if (isOwner()) {
            if (flag != -200) {
                int position = ParseUtil.toInt(message.getObj());
                boolean agreed = flag == 2;
                SocialBridge.getInstance().onStreamOperateRelayApplyResult(message.getObj1(), agreed);
                RelayConnectProxy.getInstance().transferControl(message.getObj1(), agreed);
                if (agreed) {
                    relayUid = message.getObj1();
                }
                if (agreed && relaySeatView != null) {
                    RecyclerView queueView = relaySeatView.getRelayQueueView();
                    if (queueView != null) {
                        RecyclerView.Adapter adapter = queueView.getAdapter();
                        if (adapter instanceof RelayQueueAdapter) {
                            List<RelayBean> data = ((RelayQueueAdapter) adapter).getData();
                            if (data != null && data.size() > position && position > -1) {
                                RelayBean bean = data.get(position);
                                bean.setRelayState(1);
                                adapter.notifyItemChanged(position);
                                relaySeatView.updateSeatRelayStates(data);
                            }
                        }
                    }
                }
            }
        } else {
            // Audience: flag -1 or higher starts the apply timeout and state 11. A user already on
            // the mic asks for control at once; otherwise the relay client starts at the user's
            // seat, which must not be null here. Flag -200 only re-enables the buttons.
            if (flag >= -1 && relaySeatView != null) {
                relaySeatView.startApplyTimeout();
                relayState = 11;
                updateRelayButton();
                if (RelayConnectProxy.getInstance().audienceOnMic()) {
                    RelayConnectProxy.getInstance().applyControl();
                    LogUtil.d1(TAG,"观众申请接力在麦上");
                    return;
                }
                LogUtil.d1(TAG,"观众申请接力不在麦上");
                RelayConnectProxy.getInstance().initClient(roomView.getRoomId(), roomView,
                        relaySeatView.getMySeat().getSeatIndex());
                return;
            }
            if (flag == -200) {
                ViewUtil.setEnabled(true,mTvRelayState,mTvLandRelayState);
            }
        }
    }

    /**
     * Audience members only reset the relay button in relay rooms. The owner goes back to "start
     * live", the engine is reset and the stop tips (and the 5-minute close timer) start.
     */
    @Override
    public void onServiceRelease() {
        if (!isOwner()) {
            LogUtil.d1(TAG,"观众机器注销");
            if (roomSubType == 2) {
                syncRelayState(10);
            }
            return;
        }
        showStartLive();
        RtcLiveManager.getInstance().resetEngine();
        showStopLiveTips();
    }

    /**
     * The service ended from outside: the owner UI goes back to "start live", the stream state
     * goes to 1 and a game-terminate IM message is sent.
     */
    @Override
    public void onReceiveServiceTerminate() {
        App.execute(() -> {
            showStartLive();
            SocialBridge.getInstance().updateStreamLiveState(1);
            ImKit.getInstance().sendGameTerminateMsg();
            LogUtil.d1(TAG,"关播 execute send msg");
        });
    }

    @Override
    public void addData(Object data) {
        super.addData(data);
        if (msgView != null)msgView.addMessage(data);
        // while the owner plays, the chat goes on to the stream's live window
        Activity activity = ActivityMgr.INST.getLastActivity();
        // Only plain TextMessage content is forwarded, and only while the top activity is a game
        // screen.
        if (data instanceof Message && ((Message) data).getContent() instanceof TextMessage && activity != null
                && Arrays.asList(SocialBridge.GAME_ACTIVITY_NAME.split(",")).contains(activity.getClass().getSimpleName())) {
            LocalBroadcastManager.getInstance(App.get()).sendBroadcast(new Intent(ACTION_GAME_MESSAGE).putExtra("data", JsonUtils.toJson(data)));
        }
    }

    @Override
    public void dispatchFirstRechargeState(boolean hasRecharged, boolean portraitModel) {
        super.dispatchFirstRechargeState(hasRecharged, portraitModel);
        msgView.setIvRechargeView(hasRecharged);
    }

    /**
     * Deletes the bridge's relay entry for relayUid.
     */
    @Override
    public void audienceForgoControl(String uid) {
        App.getAppBridge().deleteRelayRelay(relayUid);
    }

    /**
     * Reconciles local relay data with the relay server's mic list. The owner syncs the seat mics,
     * then drops queue entries whose uid is not on the server. An audience member only checks
     * whether the owner is still connected.
     */
    @Override
    public void onReceiveServerUpdateRoom(List<RelaySocketBean.MikeInfo> users, boolean checkInvalid) {
        if (users == null)return;
        LogUtil.d1(TAG,"server 用户 = %s",Arrays.toString(users.toArray()));
        if (isOwner()) {
            relaySeatView.syncRelayMikes(users);
        } else {
            //备机判断主机是否在麦上
            boolean onMic = false, control = true;
            for (RelaySocketBean.MikeInfo i : users) {
                if (TextUtils.equals(i.getUserId(),roomView.getOwnerUid())) {
                    onMic = true;
                    control = i.isControl();
                    break;
                }
            }
            // The owner is gone: the game screen closes, and an audience member holding role 3
            // goes back to role 0 and state 10. If the owner is present with control while this
            // user is in state 12, their relay seat is reset.
            if (!onMic) {
                LogUtil.d1(TAG,"房主断开连接");
                SocialBridge.getInstance().finishGameStreamActivity();
                if (SocialBridge.getInstance().getCurrentRelayRole() == 3) {
                    SocialBridge.getInstance().setCurrentRelayRole(0);
                    relayState = 10;
                    updateRelayButton();
                }
            } else if (control && relayState == 12) {
                relaySeatView.resetMySeatRelay();
                syncRelayState(10);
            }
            return;
        }
        List<RelayBean> relayQueue = relaySeatView.getRelayQueue();
        LogUtil.d1(TAG,"接力 用户 = %s",Arrays.toString(relayQueue.toArray()));
        // Marks each queue index whose uid is not among the server users. For example, queue [A,
        // B, C] with only B on the server gives [0, -1, 2].
        int[] removePosition = new int[relayQueue.size()];
        Arrays.fill(removePosition, -1);
        int i = 0;
        for (RelayBean b : relayQueue) {
            LogUtil.d1(TAG,"relayBean for uid = %s",b.getUid());
            boolean onMic = false;
            Iterator<RelaySocketBean.MikeInfo> iterator = users.iterator();
            while (iterator.hasNext()) {
                RelaySocketBean.MikeInfo mi = iterator.next();
                LogUtil.d1(TAG,"MikeInfo for uid = %s",mi.getUserId());
                // When the current user's own mic entry has control, identity 1 is pushed and the
                // relay audience state refreshed. The scan stops at the first uid match, so
                // entries after it are not checked for this.
                if (TextUtils.equals(mi.getUserId(),App.getUid()) && mi.isControl()) {
                    //主播权限不对
                    App.getAppBridge().updateUserIdentify(1);
                    SocialBridge.getInstance().updateRelayAudienceState();
                    LogUtil.d1(TAG,"onReceiveServerUpdateRoom 通知桌面 主播权限不对 修正");
                }
                if (TextUtils.equals(mi.getUserId(),b.getUid())) {
                    onMic = true;
                    break;
                }
            }
            if (!onMic)removePosition[i] = i;
            i++;
        }
        // Removes from the highest index down so earlier indexes stay valid: with [0, -1, 2] it
        // removes C, then A.
        for (int k = removePosition.length - 1; k >= 0; k--) {
            int position = removePosition[k];
            if (position == -1 || position >= relayQueue.size())continue;
            RelayBean rp = relayQueue.get(position);
            App.getAppBridge().deleteRelayRelay(rp.getUid());
            relaySeatView.removeQueueItem(position);
            LogUtil.d1(TAG,"onReceiveServerUpdateRoom remove at %d",position);
        }
    }

    /**
     * Owner of a relay room: each apply message becomes a queue entry built from the sender's user
     * info. The queue view is recreated below the seat view if it is gone, and the raw message is
     * passed to the bridge as JSON.
     */
    @Override
    protected void onRelayMessage(Message message, CustomMessage customMessage) {
        super.onRelayMessage(message, customMessage);
        if (isOwner() && roomSubType == 2 && mView instanceof RelativeLayout && relaySeatView != null) {
            UserInfo userInfo = customMessage.getUserInfo();
            if (userInfo == null) return;
            String name = userInfo.getName();
            RelayBean bean = new RelayBean();
            bean.setUserName(name);
            bean.setUid(userInfo.getUserId());
            if (relaySeatView.getRelayQueueView() == null) {
                RecyclerView queueView = RelayQueueView.create(mContext);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW,R.id.ll_relay_seat);
                msgView.addView(queueView,lp);
                relaySeatView.setRelayQueueView(queueView);
            }
            RecyclerView.Adapter adapter = relaySeatView.getRelayQueueView().getAdapter();
            if (adapter instanceof RelayQueueAdapter) {
                BaseQuickAdapter queueAdapter = (RelayQueueAdapter) adapter;
                queueAdapter.addData(bean);
                App.getAppBridge().receiveRelayApply(JsonUtils.toJson(message));
                relaySeatView.onApplyReceived();
                // The row-click listener is attached only once. Confirm and refuse pass the tapped
                // adapter position to the presenter; abort takes control back from that row's uid.
                if (queueAdapter.getOnItemChildClickListener() == null) {
                    queueAdapter.setOnItemChildClickListener((quickAdapter, itemView, position) -> {
                        if (itemView.getId() == R.id.tv_confirm) {
                            LogUtil.d1(TAG,"同意接力");
                            RelayBean item = ((RelayQueueAdapter) adapter).getItem(position);
                            mPresenter.operateRelayApply(true, roomView.getRoomId(), item.getUid(), position);
                        } else if (itemView.getId() == R.id.tv_refuse) {
                            LogUtil.d1(TAG,"拒绝接力");
                            RelayBean item = ((RelayQueueAdapter) adapter).getItem(position);
                            mPresenter.operateRelayApply(false, roomView.getRoomId(), item.getUid(), position);
                        } else if (itemView.getId() == R.id.tv_abort_relay) {
                            LogUtil.d1(TAG,"收回接力权限");
                            streamAbortControl(((RelayQueueAdapter) adapter).getItem(position).getUid());
                        }
                    });
                }
            }
        } else if (!isOwner() && roomSubType == 2 && relaySeatView != null) {
            // Audience: only messages addressed to this user count. Flag 1 is a refusal, flag 2
            // grants control (state 12 plus a confirm dialog), and flag 3 means the owner took
            // control back.
            if (!TextUtils.equals(customMessage.getObj1(), App.getUid())) return;
            if (customMessage.getFlag() == 1) {
                relaySeatView.onRemoteRefuse();
            } else if (customMessage.getFlag() == 2) {
                relayState = 12;
                ViewUtil.setEnabled(true,mTvRelayState,mTvLandRelayState);
                updateRelayButton();
                relaySeatView.showRemoteConfirmApply(new DialogClickListener() {
                    @Override
                    public void onRightClickListener(View view) {
                        // Live and relay status are checked again on confirm, since either may
                        // have changed while the dialog was open. After 1 s of progress the relay
                        // connection is tested.
                        if (!isLive) {
                            ToastUtil.show(getString(R.string.voice_not_start_live));
                            syncRelayState(10);
                            return;
                        }
                        if (roomView.getRoomInfo().getReplay_status() == 0) {
                            ToastUtil.show(Utils.getString(R.string.voice_audience_not_open_relay));
                            syncRelayState(10);
                            return;
                        }
                        Utils.notifyProgressState(true);
                        App.execute(() -> {
                            Utils.notifyProgressState(false);
                            App.getAppBridge().testRelayConnect(mContext);
                        }, 1000L);
                    }

                    @Override
                    public void onLeftClickListener(View view) {

                    }
                });
            } else if (customMessage.getFlag() == 3) {
                ToastUtil.show("房主收回权限");
            }
        }
    }

    @Override
    protected void onTalkText(VoiceTalkTextBean bean, boolean self) {
        super.onTalkText(bean, self);
        if (msgView != null) msgView.addTalkText(bean, self);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getLayoutById() {
        return R.layout.fragment_voice_live_room;
    }

    /**
     * The banner is created once with a fixed id, shared with updateStepBanner, and attached in
     * the last known input mode. Each call also adds a new 56dp pendant that enters the game.
     */
    private void addPendantBanner(List<BannerModel> banners) {
        int pendantSize = ScreenUtil.dp2px(56);
        if (stepBanner == null) {
            stepBanner = new LiveStepBanner(mContext);
            stepBanner.setId(R.id.ll_pendant_container);
        }
        stepBanner.setData(banners);
        if (!landscapeInited) {
            updateStepBanner(true);
        } else {
            updateStepBanner(lastLandscape);
        }
        ImageView pendant = new ImageView(mContext);
        pendant.setLayoutParams(new FrameLayout.LayoutParams(pendantSize,pendantSize));
        pendant.setImageResource(R.mipmap.room_img_pendant_vip);
        pendant.setOnClickListener((v) -> enterGame());
        msgView.addPendant(pendant);
    }

    /**
     * Fallback when no video arrives within 6 s for an audience member: the waiting state is shown
     * and recommended rooms are requested. It skips the owner and does nothing once video is
     * ready.
     */
    Runnable recommendTask = new Runnable() {
        @Override
        public void run() {
            if (remoteVideoReady || isOwner())return;
            showWaitingState();
            roomView.preRecommend();
        }
    };

    @Override
    public void onDestroy() {
        // The relay is closed before the base class tears down, while roomView and the presenter
        // are still there.
        closeRelayIfNeeded();
        super.onDestroy();
        if (isSpecialRoom()) {
            if (livePlayer != null)livePlayer.destroy();
            LiveStatsProxy.getInstance().onLeaveChannel();
        }
        ImKit.getInstance().quitRoom();
    }

    /**
     * Only an owner whose room relay is open sends the close; otherwise nothing happens.
     */
    private void closeRelayIfNeeded() {
        if (roomView == null || roomView.getRoomInfo().getReplay_status() != 1 || mPresenter == null || !isOwner())return;
        LogUtil.d1(TAG,"关闭接力");
        mPresenter.setRelayState(false);
    }

    /**
     * Pending UI tasks are cleared before views go away. The owner destroys the relay room and an
     * audience member leaves the relay mic.
     */
    @Override
    public void onDestroyView() {
        mView.removeCallbacks(hideControlsTask);
        handler.removeCallbacks(recommendTask);
        if (pendingTask != null) App.remove(pendingTask);
        if (isOwner()) {
            RelayConnectProxy.getInstance().destroyRoom(String.valueOf(roomView.getRoomId()));
        } else {
            RelayConnectProxy.getInstance().offMic();
        }
        super.onDestroyView();
    }

    /**
     * Bridge state is reset (owner back to role 1, live state 0), the 5-minute close task is
     * cancelled and the app-status callback removed. The broadcast receivers are unregistered
     * after super.onDetach.
     */
    @Override
    public void onDetach() {
        LiveAlertMessageDelegate.onDestroy();
        if (isOwner()) SocialBridge.getInstance().setCurrentRelayRole(1);
        SocialBridge.getInstance().setLiveState(0);
        scheduleCloseLive(true,null);
        unregisterAppStatusCallback();
        super.onDetach();
        if (alertReceiver != null) LocalBroadcastManager.getInstance(App.get()).unregisterReceiver(alertReceiver);
        if (muteReceiver != null) LocalBroadcastManager.getInstance(App.get()).unregisterReceiver(muteReceiver);
    }

    @Override
    public void setTransRegion(List maps) {
        super.setTransRegion(maps);
        addPendantBanner(maps);
    }

    /**
     * enable means the user follows the owner: the fan-group button shows, the follow button
     * hides, and the landscape follow button is selected with the followed label.
     */
    @Override
    public void setFollowOption(boolean enable) {
        ViewUtil.setGone(!enable,mTvFanGroup);
        ViewUtil.setGone(enable,mTvFollow);
        if (enable && !mTvFollowLand.isSelected()) {
            mTvFollowLand.setSelected(true);
            mTvFollowLand.setText("已关注");
        } else if (!enable && mTvFollowLand.isSelected()) {
            mTvFollowLand.setSelected(false);
            mTvFollowLand.setText("关注");
        }
    }

    /**
     * Sizes the view to screen width at 16:9, dividing before multiplying: a width of 1080 gives
     * 1080/16 = 67, times 9 = 603. The view's parameters must already be FrameLayout ones.
     */
    private void adjustVideoView(View view) {
        if (view == null) return;
        int w = ScreenUtil.getScreenW();
        int h = w / 16 * 9;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = w;
        params.height = h;
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        LogUtil.d1("xiaoming","初始 宽度= %d,高度 = %d",w,h);
    }

    /**
     * Puts the owner back in the not-live state: publishing stops, relay role 1, live state 1,
     * event 62, and publishState 0 set directly. An open relay is closed.
     */
    public void showStartLive() {
        ViewUtil.setGone(true,lvGameSet);
        ViewUtil.setGone(false,liveState);
        RtcLiveManager.getInstance().stopPublish();
        SocialBridge.getInstance().setCurrentRelayRole(1).updateRelayAudienceState();
        SocialBridge.getInstance().setLiveState(1);
        OnLayUtils.onLayControlPanelEvent(62);
        liveState.setText("开启直播");
        liveState.setBackgroundResource(R.drawable.solid_ff9914_r20);
        publishState = 0;
        if (roomView.getRoomInfo().getReplay_status() == 1) {
            mPresenter.setRelayState(false);
        }
    }

    /**
     * Tips appear only when the top activity is a game screen or VoiceActivity. The shown dialog
     * is handed to the 5-minute close timer.
     */
    public void showStopLiveTips() {
        Activity _activity = ActivityMgr.INST.getLastActivity();
        if (_activity != null) {
            String activityName = _activity.getClass().getSimpleName();
            if (!Arrays.asList(SocialBridge.GAME_ACTIVITY_NAME.split(",")).contains(activityName)) {
                if(!(_activity instanceof VoiceActivity))return;
            }
            scheduleCloseLive(false,DialogUtils.showLiveStopTips(_activity));
        }
    }

    private void showRechargeSuccessDialog() {
        DialogUtils.showRechargeSuccessDialog(mActivity, this, null).show();
    }

    /**
     * Shows the live label with the waiting text and hides the loading row.
     */
    private void showWaitingState(){
        ViewUtil.setGone(false,liveState);
        ViewUtil.setGone(true,llLiveStatus);
        if (liveState != null) {
            liveState.setBackgroundResource(R.drawable.solid_white_alpha30_r20);
            liveState.setText("等待主播开启直播");
        }
    }

    /**
     * Hides the load indicator text and shows the loading row with its loading message.
     */
    private void showLiveLoading() {
        ViewUtil.setGone(true,tvLiveLoad);
        ViewUtil.setGone(false,llLiveStatus);
        tvLiveTxt.setText("直播加载中…");
    }

    @BindView(2131428053) RecyclerView mRecyclerWay;
    @BindView(R.id.ll_owner_container) LinearLayout mLlOwnerContainer;

    /**
     * The input entry forces landscape on before opening the panel, so the panel opens in its
     * landscape layout.
     */
    @OnClick({2131427710, R.id.tv_land_input})
    public void onclickView(View view) {
        int id = view.getId();
        if (id == R.id.iv_land_gift) {
            showLandGift();
        } else if (id == R.id.tv_land_input) {
            landscape = true;
            showInputPanel();
        } else if (id == R.id.iv_step_room) {
            roomView.getSignData();
        }
    }

    /**
     * Returns to portrait first, then opens the fan-group panel, hides the input bar and reports
     * event 53.
     */
    @OnClick({R.id.iv_land_fan_level, 2131427676, 2131427558})
    public void groupLevel() {
        fullToPortrait();
        roomView.handleClickFunGroup();
        ViewUtil.setGone(true,mFlInput);
        OnLayUtils.onLayTabRoomDetail(roomView.getProductCode(), roomView.getRoomId(), 53, roomView.getRoomType());
    }

    @BindView(R.id.m_tv_follow) TextView mTvFollow;

    @BindView(R.id.iv_land_fan_level) ImageView mIvLandFanLevel;

    @BindView(R.id.tv_land_input) TextView mTvLandInput;
    @BindView(R.id.iv_owner_land) ImageView mIvOwnerLand;
    @BindView(R.id.tv_owner_name_land) TextView mTvOwnerNameLand;
    @BindView(R.id.tv_follow_land) TextView mTvFollowLand;

    private LiveStepBanner stepBanner;

    /**
     * Creates the banner if needed and attaches it to the message view's pendant container in the
     * given mode.
     */
    private void updateStepBanner(boolean portrait) {
        if (stepBanner == null) {
            stepBanner = new LiveStepBanner(mContext);
            stepBanner.setId(R.id.ll_pendant_container);
        }
        stepBanner.attach(msgView,msgView.getLlPendant(),roomView.getRoomId(),roomView.getRoomType(),portrait);
    }

    /**
     * Relay rooms only: portrait shows the audience count and hides the landscape relay button,
     * and landscape does the reverse.
     */
    private void updateRelayVisibility(boolean portrait) {
        if (roomSubType == 2) {
            ViewUtil.setGone(!portrait,tv_audience_num);
            ViewUtil.setGone(portrait,mTvLandRelayState);
        }
    }

}
