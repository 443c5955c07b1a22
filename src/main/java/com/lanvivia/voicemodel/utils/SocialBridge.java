/*
 * SocialBridge is a process-wide singleton that links the voice-room screens with the rest of the
 * app. Its constructor listens to activity start and destroy events through ActivityMgr to react
 * when game-stream screens open or close. It holds live, mute, alert and relay state and sends it
 * to an ILiveState listener as a map of strings. Push payloads go into a shared queue and are
 * shown as one banner at a time: mSuperEnvelopeAnimated blocks new banners and each banner's
 * finish callback shows the next entry. It also runs countdown timers (free gift, the chest
 * sequence, relay refusal) and caches server lists fetched at login. init() registers the IM
 * listeners, swaps in the Instrumentation proxy and registers the game receiver.
 */
package com.lanvivia.voicemodel.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Instrumentation;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lornelia.dlbaselib.immersionbar.StatusBarHelper;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.callback.ILiveState;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.callback.agora.AgoraEventImpl;
import com.lanvivia.voicemodel.callback.bridge.IAppBridge;
import com.lanvivia.voicemodel.callback.relay.IStreamOperateRelay;
import com.lanvivia.voicemodel.callback.relay.IStreamOperateRelayApply;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.component.lifecycle.callback.ActivityCallbackAdapter;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.rtc.agora.handler.ConnectionHelper;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.model.EnvelopeInfoModel;
import com.lanvivia.voicemodel.model.EnvelopeModel;
import com.lanvivia.voicemodel.model.FirstRechargeModel;
import com.lanvivia.voicemodel.model.LotteryModel;
import com.lanvivia.voicemodel.model.ManagerModel;
import com.lanvivia.voicemodel.model.PayOrderResultModel;
import com.lanvivia.voicemodel.model.PushEnvelopeModel;
import com.lanvivia.voicemodel.model.PushEnvelopeResultModel;
import com.lanvivia.voicemodel.model.RecommendLiveBean;
import com.lanvivia.voicemodel.model.RelayConnectBean;
import com.lanvivia.voicemodel.model.RoomHotValue;
import com.lanvivia.voicemodel.model.TrackUseServiceBean;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.WhiteListModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.buildRoom.BuildRoomActivity;
import com.lanvivia.voicemodel.ui.activity.room.activity.VoiceActivity;
import com.lanvivia.voicemodel.ui.activity.room.fragment.RoomFragment;
import com.lanvivia.voicemodel.widget.dialog.FriendsCardDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;
import com.lanvivia.voicemodel.widget.FloatWindowManager;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

