/*
 * Base activity for voice room screens. It keeps the room state that subclasses fill in: type,
 * owner, admin list, seat and hot value. Leaving runs in a fixed order: onBackPressed picks either
 * the end-live dialog or onExit, onExit asks the presenter to leave, and the leaveResult callback
 * then tears down RTC and IM. The local broadcast receiver is registered on first start and only
 * unregistered on destroy, while the latest-news callback is added on each start and removed on
 * each stop. Gift effects that pass the filters in enqueueGiftEffect are played on a full-window
 * overlay view that is created lazily.
 */
package com.lanvivia.voicemodel.ui.activity.room.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseActivity;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.component.lifecycle.callback.OnAppStatusChangedCallback;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.presenter.VoiceRoomPresenter;
import com.lanvivia.voicemodel.model.BlackListModel;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.GiftAnimModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.LiquidationModel;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.service.VoiceService;
import com.lanvivia.voicemodel.ui.activity.GameLiquidationActivity;
import com.lanvivia.voicemodel.ui.activity.VoiceBackGroundActivity;
import com.lanvivia.voicemodel.ui.activity.roomManger.UpdateRoomActivity;
import com.lanvivia.voicemodel.ui.room.screenshare.impl.RtcLiveManager;
import com.lanvivia.voicemodel.utils.ActUtils;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GiftAnimManager;
import com.lanvivia.voicemodel.utils.ImGroupManager;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.PermissionKit;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.widget.FloatWindowManager;
import com.lanvivia.voicemodel.widget.GiftEffectView;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.CurrencyDialog;
import com.lanvivia.voicemodel.widget.dialog.FunDialog;
import com.lanvivia.voicemodel.widget.dialog.callback.FunDialogCallback;
import com.lanvivia.voicemodel.widget.giftcontainer.GiftContainerView;

import java.util.ArrayList;
import java.util.Vector;

public abstract class BaseVoiceActivity extends BaseActivity<VoiceRoomPresenter> implements VoiceContract.View, FunDialogCallback, ImGroupManager.LatestNewsCallback {


    private static final String TAG = "BaseVoiceActivity";
    public static int sDisplayMode = 1;
    protected int pendingCount = 0;
    /**
     * Set to true once the owner confirms ending the live session, so later back presses go
     * straight to onExit and do not show the dialog again.
     */
    private boolean exiting;
    protected boolean needsRefresh;
    /**
     * Created on the first onStart and unregistered only in onDestroy, so it stays registered
     * while the activity is stopped.
     */
    private BroadcastReceiver statusReceiver;

    /**
     * 180 * 1000 ms, which is 180 seconds.
     */
    public static final int LIVE_TIMEOUT_MS = 180 * 1000;

    /**
     * Subclass-provided view delegates. Each use in this class checks for null first.
     */
    protected VoiceContract.VoiceChat voiceChat;
    protected VoiceContract.VoiceLive voiceLive;
    protected VoiceContract.CommonVoice commonVoice;

    /**
     * roomType 2 is live mode and roomType 1 is type one. Full live needs both values, for example
     * roomType 2 with roomSubType 3.
     */
    protected int roomType, roomSubType;
    protected String roomName;
    protected String backgroundUrl;
    protected Intent launchIntent;
    /**
     * Used without a null check by openUpdateRoom, saveGameInfo, saveRoomListId, onExit,
     * leaveResult and setManager(list), so it must be set before any of them runs.
     */
    protected ChatroomInfos.ChatRoomInfo roomInfo;
    /**
     * Its presence is what isBinderExist reports. onExit calls exitRoom on it only when it is set.
     */
    protected VoiceService.VoiceServiceBinder voiceServiceBinder;

    @Override
    public boolean isBinderExist() {
        return voiceServiceBinder != null;
    }


    /**
     * Empty hook for subclasses.
     */
    public void onVoiceStateChanged(boolean open) {}

    protected String ownerId;
    protected String ownerName;
    protected String ownerAvatar;
    protected String productCode;