import io.reactivex.annotations.NonNull;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SocialBridge {
    private static final String TAG = "SocialBridge";

    /**
     * Comma-separated simple class names. The destroy hook and finishGameStreamActivity split the
     * string and match names exactly, but isNotShowAdvDialog tests substring containment on the
     * whole string.
     */
    public static final String GAME_ACTIVITY_NAME = "GameStreamActivity,GameThyyActivity";
    /**
     * Simple class name of the activity whose start moves a pending tracking bean from status 0 to
     * 600 in the constructor's start hook.
     */
    public static final String GAME_INFO = "ServiceInfoActivityNew";

    /**
     * Built from mAgoraEvents on the first getEventHandlerProxy call and kept for the rest of the
     * process.
     */
    private ConnectionHelper mEventHandlerProxy;

    public static SocialBridge getInstance() {
        return SocialBridgeHolder.Instance;
    }


    /**
     * Local broadcast action sent each time a game activity comes to the top.
     */
    public static final String ENTER_GAME = "com.voice.model.enter.game";
    /**
     * Local broadcast action sent by buildLiveRoom; its boolean "data" extra says whether a live
     * room is being built.
     */
    public static final String LIVE_ENABLE = "com.voice.model.live.enable";
    public static final String ONLINE_INFO = "com.voice.model.online";
    private RelayConnectBean mRelayConnectBean;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the
     * JVM's class-initialisation locking makes creation happen once even across threads.
     */
    private static class SocialBridgeHolder {
        private static final SocialBridge Instance = new SocialBridge();
    }


    /**
     * These four ints, plus mCurrentRelayRole, are what getLiveParaMap serialises; in the shown
     * code mLiveState is set to 2 by the resume path and to 3 by setShowLiveInfo(false).
     */
    private int mLiveState = 0;
    private int mMuteState = 0;
    private int mAlertState = 0;
    private int mRelayOpenState;

    private ILiveState mILiveState;
    /**
     * The banner view currently attached. Each show method replaces it, and removeEnvelopePushView
     * detaches it and sets it to null.
     */
    private View mEnvelopePushView;
    private String mConnectIp;

    /**
     * Wired headset flag; isAudioPlugOn ORs it with mBluetoothState, so either connection counts
     * as "plugged".
     */
    private boolean mAudioPlugOn;
    private BroadcastReceiver mAudioPlugReceiver;
    /**
     * Guards initAudioPluginBroadcast against registering twice; unRegistAudioPlug clears it.
     */
    private boolean mAudioPlugRegister;
    private boolean mYouthMode;
    private boolean mBluetoothState;

    /**
     * Manager list cached by getManagerList; getSuperManager reuses it instead of fetching again.
     */
    private List<ManagerModel> mAllManagers;
    private boolean mSuperManager = false;
    /**
     * 0 when the current user is not in the manager list, 1 for a super manager, 2 for any other
     * manager (see isManagers).
     */
    private int mUserRole = 0;
    private boolean mFirstRechargeEnable;
    private List<ITimerCallback> mFreeTimeCallback;
    private TimerKit mFreeGiftTimer;
    /**
     * Single-banner gate: set after a banner view is added and cleared by that banner's finish
     * callback or by removeEnvelopePushView.
     */
    private boolean mSuperEnvelopeAnimated;
    /**
     * Pending banners. The head is the one on screen; entries are added from network callbacks and
     * removed by UI callbacks, and Vector synchronises each call.
     */
    private final Vector<Object> mEnvelopePushQueue = new Vector<>();
    private TimerKit mChestTimer;
    /**
     * Chest schedule in minutes, one slot per chest; mChestIndex walks it and stops once it passes
     * the last slot.
     */
    private final int[] mChestTimeArr = {3, 3, 3, 5, 5, 5};
    private int mChestIndex = 0;
    /**
     * Milliseconds left on the current chest slot; the start value is 3 * 1000 * 60 = 180000.
     */
    private long mCurrentChestFuture = mChestTimeArr[mChestIndex] * 1000 * 60;
    private List<ITimerCallback> mChestTimerCallbacks;
    private int mChestRoomId;
    private final boolean mFromEnvelopePush = false;
    private BroadcastReceiver mLiveReceive;
    private boolean mShowLiveInfo = true;
    private IStreamOperateRelay mStreamOpenRelayCallback;
    private IStreamOperateRelayApply mStreamOperateRelayApplyCallback;
    private String[] mIgnoreTags;
    private TrackUseServiceBean mTrackUseServiceBean;
    private long mAudienceStartTime;
    private String mLastRelayRoomId;
    private int mCurrentRelayRole;
    private TimerKit mRelayRefuseTimer;
    /**
     * Room id as a string, mapped to the uptime in milliseconds when a refusal for that room was
     * recorded.
     */
    private Map<String, Long> mRemoteRefuseApplyMap;
    private String[] mPersonsRoom;
    private String mConnectInfo;
    /**
     * Constructor of a refresh header class found by name in init(); it stays null if the lookup
     * fails.
     */
    private Constructor<?> mRefreshConstructor;
    private boolean mRongConnectInit = false;
    /**
     * Listener list handed to ConnectionHelper when it is built; addAgoraEvent and clearAgoraEvent
     * change this same field.
     */
    private List<AgoraEventImpl> mAgoraEvents = new ArrayList<>(2);
    Runnable mRoomHotValueTask;
    SimpleCallback1<Integer> mRoomHotValueEvent;

    /**
     * When non-zero at the moment a game activity is destroyed, onServiceRelease runs and the flag
     * goes back to 0.
     */
    private int mTerminateServiceFlag;

    /**
     * Uptime of the last inLoginActivity call; used to debounce calls that come less than a second
     * apart.
     */
    private long mTokenExpireInternal;
    private Vector<ImGroupManager.MasConnect> mMasConnects = new Vector<>(2);
    private Vector<ImGroupManager.MasConnect> mRYConnectStateCallback;

    private List<LotteryModel> mLuckBoxData;
    private Vector<SimpleCallback1<List<LotteryModel>>> mLuckBoxEvent;
    private Vector<ValueAnimator> mNotifyAnimationList;

    /**
     * Fetches the envelope by id, stamps it with the room the user is in now (0 outside a room),
     * queues it and tries to show it. If another banner is animating, the show call returns and
     * the envelope waits in the queue until onLastPushFinish reaches it.
     */
    private void onReceiveSuperEnvelopePush(final int id) {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getEnvelopeInfo(id), new CommonSubscriber<RespResult<EnvelopeInfoModel>>() {
            @Override
            public void onNext(@NonNull RespResult<EnvelopeInfoModel> value) {
                EnvelopeInfoModel includeNull = value.getIncludeNull();
                EnvelopeModel redEnvelope = includeNull.getRedEnvelope();
                if (redEnvelope != null) {
                    redEnvelope.setCurrentRoomId(getCurrentRoomId());
                    mEnvelopePushQueue.add(redEnvelope);
                    showEnvelopeNotify(redEnvelope);
                }
            }
        });
    }

    /**
     * Only hides the banner. Because removeEnvelopePushView acts only on a VISIBLE view, the queue
     * and the gate are not touched by it afterwards.
     */
    public void onScreenLand() {
        if (mEnvelopePushView != null) {
            ViewUtil.setGone(true, mEnvelopePushView);
        }
    }

    public VoiceContract.VoiceLive getLiveView() {
        VoiceContract.View voiceView = getVoiceView();
        if (voiceView != null) {
            return voiceView.getLiveView();
        }
        return null;
    }

    public VoiceContract.VoiceLive getLiveView(VoiceContract.View view) {
        if (view == null) {
            return null;
        }
        return view.getLiveView();
    }

    /**
     * Scans the activity stack from the top down and returns the topmost activity that implements
     * VoiceContract.View, or null when no room screen is open.
     */
    public VoiceContract.View getVoiceView() {
        List<Activity> stashList = ActivityMgr.INST.getStashList();
        for (int i = stashList.size() - 1; i >= 0; i--) {
            Activity activity = stashList.get(i);
            if (activity instanceof VoiceContract.View) {
                return (VoiceContract.View) activity;
            }
        }
        return null;
    }

    /**
     * Runs once because the class is a singleton, so one lifecycle callback serves the whole
     * process.
     */
    private SocialBridge() {
        ActivityMgr.INST.registerActivityEvent(new ActivityCallbackAdapter() {
            @Override
            public void onActivityStart(Activity activity) {
                // Game-stream branch: isNotShowAdvDialog reads the activity ActivityMgr reports as
                // last. The tracking event is uploaded only when the bean has reached status 600,
                // and the bean is then dropped so it fires once.
                super.onActivityStart(activity);
                if (isNotShowAdvDialog()) {
                    // 隐藏悬浮窗
                    PermissionKit.closeOverLay();
                    // 进游戏活动
                    LocalBroadcastManager.getInstance(App.get()).sendBroadcast(new Intent(ENTER_GAME));

                    LogUtil.d1(TAG, "流桌面enter");

                    if (mTrackUseServiceBean != null && mTrackUseServiceBean.getTractStatus() == 600) {
                        //开始埋点，进入流桌面
                        OnLayUtils.uploadEnterGameEvent(mTrackUseServiceBean.getRoomId(), mTrackUseServiceBean.getRoomType());
                        mTrackUseServiceBean = null;
                    }
                }

                // Tracking runs as a small state machine: startTractUsedService creates the bean,
                // the start of this activity moves status 0 to 600, and the next game-screen start
                // uploads it. Any other status at this point discards the bean.
                if (TextUtils.equals(activity.getClass().getSimpleName(), GAME_INFO)) {
                    LogUtil.d1(TAG, "服务详情---enter");
                    if (mTrackUseServiceBean != null && mTrackUseServiceBean.getTractStatus() == 0) {
                        mTrackUseServiceBean.setTractStatus(600);
                    }
                    //非流桌面状态
                    else {
                        mTrackUseServiceBean = null;
                    }
                }

            }

            @Override
            public void onActivityDestroyed(Activity activity, Activity last) {
                // When a game screen closes while the user is still in a room (room id not 0) and
                // the screen now on top is not VoiceActivity, the floating window is shown so the
                // room stays reachable. A null 'last' becomes a placeholder name that never
                // matches.
                super.onActivityDestroyed(activity, last);
                // 流桌面退到App
                final String activityName = activity.getClass().getSimpleName();
                if (Arrays.asList(GAME_ACTIVITY_NAME.split(",")).contains(activityName)) {
                    // 判断上一个是不是房间内
                    LogUtil.d1(TAG, "从流桌面到房间内");
                    String lastName = last == null ? "空" : last.getClass().getSimpleName();
                    boolean enterVoiceRoom = TextUtils.equals(lastName, VoiceActivity.class.getSimpleName());

                    int currentRoomId = ImKit.getInstance().getRoomId();
                    // 房间内 上一个不是房间内
                    if (currentRoomId != 0 && !enterVoiceRoom) {
                        // 房间内显示小窗
                        FloatWindowManager.showFloatWindow();
                    }
                    // A service termination deferred while the game screen was open is carried out
                    // here, once, and then cleared.
                    if (mTerminateServiceFlag != 0) {
                        LogUtil.d1(TAG, "存在注销服务enter");
                        onServiceRelease();
                        mTerminateServiceFlag = 0;
                    }
                }
            }
        });
    }

    /**
     * Order: the IM listeners and the Instrumentation hook come first, then the game receiver, the
     * manager role and the stored relay room. The refresh header lookup comes last; if it fails,
     * getRefreshHeader returns null.
     */
    public void init() {
        initRongConnect();
        hookInstrumentation();
        initGameReceiver();
        getSuperManager();
        //恢复接力状态
        initRelayState();
        try {
            mRefreshConstructor =
                    Class.forName("com.lornelia.cloud.app.messagenew.refresheader.DLRefreshHeader")
                            .getDeclaredConstructor(Context.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The receiver instance is created only once and reused; it routes
     * "com.voice.model.live.state" local broadcasts to receiveLiveMsg.
     */
    public void initGameReceiver() {
        if (mLiveReceive == null) {
            mLiveReceive = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    receiveLiveMsg(intent);
                }
            };
        }
        LocalBroadcastManager.getInstance(App.get())
                .registerReceiver(mLiveReceive, new IntentFilter("com.voice.model.live.state"));
    }

    public RelayConnectBean getRelayConnectBean() {
        return mRelayConnectBean;
    }

    public void setRelayServerInfo(RelayConnectBean relayConnectBean) {
        mRelayConnectBean = relayConnectBean;
    }

    /**
     * Reads the room id stored under "relay_normal" so isRelayNormalState can compare against it
     * after a restart.
     */
    private void initRelayState() {
        mLastRelayRoomId = (String) SPUtils.get("relay_normal", "");
        LogUtil.d1(TAG, "接力上次正常关闭 = %s", mLastRelayRoomId);
    }

    /**
     * Exact string match against the room id loaded by initRelayState or set through
     * setLastRelayRoomId.
     */
    public boolean isRelayNormalState(String roomId) {
        return TextUtils.equals(roomId, mLastRelayRoomId);
    }

    public SocialBridge setLastRelayRoomId(String lastRelayRoomId) {
        mLastRelayRoomId = lastRelayRoomId;
        return this;
    }

    /**
     * Swaps the ActivityThread's mInstrumentation field for an InstrumentationProxy that wraps the
     * current one, so startActivity calls from activities pass through the proxy. Any reflection
     * failure is caught and launches stay unhooked. A second call would wrap the proxy itself,
     * because it reads whatever the field holds at that time.
     */
    public void hookInstrumentation() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // 获取currentActivityThread对应的method， static method ,调用时invoke(null)
            Method currentActivityThread = activityThreadClass
                    .getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);

            // 调用此方法获取当前activitythread
            Object activityThreadObject = currentActivityThread.invoke(null);

            // 获取该ActivityThread 的mInstrumentation 属性

            Field mInstrumentationField = activityThreadClass.getDeclaredField("mInstrumentation");
            mInstrumentationField.setAccessible(true);
            // 获取到原Instrumentation后创建Hook类
            Instrumentation instrumentation = (Instrumentation) mInstrumentationField
                    .get(activityThreadObject);
            // 使用刚刚自定义的包装类来set进去
            InstrumentationProxy instrumentationProxy = new InstrumentationProxy(instrumentation);
            mInstrumentationField.set(activityThreadObject, instrumentationProxy);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when the context is an Activity and the intent's data URI has the scheme
     * and host checked below plus a non-empty room_id. In that case it enters the room itself, so
     * the caller can drop the original launch.
     */
    private boolean checkVoice(Intent intent, Context context) {
        if (intent != null) {
            if (null != intent.getData()) {
                if (context instanceof Activity) {
                    Uri data = intent.getData();
                    String scheme = data.getScheme();
                    String host = data.getHost();
                    String roomId = null;
                    try {
                        // getQueryParameter throws for opaque URIs, so the lookup is wrapped and
                        // such URIs end up with a null roomId.
                        roomId = data.getQueryParameter("room_id");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.equals(scheme, "dalong") && TextUtils.equals(host, "voice")
                            && !TextUtils.isEmpty(roomId)) {
                        RoomUtil.enterRoomWithScheme(ParseUtil.toInt(roomId), (Activity) context);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Inner (non-static) class so it can call the outer checkVoice through SocialBridge.this.
     */
    public class InstrumentationProxy extends Instrumentation {

        public static final String TAG = "InstrumentationProxy";
        public static final String EXEC_START_ACTIVITY = "execStartActivity";
        public Instrumentation oldInstrumentation;

        public InstrumentationProxy(Instrumentation oldInstrumentation) {
            this.oldInstrumentation = oldInstrumentation;
        }

        /**
         * @param who          启动该Activity的context
         * @param contextThread 一个IApplicationThread类型的Binder对象，主要用来与AMS通信，非必要参数
         * @param token        一个Binder对象的引用，AMS用来作为这次Activity启动的标识，非必要参数
         * @param target       启动的Activity
         * @param intent       即将启动的Activity的intent信息
         * @param requestCode  请求码，用来描述Activity的启动过程
         * @param options      Activity的启动参数，非必要参数
         */
        public ActivityResult execStartActivity(
                Context who, IBinder contextThread, IBinder token, Activity target,
                Intent intent, int requestCode, Bundle options) {
            // Deep links that checkVoice handles return null here, so the wrapped Instrumentation
            // never sees them and the original launch does not happen.
            StringBuilder logMsg = new StringBuilder("\n打印调用startActivity相关参数:").append(" \nwho = [")
                    .append(who).append("], \ncontextThread = [").append(contextThread)
                    .append("], \ntoken = [").append(token).append("], \ntarget = [")
                    .append(target)
                    .append("], \nintent = [").append(intent).append("], \nrequestCode = [")
                    .append(requestCode).append("], \noptions = [").append(options).append("]");
            if (SocialBridge.this.checkVoice(intent, who)) {
                return null;
            }
            // 反射调用原Instrumentation的execStartActivity
            try {
                // execStartActivity is hidden API on Instrumentation, so it is looked up by
                // signature and called on the wrapped instance. If reflection fails, null is
                // returned and that launch does not proceed.
                Method execStartActivity = Instrumentation.class.getDeclaredMethod(
                        EXEC_START_ACTIVITY, Context.class, IBinder.class, IBinder.class, Activity.class,
                        Intent.class, int.class, Bundle.class);
                execStartActivity.setAccessible(true);
                return (ActivityResult) execStartActivity.invoke(
                        oldInstrumentation, who, contextThread, token, target, intent, requestCode, options
                );
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Registration is guarded by mAudioPlugRegister, which unRegistAudioPlug clears.
     */
    public void initAudioPluginBroadcast(Context context) {
        // A second call before unRegistAudioPlug returns at once, so only one receiver is
        // registered.
        if (mAudioPlugRegister) {
            return;
        }
        mAudioPlugRegister = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mAudioPlugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Headset "state" extra: 0 clears the wired flag and 1 sets it; the default 2
                // (extra missing) leaves it unchanged.
                if (intent != null && TextUtils.equals(intent.getAction(), Intent.ACTION_HEADSET_PLUG)) {
                    if (intent.getIntExtra("state", 2) == 0) {
                        mAudioPlugOn = false;
                        LogUtil.d1(TAG, "拔出耳机");
                    } else if (intent.getIntExtra("state", 2) == 1) {
                        mAudioPlugOn = true;
                        LogUtil.d1(TAG, "插入耳机");
                    }
                } else if (intent != null && TextUtils.equals(intent.getAction(), BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                    // Only CONNECTED and DISCONNECTED change the flags; any other Bluetooth state
                    // is logged and ignored. ACTION_AUDIO_BECOMING_NOISY also reaches only this
                    // log.
                    switch (intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1)) {
                        case BluetoothHeadset.STATE_CONNECTED: {
                            LogUtil.d1(TAG, "蓝呀耳机链接");
                            mAudioPlugOn = true;
                            mBluetoothState = true;
                            break;
                        }
                        case BluetoothHeadset.STATE_DISCONNECTED: {
                            mAudioPlugOn = false;
                            mBluetoothState = false;
                            LogUtil.d1(TAG, "蓝呀耳机断开");
                            break;
                        }
                    }
                }
                LogUtil.d1(TAG, "%s", intent.getAction());
            }
        };
        context.registerReceiver(mAudioPlugReceiver, intentFilter);
        // The receiver only sees changes, so the devices already connected are probed once:
        // getDevices on API 23 and later, the older AudioManager flags before that. A wired match
        // is recorded in mAudioPlugOn and a Bluetooth match in mBluetoothState.
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getDevices lists inputs and outputs, and the loop stops at the first wired or
                // Bluetooth device. With both kinds attached, only the flag for the one listed
                // first is set.
                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
                if (devices != null) {
                    for (AudioDeviceInfo device : devices) {
                        int type = device.getType();
                        if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                                || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                                || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                                || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                            LogUtil.d1(TAG, "匹配到audio设备 -- 6 +");
                            if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                                    || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                                mAudioPlugOn = true;
                            } else {
                                mBluetoothState = true;
                            }
                            break;
                        }
                    }
                }
            } else if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn()
                    || audioManager.isBluetoothA2dpOn()) {
                LogUtil.d1(TAG, "匹配到audio设备 -- 6-");
                if (audioManager.isWiredHeadsetOn()) {
                    mAudioPlugOn = true;
                } else {
                    mBluetoothState = true;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context should be the one used for registration. If unregistering throws,
     * mAudioPlugRegister stays true and later initAudioPluginBroadcast calls keep returning early.
     */
    public void unRegistAudioPlug(Context context) {
        try {
            if (mAudioPlugReceiver != null) {
                context.unregisterReceiver(mAudioPlugReceiver);
                mAudioPlugRegister = false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setILiveState(ILiveState iLiveState) {
        mILiveState = iLiveState;
    }

    public void setServerExtra(String extra, boolean needReciver) {
        // Stored raw (getConnectInfo returns "" when it is empty) and also passed to the app
        // bridge to parse relay data.
        mConnectInfo = extra;
        LogUtil.d1(TAG, "server info = %s", mConnectInfo);
        IAppBridge appBridge = App.getAppBridge();
        if (appBridge != null) {
            appBridge.parseRelayData(extra);
        }
    }

    /**
     * Notifies the listener on every call, even when the value is unchanged, unlike setLiveState.
     */
    public SocialBridge setRelayOpenState(int openState) {
        mRelayOpenState = openState;
        HashMap<String, Object> liveParaMap = getLiveParaMap();
        if (mILiveState != null) mILiveState.receive(liveParaMap);
        return this;
    }

    public void setAlertState(int alertState) {
        mAlertState = alertState;
        if (mILiveState != null) mILiveState.receive(getLiveParaMap());
    }


    /**
     * A repeated value is dropped before notifying. setMuteState, setAlertState and
     * setRelayOpenState always notify the listener set by setILiveState, when one is set.
     */
    public void setLiveState(int liveState) {
        LogUtil.d1(TAG, "setLiveState %d", liveState);
        // liveState 相同的话 不走
        if (mLiveState == liveState) {
            LogUtil.d1(TAG, "setLiveState %d,return", liveState);
            return;
        }
        mLiveState = liveState;
        if (mILiveState != null) mILiveState.receive(getLiveParaMap());
    }

    public int getLiveState() {
        return mLiveState;
    }

    /**
     * Re-sends the current map without changing anything; setCurrentRelayRole does not notify the
     * listener, so this is how a role change gets reported.
     */
    public void updateRelayAudienceState() {
        if (mILiveState != null) mILiveState.receive(getLiveParaMap());
    }

    public void setShowLiveInfo(boolean showLiveInfo) {
        // Forcing state 3 first notifies the listener, unless the state is already 3; the flag
        // itself is stored afterwards.
        if (!showLiveInfo) {
            setLiveState(3);
        }
        mShowLiveInfo = showLiveInfo;
    }

    public boolean isShowLiveInfo() {
        return mShowLiveInfo;
    }

    public void setMuteState(int muteState) {
        mMuteState = muteState;
        if (mILiveState != null) mILiveState.receive(getLiveParaMap());
    }

    /**
     * Every value is sent as a string. For example live 1, mute 0, alert 0, relay open 1 and role
     * 3 give {"live":"1","mute":"0","alert":"0","gamerelay":"1","userIdentity":"3"}.
     */
    public HashMap<String, Object> getLiveParaMap() {
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("live", String.valueOf(mLiveState));
        params.put("mute", String.valueOf(mMuteState));
        params.put("alert", String.valueOf(mAlertState));
        params.put("gamerelay", String.valueOf(mRelayOpenState));
        params.put("userIdentity", String.valueOf(mCurrentRelayRole));
        LogUtil.d1(TAG, "参数map = %s", params.toString());
        return params;
    }

    public String getConnectInfo() {
        return TextUtils.isEmpty(mConnectInfo) ? "" : mConnectInfo;
    }

    public int getUserRole() {
        return mUserRole;
    }

    /**
     * Creates the handler on first use, so callers never receive null from this getter.
     */
    public ConnectionHelper getEventHandlerProxy() {
        initRtcEngine();
        return mEventHandlerProxy;
    }

    private void initRtcEngine() {
        if (mEventHandlerProxy == null) {
            mEventHandlerProxy = new ConnectionHelper(mAgoraEvents);
        }
    }

    public SocialBridge setConnectIp(String ip) {
        this.mConnectIp = ip;
        return this;
    }

    public String getConnectIp() {
        return mConnectIp;
    }

    /**
     * Only roles 0 and 3 reach the room's live view: 3 passes true to relayUserControlChange and 0
     * passes false. Other roles are only stored, and no listener is notified.
     */
    public SocialBridge setCurrentRelayRole(int currentRelayRole) {
        mCurrentRelayRole = currentRelayRole;
        if (currentRelayRole == 0 || currentRelayRole == 3) {
            VoiceContract.VoiceLive liveView = getLiveView();
            if (liveView != null) {
                boolean playerRole = (currentRelayRole == 3);
                liveView.relayUserControlChange(playerRole);
            }
        }
        return this;
    }

    public int getCurrentRelayRole() {
        return mCurrentRelayRole;
    }

    public boolean isAudioPlugOn() {
        return mAudioPlugOn || mBluetoothState;
    }

    private void checkAndInitTimerCallbacks() {
        if (mChestTimerCallbacks == null) {
            mChestTimerCallbacks = new ArrayList<>(2);
        }
    }

    /**
     * Builds a query-string fragment that starts with "&". For room 1001 it reads
     * "&room_id=1001&appKey=…&partnalId=…&channelId=…&version=…&deviceId=…&platform=1"; values are
     * appended without URL encoding, and deviceId is empty when no app bridge is set.
     */
    public String getRechargeHeadInfo() {
        StringBuilder builder = new StringBuilder("&room_id=");
        return builder
                .append(ImKit.getInstance().getRoomId())
                .append("&appKey=")
                .append(SPUtils.getOs("OsAppKey", ""))
                .append("&partnalId=")
                .append(SPUtils.getOs("OsPartnalId", ""))
                .append("&channelId=")
                .append(SPUtils.getOs("OsChannelId", ""))
                .append("&version=")
                .append(SystemUtil.getVersionCode())
                .append("&deviceId=")
                .append(App.getAppBridge() != null ? App.getAppBridge().getDevicesId() : "")
                .append("&platform=1")
                .toString();
    }

    public void getH5RechargeOrderState(String orderId) {
        LogUtil.d1(TAG, "getH5RechargeOrderState with id = %s", orderId);
        RxUtil.addHttpSubscribe(
                Utils.getServiceMethod(0).loopPayOrder(orderId),
                new CommonSubscriber<RespResult<PayOrderResultModel>>() {
                    @Override
                    public void onNext(@NonNull RespResult<PayOrderResultModel> value) {
                    }
                }
        );
    }


    public boolean isSuperManager() {
        return mSuperManager;
    }

    /**
     * The first manager entry whose user id matches decides the result; an unknown uid, or a list
     * that has not loaded yet, gives false.
     */
    public boolean isSuperManager(String uid) {
        if (mAllManagers != null) {
            for (ManagerModel managerModel : mAllManagers) {
                if (TextUtils.equals(managerModel.getUser().getUserId(), uid)) {
                    return managerModel.getIs_super() == 1;
                }
            }
        }
        return false;
    }

    public void setFirstRechargeEnable(boolean firstRechargeEnable) {
        mFirstRechargeEnable = firstRechargeEnable;
    }

    public boolean isFirstRechargeEnable() {
        return mFirstRechargeEnable;
    }

    public int getAlertState() {
        return mAlertState;
    }

    public void setYouthMode(boolean youthMode) {
        mYouthMode = youthMode;
    }

    public boolean isYouthMode() {
        return mYouthMode;
    }

    public int getMuteState() {
        return mMuteState;
    }

    /**
     * The list is created on the first add; adding the same callback twice means it is called
     * twice per tick.
     */
    public void addFreeTimerCallback(ITimerCallback callback) {
        if (mFreeTimeCallback == null) {
            mFreeTimeCallback = new ArrayList<>(2);
        }
        mFreeTimeCallback.add(callback);
        LogUtil.d1(TAG, "addFreeTimerCallback size = %d", mFreeTimeCallback.size());
    }

    public void clearFreeTimerCallback() {
        if (mFreeTimeCallback != null) {
            mFreeTimeCallback.clear();
            LogUtil.d1(TAG, "clearFreeTimerCallback size  = %d", mFreeTimeCallback.size());
        }
    }

    public void removeFreeTimerCallback(ITimerCallback callback) {
        if (mFreeTimeCallback != null) {
            LogUtil.d1(TAG, "removeFreeTimerCallback before  = %d", mFreeTimeCallback.size());
            mFreeTimeCallback.remove(callback);
            LogUtil.d1(TAG, "removeFreeTimerCallback after = %d", mFreeTimeCallback.size());
        }
    }

    /**
     * Runs a 180000 ms (3 minute) countdown with 1000 ms ticks and passes each tick and the finish
     * to every callback registered at that moment. A previous timer is not released here;
     * releaseLastFreeTimer releases the one currently held.
     */
    public void startFreeTimer() {
        mFreeGiftTimer = new TimerKit(60 * 3 * 1000, 1000);
        mFreeGiftTimer.start();
        mFreeGiftTimer.setTimerCallback(new ITimerCallback() {
            @Override
            public void onFinish() {
                if (mFreeTimeCallback != null) {
                    for (ITimerCallback iTimerCallback : mFreeTimeCallback) {
                        iTimerCallback.onFinish();
                    }
                }
            }

            @Override
            public void onFinishWithData(Object obj) {
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (mFreeTimeCallback != null) {
                    for (ITimerCallback iTimerCallback : mFreeTimeCallback) {
                        iTimerCallback.onTick(millisUntilFinished);
                    }
                }
            }
        });
    }

    public void releaseLastFreeTimer() {
        if (mFreeGiftTimer != null) {
            mFreeGiftTimer.release();
        }
    }

    /**
     * A null model leaves the previous flag as it was, and any request error sets it to false.
     */
    public void checkFirstRecharge() {
        RxUtil.addHttpSubscribe(
                Utils.getServiceMethod(0).checkFirstRecharge(),
                new CommonSubscriber<RespResult<FirstRechargeModel>>() {
                    @Override
                    public void onNext(@NonNull RespResult<FirstRechargeModel> value) {
                        FirstRechargeModel model = value.getIncludeNull();
                        if (model != null) {
                            mFirstRechargeEnable = model.isAvailable();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mFirstRechargeEnable = false;
                    }
                }
        );
    }

    /**
     * With a cached list, the role is reset and worked out again for the current uid without a
     * request; otherwise the list is fetched and the role is set when it arrives.
     */
    public void getSuperManager() {
        if (mAllManagers != null) {
            mSuperManager = false;
            mUserRole = 0;
            isManagers();
        } else {
            getManagerList();
        }
    }

    /**
     * Stops at the first entry for the current uid. If none matches, the role keeps the value it
     * had before, which getSuperManager has just reset.
     */
    private void isManagers() {
        for (ManagerModel model : mAllManagers) {
            if (TextUtils.equals(model.getUser().getUserId(), App.getUid())) {
                mSuperManager = model.getIs_super() == 1;
                mUserRole = mSuperManager ? 1 : 2;
                break;
            }
        }
    }

    public void getManagerList() {
        // 游客登录 不需要这些接口
        if (requireToken()) {
            return;
        }
        mSuperManager = false;
        Utils.getServiceMethod(0).getManagerList()
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleHttpResult())
                .subscribe(new CommonSubscriber<RespResult<ArrayList<ManagerModel>>>() {
                    @Override
                    public void onNext(@NonNull RespResult<ArrayList<ManagerModel>> value) {
                        ArrayList<ManagerModel> includeNull = value.getIncludeNull();
                        mAllManagers = includeNull;
                        if (mAllManagers != null) {
                            isManagers();
                        }
                    }
                });
    }

    /**
     * A token counts as missing when it is empty or is the literal string "null".
     */
    public boolean requireToken() {
        String token = SPUtils.getToken();
        return TextUtils.isEmpty(token) || TextUtils.equals("null", token);
    }

    /**
     * Room ids are compared as strings, so id 42 matches the entry "42" only.
     */
    public boolean isPersonsRoom(int id) {
        if (mPersonsRoom == null) {
            return false;
        }
        for (String s : mPersonsRoom) {
            if (TextUtils.equals(s, String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Product ids are matched with a "PRODUCT" prefix, so productId 12 matches the tag
     * "PRODUCT12".
     */
    public boolean inIgnore(int productId) {
        if (mIgnoreTags != null) {
            String id = "PRODUCT" + productId;
            for (String mIgnoreTag : mIgnoreTags) {
                if (TextUtils.equals(mIgnoreTag, id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean inIgnore(String tag) {
        if (mIgnoreTags != null) {
            for (String mIgnoreTag : mIgnoreTags) {
                if (TextUtils.equals(mIgnoreTag, tag)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Fetched only while the field is null; a null server result leaves it null, so the next call
     * asks again.
     */
    private void getIgnoreTags() {
        if (mIgnoreTags != null) {
            return;
        }
        RxUtil.addHttpSubscribe(
                Utils.getServiceMethod(0).getIgnoreTags(),
                new CommonSubscriber<RespResult<String[]>>() {
                    @Override
                    public void onNext(@NonNull RespResult<String[]> stringRespResult) {
                        mIgnoreTags = stringRespResult.getIncludeNull();
                        LogUtil.d1(TAG, "getIgnoreTags success" + Arrays.toString(stringRespResult.getIncludeNull()));
                    }
                }
        );
    }

    private void initPersonsRoom() {
        if (mPersonsRoom != null) {
            return;
        }
        RxUtil.addHttpSubscribe(
                Utils.getServiceMethod(0).getPersonsRoom(),
                new CommonSubscriber<RespResult<String[]>>() {
                    @Override
                    public void onNext(@NonNull RespResult<String[]> stringRespResult) {
                        mPersonsRoom = stringRespResult.getIncludeNull();
                        LogUtil.d1(TAG, "initPersonsRoom success" + Arrays.toString(stringRespResult.getIncludeNull()));
                    }
                }
        );
    }

    /**
     * Refreshes user-dependent data after login. The ignore tags, personal rooms and luck box are
     * fetched only if not cached yet, while the manager role and first-recharge flag are refreshed
     * every time.
     */
    public void onUserLoginEnter() {
        getSuperManager();
        checkFirstRecharge();
        getIgnoreTags();
        initPersonsRoom();
        getLuckBoxData();
    }

    /**
     * The payload is decoded twice: the outer JSON gives a data object whose "package" field is
     * itself a JSON string holding the PushEnvelopeModel. Parse errors, such as a missing
     * "package", are caught and the push is dropped.
     */
    public void emmitEnvelope(String envelope) {
        // 防空
        if (TextUtils.isEmpty(envelope)) {
            return;
        }
        PushEnvelopeResultModel resultModel = JsonUtil.fromJson(envelope, PushEnvelopeResultModel.class);
        if (resultModel == null) {
            return;
        }
        try {
            JsonObject data = resultModel.getData();
            String aPackage = data.getAsJsonPrimitive("package").getAsString();
            LogUtil.d1(TAG, "aPackage = %s", aPackage);
            PushEnvelopeModel model = JsonUtil.fromJson(aPackage, PushEnvelopeModel.class);
            if (model == null) {
                return;
            }
            switch (model.getType()) {
                case "push_envelope":
                    LogUtil.d1(TAG, "收到超级红包推送 = %d", model.getId());
                    onReceiveSuperEnvelopePush(model.getId());
                    break;
                case "send_gift":
                    // The same model goes into the queue three times. Each finished banner removes
                    // one copy and onLastPushFinish shows the head again, so this push can be
                    // shown up to three times in a row.
                    mEnvelopePushQueue.add(model);
                    mEnvelopePushQueue.add(model);
                    mEnvelopePushQueue.add(model);
                    // Queueing happens on the calling thread; the display work is handed to
                    // App.execute.
                    App.execute(() -> {
                        LogUtil.d1(TAG, "收到送礼横幅----");
                        showSendGiftNotify(model);
                    });
                    break;
                case "push_pay_chest":
                    mEnvelopePushQueue.add(model);
                    mEnvelopePushQueue.add(model);
                    mEnvelopePushQueue.add(model);
                    App.execute(() -> {
                        showDiceNotify(model);
                        addChestMsg(model);
                    });
                    LogUtil.d1(TAG, "收到宝箱推送 = %s", JsonUtil.toJson(model));
                    break;
                // Both battle broadcast types share one path and are queued once, not three times.
                case "battleCommonBroadcast":
                case "battleAllBroadcast":
                    mEnvelopePushQueue.add(model);
                    App.execute(() -> {
                        showDiceNotify(model);
                        addPKGiftMsg(model);
                    });
                    break;
                case "mystery-boxes":
                    mEnvelopePushQueue.add(model);
                    mEnvelopePushQueue.add(model);
                    mEnvelopePushQueue.add(model);
                    App.execute(() -> {
                        LogUtil.d1(TAG, "收到盲盒横幅----");
                        addMysteryMsg(model);
                        showMysteryNotify(model);
                    });
                    break;
                case "push_scratch":
                    mEnvelopePushQueue.add(model);
                    App.execute(() -> {
                        LogUtil.d1(TAG, "收到刮刮乐横幅----");
                        showScratchNotify(model);
                    });
                    break;
                default:
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the push has no gifts or the top activity is not a room screen. Otherwise
     * the model is wrapped in a CustomMessage of type 32 addressed to the current room's chatroom
     * and handed straight to the room view, as if it had been received.
     */
    public void addChestMsg(PushEnvelopeModel model) {
        List<PushEnvelopeModel.ChestPushInfo> list = model.getGifts();
        if (ListUtil.isEmpty(list)) {
            return;
        }
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity instanceof VoiceContract.View) {
            CustomMessage message = new CustomMessage(32);
            VoiceContract.View voiceView = (VoiceContract.View) activity;
            Message chatMessage = Message.obtain(voiceView.getRoomId() + "", Conversation.ConversationType.CHATROOM, message);
            message.setObj(JsonUtil.toJson(model));
            voiceView.onReceiveMessage(chatMessage);
        }
    }

    /**
     * Same local delivery as addChestMsg with message type 101, skipped when the content is empty.
     */
    private void addPKGiftMsg(PushEnvelopeModel model) {
        if (TextUtils.isEmpty(model.getContent())) {
            return;
        }
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity instanceof VoiceContract.View) {
            CustomMessage message = new CustomMessage(101);
            VoiceContract.View voiceView = (VoiceContract.View) activity;
            Message chatMessage = Message.obtain(voiceView.getRoomId() + "", Conversation.ConversationType.CHATROOM, message);
            message.setObj(JsonUtil.toJson(model));
            voiceView.onReceiveMessage(chatMessage);
        }
    }

    /**
     * Same local delivery with message type 34 and no content check.
     */
    private void addMysteryMsg(PushEnvelopeModel model) {
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity instanceof VoiceContract.View) {
            CustomMessage message = new CustomMessage(34);
            VoiceContract.View voiceView = (VoiceContract.View) activity;
            Message chatMessage = Message.obtain(voiceView.getRoomId() + "", Conversation.ConversationType.CHATROOM, message);
            message.setObj(JsonUtil.toJson(model));
            voiceView.onReceiveMessage(chatMessage);
        }
    }

    /**
     * Same local delivery with message type 10004.
     */
    private void addScratchMsg(PushEnvelopeModel model) {
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity instanceof VoiceContract.View) {
            CustomMessage message = new CustomMessage(10004);
            VoiceContract.View voiceView = (VoiceContract.View) activity;
            Message chatMessage = Message.obtain(voiceView.getRoomId() + "", Conversation.ConversationType.CHATROOM, message);
            message.setObj(JsonUtil.toJson(model));
            voiceView.onReceiveMessage(chatMessage);
        }
    }

    /**
     * 0 when the top activity is not a room screen; banners compare this with their own room id.
     */
    private int getCurrentRoomId() {
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity instanceof VoiceContract.View) {
            VoiceContract.View voiceView = (VoiceContract.View) activity;
            return voiceView.getRoomId();
        }
        return 0;
    }

    /**
     * Shows the queue head without removing it; the shown banner's finish callback removes it
     * later. Callers check the size first, because get(0) throws on an empty Vector. Only the
     * types emmitEnvelope queues can appear here.
     */
    private void onLastPushFinish() {
        Object next = mEnvelopePushQueue.get(0);
        if (next instanceof EnvelopeModel) {
            showEnvelopeNotify((EnvelopeModel) next);
            LogUtil.d1(TAG, "展示下一个推送 -- 红包");
        } else if (next instanceof PushEnvelopeModel) {
            PushEnvelopeModel model = (PushEnvelopeModel) next;
            final String type = model.getType();
            LogUtil.d1(TAG, "展示下一个推送 -- %s", type);
            switch (type) {
                case "send_gift":
                    showSendGiftNotify(model);
                    break;
                case "push_pay_chest":
                case "battleAllBroadcast":
                case "battleCommonBroadcast":
                    showDiceNotify(model);
                    break;
                case "mystery-boxes":
                    showMysteryNotify(model);
                    break;
                case "push_scratch":
                    showScratchNotify(model);
                    break;
            }
        }
    }

    /**
     * True when the top activity's simple name occurs anywhere in GAME_ACTIVITY_NAME; banners are
     * suppressed on those screens.
     */
    private boolean isNotShowAdvDialog() {
        return GAME_ACTIVITY_NAME.contains(ActivityMgr.INST.getLastActivity().getClass().getSimpleName());
    }

    /**
     * Gates run in order: a null model, a banner already animating, no activity, a page the app
     * bridge rejects, a game screen, and finally a non-positive position. A rejected envelope
     * stays queued and is tried again only from a later banner's finish callback or
     * removeEnvelopePushView.
     */
    private void showEnvelopeNotify(EnvelopeModel envelopeModel) {
        // 防空
        if (envelopeModel == null) {
            return;
        }
        // 正在动画
        if (mSuperEnvelopeAnimated) {
            return;
        }

        Activity showActivity = ActivityMgr.INST.getLastActivity();
        if (showActivity == null) {
            return;
        }
        // 充值网页
        if (checkIsRechargeWeb(showActivity)) {
            return;
        }
        //  流桌面
        if (isNotShowAdvDialog()) {
            return;
        }
        // A room screen supplies its own Y position; any other screen uses the status bar height
        // plus 56dp. A room screen without a common voice view keeps -1 and is rejected below.
        int showY = -1;
        if (showActivity instanceof VoiceContract.View) {
            VoiceContract.View voiceView = (VoiceContract.View) showActivity;
            VoiceContract.CommonVoice commonVoiceView = voiceView.getCommonVoiceView();
            if (commonVoiceView != null) {
                showY = commonVoiceView.getEnvelopePushShowY();
            }
        } else {
            showY = StatusBarHelper.getStatusBarHeight(showActivity) + ScreenUtil.dp2px(56f);
        }
        LogUtil.d1(TAG, "show activity = %s ,show Y = %d", showActivity.getClass().getSimpleName(), showY);
        if (showY <= 0) {
            return;
        }

        // A missing room object gives an empty room name and room type 1.
        UserBean user = envelopeModel.getUser();
        mEnvelopePushView =
                Utils.addRedEnvelopeGuide(
                        showActivity,
                        showY,
                        user.getAvatar(),
                        user.getRealName(),
                        envelopeModel.getRoom() == null ? "" : envelopeModel.getRoom().getRoom_name(),
                        ParseUtil.toInt(envelopeModel.getRoom_id()),
                        true,
                        envelopeModel.getCurrentRoomId(),
                        envelopeModel.getRoom() == null ? 1 : ParseUtil.toInt(envelopeModel.getRoom().getRoom_type()),
                        () -> {
                            // Finish callback: opens the gate, removes this envelope from the
                            // queue and shows whatever is now at the head.
                            mSuperEnvelopeAnimated = false;
                            mEnvelopePushQueue.remove(envelopeModel);
                            if (mEnvelopePushQueue.size() != 0) {
                                onLastPushFinish();
                            }
                        });

        // The gate is set only after the view has been added, so every early return above leaves
        // it open.
        mSuperEnvelopeAnimated = true;
    }

    private boolean checkIsRechargeWeb(Activity showActivity) {
        return App.getAppBridge() != null && !App.getAppBridge().needShowNotifyInWebPage(showActivity);
    }

    /**
     * Shared by chest and battle pushes, with the same gates as showEnvelopeNotify. A type outside
     * the switch adds no view and leaves the gate open.
     */
    private void showDiceNotify(PushEnvelopeModel model) {
        // 正在动画
        if (mSuperEnvelopeAnimated) {
            return;
        }

        Activity showActivity = ActivityMgr.INST.getLastActivity();
        if (showActivity == null) {
            return;
        }
        // 充值网页
        if (checkIsRechargeWeb(showActivity)) {
            return;
        }
        //  流桌面
        if (isNotShowAdvDialog()) {
            return;
        }
        int showY = -1;
        if (showActivity instanceof VoiceContract.View) {
            VoiceContract.View voiceView = (VoiceContract.View) showActivity;
            VoiceContract.CommonVoice commonVoiceView = voiceView.getCommonVoiceView();
            if (commonVoiceView != null) {
                showY = commonVoiceView.getEnvelopePushShowY();
            }
        } else {
            showY = StatusBarHelper.getStatusBarHeight(showActivity) + ScreenUtil.dp2px(56f);
        }
        LogUtil.d1(TAG, "show activity = %s ,show Y = %d", showActivity.getClass().getSimpleName(), showY);
        if (showY <= 0) {
            return;
        }

        switch (model.getType()) {
            case "push_pay_chest": {
                mEnvelopePushView = Utils.addChestGuide(
                        showActivity, showY, model.getAvatar(), model.getRealname(),
                        model.getPay_name(),
                        ParseUtil.toInt(model.getRoom_id()),
                        getCurrentRoomId(),
                        0,
                        model.getGifts(), model.isLimit_sign(),
                        () -> {
                            mSuperEnvelopeAnimated = false;
                            mEnvelopePushQueue.remove(model);
                            if (mEnvelopePushQueue.size() != 0) {
                                onLastPushFinish();
                            }
                        }
                );
                mSuperEnvelopeAnimated = true;
                break;
            }
            case "battleAllBroadcast":
            case "battleCommonBroadcast": {
                mEnvelopePushView = Utils.addPkGiftGuide(
                        showActivity, showY, model.getContent(),
                        ParseUtil.toInt(model.getRoom_id()),
                        () -> {
                            mSuperEnvelopeAnimated = false;
                            mEnvelopePushQueue.remove(model);
                            if (mEnvelopePushQueue.size() != 0) {
                                onLastPushFinish();
                            }
                        }
                );
                mSuperEnvelopeAnimated = true;
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same gates as the other banners; the mystery level passed to the view comes from the gift's
     * crystal value through Utils.getMysteryLevel.
     */
    private void showMysteryNotify(PushEnvelopeModel model) {
        // 正在动画
        if (mSuperEnvelopeAnimated) {
            return;
        }

        Activity showActivity = ActivityMgr.INST.getLastActivity();
        if (showActivity == null) {
            return;
        }

        // 充值网页
        if (checkIsRechargeWeb(showActivity)) {
            return;
        }
        //  流桌面
        if (isNotShowAdvDialog()) {
            return;
        }
        int showY = -1;
        if (showActivity instanceof VoiceContract.View) {
            VoiceContract.View voiceView = (VoiceContract.View) showActivity;
            VoiceContract.CommonVoice commonVoiceView = voiceView.getCommonVoiceView();
            if (commonVoiceView != null) {
                showY = commonVoiceView.getEnvelopePushShowY();
            }
        } else {
            showY = StatusBarHelper.getStatusBarHeight(showActivity) + ScreenUtil.dp2px(56f);
        }
        LogUtil.d1(TAG, "show activity = %s ,show Y = %d", showActivity.getClass().getSimpleName(), showY);
        if (showY <= 0) {
            return;
        }


        String senderName = model.getRealname();
        String recieveName = model.getReceive_gift_realname();
        String roomId = model.getRoom_id();
        String activityName = model.getMystery_boxes_name();
        String productName = model.getGift().getGift_name();
        int crystal = model.getGift().getCrystal();
        int mysteryLevel = Utils.getMysteryLevel(crystal);


        mEnvelopePushView = Utils.addMysteryView(
                showActivity, showY, senderName, recieveName, activityName, productName, ParseUtil.toInt(roomId), getCurrentRoomId(), mysteryLevel,
                () -> {
                    mSuperEnvelopeAnimated = false;
                    mEnvelopePushQueue.remove(model);
                    if (mEnvelopePushQueue.size() != 0) {
                        onLastPushFinish();
                    }
                }
        );
        mSuperEnvelopeAnimated = true;
    }


    /**
     * Same gates as showEnvelopeNotify, including the null check; the room id is parsed once into
     * an int for the view.
     */
    private void showScratchNotify(PushEnvelopeModel model) {
        // 防空
        if (model == null) {
            return;
        }
        // 正在动画
        if (mSuperEnvelopeAnimated) {
            return;
        }

        Activity showActivity = ActivityMgr.INST.getLastActivity();
        if (showActivity == null) {
            return;
        }
        // 充值网页
        if (checkIsRechargeWeb(showActivity)) {
            return;
        }
        //  流桌面
        if (isNotShowAdvDialog()) {
            return;
        }
        int showY = -1;
        if (showActivity instanceof VoiceContract.View) {
            VoiceContract.View voiceView = (VoiceContract.View) showActivity;
            VoiceContract.CommonVoice commonVoiceView = voiceView.getCommonVoiceView();
            if (commonVoiceView != null) {
                showY = commonVoiceView.getEnvelopePushShowY();
            }
        } else {
            showY = StatusBarHelper.getStatusBarHeight(showActivity) + ScreenUtil.dp2px(56f);
        }
        LogUtil.d1(TAG, "show activity = %s ,show Y = %d", showActivity.getClass().getSimpleName(), showY);
        if (showY <= 0) {
            return;
        }


        int number = ParseUtil.toInt(model.getRoom_id());
        mEnvelopePushView =
                Utils.addScratchView(
                        showActivity,
                        showY,
                        model.getContent(),
                        model.getRealname(),
                        model.getGiftName(),
                        number,
                        getCurrentRoomId(),
                        model.getStyle_type(),
                        () -> {
                            mSuperEnvelopeAnimated = false;
                            mEnvelopePushQueue.remove(model);
                            if (mEnvelopePushQueue.size() != 0) {
                                onLastPushFinish();
                            }
                        });

        mSuperEnvelopeAnimated = true;
    }

    /**
     * Same gates as the other banners, without a null check on the model.
     */
    private void showSendGiftNotify(PushEnvelopeModel model) {
        if (mSuperEnvelopeAnimated) {
            return;
        }

        Activity showActivity = ActivityMgr.INST.getLastActivity();
        if (showActivity == null) {
            return;
        }
        // 充值网页
        if (checkIsRechargeWeb(showActivity)) {
            return;
        }
        //  流桌面
        if (isNotShowAdvDialog()) {
            return;
        }
        int showY = -1;
        if (showActivity instanceof VoiceContract.View) {
            VoiceContract.View voiceView = (VoiceContract.View) showActivity;
            VoiceContract.CommonVoice commonVoiceView = voiceView.getCommonVoiceView();
            if (commonVoiceView != null) {
                showY = commonVoiceView.getEnvelopePushShowY();
            }
        } else {
            showY = StatusBarHelper.getStatusBarHeight(showActivity) + ScreenUtil.dp2px(56f);
        }
        LogUtil.d1(TAG, "show activity = %s ,show Y = %d", showActivity.getClass().getSimpleName(), showY);
        if (showY <= 0) {
            return;
        }
        mEnvelopePushView =
                Utils.addSendGiftGuide(
                        showActivity, showY,
                        model.getAvatar(),
                        model.getRealName(),
                        model.getAnchorName(),
                        ParseUtil.toInt(model.getRoom_id()),
                        getCurrentRoomId(),
                        0,
                        model.getGiftName(),
                        model.getGiftNumber(),
                        true,
                        () -> {
                            mSuperEnvelopeAnimated = false;
                            mEnvelopePushQueue.remove(model);
                            if (mEnvelopePushQueue.size() != 0) {
                                onLastPushFinish();
                            }
                        }
                );

        mSuperEnvelopeAnimated = true;
    }

    /**
     * Acts only on a banner that is still VISIBLE. It strips listeners from the registered
     * animators, detaches the view, drops the queue head and shows the next entry. The field is
     * reset to null in every case.
     */
    public void removeEnvelopePushView(Activity activity) {
        if (mEnvelopePushView != null && mEnvelopePushView.getVisibility() == View.VISIBLE) {
            try {
                getInstance().clearNotifyAnimation();
                ViewParent parent = mEnvelopePushView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mEnvelopePushView);
                }
                // Assumes the head is the banner being removed, which holds because each show
                // method displays the head or an item just queued when nothing was showing.
                mEnvelopePushQueue.remove(0);
                mSuperEnvelopeAnimated = false;
                if (mEnvelopePushQueue.size() != 0) {
                    onLastPushFinish();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        mEnvelopePushView = null;
        LogUtil.d1(TAG, "reset mEnvelopePushView = " + mEnvelopePushView);
    }


    public long getCurrentChestFuture() {
        return mCurrentChestFuture;
    }

    /**
     * After the last slot (index 6) nothing more runs. A timer is created only when none exists,
     * but the callback is attached again on every call, so calling this while a timer runs just
     * replaces its callback.
     */
    public void startChestTimer() {
        if (mChestIndex > mChestTimeArr.length - 1) {
            return;
        }
        if (mChestTimer == null) {
            mChestTimer = new TimerKit(mChestTimeArr[mChestIndex] * 1000 * 60, 1000);
            mChestTimer.start();
        }
        LogUtil.d1(TAG, "开始第 %d --个 时间 = %d", mChestIndex, mChestTimeArr[mChestIndex]);
        mChestTimer.setTimerCallback(new ITimerCallback() {
            @Override
            public void onFinish() {
                // Every chest callback is told the slot ended before the next slot's duration is
                // worked out.
                for (ITimerCallback iTimerCallback : mChestTimerCallbacks) {
                    iTimerCallback.onFinish();
                }

                // The next slot's length in milliseconds, or 0 after the last one. Finishing index
                // 2 gives mChestTimeArr[3] = 5, so 5 * 1000 * 60 = 300000.
                mCurrentChestFuture = mChestIndex + 1 <= mChestTimeArr.length - 1 ? mChestTimeArr[mChestIndex + 1] * 1000 * 60 : 0;

                uploadChest();

                // The timer is cleared and the index advanced before the recursive call, so that
                // call builds a fresh timer for the next slot or returns once the schedule is
                // done.
                mChestTimer = null;
                mChestIndex++;
                syncChestIndex(mChestIndex);
                startChestTimer();
            }

            @Override
            public void onFinishWithData(Object obj) {

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Keeps getCurrentChestFuture in step with the running countdown, so a screen
                // opened mid-slot can read the time left.
                mCurrentChestFuture = millisUntilFinished;

                if (mChestTimerCallbacks != null) {
                    for (ITimerCallback iTimerCallback : mChestTimerCallbacks) {
                        iTimerCallback.onTick(millisUntilFinished);
                    }
                }
            }
        });
    }

    /**
     * Index 6 or more means the schedule is finished and the time left is 0; a lower index resets
     * the time left to that slot's full length.
     */
    public void syncChestIndex(int index) {
        mChestIndex = index;
        if (mChestIndex <= mChestTimeArr.length - 1) {
            mCurrentChestFuture = mChestTimeArr[mChestIndex] * 1000 * 60;
        } else {
            mCurrentChestFuture = 0;
        }
    }

    public void setCheckTimerCallback(ITimerCallback timerCallback) {
        checkAndInitTimerCallbacks();
        mChestTimerCallbacks.add(timerCallback);
        LogUtil.d1(TAG, "setCheckTimerCallback size = %d", mChestTimerCallbacks.size());
    }

    public void removeTimerCallback(ITimerCallback timerCallback) {
        if (mChestTimerCallbacks != null) {
            mChestTimerCallbacks.remove(timerCallback);
        }
        LogUtil.d1(TAG, "removeTimerCallback 当前size = %d",
                mChestTimerCallbacks == null ? 0 : mChestTimerCallbacks.size());
    }

    /**
     * Room id 0 means the user left, so the chest state is reset. Entering the same room again
     * keeps the running schedule; a different room resets it.
     */
    public void onUserEnterRoom(int roomId) {
        LogUtil.d1(TAG, "onUserEnterRoom  roomId = %d", roomId);
        // 离开房间
        if (roomId == 0) {
            resetChestTimer();
            return;
        }
        // 进入房间 房间号是新的 重置
        if (mChestRoomId != roomId) {
            mChestRoomId = roomId;
            resetChestTimer();
        }
    }

    /**
     * Releases the timer, sets the time left back to the first slot (180000 ms) and drops all
     * chest callbacks. mChestIndex is left as it is; syncChestIndex sets it.
     */
    public void resetChestTimer() {
        LogUtil.d1(TAG, "resetChestTimer enter");
        if (mChestTimer != null) {
            mChestTimer.release();
        }
        mChestTimer = null;
        mCurrentChestFuture = mChestTimeArr[0] * 1000 * 60;
        if (mChestTimerCallbacks != null) {
            mChestTimerCallbacks.clear();
        }
    }

    public void openChest(int id, CommonSubscriber<RespResult<ChestModel>> subscriber) {
        RxUtil.addHttpSubscribe(
                Utils.getServiceMethod(0).openChest(id),
                subscriber
        );
    }

    /**
     * Retries left for uploadChest. A request fails, then three retries fail (3, 2, 1, 0), so at
     * most four attempts are made. A success sets it back to 3, while a final failure leaves it at
     * 0 until some later upload succeeds.
     */
    private int mChestRetry = 3;

    /**
     * Reports the finished chest slot for the current room and passes the server's chest data to
     * every chest callback through onFinishWithData.
     */
    private void uploadChest() {
        int roomId = ImKit.getInstance().getRoomId();
        // 不在房间内不上报
        if (roomId == 0) {
            return;
        }
        RxUtil.addHttpSubscribe(
                Utils.getServiceMethod(0).upLoadChest(String.valueOf(roomId)),
                new CommonSubscriber<RespResult<ChestModel>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mChestRetry != 0) {
                            mChestRetry--;
                            uploadChest();
                        }
                    }

                    @Override
                    public void onNext(@NonNull RespResult<ChestModel> value) {
                        LogUtil.d1(TAG, "宝箱上报 = %d", value.getCode());
                        if (mChestTimerCallbacks != null) {
                            for (ITimerCallback chestTimerCallback : mChestTimerCallbacks) {
                                chestTimerCallback.onFinishWithData(value.getIncludeNull());
                            }
                        }
                        mChestRetry = 3;
                    }
                }
        );
    }

    public void buildLiveRoom(String gameId) {
        OnLayUtils.onLayGreytestPopup(2);

        // Whitelist check before building a room. A network error broadcasts LIVE_ENABLE with
        // false. Code 100 broadcasts true or false; any other code only shows the server message
        // and sends no broadcast.
        com.lanvivia.voicemodel.api.ApiManager.getInstance().getApi(0).isWhiteList()
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new CommonSubscriber<DLApiResponse<WhiteListModel>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Intent liveEnableIntent = new Intent(SocialBridge.LIVE_ENABLE);
                        liveEnableIntent.putExtra("data", false);
                        LocalBroadcastManager.getInstance(App.get()).sendBroadcast(liveEnableIntent);
                    }

                    @Override
                    public void onNext(DLApiResponse<WhiteListModel> response) {
                        if (response.getCode() == 100) {
                            WhiteListModel temp = response.getTemp();
                            Intent liveEnableIntent = new Intent(SocialBridge.LIVE_ENABLE);
                            // Allowed users get BuildRoomActivity started from the application
                            // context, which needs FLAG_ACTIVITY_NEW_TASK. A denied user sees a
                            // dialog, and a missing result shows a retry toast instead.
                            if (temp != null && temp.result) {
                                Intent intent = new Intent(App.get(), BuildRoomActivity.class);
                                intent.putExtra("GAME_ID", ParseUtil.toInt(gameId));
                                intent.putExtra("build_type", BuildRoomActivity.BUILD_TYPE_GAME_DEFAULT); // 外部进来的游戏
                                intent.putExtra("room_type", 2); // 生成直播房
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                App.get().startActivity(intent);
                                liveEnableIntent.putExtra("data", true);
                            } else {
                                liveEnableIntent.putExtra("data", false);
                                if (temp != null) {
                                    DialogUtils.showNoGameBuildDialog();
                                } else {
                                    ToastUtil.show("权限获取失败，请稍后再试");
                                }
                            }
                            LocalBroadcastManager.getInstance(App.get()).sendBroadcast(liveEnableIntent);
                        } else {
                            ToastUtil.show(response.getMessage());
                        }
                    }
                });
    }

    // 接收发流大屏广播
    private void receiveLiveMsg(Intent intent) {
        // The "data" extra defaults to true (go live) and "code" carries the game id. Outside a
        // room, true builds a new room and false only logs. In a room with the app in the
        // foreground: a non-owner quits and builds a new room; an owner not in floating-window
        // mode does nothing; an owner in floating mode builds a room when the room type is not 2,
        // and otherwise starts or stops publishing.
        boolean live = intent.getBooleanExtra("data", true);
        LogUtil.d1(TAG, "流桌面通知开播 = %b", live);
        String gameId = intent.getStringExtra("code");
        if (ImKit.getInstance().getRoomId() == 0 && live) { // 没有在房间内 开播
            buildLiveRoom(gameId);
        } else if (ImKit.getInstance().getRoomId() != 0) {
            if (!ActivityMgr.INST.isBackground()) {
                boolean floatShowing = FloatWindowManager.isFloatShowing();
                ChatroomInfos.ChatRoomInfo roomInfo = ImKit.getInstance().getRoomInfo();
                if (TextUtils.equals(roomInfo.getOwner().getUid(), App.getUid())) { // 是房主
                    if (floatShowing) { // 处于悬浮窗模式
                        if (roomInfo.getRoomType() == 2) {
                            LogUtil.d1("ligen", "要开启直播");
                            List<Activity> stashList = ActivityMgr.INST.getStashList();
                            boolean handled = false;
                            // Uses the topmost room screen only. It counts as handled even when
                            // that screen has no live view.
                            for (int i = stashList.size() - 1; i >= 0; i--) {
                                Activity activity = stashList.get(i);
                                if (activity instanceof VoiceContract.View) {
                                    VoiceContract.View view = (VoiceContract.View) activity;
                                    VoiceContract.VoiceLive liveView = view.getLiveView();
                                    if (liveView != null) {
                                        // A true flag starts publishing on the topmost room view
                                        // and a false flag stops it, subject to the relay check
                                        // below.
                                        if (live) {
                                            liveView.startPublish();
                                        } else {
                                            // With room sub type 2, replay status 1 and relay role
                                            // 2, publishing is not stopped here. A dialog is shown
                                            // instead: the left button only restores live state 2,
                                            // and the right button also aborts control before
                                            // restoring it.
                                            if (view.getRoomInfo().getRoom_sub_type() == 2
                                                    && view.getRoomInfo().getReplay_status() == 1) {
                                                if (mCurrentRelayRole == 2) {
                                                    LogUtil.d1(TAG, "流桌面手动关闭直播---先收回控制权");
                                                    DialogUtils.showTerminate(ActivityMgr.INST.getLastActivity(),
                                                            new DialogClickListener() {
                                                                @Override
                                                                public void onLeftClickListener(View v) {
                                                                    resumeGameStreamLiveState();
                                                                }

                                                                @Override
                                                                public void onRightClickListener(View v) {
                                                                    liveView.streamAbortControl();
                                                                    resumeGameStreamLiveState();
                                                                }
                                                            });
                                                    return;
                                                }
                                            }
                                            liveView.stopPublish();
                                        }
                                    }
                                    handled = true;
                                    break;
                                }
                            }
                            LogUtil.d1("ligen", "开启直播结果 %b", handled);
                        } else {
                            buildLiveRoom(gameId);
                            LogUtil.d1("ligen", "不是直播房 流桌面要关闭");
                        }
                    } else {
                        LogUtil.d1("ligen", "是房主 不在悬浮框 不用处理");
                    }
                } else { // 不是房主 退出房间
                    ImKit.getInstance().quitRoom();
                    buildLiveRoom(gameId);
                    LogUtil.d1("ligen", "不是房主 都退出房间");
                }
            }
        } else if (!live) {
            LogUtil.d1("ligen", "关闭直播");
        }
    }

    /**
     * Sets live state 2 directly and pushes it to the app bridge, so the ILiveState listener is
     * not notified and no equal-state check applies.
     */
    private void resumeGameStreamLiveState() {
        mLiveState = 2;
        App.getAppBridge().updateLiveState(mLiveState);
    }

    public void testBuildLiveOutRoom() {
        buildLiveRoom("43");
    }

    /**
     * Delegates to the room's live view when one exists. Otherwise the fragment is told at once
     * that the interruption is finished and false is returned.
     */
    public boolean interruptForLiveAnimation(RoomFragment fragment) {
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity instanceof VoiceContract.View) {
            VoiceContract.VoiceLive liveView = ((VoiceContract.View) activity).getLiveView();
            if (liveView != null) {
                return liveView.interruptStream(fragment);
            }
        }
        if (fragment != null) {
            fragment.onInterruptFinish();
        }
        return false;
    }

    public void shareRoom() {
        Activity activity = ActivityMgr.INST.getLastActivity();
        if (activity instanceof VoiceActivity) {
            VoiceActivity voiceActivity = (VoiceActivity) activity;
            voiceActivity.showShareDialog(true);
        }
    }

    /**
     * Shows progress, fetches the user and opens a friend card. The VIP grade is parsed with
     * Integer.parseInt, so a non-numeric grade throws inside onNext before the dialog appears.
     */
    public void showUserInfoDialog(String uid, Context context) {
        Utils.notifyProgressState(true);
        RxUtil.addHttpSubscribe(
                Utils.getServiceMethod(0).getUserInfo(uid),
                new CommonSubscriber<RespResult<UserInfoModel>>() {
                    @Override
                    public void onNext(@NonNull RespResult<UserInfoModel> value) {
                        Utils.notifyProgressState(false);
                        UserInfoModel userInfo = value.getIncludeNull();
                        if (userInfo == null) {
                            return;
                        }
                        int vipGrade = Integer.parseInt(userInfo.getVip_grade());
                        new FriendsCardDialog(context, userInfo.getUserId(), userInfo.getRealname(), vipGrade,
                                userInfo.getAvatar(), -1).show();
                    }
                }
        );
    }

    /**
     * Starts the tracking cycle that the constructor's lifecycle hooks advance and upload.
     */
    public void startTractUsedService(int roomId, int roomType) {
        mTrackUseServiceBean = new TrackUseServiceBean();
        mTrackUseServiceBean.setRoomId(roomId);
        mTrackUseServiceBean.setRoomType(roomType);
    }

    /**
     * Unlike setLiveState, there is no equal-value check and no ILiveState notification; only the
     * app bridge is told.
     */
    public void updateStreamLiveState(int streamLiveState) {
        mLiveState = streamLiveState;
        App.getAppBridge().updateLiveState(mLiveState);
    }

    /**
     * Records uptime when entering and clears it when leaving; getAudienceLiveDuration reads and
     * clears it.
     */
    public void onAudienceEnterGameRoom(boolean entered) {
        if (entered) {
            mAudienceStartTime = SystemClock.uptimeMillis();
        } else {
            if (mAudienceStartTime != 0) {
                mAudienceStartTime = 0;
            }
        }
    }

    /**
     * Uptime minus the recorded start, and the start is cleared afterwards. Without a recorded
     * start (0) the result is the whole uptime since boot.
     */
    public long getAudienceLiveDuration() {
        long duration = SystemClock.uptimeMillis() - mAudienceStartTime;
        onAudienceEnterGameRoom(false);
        return duration;
    }

    /**
     * The callback is kept only when a room live view exists; without one it is dropped and never
     * called. The result arrives later in onStreamOperateRelayResult.
     */
    public void operateOpenRelay(boolean open, IStreamOperateRelay callback) {
        LogUtil.d1(TAG, "开启游戏接力 = %b", open);
        VoiceContract.VoiceLive liveView = getLiveView();
        if (liveView != null) {
            mStreamOpenRelayCallback = callback;
            liveView.openRelay(open);
        }
    }

    /**
     * The callback is kept even without a live view, so it waits for a result that only the live
     * view would trigger.
     */
    public void operateRelayApply(boolean agree, String uid, IStreamOperateRelayApply callback) {
        mStreamOperateRelayApplyCallback = callback;
        VoiceContract.VoiceLive liveView = getLiveView();
        if (liveView != null) {
            liveView.streamOperateRelayApply(agree, uid);
        }
    }

    // 同意或拒绝接力申请
    public void onStreamOperateRelayApplyResult(String uid, boolean agree) {
        // One-shot: the pending callback is called once with the decision and then cleared.
        LogUtil.d1(TAG, "流桌面同意拒绝 ,uid = %s,confirm  = %b", uid, agree);
        if (mStreamOperateRelayApplyCallback != null) {
            mStreamOperateRelayApplyCallback.callback(agree, uid);
            mStreamOperateRelayApplyCallback = null;
        }
    }

    // 接力开启状态
    public void onStreamOperateRelayResult(boolean operateResult, boolean open) {
        // A successful result stores relay state 1 for open and 0 for closed and notifies the
        // listener. The caller gets 1 for open and 2 for closed, through the pending callback or,
        // if none is pending, through the app bridge.
        if (operateResult) {
            setRelayOpenState(open ? 1 : 0);
        }
        if (mStreamOpenRelayCallback != null) {
            mStreamOpenRelayCallback.callback(operateResult, open ? 1 : 2);
            mStreamOpenRelayCallback = null;
            LogUtil.d1(TAG, "流桌面接力状态 success = %b,open = %b", operateResult, open);
        } else {
            App.getAppBridge().notifyStreamRelayOpenState(operateResult, open ? 1 : 2);
        }
    }

    public void terminateGameRelay(String uid) {
        VoiceContract.VoiceLive liveView = getLiveView();
        if (liveView != null) {
            liveView.streamAbortControl(uid);
        }
    }

    /**
     * Replaces any running refusal timer with a 120000 ms (2 minute) countdown that ticks every
     * second.
     */
    public void startRefuseTimer(ITimerCallback callback) {
        if (mRelayRefuseTimer != null) {
            mRelayRefuseTimer.release();
        }
        mRelayRefuseTimer = new TimerKit(2 * 60 * 1000, 1000);
        mRelayRefuseTimer.setTimerCallback(callback);
        mRelayRefuseTimer.start();

    }

    /**
     * Same as the two-minute version, but lasts the given number of milliseconds.
     */
    public void startRefuseTimer(ITimerCallback callback, long future) {
        if (mRelayRefuseTimer != null) {
            mRelayRefuseTimer.release();
        }
        mRelayRefuseTimer = new TimerKit(future, 1000);
        mRelayRefuseTimer.setTimerCallback(callback);
        mRelayRefuseTimer.start();
    }

    public void returnGameRelay() {
        RelayConnectProxy.getInstance().forgoControl();
    }

    /**
     * Detaches the callback but leaves the timer running; stopRelayRefuseTimer also releases it. A
     * room id of 0 leaves the refusal map untouched.
     */
    public void removeRefuseTimerCallback(int roomId) {
        LogUtil.d1(TAG, "removeRefuseTimerCallback");
        if (mRelayRefuseTimer != null) {
            mRelayRefuseTimer.setTimerCallback(null);
        }

        if (roomId != 0) {
            if (mRemoteRefuseApplyMap != null) {
                mRemoteRefuseApplyMap.remove(String.valueOf(roomId));
                LogUtil.d1(TAG, "mRemoteRefuseApplyMap remove = %s", mRemoteRefuseApplyMap.toString());
            }
        }
    }

    public void stopRelayRefuseTimer(int roomId) {
        removeRefuseTimerCallback(roomId);
        if (mRelayRefuseTimer != null) {
            mRelayRefuseTimer.release();
        }
    }

    /**
     * Returns the milliseconds left in the two-minute refusal window. If a refusal was recorded at
     * uptime 1000000 and it is now 1030000, 30000 have passed and 90000 is returned; after 120000
     * or more it returns 0, and the entry stays in the map.
     */
    public long checkAudienceRefuseTime(int roomId) {
        if (mRemoteRefuseApplyMap == null) {
            return 0;
        }
        Long aLong = mRemoteRefuseApplyMap.get(String.valueOf(roomId));
        if (aLong != null) {
            long internal = SystemClock.uptimeMillis() - aLong;
            if (internal < 120000L) {
                return 120000L - internal;
            }
        }
        return 0;
    }

    private void initRemoteRefuseApplyMap() {
        if (mRemoteRefuseApplyMap == null) {
            mRemoteRefuseApplyMap = new HashMap<>(6);
        }
    }

    public void trackError(String msg) {
        IAppBridge appBridge = App.getAppBridge();
        if (appBridge != null) {
            appBridge.trackError(msg);
        }
    }

    /**
     * Records the refusal time for the room and restarts the single shared timer, so a refusal in
     * another room replaces the running countdown.
     */
    public void onRemoteRefuseApply(int roomId, ITimerCallback callback) {
        if (roomId == 0) {
            return;
        }
        initRemoteRefuseApplyMap();
        long current = SystemClock.uptimeMillis();
        mRemoteRefuseApplyMap.put(String.valueOf(roomId), current);
        startRefuseTimer(callback);
    }

    /**
     * Builds a new header for each call; null when the constructor lookup in init() failed or
     * instantiation throws.
     */
    public RefreshHeader getRefreshHeader(Context context) {
        if (mRefreshConstructor == null) {
            return null;
        }
        try {
            return (RefreshHeader) mRefreshConstructor.newInstance(context);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the server for a recommended live room for the current user and enters it when one is
     * returned.
     */
    public void goSend() {
        RxUtil.addHttpSubscribe(
                Utils.getServiceMethod(0).getRecommendLive(0, ParseUtil.toInt(App.getUid())),
                new CommonSubscriber<RespResult<RecommendLiveBean>>() {
                    @Override
                    public void onNext(@NonNull RespResult<RecommendLiveBean> recommendLiveBeanRespResult) {
                        RecommendLiveBean recommend = recommendLiveBeanRespResult.getIncludeNull();
                        // 推荐直播间
                        if (recommend != null) {
                            RoomUtil.enterRoom(recommend.getId());
                        }
                    }
                }
        );
    }


    /**
     * Calls less than 1000 ms after the previous one return true. The timestamp is updated on
     * every call, so calls that keep coming under a second apart keep returning true. Otherwise
     * the result is true only when QuickLoginActivity is on top.
     */
    public boolean inLoginActivity() {
        long current = SystemClock.uptimeMillis();
        if (current - mTokenExpireInternal < 1000) {
            LogUtil.d1(TAG, "token过期----间隔 return");
            mTokenExpireInternal = current;
            return true;
        }
        mTokenExpireInternal = current;


        Activity lastActivity = ActivityMgr.INST.getLastActivity();
        if (lastActivity == null || !TextUtils.equals(lastActivity.getClass().getSimpleName(), "QuickLoginActivity")) {
            return false;
        }
        return true;
    }

    /**
     * Exact name match, so only the listed game activities are finished, and only when one of them
     * is on top.
     */
    public void finishGameStreamActivity() {
        Activity last = ActivityMgr.INST.getLastActivity();
        if (last == null) {
            return;
        }
        if (Arrays.asList(GAME_ACTIVITY_NAME.split(",")).contains(last.getClass().getSimpleName())) {
            last.finish();
        }
    }

    /**
     * Listeners are registered once per process; the flag blocks later calls.
     */
    private void initRongConnect() {
        if (mRongConnectInit) {
            return;
        }
        mRongConnectInit = true;
        // the room's own messages, and the ones received handed to the room screen
        RongIMClient.registerMessageType(CustomMessage.class);
        // Every received message goes to the topmost room screen; returning true marks it as
        // handled for the library.
        RongIMClient.setOnReceiveMessageListener((message, left) -> {
            VoiceContract.View voiceView = getVoiceView();
            if (voiceView != null) voiceView.onReceiveMessage(message);
            return true;
        });

        RongIMClient.setConnectionStatusListener((RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) -> {
            TrackUtil.getInstance().writeContent("RongIMClient connectionStatus = " + connectionStatus);
            // Each status is written to the track log; only CONNECTED triggers further work,
            // telling ImKit the room connection succeeded.
            switch (connectionStatus) {

                case CONNECTED:
                    //连接成功
                    LogUtil.d("ligen", "im state:  suc");
                    ImKit.getInstance().onRoomConnectSuccess();
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT:
                    LogUtil.d("ligen", "im state:  muti dev");
                    break;
                case DISCONNECTED:
                    //断开连接
                    break;
                case CONN_USER_BLOCKED:
                    LogUtil.d("ligen", "im state:  black");
                    //用户账户被封禁
                    break;
                case TOKEN_INCORRECT:
                    LogUtil.d("ligen", "im state:  err token");
                    //Token 不正确
                    break;
                case CONNECTING:
                    LogUtil.d("ligen", "im state:  sucing");
                    break;
                default:
                    LogUtil.d("ligen", "im state: %s ", connectionStatus);
            }
        });
    }

    /**
     * Also reaches a ConnectionHelper that was already built, because it was given this list
     * field.
     */
    public void addAgoraEvent(AgoraEventImpl impl) {
        mAgoraEvents.add(impl);
        LogUtil.d1(TAG, "添加声网监听 = %d", mAgoraEvents.size());
    }

    public void clearAgoraEvent() {
        mAgoraEvents.clear();
        LogUtil.d1(TAG, "清除声网回调");
    }

    public void addMasConnect(ImGroupManager.MasConnect masConnect) {
        mMasConnects.add(masConnect);
    }

    /**
     * Cancels a queued hot-value request and clears the task, so the next getRoomHotValue builds a
     * new one.
     */
    public void removeRoomHotValueRunnable() {
        if (mRoomHotValueTask != null) {
            App.remove(mRoomHotValueTask);
            LogUtil.d1(TAG, "removeRoomHotValueRunnable enter");
        }
        mRoomHotValueTask = null;
    }

    public void getRoomHotValue() {
        App.execute(initRoomHotValueTask());
    }

    /**
     * Reuses one Runnable so removeRoomHotValueRunnable can cancel it. Each run requests the hot
     * value for whatever room the user is in at that moment and passes it on only while an event
     * listener is set.
     */
    private Runnable initRoomHotValueTask() {
        if (mRoomHotValueTask == null) {
            mRoomHotValueTask = () -> {
                int roomId = ImKit.getInstance().getRoomId();
                RxUtil.addHttpSubscribe(
                        Utils.getServiceMethod(0).getHotValue(roomId),
                        new CommonSubscriber<RespResult<RoomHotValue>>() {
                            @Override
                            public void onNext(RespResult<RoomHotValue> roomHotValueRespResult) {
                                RoomHotValue includeNull = roomHotValueRespResult.getIncludeNull();
                                if (includeNull != null && mRoomHotValueEvent != null) {
                                    mRoomHotValueEvent.callback(includeNull.getValue());
                                }
                            }
                        }
                );
            };
        }
        return mRoomHotValueTask;
    }


    /**
     * Animators are registered so that removeEnvelopePushView can strip their listeners before
     * detaching the banner.
     */
    public void addNotifyAnimation(ValueAnimator valueAnimator) {
        assertNotifyAnimationList();
        mNotifyAnimationList.add(valueAnimator);
        LogUtil.d1(TAG, "addNotifyAnimation after size = %d", mNotifyAnimationList.size());
    }

    /**
     * Removes update and state listeners from each animator and empties the list; the animators
     * are not cancelled here.
     */
    public void clearNotifyAnimation() {
        if (mNotifyAnimationList != null) {
            for (ValueAnimator valueAnimator : mNotifyAnimationList) {
                valueAnimator.removeAllUpdateListeners();
                valueAnimator.removeAllListeners();
            }
            mNotifyAnimationList.clear();
            LogUtil.d1(TAG, "clearNotifyAnimation size = %d", mNotifyAnimationList.size());
        }
    }

    private void assertNotifyAnimationList() {
        if (mNotifyAnimationList == null) {
            mNotifyAnimationList = new Vector<>(2);
        }
    }

    /**
     * A non-null listener triggers an immediate fetch; null just stops delivery of results.
     */
    public void setRoomHotValueEvent(SimpleCallback1<Integer> roomHotValueEvent) {
        this.mRoomHotValueEvent = roomHotValueEvent;
        if (this.mRoomHotValueEvent != null) {
            getRoomHotValue();
        }
    }

    private void assertRYCallbackHolder() {
        if (mRYConnectStateCallback == null) {
            mRYConnectStateCallback = new Vector<>(2);
        }
    }

    /**
     * Passes the connection result to every registered callback, in the order they were added.
     */
    public void dispatchRYConnectState(boolean state) {
        if (mRYConnectStateCallback != null) {
            for (ImGroupManager.MasConnect masConnect : mRYConnectStateCallback) {
                masConnect.success(state);
            }
        }
    }

    public void addRYConnectStateCallback(ImGroupManager.MasConnect masConnect) {
        assertRYCallbackHolder();
        mRYConnectStateCallback.add(masConnect);
        LogUtil.d1(TAG, "addRYConnectStateCallback after size = " + mRYConnectStateCallback.size() + " object = " + masConnect);
    }

    /**
     * Creates the holder even when removing, so removal never meets a null list.
     */
    public void removeRYConnectStateCallback(ImGroupManager.MasConnect masConnect) {
        assertRYCallbackHolder();
        mRYConnectStateCallback.remove(masConnect);
        LogUtil.d1(TAG, "removeRYConnectStateCallback after size = " + mRYConnectStateCallback.size() + " object = " + masConnect);
    }

    /**
     * Only tells the current room's live view that the service is being terminated; nothing
     * happens outside a room.
     */
    public void terminateService(int code) {
        //当前在房间内
        VoiceContract.VoiceLive liveView = getLiveView();
        if (liveView != null) {
            liveView.onReceiveServiceTerminate();
        }
    }

    /**
     * Every room screen on the stack is told, not only the topmost one.
     */
    public void onServiceRelease() {
        LogUtil.d1(TAG, "服务注销enter");
        for (Activity activity : ActivityMgr.INST.getStashList()) {
            if (activity instanceof VoiceContract.View) {
                ((VoiceContract.View) activity).onServiceRelease();
            }
        }
    }

    /**
     * Cached after the first successful load; a null result leaves the cache empty so the next
     * call fetches again, and errors go to the track log.
     */
    public void getLuckBoxData() {
        if (mLuckBoxData != null) {
            return;
        }
        RxUtil.addHttpSubscribe(
                Utils.getServiceMethod(0).getLuckDraw(),
                new CommonSubscriber<RespResult<List<LotteryModel>>>() {
                    @Override
                    public void onNext(@android.support.annotation.NonNull RespResult<List<LotteryModel>> listRespResult) {
                        mLuckBoxData = listRespResult.getIncludeNull();
                        LogUtil.d1(TAG, "getLuckBoxData success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        TrackUtil.getInstance().writeContent("获取box error " + e.getMessage());
                    }
                }
        );
    }

    /**
     * Makes item 0 the only selected entry by changing the cached models in place. If item 0 is
     * already selected, the loop stops at once: with selections [true, true] the second stays
     * selected, while [false, true] becomes [true, false].
     */
    public List<LotteryModel> getLuckBox() {
        if (mLuckBoxData != null) {
            for (int i = 0; i < mLuckBoxData.size(); i++) {
                LotteryModel lotteryModel = mLuckBoxData.get(i);
                if (lotteryModel.isSelect() && i == 0) {
                    break;
                }
                lotteryModel.setSelect(i == 0);
            }
        }
        return mLuckBoxData;
    }

}