    /**
     * Set by setManager(boolean). isManager() is true for an admin or for the owner.
     */
    protected boolean isAdmin;
    protected SeatBean currentSeat;

    /**
     * Null until setManager(list) runs. addManager and removeManager use it directly, so they need
     * it to be set first.
     */
    protected ArrayList<VoiceManagerModel> managers;
    /**
     * Built once and reused on each registration.
     */
    protected SimpleCallback1<Integer> hotValueCallback;

    protected FunDialog funDialog;

    /**
     * Registered with ActivityMgr under this activity's toString() key, and the same key is used
     * to unregister it in onDestroy.
     */
    private OnAppStatusChangedCallback appStatusCallback;
    /**
     * Filled with the real display size only on API 17 and above. Otherwise it stays at (0, 0),
     * and isKeyboardShown then returns false.
     */
    protected Point screenSize;

    @BindView(R.id.ll_gift_bg)
    GiftContainerView mGiftContainerView;

    @BindView(2131428099)
    RelativeLayout rl_root;

    private boolean firstResume = true;

    protected int hotValue = 0;

    protected boolean hasSpeakPermission = false;
    /**
     * Stays 0 until a layout pass gives the gift container a nonzero top. While it is 0,
     * dispatchTouchEvent intercepts nothing.
     */
    protected int giftContainerTop = 0;

    int counter = 0;

    private int testUserCount;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            testUserCount++;
            UserBean bean = new UserBean();
            bean.setRealName("测试人员"+ BaseVoiceActivity.this.testUserCount);
            bean.setLevel(BaseVoiceActivity.this.testUserCount);
            FansAnimManager.INSTANCE().enqueue(bean);
            if(testUserCount<20){
                scheduleNextTick();
            }
            return false;
        }
    });

    private void scheduleNextTick(){
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Created on first use by addGiftEffectView and reused afterwards.
     */
    private GiftEffectView giftEffectView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_voice;
    }

    /**
     * 添加屏幕常亮
     */
    protected void addKeepScreenOnFlag() {
        // Keeps the display on while this window is visible. It is called from onViewCreated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 注册应用前后台跳转回调
     */
    private void registerAppStatusCallback() {
        if (appStatusCallback == null) {
            appStatusCallback = new OnAppStatusChangedCallback() {
                @Override
                public void onBackground() {
                    //添加悬浮窗
                    if (PermissionKit.hasOverlayPermission(activity)) {
                        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && !PermissionKit.xmBackgroundLaunchAllowed(activity)) {
                            showOverlayPermissionToast();
                        } else {
                            FloatWindowManager.show(ownerAvatar);
                        }
                    } else {
                        showOverlayPermissionToast();
                    }
                }

                @Override
                public void onForeground() {
                    FloatWindowManager.dismiss();
                }
            };
            ActivityMgr.INST.registerAppStatusChangedCallback(toString(), appStatusCallback);
        }
    }

    /**
     * Adds the effect view at most once, as a full-size, centered view laid over the existing
     * content through addContentView.
     */
    private void addGiftEffectView(){
        if(giftEffectView==null){
            giftEffectView = new GiftEffectView(activity);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;

            ViewParent viewParent = giftEffectView.getParent();
            if(viewParent instanceof ViewGroup){
                ((ViewGroup) viewParent).removeView(giftEffectView);
            }
            addContentView(giftEffectView,layoutParams);
            LogUtil.d1("BaseVoiceActivity", "add effect enter decorate");
        }
    }

    /**
     * 显示悬浮框权限提醒
     */
    private void showOverlayPermissionToast() {
        boolean showFloatToast = SPUtils.getBoolean("floatToast", false);
        if (!showFloatToast) {
            SPUtils.put("floatToast", true);
            ToastUtil.show("缺少权限,请在设置页面打开悬浮框权限和允许后台弹出界面权限");
        }
    }

    /**
     * 保存退出时间
     */
    public static void saveLayEndTime() {
        // Stores the current epoch time in milliseconds under "LayEndTime". onExit calls this.
        SPUtils.put("LayEndTime", System.currentTimeMillis());
    }

    /**
     * 新消息计数加一
     */
    public static void increaseLayMessageCount() {
        // Process-wide counter held on App, shared by every room instance.
        App.LayMessageCount++;
    }

    public static void refreshLayUpCount() {
        // Takes a snapshot of the current message count as the up count.
        App.LayUpCount = App.LayMessageCount;
    }

    /**
     * onAdd true shows the new-message state and false clears it. Nothing happens when commonVoice
     * is null.
     */
    private void notifyMsgNew(boolean onAdd) {
        if (commonVoice != null) {
            commonVoice.onMsgNew(onAdd);
        }
    }

    /**
     * 累加房间详情时长
     */
    public static void addLayRoomDetailUpTime(int time) {
        // Read-add-write on the stored total. For example, a stored 30 plus a time of 15 is saved
        // as 45.
        SPUtils.putApply("LayRoomDetailUpTime", ((Integer) SPUtils.get("LayRoomDetailUpTime", 0)).intValue() + time);
    }

    /**
     * The listener keeps firing until the container reports a nonzero top, then removes itself so
     * that value is recorded only once.
     */
    protected void setupGiftContainerLayoutListener() {
        mGiftContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                giftContainerTop = mGiftContainerView == null ? 0 : mGiftContainerView.getTop();
                if(giftContainerTop!=0){
                    mGiftContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LogUtil.d1(TAG, "mGiftContainerView top = %d", mGiftContainerView.getTop());
                }
            }
        });
    }

    /**
     * Only the owner registers. Null hot values are dropped before they reach onRoomHotValue.
     */
    protected void registerHotValueCallback() {
        if (isOwner()) {
            if (hotValueCallback == null) {
                hotValueCallback = integer -> {
                    if (integer == null) return;
                    onRoomHotValue(integer);
                };
            }
            SocialBridge.getInstance().setRoomHotValueEvent(hotValueCallback);
        }
    }

    /**
     * Computed once. Later calls keep the first value.
     */
    protected void initScreenSize() {
        if (screenSize == null) {
            screenSize = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getWindowManager().getDefaultDisplay().getRealSize(screenSize);
            }
        }
    }


    public boolean isVoiceLiveMode() {
        return roomType == 2;
    }

    protected boolean isFullLiveMode() {
        return roomType == 2 && roomSubType == 3;
    }

    public boolean isTypeOneRoom() {
        return roomType == 1;
    }

    /**
     * 判断是否是当前用户
     */
    protected boolean isCurrentUser(String uid) {
        // TextUtils.equals also treats two nulls as equal.
        return TextUtils.equals(App.getUid(), uid);
    }

    /**
     * 修改房间资料
     */
    public void openUpdateRoom() {
        //点击修改房间
        OnLayUtils.onLayTabRoomDetail(productCode, roomInfo.getRoomId(), 55, roomType);
        // Request code 266 identifies the result of the room edit screen.
        activity.startActivityForResult(new Intent(activity, UpdateRoomActivity.class), 266);
    }

    protected void resetChestTimer2() {
        SocialBridge.getInstance().resetChestTimer();
    }

    public void setSeatStatusIdle() {
        // Stores seat status 1 on the IM kit singleton. resetSeatStatus delegates here.
        ImKit.getInstance().setmSeatStatus(1);
    }

    protected void saveOwnerId() {
        SPUtils.putApply("LayOwnerId", ownerId);
    }

    public void saveGameInfo() {
        //同时记录游戏id和productCode
        SPUtils.putApply("LayGameId", roomInfo.getGameId());
        // Stored next to the game id, so the two values saved together describe the same room.
        SPUtils.putApply("LayProductCode", productCode);
    }

    /**
     * 保存房间id
     */
    public void saveRoomListId() {
        // Saved asynchronously through putApply.
        SPUtils.putApply("LayRoomListId", roomInfo.getRoomId());
    }

    public void startStatistics() {
        // Sets the in-memory flag first, then saves the start time in milliseconds.
        App.LayIsHasDate = true;
        LogUtil.d1("statlog", "放入统计时长--- 当前值true");
        SPUtils.putApply("LayStartTime", System.currentTimeMillis());
    }

    protected void showFunDialog() {
        // Returns without showing anything when isActive is false.
        if (!isActive) return;
        // The dialog is built once, so owner, room type, room id and full-live state are fixed at
        // its first use. Speak permission, message visibility and PK state are refreshed on every
        // call.
        if (funDialog == null) {
            funDialog = new FunDialog(this,
                    isOwner(),
                    roomType,
                    getRoomId(),
                    isFullLiveMode()
            );
        }
        funDialog.setState(hasSpeakPermission, App.isMsgShow);
        funDialog.setPkPower(voiceChat != null && voiceChat.isPkPower());
        funDialog.setCallback(this);
        funDialog.show();
    }

    protected void showEndLiveDialog() {
        // On confirm, a hot value of 0 is sent over IM, exiting is set so back presses skip this
        // dialog from then on, and onExit starts the leave flow.
        final AlertDialog dialog = new AlertDialog(this);
        dialog.setContent("是否结束直播？");
        dialog.setCancelText("取消");
        dialog.setConfirmText("结束直播");
        dialog.setOnConfirmListener(() -> {
            //结束直播时,主动将热值置为0
            ImKit.getInstance().sendHotValue(0);
            exiting = true;
            hotValue = 0;
            onExit();
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void addManager(VoiceManagerModel model) {
        // Needs managers to have been set by setManager(list).
        managers.add(model);
    }

    @Override
    public void clickFunPrivateMsg() {
        openMessageCenter();
    }

    @Override
    public void close() {
        finish();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the gift container is visible, a touch above its top closes it through
        // handlerGiftContainerState and is consumed, so it never reaches the views underneath.
        if(ev.getY()< giftContainerTop && mGiftContainerView.getVisibility()==View.VISIBLE){
            handlerGiftContainerState(false, null);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void showNamingQueue() {
        if (voiceChat != null) voiceChat.showNamingQueueData(true);
    }

    public void finishAct() {
        finish();
        // Closes the activity first, then clears the IM kit state.
        ImKit.getInstance().clear();
    }

    @Override
    public ArrayList<VoiceManagerModel> getManager() {
        // An empty or null list gives a new empty list that is not stored, so adding to it does
        // not change managers.
        if (ListUtil.isEmpty(managers)) {
            return new ArrayList<>();
        }
        return managers;
    }


    @Override
    public void inBlackList(CommonSubscriber<RespResult<BlackListModel>> subscriber) {
        presenter.checkBlackList(subscriber);
    }

    @Override
    public boolean isManager() {
        // The owner always counts as a manager, even when isAdmin is false.
        return isAdmin || TextUtils.equals(ownerId, App.getUid());
    }

    @Override
    public boolean isOwner() {
        return TextUtils.equals(ownerId, App.getUid());
    }

    public void showOverlayPermission(int status) {
        //点击最小化点击
        OnLayUtils.onLayTabRoomDetail(productCode, roomInfo.getRoomId(), 6, roomType);
        // If overlay permission is still missing after the overlay request, the chest timer is
        // reset.
        PermissionKit.showOverlay(this, ownerAvatar, status);
        if (!PermissionKit.hasOverlayPermission(activity)) resetChestTimer2();
    }

    @Override
    public void leaveResult(LiquidationModel model, boolean isOwner) {
        // Opens the summary screen only when the current user is the owner, the server also
        // reports the owner, the model is present and the room is not full live.
        if (isOwner() && !isFullLiveMode() && isOwner && model != null) { //不是全屏直播时才跳转
            GameLiquidationActivity.start(this, roomInfo.getRoomId(), productCode, roomType,model.getDuration(),model.getAttentionNum(),model.getPersonNum(),model.getStarlightNum());
        }
        // Teardown order: hide the progress shown by onExit, run the subclass exit hook, leave the
        // RTC room, then quit the IM room.
        stopProgress();
        onUserExitEngine();
        RtcLiveManager.getInstance().leaveRoom();
        LogUtil.e("---->onExit发送Im退出()");
        ImKit.getInstance().quitRoom();
    }

    @Override
    public void dismissRoomAction() {
        dismissRoom();
    }

    /**
     * Request code 101 carries the current background URL to the background picker.
     */
    public void onBack() {
        Intent intent = new Intent(this, VoiceBackGroundActivity.class);
        intent.putExtra("background", backgroundUrl);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onBackPressed() {
        // Any roomType other than 0 or 1 takes the live path. There, if voiceLive reports
        // orientation 0, the press calls fullScreen instead of leaving. For example, with roomType
        // 2, an owner who has not confirmed exiting gets the end dialog and anyone else goes to
        // onExit.
        if (roomType != 1 && roomType != 0) {
            if (voiceLive != null && voiceLive.getOrientation() == 0) {
                voiceLive.fullScreen();
            } else {
                if (isOwner() && !exiting) {
                    showEndLiveDialog();
                } else {
                    onExit();
                }
            }
        } else {
            // An empty ownerId closes the screen directly, without any exit flow.
            if (TextUtils.isEmpty(ownerId)) {
                finish();
                return;
            }
            if (isOwner() && !exiting) {
                showEndLiveDialog();
            } else {
                // A non-owner, or an owner who is already exiting, in room types 0 or 1 goes to
                // the overlay flow with status 3 instead of leaving.
                showOverlayPermission(3);
            }
        }
    }

    /**
     * 点击消息中心点
     */
    @Override
    public void onClickLetter() {
        App.isClickLetter = true;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the same LocalBroadcastManager instance, bound to the App context, that
        // registered the receiver.
        if (statusReceiver != null) {
            LocalBroadcastManager.getInstance(App.get()).unregisterReceiver(statusReceiver);
        }
        // Only runs when the callback was created, using the same toString() key it was registered
        // under.
        if (appStatusCallback != null) ActivityMgr.INST.unRegisterAppStatusChangedCallback(toString());
        // Clears the global message-shown flag so the next room starts without it.
        App.isMsgShow = false;
        super.onDestroy();
    }

    @Override
    public void onExit() {
        // Reports event 7 for the current room and room type.
        OnLayUtils.onLayTabRoomDetail(productCode, roomInfo.getRoomId(), 7, roomType);
        //退出房间。就放入结束时间
        saveLayEndTime();
        OnLayUtils.onLayRoomDetailVoice();
        // The local variable comes from getCommonVoiceView() and hides the commonVoice field for
        // the rest of the method.
        VoiceContract.CommonVoice commonVoice = getCommonVoiceView();
        if (commonVoice != null) commonVoice.onExit();

        if (voiceServiceBinder != null) {
            voiceServiceBinder.exitRoom();
        }
        // The progress shown here is hidden in leaveResult, after the presenter reports the leave
        // result.
        showProgress();
        // The seat the user occupied is passed to leaveRoom. It is null when there is no
        // voiceChat.
        SeatBean seatBean = voiceChat != null ? voiceChat.getExitEngine() : null;
        presenter.leaveRoom(roomInfo.getRoomId(), seatBean);
        resetChestTimer2();
    }

    @Override
    public void onLatestNews() {
        if (App.isClickLetter) {
            notifyMsgNew(false);
        } else {
            App.isMsgShow = true;
            notifyMsgNew(true);
        }
    }

    @Override
    protected void onResume() {
        // Runs the App initialisation call only on the first resume of this instance.
        if (firstResume) {
            firstResume = false;
            App.isInitZego();
        }
        super.onResume();
        // Reset on every resume, so after returning from the message center new messages show the
        // indicator again.
        App.isClickLetter = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check stops a second registration on later starts, because the receiver is only
        // removed in onDestroy.
        if (statusReceiver == null) {
            statusReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onEnterGameBroadcast();
                }
            };
            // Each broadcast with action com.voice.model.enter.game triggers the
            // onEnterGameBroadcast hook.
            LocalBroadcastManager.getInstance(App.get()).registerReceiver(statusReceiver, new IntentFilter("com.voice.model.enter.game"));
        }
        // Added on every start and removed in onStop, so news callbacks arrive only while the
        // activity is started.
        ImGroupManager.INSTANCE().setLatestNews(this);
    }

    /**
     * 收到进入游戏广播时回调
     */
    protected void onEnterGameBroadcast() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        ImGroupManager.INSTANCE().removeLatestNews(this);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Closes any overlay, then stores the launch intent, applies the activity flags and keeps
        // the screen on.
        PermissionKit.closeOverLay();
        launchIntent = getIntent();
        ScreenUtil.initActFlag(this);
        addKeepScreenOnFlag();
    }


    @Override
    public void showClearHotValueDialog() {
        // Only the owner or a user with speak permission sees the dialog. Confirming asks the
        // presenter to clear the hot values.
        if (isOwner() || hasSpeakPermission) {
            new CurrencyDialog(activity, "提示", "是否清空当前麦位上所有的“水晶值”显示？", () -> ((VoiceRoomPresenter) presenter).clearHotValue()).show();
        }
    }

    @Override
    public void removeManager(String userId) {
        // Stops at the first match. Removing inside the for-each and then continuing the loop
        // would throw ConcurrentModificationException. userId must parse as a long.
        for (VoiceManagerModel voiceManagerModel : managers) {
            if (voiceManagerModel.getUser_id() == Long.valueOf(userId)) {
                managers.remove(voiceManagerModel);
                break;
            }
        }
    }


    @Override
    public void resetSeatStatus() {
        setSeatStatusIdle();
    }

    @Override
    public void performPk() {
        if (voiceChat != null) voiceChat.performClickPk();
    }

    @Override
    public void setManager(boolean needMic) {
        // Admin status 2 is sent only for an admin who is not the owner. The owner and non-admins
        // send 0.
        isAdmin = needMic;
        if (isAdmin) {
            if (!TextUtils.equals(ownerId, App.getUid())) {
                ImKit.getInstance().setAdminStatus(2);
            } else {
                ImKit.getInstance().setAdminStatus(0);
            }
        } else {
            ImKit.getInstance().setAdminStatus(0);
        }
    }

    /**
     * 跳转到消息中心界面
     */
    public void openMessageCenter() {
        // Clears the unread state before opening the message center through ActUtils.
        App.isMsgShow = false;
        App.isClickLetter = true;
        notifyMsgNew(false);
        String url = String.format("dalong://message_center");
        ActUtils.startActivity(activity, url);
    }

    @Override
    public boolean isManager(String userId) {
        if (ListUtil.isEmpty(managers)) {
            return false;
        }
        for (VoiceManagerModel voiceManagerModel : managers) {
            // Compares the string form of the id, so user_id 123 matches "123".
            if (String.valueOf(voiceManagerModel.getUser_id()).equals(userId)) {
                return true;
            }
        }
        return false;
    }

    protected boolean isKeyboardShown(Rect rect) {
        // Returns false while the screen size is unknown or zero.
        if (screenSize == null || screenSize.y == 0) return false;
        // Compares the visible frame bottom with the real screen height. For example, a bottom of
        // 1200 on a 1920-pixel screen means the keyboard is shown.
        return rect.bottom != screenSize.y; //如果不相等，则键盘弹出
    }

    /**
     * 设置管理员
     */
    @Override
    public void setManager(ArrayList<VoiceManagerModel> adminList) {
        // Keeps the given list by reference and inserts the owner at index 0, so the owner is
        // listed first. ownerId must parse as both an int and a long. Calling this twice with the
        // same list adds the owner twice.
        managers = adminList;
        VoiceManagerModel voiceManagerModel = new VoiceManagerModel();
        voiceManagerModel.setId(Integer.valueOf(ownerId));
        voiceManagerModel.setRoom_id(roomInfo.getRoomId());
        voiceManagerModel.setUser_id(Long.parseLong(ownerId));
        UserBean userBean = new UserBean();
        userBean.setAvatar(ownerAvatar);
        userBean.setRealName(ownerName);
        userBean.setUid(ownerId);
        voiceManagerModel.setUser(userBean);
        managers.add(0, voiceManagerModel);
    }

    protected void playGiftEffect(PackGiftDomain.GiftInfo giftInfo, int count) {
        // Always sends type 0 with the current user as sender, and expensiveness comes from the
        // gift itself.
        enqueueGiftEffectDefaultIcon(
                giftInfo.getGift().getEffect(),
                giftInfo.getGift().getFull_screen() == 1,
                giftInfo.getGift().isExpensive(),
                0,
                count, App.getUid(),
                giftInfo.getGift().getName()
        );
    }

    protected void playGiftEffectWithUrl(PackGiftDomain.GiftInfo giftInfo, int count, String url) {
        // An empty URL falls back to the gift's own effect. Expensiveness here comes from
        // GiftInfo, not from the gift.
        enqueueGiftEffectDefaultIcon(
                TextUtils.isEmpty(url) ? giftInfo.getGift().getEffect() : url,
                giftInfo.getGift().getFull_screen() == 1,
                giftInfo.isExpensive(),
                0,
                count,
                App.getUid(),
                giftInfo.getGift().getName()
        );
    }

    protected void enqueueGiftEffect(String effectUrl, boolean isFullScreen, boolean isExpensive, int type, int count, String senderId, String giftName, String senderIcon, String senderNickname) {
        // The named gift is queued for the banner animation before any other check, so it is
        // queued even when it has no playable effect.
        if(TextUtils.equals(giftName, "龙币")){
            GiftAnimModel giftAnimModel = new GiftAnimModel(giftName, effectUrl, senderId, senderNickname, senderIcon, count, isExpensive);
            GiftAnimManager.INSTANCE().enqueue(giftAnimModel);
        }
        // Filters in order: empty URL, landscape orientation, then file type. For example,
        // "a.webp" and "a.zz" play, while "a.png" returns.
        if (TextUtils.isEmpty(effectUrl)) return;
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return;
        }
        boolean isNotWebpFile = !(effectUrl.endsWith(".webp") || effectUrl.endsWith(".zz"));
        if (isNotWebpFile) return;

        // Makes sure the overlay exists before the effect is queued on it.
        addGiftEffectView();
        LogUtil.d1(TAG, "特效入队 url= %s, 全屏 = %b", effectUrl, isFullScreen);
        giftEffectView.showGift(effectUrl, isFullScreen, isExpensive, type, count, senderId, giftName, senderIcon, senderNickname);
    }

    protected void enqueueGiftEffectDefaultIcon(String effectUrl, boolean isFullScreen, boolean isExpensive, int type,int count, String senderId, String giftName) {
        // Fills in the current user's icon and real name as the sender details.
        enqueueGiftEffect(effectUrl, isFullScreen, isExpensive, type, count, senderId, giftName, App.getUserIcon(), App.getRealName());
    }

    /**
     * Empty hook. Subclasses show or hide the gift container here, and dispatchTouchEvent calls it
     * with false to close it.
     */
    @Override
    public void handlerGiftContainerState(boolean isShow, Vector<GiftDomain.GiftInfo> mData) {
    }

    /**
     * 用户退出im
     */
    protected void onUserExitEngine() {
    }

    /**
     * 热值变化回调
     */
    protected void onRoomHotValue(int value) {
    }

    /**
     * Empty hook for subclasses.
     */
    public void onRoomReset() {
    }


}
