/*
 * Runs one remote game-streaming session on screen. launch() checks the connection parameters and
 * starts the activity; onCreate then reads them back from the intent, builds the presenter and the
 * dialog controller, and initViews wires the overlay widgets around the stream view. The stream
 * sessions (state timer, video, control, input, cursor and sensor) are built together by
 * initStreamSessions and released together by releaseStreamSessions. resetStreamState rebuilds
 * them, and video only starts flowing once the SurfaceHolder callbacks hand the decoder its
 * surface. The presenter and sessions push UI changes back through gamesListener and the
 * IGamesView methods, and updateUserIdentify swaps between the interactive stream and a relay
 * video player according to the identity value.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.base.activity.BaseActivity;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.communication.websocket.business.WebSocketHandle;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.data.BackgroundDataObserver;
import com.lornelia.base.accelerate.AccelerateTools;
import com.lornelia.base.util.ViewUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.base.widget.mousetouch.holdview.DlTouchHoldView;
import com.lornelia.base.widget.mousetouch.mouseshow.CursorAnimView;
import com.lornelia.base.widget.mousetouch.spreadview.DlSpreadView;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.event.SendMouseEvent;
import com.lornelia.gamestream.core.stream.session.ActivityRegistry;
import com.lornelia.gamestream.core.stream.session.ControlSession;
import com.lornelia.gamestream.core.stream.session.CursorController;
import com.lornelia.gamestream.core.stream.session.InputState;
import com.lornelia.gamestream.core.stream.session.SensorHandler;
import com.lornelia.gamestream.core.stream.session.StateTimer;
import com.lornelia.gamestream.core.stream.session.VideoSession;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.task.RecordPermissionHelper;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.SoftKeyboardUtil;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.utils.TypeUtils;
import com.lornelia.gamestream.core.widget.LiveBroadcastSendView;
import com.lornelia.gamestream.core.widget.MonitorView;
import com.lornelia.gamestream.core.widget.MouseTouchScreenView;
import com.lornelia.gamestream.core.widget.NetworkSpeedViewNew;
import com.lornelia.gamestream.core.widget.SLoadingProgress;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.ChatNoticeListener;
import com.lornelia.gamestream.core.widget.broadcastfloatwindow.LiveFloatWindow;
import com.lornelia.gamestream.core.widget.gameteaching.GameTeach;
import com.lornelia.gamestream.core.widget.guide.DLGuideLayout;
import com.lornelia.gamestream.core.widget.guide.MouseModeLayer;
import com.lornelia.gamestream.core.widget.keyboard.listener.OnTextKeyboardListener;
import com.lornelia.gamestream.core.widget.menufloatwindow.FloatMenuLayout;
import com.lornelia.gamestream.core.widget.menufloatwindow.bean.MenuStatusEvent;
import com.lornelia.gamestream.core.widget.messageview.RadioMessageLayout;
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper;
import com.lornelia.gamestream.core.widget.keyboard.event.GameTeachEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.SoftKeyboardEvent;
import com.lornelia.gamestream.core.widget.keyboard.event.TransparencyEvent;
import com.lornelia.gamestream.core.widget.settingmenu.DLSettingLayout;
import com.lornelia.gamestream.core.widget.streamview.StreamView;
import com.lornelia.gamestream.core.widget.streamview.StreamViewScrollView;
import com.lornelia.gamestream.core.widget.textkeyboard.widget.DLKeyboardScrollView;
import com.lornelia.gamestream.core.widget.toast.ToastHelper;
import com.lornelia.gamestream.core.widget.touch.DragTouchListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.HapticFeedback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ImmersiveUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomKeyboardView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.main.VirtualKeyboardMainFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏界面
 */
public class GameStreamActivity extends BaseActivity implements BackgroundDataObserver, SurfaceHolder.Callback, IGamesView, ChatNoticeListener {

    /**
     * Besides tagging logs, this string is the key under which the activity adds and removes
     * itself as an observer on the web socket stub, so the add and the remove calls must use the
     * same value.
     */
    private static final String TAG = "GameStreamActivity";

    private StreamViewScrollView streamScrollView;
    private StreamView streamView;
    private TextView permanentTipView;
    private ViewStub mouseModeLayerStub;
    private ViewStub gameTeachStub;
    private GameTeach gameTeach;
    private FloatMenuLayout floatMenuLayout;
    private DLSettingLayout settingLayout;
    private TextView gamesToastView;
    private LinearLayout reconnectionLayout;
    private TextView reconnectionCountView;
    private TextView quitReconnectionView;
    private RadioMessageLayout radioMessageLayout;
    private DLKeyboardScrollView textKeyboardScrollView;
    private FrameLayout rootFrameLayout;
    private NetworkSpeedViewNew networkSpeedView;
    private FrameLayout connectLoadingLayout;
    private TextView connectInfoView;
    private FrameLayout virtualKeyboardContainer;
    private RelativeLayout customKeyboardContainer;
    private ImageView mouseCursorView;
    private ImageView realMouseCursorView;
    private CursorAnimView cursorShineView;
    private MStandarGSYVideoPlayer videoPlayer;

    private DlSpreadView spreadView;
    private DlTouchHoldView touchHoldView;
    private MouseTouchScreenView mouseTouchScreenView;

    private View fastLoginTipView;

    /**
     * Filled by getDefaultDisplay().getSize in initViews and used as the bounds when clamping
     * restored positions of the draggable overlays; it reads (0, 0) until that call has run.
     */
    private final Point screenSize = new Point();
    private MouseModeLayer mouseModeLayer;
    private DLGuideLayout guideLayout;
    /**
     * Persisted under key_is_left_mouse_mode and flipped by tapping mouseTouchScreenView;
     * applyTouchMode can also force it back to true when touch mode is entered with the left/right
     * switch.
     */
    private boolean isLeftMouseMode = true;
    /**
     * Persisted count of left/right switch toasts already shown; the toast stops appearing once
     * this reaches 4, across launches.
     */
    private int leftMouseToastCount;
    /**
     * Time of the last accepted tap on the left/right switch; taps within 500 ms of it are
     * ignored.
     */
    private long lastMouseSwitchTime;
    private MonitorView monitorView;
    private Handler handler;
    /**
     * Drag slop for the draggable overlays. The int cast happens before the division, so at
     * density 3.0 it is (int) 54.0 / 4 = 13 px.
     */
    private int touchMoveThreshold;

    private WebSocketHandle webSocketHandle;
    private GameStreamActPresenter presenter;

    /**
     * Cycles through 0, 1 and 2 in mouseEventSend so the right-mouse tip shows on every third tap;
     * switching to right mode sets it back to 0 so the next tap shows the tip at once.
     */
    private int touchMouseTipCount;
    private String reconnectionFormat;
    private SLoadingProgress loadingProgress;
    private VirtualKeyboardMainFragment virtualKeyboardFragment;
    private GameStreamDialogController dialogController;

    private StateTimer stateTimer;
    private VideoSession videoSession;
    private ControlSession controlSession;
    private InputState inputState;
    private CursorController cursorController;
    private SensorHandler sensorHandler;

    /**
     * Last screen flag applied to touchHoldView. It starts at -1, which no flag matches, so the
     * first flag received is always applied.
     */
    private int touchHoldState = -1;
    /**
     * Starts at -1, resetStreamState sets it to 0, and the identity-2 branch of updateUserIdentify
     * sets it to 1. resetStreamState rebuilds the sessions only when it is -1 or 1, and the
     * identity-2 branch stops the connection only when it is 0.
     */
    private int relayState = -1;

    private LiveBroadcastSendView liveBroadcastSendView;
    private LiveFloatWindow liveFloatWindow;

    /**
     * Set by surfaceCreated; surfaceChanged and surfaceDestroyed throw if it is still false.
     * Nothing in this class clears it again.
     */
    private boolean surfaceCreated = false;
    /**
     * Makes surfaceChanged start streaming only once per configuration. resetStreamState clears it
     * when returning from relay so that the next surfaceChanged starts a fresh stream.
     */
    private boolean surfaceConfigured = false;
    /**
     * Guards the one-time part of onGamesConnectionStarted (HEVC flag, use tip, ad check); it is
     * set inside the UI runnable and never cleared in this class.
     */
    private boolean connectionReady = false;
    /**
     * Set in initLiveFloatWindow when the live state is paused, and consumed by the first
     * onGamesConnectionStarted, which shows the broadcast tip once.
     */
    private boolean pendingBroadcastTip = false;
    /**
     * Set by showWordKeyboard and cleared only by the text keyboard's onClose callback, not by
     * hideWordKeyboard itself.
     */
    private boolean wordKeyboardShown = false;
    /**
     * While true and frame dropping is off, the custom keyboard container is hidden whenever the
     * text keyboard opens and shown again when it closes.
     */
    private boolean customKeyboardShown = false;
    private GStreamApp gStreamApp;
    private CustomKeyboardView customKeyboardView;
    private FragmentManager fragmentManager;
    /**
     * Identity seen by the previous updateUserIdentify call; it starts at -1, so a first call with
     * identity 1 counts as a change and triggers a stream reset.
     */
    private int lastIdentity = -1;

    /**
     * Single callback object handed to StreamView, the presenter and every stream session, so they
     * all report back through these methods. Some methods post their view work with runOnUiThread,
     * while others change views directly.
     */
    private IGamesListener gamesListener = new IGamesListener() {
        @Override
        public void obtarenTrack(String eventId) {
            DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), eventId);
        }

        @Override
        public void obtarenTrack(String eventId, Map<String, Object> param) {
            DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), eventId, param);
        }

        @Override
        public void hideFastLoginTipsView() {
            GSLog.info("account account hide fast tip");
            fastLoginTipView.setVisibility(View.GONE);
        }

        @Override
        public void onAssistantRes(int state, int BootResult) {
            // Progress is forwarded only while the loading view is showing; the second argument is
            // whether the product code equals that one literal.
            GSLog.info("account onAssistantRes type = " + state + " , " + BootResult);
            if (loadingProgress != null && loadingProgress.getVisibility() == View.VISIBLE) {
                // 更新加载进度
                loadingProgress.updateProgress(BootResult, "PRODUCT788".equals(gStreamApp.getProductCode()));
            }
        }

        @Override
        public void onGamesConnectionStarted() {
            // Order matters: the loading cover is removed and the presenter is told the link is up
            // before the keyboard and cursor state is adjusted.
            hideConnectLoading();
            presenter.onConnectionEstablished();

            if (customKeyboardView != null) {
                KeyboardInfo curKeyboardInfo = customKeyboardView.getKeyboardInfo();
                // If the custom keyboard currently shows a handle-type layout (either handle
                // keyboard type), input is switched into gamepad keyboard mode for the new
                // connection.
                if (inputState != null && curKeyboardInfo != null &&
                        (curKeyboardInfo.getKeyboard_type() == TypeUtils.TYPE_HANDLE_KEYBOARD ||
                                curKeyboardInfo.getKeyboard_type() == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD)) {
                    inputState.setGamepadKeyboard(true);
                }
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cursor is forced visible on every connection start, but everything after
                    // the connectionReady check runs only for the first one.
                    if (inputState != null) {
                        inputState.forceShowCursor();
                    }

                    if (connectionReady) {
                        return;
                    }

                    if(videoSession != null){
                        // An active video format equal to either 256 or 512 is reported to the
                        // speed view as HEVC support.
                        networkSpeedView.setSupportHevc(videoSession.getDecoderRenderer().getActiveVideoFormat() == 256
                                || videoSession.getDecoderRenderer().getActiveVideoFormat() == 512);
                    }

                    // 显示游戏操作提示
                    showUseTip(gStreamApp.getUseTip());

                    connectionReady = true;

                    dialogController.checkAds(gStreamApp.isForcePointerMode(), inputState);
                }
            });

            // Marks the state timer as running and starts it with a 1000 argument on every
            // connection start, including reconnections.
            if (stateTimer != null) {
                stateTimer.setRunning(true);
                stateTimer.start(1000);
            }

            // The flag is cleared before the toast is shown, so the broadcast tip appears for 3500
            // ms on one connection only.
            if (pendingBroadcastTip) {
                pendingBroadcastTip = false;
                showTimedToast(getResources().getString(R.string.dl_menu_broadcast_first_tip), 3500);
            }
        }

        @Override
        public void onTouchHoldViewChange(int screenFlag, float pointX, float pointY) {
            // Hold feedback is drawn only in touch mode; in pointer mode every flag is dropped
            // without updating touchHoldState.
            if (!ConstantData.IS_TOUCH_MODE) {
                return;//不是触屏模式不显示内容
            }

            // Flags 1 and 3 move the view on every call, even when the flag has not changed, so
            // the indicator follows the finger; the switch below runs only when the flag differs
            // from the last one.
            if (screenFlag == 1 || screenFlag == 3) {
                touchHoldView.updatePosition(pointX, pointY);
            }
            if (touchHoldState == screenFlag) {
                return;
            }

            touchHoldState = screenFlag;
            // Flag 1 shows the view and starts its animation, 2 hides it and stops the animation,
            // 3 marks moving and 4 marks hover. Any other value is only recorded.
            if (screenFlag == 1) {
                touchHoldView.setVisibility(View.VISIBLE);
                touchHoldView.startAnim();
            } else if (screenFlag == 2) {
                touchHoldView.setVisibility(View.GONE);
                touchHoldView.stopAnim();
            } else if (screenFlag == 3) {
                touchHoldView.onMoving();
            } else if (screenFlag == 4) {
                touchHoldView.onHover();

            }
        }

        @Override
        public void openControlPanel() {
            GameStreamActivity.this.openControlPanel();
        }

        @Override
        public void playDecodeAudio(short[] audioData) {
            DLInteractiveApp.getInstance().playDecodeAudio(audioData);
        }

        @Override
        public void refreshResolution(String msg) {
            if (monitorView != null) {
                monitorView.setResolution(msg);
            }
        }

        @Override
        public void showFastLoginTipsView() {
            GSLog.info("account account show fast tip");
            fastLoginTipView.setVisibility(View.VISIBLE);
        }

        @Override
        public void showInputMethodTip() {
            dialogController.showInputMethodTip(inputState);
        }

        @Override
        public void showMouseEffect(final boolean showMouseEffect) {
            // spreadView is created in initSpreadViews; the effect change is posted to the UI
            // thread.
            if (spreadView == null) {
                return;
            }
            GameStreamActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    spreadView.setShowEffect(showMouseEffect);
                }
            });
        }


        @Override
        public void showMouseModeTipDialog() {
            dialogController.showMouseModeDialog(inputState);
        }

        @Override
        public void showPermanentScaleTips(boolean needShow) {
            // The visibility is set first and the text is reset on each call, whether or not the
            // tip is shown.
            permanentTipView.setVisibility(needShow ? View.VISIBLE : View.GONE);
            permanentTipView.setText(getString(R.string.dl_scale_permanet_tip));
        }

        @Override
        public void showRequestAudioDlg(Activity activity) {
            dialogController.requestAudioPermission(activity);
        }

        @Override
        public void showToast(String msg) {
            GameStreamActivity.this.showToast(msg);
        }

        @Override
        public void showWordKeyboard(boolean show, String trackType) {
            GameStreamActivity.this.showWordKeyboard(show, trackType);
        }

        @Override
        public void showXToastLong(String msg) {
            showTimedToast(msg, 3500);
        }

        @Override
        public void setSupportHevc(boolean support) {
            networkSpeedView.setSupportHevc(support);
        }
    };

    /**
     * 关闭光标
     */
    private void hideCursorShine() {
        // Stops the animation as well as hiding the view; a null view, before findViews, is
        // ignored.
        if (cursorShineView == null) {
            return;
        }
        cursorShineView.stopAnim();
        cursorShineView.setVisibility(View.GONE);
    }


    /**
     * Only asks the scroll view to hide; wordKeyboardShown is cleared later by the keyboard's
     * onClose callback.
     */
    private void hideWordKeyboard() {
        if (wordKeyboardShown) {
            textKeyboardScrollView.hide();
        }
    }

    private void initIntentData() {
        // Runs from onCreate before super.onCreate, so gStreamApp, the presenter and the handler
        // already exist when the base class builds the views. The EventBus registration made here
        // is undone in onDestroy.
        EventBus.getDefault().register(this);
        DLInteractiveApp.getInstance().finishWebView();
        DlLiveChat.getInstance().setRelayVideoListener(this);
        // Relies on the activity having been started through launch(), which stores the parcelable
        // under this same key.
        gStreamApp = getIntent().getParcelableExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY");
        ConstantData.IS_ZSWK = SPController.getInstance().getBooleanValue("key_is_zswk", false);
        // Automatic reconnection is turned on only for start mode -1 or 0; any other mode disables
        // it.
        StreamSettings.autoReconnect = (gStreamApp.getStartMode() == -1 || gStreamApp.getStartMode() == 0);

        if (!TextUtils.isEmpty(gStreamApp.getProductCode())) {
            // The game code is the product code with "PRODUCT" removed, so "PRODUCT42" becomes
            // "42"; an empty product code leaves the chat game code unchanged.
            DlLiveChat.getInstance().setGameCode(gStreamApp.getProductCode().replace("PRODUCT", ""));
        }

        // The activity is passed both as the context and as the IGamesView that the presenter
        // drives.
        presenter = new GameStreamActPresenter(this, this, gStreamApp, gamesListener);
        reconnectionFormat = getResources().getString(R.string.dl_reconnection_count);
        // Gives the drag slop used by the network speed badge and the left/right switch.
        touchMoveThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()) / 4;
        // Vibration and automatic text keyboard are process-wide static flags, loaded from
        // preferences at each launch.
        HapticFeedback.vibrateEnabled = SPController.getInstance().getBooleanValue("key_enable_vibrate", false);
        WordKeyboard.autoShowEnabled = SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true);
        ImmersiveUtil.init(getApplicationContext());
        // Product type 1 records one analytics event and every other type records the other.
        if (gStreamApp.getProductType() == 1) {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(this, "LJ_01");
        } else {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(this, "LJ_04");
        }
        // Main-looper handler for the game toast: what 0 sets the text and fades it in, what 1
        // hides it. showGameToast schedules both, and onStop clears every pending message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        gamesToastView.setText((String) msg.obj);
                        ViewUtils.fadeIn(gamesToastView);
                        break;
                    case 1:
                        gamesToastView.setVisibility(View.GONE);
                        ViewUtils.fadeOut(gamesToastView);
                        break;
                }
            }
        };
    }

    private void initStreamSessions() {
        // Build order matters. The video session's stream config is needed to build the control
        // session, and the control session's connection is shared by the video session, input
        // state and sensor handler. This runs again from resetStreamState after
        // releaseStreamSessions.
        stateTimer = new StateTimer(this);
        videoSession = new VideoSession(this, gamesListener, streamView, this);
        // When acceleration is enabled, the stored bitrate is converted by AccelerateTools and
        // then multiplied by 1000 before it reaches the video session.
        if(AccelerateTools.getInstance().isEnabled()){
            videoSession.setBitrate(AccelerateTools.getInstance().convertBitrate(SPController.getInstance().getBitrate())*1000);
        }
        controlSession = new ControlSession(this, gStreamApp, presenter.asPresenter(), videoSession.getStreamConfig(), gamesListener);
        controlSession.setUserIdentity(DlLiveChat.getInstance().getUserIdentity());
        videoSession.setConnection(controlSession.getConnection());

        inputState = new InputState(this, gStreamApp, controlSession.getConnection(),
                streamScrollView, streamView, mouseCursorView, realMouseCursorView, gamesListener, rootFrameLayout);
        // initInput must run before initPointer, and the stream view receives the input state only
        // after both.
        inputState.initInput();
        inputState.initPointer();
        streamView.setInputHelper(inputState);

        cursorController = new CursorController(this, mouseCursorView, realMouseCursorView);
        sensorHandler = new SensorHandler(controlSession.getConnection(), gStreamApp, gamesListener);

        // The video session fills three of the presenter's component slots at once.
        presenter.setStreamComponents(stateTimer, videoSession, controlSession, inputState, videoSession, videoSession);
    }

    // 创建直播悬浮窗
    private void initLiveFloatWindow() {
        liveFloatWindow = findViewById(R.id.live_float_window);
        // The window is shown when the chat identity is not 3 and a live session is continuing or
        // paused; otherwise it is hidden and the unfold preference is reset to true.
        if (DlLiveChat.getInstance().getUserIdentity() != 3 && (DlLiveChat.getInstance().getLiveState() == DlLiveChat.STATE_LIVE_CONTINUE || DlLiveChat.getInstance().getLiveState() == DlLiveChat.STATE_LIVE_PAUSE)) {
            liveFloatWindow.setVisibility(View.VISIBLE);
            liveFloatWindow.setIsUnfold(SPController.getInstance().getBooleanValue("key_live_float_menu_unfold", true));
            // Positioning is posted so that it runs after layout, when the measured size needed
            // for clamping is known.
            liveFloatWindow.post(new Runnable() {
                @Override
                public void run() {
                    // The default x centres the window. On a 1920 px wide screen with a 300 px
                    // wide window it is 960 - 150 = 810, and y defaults to 120.
                    float x = SPController.getInstance().getFloatValue("key_live_float_positon_x", screenSize.x * 0.5f - liveFloatWindow.getMeasuredWidth() / 2);
                    float y = SPController.getInstance().getFloatValue("key_live_float_positon_y", 120);
                    if (x <= 0) {
                        x = 0;
                    }

                    // Clamps a saved position back on screen: with x = 1800, width 300 and a 1920
                    // screen, the right edge would be 2100, so x becomes 1620. Left and top are
                    // clamped to 0 afterwards.
                    if (liveFloatWindow.getMeasuredWidth() + x > screenSize.x) {
                        x = screenSize.x - liveFloatWindow.getMeasuredWidth();
                    }

                    if (liveFloatWindow.getMeasuredHeight() + y >= screenSize.y) {
                        y = screenSize.y - liveFloatWindow.getMeasuredHeight();
                    }

                    if (y <= 0) {
                        y = 0;
                    }


                    liveFloatWindow.setX(x);
                    liveFloatWindow.setY(y);
                }
            });
        } else {
            liveFloatWindow.setVisibility(View.GONE);
            SPController.getInstance().setBooleanValue("key_live_float_menu_unfold", true);
        }
        // A paused live state queues the broadcast tip for the first connection start.
        pendingBroadcastTip = DlLiveChat.getInstance().getLiveState() == DlLiveChat.STATE_LIVE_PAUSE;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initMouseTouchScreen() {
        // The switch view is shown only when key_touch_lr_is_open is true and the saved mode is
        // right; in left mode it starts hidden.
        isLeftMouseMode = SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true);
        mouseTouchScreenView.setStreamView(streamView);
        mouseTouchScreenView.setMouseTouchScreen(isLeftMouseMode);
        setLeftMouseMode(SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true),
                SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true) && !SPController.getInstance().getBooleanValue("key_is_left_mouse_mode", true));
        leftMouseToastCount = SPController.getInstance().getIntValue("key_left_mouse_mode_toast_num", 0);
        // The alpha comes from key_trans_num over 128, with a floor of 0.3: 96 gives 0.75, while
        // 32 gives 0.25 and is raised to 0.3.
        StreamSettings.packetSize = SPController.getInstance().getIntValue("key_trans_num", 128);
        float transAlpha = ((float) StreamSettings.packetSize) / 128;
        transAlpha = transAlpha <= 0.3 ? 0.3f : transAlpha;
        mouseTouchScreenView.setAlpha(transAlpha);
        mouseTouchScreenView.post(new Runnable() {
            @Override
            public void run() {
                // A saved position is restored after layout; by default x is 80 dp and y is 0, and
                // both are clamped inside screenSize.
                float x = SPController.getInstance().getFloatValue("key_mouse_touch_screen_x", CommonUtils.dip2px(GameStreamActivity.this, 80));
                float y = SPController.getInstance().getFloatValue("key_mouse_touch_screen_y", 0);
                if (x < 0) {
                    x = 0;
                }

                if (mouseTouchScreenView.getMeasuredWidth() + x > screenSize.x) {
                    x = screenSize.x - mouseTouchScreenView.getMeasuredWidth();
                }

                if (y < 0) {
                    y = 0;
                }

                if (mouseTouchScreenView.getMeasuredHeight() + y > screenSize.y) {
                    y = screenSize.y - mouseTouchScreenView.getMeasuredHeight();
                }

                mouseTouchScreenView.setX(x);
                mouseTouchScreenView.setY(y);
            }
        });

        // Drags move the switch around the screen; a tap toggles between left and right mouse.
        mouseTouchScreenView.setOnTouchListener(new DragTouchListener(mouseTouchScreenView, touchMoveThreshold, new DragTouchListener.OnDragClickListener() {
            @Override
            public void onClick() {
                // Taps less than 500 ms after the previous accepted tap are ignored.
                if (System.currentTimeMillis() - lastMouseSwitchTime < 500) {
                    return;
                }
                lastMouseSwitchTime = System.currentTimeMillis();
                GameStreamActivity.this.setLeftMouseMode(!isLeftMouseMode, true);

                if (!isLeftMouseMode) {
                    touchMouseTipCount = 0;
                }

                // Counts 0 to 3 show the toast and persist the incremented count, so at most four
                // toasts appear in total across launches.
                if (leftMouseToastCount < 4) {
                    ToastUtil.getInstance().show(isLeftMouseMode ? getString(R.string.dl_touch_is_left_mouse) : getString(R.string.dl_touch_is_right_mouse));
                    leftMouseToastCount += 1;
                    SPController.getInstance().setIntValue("key_left_mouse_mode_toast_num", leftMouseToastCount);
                }
                TrackUtil.trackTouchLR(isLeftMouseMode);
            }
        }));
    }

    @Override
    public void setLeftMouseMode(boolean isLeftMouseMode, boolean touchLr) {
        this.isLeftMouseMode = isLeftMouseMode;
        SPController.getInstance().setBooleanValue("key_is_left_mouse_mode", this.isLeftMouseMode);
        if (mouseTouchScreenView != null) {
            mouseTouchScreenView.setMouseTouchScreen(this.isLeftMouseMode);
            mouseTouchScreenView.setVisibility(touchLr ? View.VISIBLE : View.GONE);
        }
    }

    private void initNetworkSpeedView() {
        networkSpeedView.setGameView(this);
        // The shine hint is considered only when IS_ZSWK is false, and then only until its
        // preference has been turned off.
        if (!ConstantData.IS_ZSWK) {
            NetworkSpeedViewNew.showShine = SPController.getInstance().getBooleanValue("key_network_speed_show_shine", true);
            if (NetworkSpeedViewNew.showShine) {
                networkSpeedView.startShine();
            }
        }
        networkSpeedView.post(new Runnable() {
            @Override
            public void run() {
                // The position is stored as strings and parsed here; the default x is half the
                // screen minus the full badge width, so 1920 and 200 give 760. A stored value that
                // is not a number makes parseFloat throw.
                float x = Float.parseFloat(SPController.getInstance().getString("key_network_speedview_position_x", String.valueOf(screenSize.x * 0.5f - networkSpeedView.getMeasuredWidth())));
                float y = Float.parseFloat(SPController.getInstance().getString("key_network_speedview_position_y", String.valueOf(0)));

                if (x <= 0) {
                    x = 0;
                }

                if (networkSpeedView.getMeasuredWidth() + x > screenSize.x) {
                    x = screenSize.x - networkSpeedView.getMeasuredWidth();
                }

                // The bottom check uses >=, so a badge that exactly touches the screen bottom is
                // moved up to end at it.
                if (networkSpeedView.getMeasuredHeight() + y >= screenSize.y) {
                    y = screenSize.y - networkSpeedView.getMeasuredHeight();
                }

                if (y <= 0) {
                    y = 0;
                }

                networkSpeedView.setX(x);
                networkSpeedView.setY(y);
            }
        });
        // A tap opens the control panel and turns off the shine for good by persisting false.
        networkSpeedView.setOnTouchListener(new DragTouchListener(networkSpeedView, touchMoveThreshold, new DragTouchListener.OnDragClickListener() {
            @Override
            public void onClick() {
                GameStreamActivity.this.openControlPanel();
                if (NetworkSpeedViewNew.showShine) {
                    networkSpeedView.stopShine();
                    NetworkSpeedViewNew.showShine = false;
                    SPController.getInstance().setBooleanValue("key_network_speed_show_shine", false);
                }

            }
        }));

        // Latency and rate readings reach the monitor view on the UI thread, and only when the
        // monitor has been created.
        networkSpeedView.setOnNetworkInfoListener(new NetworkSpeedViewNew.OnNetworkInfoListener() {

            @Override
            public void onNetworkDelay(final String rateSize, final int delayLevel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (monitorView != null) {
                            monitorView.setNetworkDelay(rateSize, delayLevel);
                        }
                    }
                });
            }

            @Override
            public void onNetworkRate(final String rateSize, final int delayLevel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (monitorView != null) {
                            monitorView.setNetworkRate(rateSize, delayLevel);
                        }
                    }
                });
            }
        });
    }

    private void initMouseModeLayer() {
        // 鼠标模式流程引导
        mouseModeLayer.setOnMouseModeLayerListener(new MouseModeLayer.OnMouseModeLayerListener() {
            @Override
            public void onMouseModeSelected(boolean needPointerCapture) {
                SPController.getInstance().setBooleanValue("key_mouse_mode", needPointerCapture);
                setReelTimeMonitoring(needPointerCapture);
                dialogController.dismissGuideDialog();
                mouseModeLayer.setVisibility(View.GONE);
                SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);

                dialogController.checkAds(true, inputState);

                // 统计流
                TrackUtil.trackMouseModeGuide(needPointerCapture);
            }
        });

        // The guide appears only until key_guide_suspension_ball_view is set and never in forced
        // pointer mode. With IS_ZSWK the stub is inflated, otherwise the mouse-mode layer is
        // shown.
        if (!SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false) && !gStreamApp.isForcePointerMode()) {
            if (ConstantData.IS_ZSWK) {
                guideLayout = (DLGuideLayout) mouseModeLayerStub.inflate();
                guideLayout.setOnGuideViewListener(new DLGuideLayout.OnGuideViewListener() {
                    @Override
                    public void onGuideClick(int click) {
                        // Click value 1 selects pointer capture and any other value selects touch
                        // mode.
                        boolean needPointerCapture = click == 1;

                        SPController.getInstance().setBooleanValue("key_mouse_mode", needPointerCapture);
                        setReelTimeMonitoring(needPointerCapture);
                        dialogController.dismissGuideDialog();
                        guideLayout.setVisibility(View.GONE);
                        SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view", true);

                        dialogController.checkAds(true, inputState);

                        // 统计流
                        TrackUtil.trackMouseModeGuide(needPointerCapture);
                    }
                });
            } else {
                showMouseModeLayer();
            }
        }
    }


    /**
     * 初始化电台消息跑马灯
     */
    private void initRadioMessageView() {
        radioMessageLayout = findViewById(R.id.message_view);
        radioMessageLayout.setRadioCallback(new RadioMessageLayout.RadioCallback() {
            @Override
            public void onOpenWebView(String url, String titleName) {
                // A null gStreamApp passes an empty product code to the web view.
                DLInteractiveApp.getInstance().startWebViewActivity(url,
                        titleName, false,
                        gStreamApp == null ? "" : gStreamApp.getProductCode());
            }

            @Override
            public void onTrackAd(String modeId, String adTip, String contentId) {
                TrackUtil.trackRadioAd(modeId, adTip, contentId, null);
            }
        });
    }

    private void initSpreadViews() {
        // Both effect views cover the whole decor view above the content. The touch-hold view
        // starts hidden until onTouchHoldViewChange gets flag 1.
        ViewGroup windowDecorView = (ViewGroup) this.getWindow().getDecorView();
        spreadView = new DlSpreadView(this);
        ViewGroup.LayoutParams spreadLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        spreadView.setLayoutParams(spreadLayoutParam);
        windowDecorView.addView(spreadView);
        windowDecorView.setBackgroundColor(getResources().getColor(R.color.dl_black));

        touchHoldView = new DlTouchHoldView(this);
        ViewGroup.LayoutParams touchHoldLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        touchHoldView.setLayoutParams(touchHoldLayoutParam);
        windowDecorView.addView(touchHoldView);
        touchHoldView.setVisibility(View.GONE);
    }

    private void initLoadingProgress() {
        loadingProgress = findViewById(R.id.screen_loading_progress);
        // The progress cover is shown only on first login. While it is visible, showToast,
        // showTimedToast and showXToast drop their messages.
        if (gStreamApp.isFirstLogin()) {
            loadingProgress.setVisibility(View.VISIBLE);
            loadingProgress.setGameInfo(gStreamApp);
            loadingProgress.setOnSloadingListener(new SLoadingProgress.OnSloadingListener() {
                @Override
                public void onHide() {
                    // The hide request is posted through the main-looper handler so that the view
                    // changes on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgress.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化直播发送内容View
     */
    private void initLiveBroadcastView() {
        ViewGroup windowDecorView = (ViewGroup) getWindow().getDecorView();
        liveBroadcastSendView = new LiveBroadcastSendView(this);
        // The send bar is 55.5 dp high and is added directly to the decor view, hidden until a
        // soft keyboard appears.
        LinearLayout.LayoutParams broadcastLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(this, 55.5f));
        liveBroadcastSendView.setLayoutParams(broadcastLayoutParam);
        windowDecorView.addView(liveBroadcastSendView);
        liveBroadcastSendView.setVisibility(View.GONE);

        SoftKeyboardUtil softKeyboardUtil = new SoftKeyboardUtil();
        softKeyboardUtil.softKeyboardChange(windowDecorView, new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void softKeyboardShow(int softKeyboardHeight, int keyboardWidth, int marginLeft) {
                // The bar follows the soft keyboard only while StreamSettings.bitrate is 1. Its
                // top margin is softKeyboardHeight minus the bar height, so 600 and 166 give 434.
                if (StreamSettings.bitrate == 1) {
                    FrameLayout.LayoutParams broadcastLayoutParam = (FrameLayout.LayoutParams) liveBroadcastSendView.getLayoutParams();
                    broadcastLayoutParam.width = keyboardWidth;
                    broadcastLayoutParam.topMargin = softKeyboardHeight - broadcastLayoutParam.height;
                    broadcastLayoutParam.leftMargin = marginLeft;
                    liveBroadcastSendView.setLayoutParams(broadcastLayoutParam);
                    liveBroadcastSendView.setVisibility(View.VISIBLE);
                    liveBroadcastSendView.requestInputFocus();
                }
            }

            @Override
            public void softKeyboardHide() {
                // Hiding the keyboard clears the text and sets the flag back to 0, so the bar
                // stays hidden for later keyboards until the flag is set to 1 again.
                if (StreamSettings.bitrate == 1) {
                    liveBroadcastSendView.setContent("");
                    liveBroadcastSendView.setVisibility(View.GONE);
                    StreamSettings.bitrate = 0;
                }
            }
        });
    }

    /**
     * 显示文字键盘
     */
    @Override
    public void showWordKeyboard(boolean open, String gamePlayType) {
        // With open true the keyboard fragment is created if needed and told to show its text
        // keyboard; the scroll view itself is shown only when its open status is 0.
        if (open) {
            initVirtualKeyboard();
            virtualKeyboardFragment.showTextKeyboard(true);
        }
        wordKeyboardShown = true;
        if (textKeyboardScrollView.getOpenStatus() == 0) {
            textKeyboardScrollView.show();
            TrackUtil.trackWordKeyboardOpenType(gamePlayType);
        }

        // Without frame dropping, an open custom keyboard is hidden behind the text keyboard; the
        // text keyboard's onClose shows it again.
        if (customKeyboardShown && !StreamSettings.frameDropEnabled) {
            customKeyboardContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 初始化虚拟键盘
     */
    private void initVirtualKeyboard() {
        // Lazily creates the keyboard fragment once. commitAllowingStateLoss lets this run even
        // after the state has been saved.
        if (virtualKeyboardFragment == null) {
            virtualKeyboardFragment = new VirtualKeyboardMainFragment();
            fragmentManager.beginTransaction().replace(R.id.dl_gamestream_virtual_keyboard_main, virtualKeyboardFragment)
                    .commitAllowingStateLoss();
            virtualKeyboardFragment.setOnKeyboardSelectListener(new VirtualKeyboardMainFragment.OnKeyboardSelectListener() {
                @Override
                public void onKeyboardSelected(IVKeyboardListBean info, KeysInfo keysInfo, int from, String gamePlayType) {
                    if (info == null) {
                        return;
                    }
                    int type = info.getType();

                    // Types 2 and 3 open a keyboard layout, and type 4 with special type 1 opens
                    // the text keyboard; other types are ignored.
                    switch (type) {
                        case 2:
                        case 3:
                            // 打开虚拟手柄
                            showVirtualKeyboard(from, info == null ? null : (KeyboardInfo) info, keysInfo, gamePlayType, false);
                            break;
                        case 4:
                            VKSpecialData specialBean = (VKSpecialData) info;
                            if (specialBean.getSpecialType() == 1) {
                                int textKeyboardEntryCount = SPController.getInstance().getIntValue("key_wordkeyboard_guide_count", 0);
                                boolean textKeyboardNeverTip = SPController.getInstance().getBooleanValue("key_is_wordkeyboard_not_notify", false);
                                // Each entry increments the stored count. Odd counts on first
                                // login, with the never-tip flag off, open the text keyboard with
                                // the panel visible (count 1 does, count 2 does not); otherwise
                                // the panel closes and only the text keyboard shows.
                                if (!textKeyboardNeverTip && textKeyboardEntryCount % 2 == 1 && gStreamApp.isFirstLogin()) {
                                    virtualKeyboardContainer.setVisibility(View.VISIBLE);
                                    showWordKeyboard(true, "2");
                                } else {
                                    showWordKeyboard(false, "2");
                                    virtualKeyboardContainer.setVisibility(View.GONE);
                                }
                                SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", textKeyboardEntryCount + 1);
                            }
                            break;
                    }
                }

                @Override
                public void onClose() {
                    virtualKeyboardContainer.setVisibility(View.GONE);
                }

                @Override
                public void onCreateKeyboard() {
                    showVirtualKeyboard(TypeUtils.VIRTUAL_KEYBOARD_ENTRY_CREATE, null, null, "", false);
                    DLAnalysisAgent.getInstance().ObtarenTrack(GameStreamActivity.this, "virturl_keyboard_create");
                }
            });
            virtualKeyboardFragment.setOnHideListener(new VirtualKeyboardMainFragment.OnHideListener() {
                @Override
                public void onHide() {
                    virtualKeyboardContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 初始化软键盘相关功能
     */
    private void initWordKeyboard() {
        // Taps on the blank area hide the keyboard, and its onClose clears wordKeyboardShown and
        // restores the custom keyboard container.
        textKeyboardScrollView.setAutoClickBlankHide(true);
        textKeyboardScrollView.setListener(new OnTextKeyboardListener() {
            @Override
            public void onClose(int isGame) {
                TrackUtil.trackKeyboardTxt(isGame);
                wordKeyboardShown = false;
                if (customKeyboardShown && !StreamSettings.frameDropEnabled) {
                    customKeyboardContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPaste() {
                // The clipboard is prepared first; then key_use_clipboard decides between asking
                // the user and pasting at once.
                if (controlSession != null) {
                    controlSession.prepareClipboard();
                }

                boolean useClipboard = SPController.getInstance().getBooleanValue("key_use_clipboard", false);
                if (!useClipboard) {
                    dialogController.showClipboardPrompt();
                } else {
                    presenter.pasteClipboard();
                }
            }

            @Override
            public void onCopy() {
                controlSession.copyFromRemote();
            }

            @Override
            public void onPress(int keyCode) {
                if (inputState != null) {
                    // Presses send action byte 3 and releases send 4 for the same key code;
                    // nothing is sent before the input state exists.
                    inputState.sendKey((short) keyCode, (byte) 3);
                }
            }

            @Override
            public void onRelease(int keyCode) {
                if (inputState != null) {
                    inputState.sendKey((short) keyCode, (byte) 4);
                }
            }

            @Override
            public void onKeyEvent(String key) {
                TrackUtil.trackKeyboardEvent(key);
            }

            @Override
            public void onTransChanged() {
                TrackUtil.trackTrans("3");
            }
        });
    }

    private boolean isLoadingVisible() {
        return loadingProgress.getVisibility() == View.VISIBLE;
    }


    /**
     * Releases in order cursor, input, control, video, skipping nulls. The fields keep the
     * released objects until initStreamSessions replaces them.
     */
    private void releaseStreamSessions() {
        if (cursorController != null) {
            cursorController.release();
        }
        if (inputState != null) {
            inputState.release();
        }
        if (controlSession != null) {
            controlSession.release();
        }
        if (videoSession != null) {
            videoSession.release();
        }
    }

    private void releaseStreamResources() {
        // Dialogs and the custom keyboard flag are cleared before the presenter and sessions are
        // released.
        dialogController.dismissAllDialogs();
        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = false;
        presenter.releaseResouse();
        releaseStreamSessions();
    }


    /**
     * 开启鼠标光标光芒
     */
    private void showCursorShine() {
        if (cursorShineView == null) {
            return;
        }
        cursorShineView.setVisibility(View.VISIBLE);
        cursorShineView.startAnim();
    }

    /**
     * 重新建立串流，并切回串流画面
     */
    private void resetStreamState() {
        // Sessions are rebuilt only on the first call (-1) or when returning from relay (1). When
        // already streaming (0) only the visibility switch at the end runs.
        if (relayState == -1 || relayState == 1) {
            if (videoPlayer != null && videoPlayer.isInPlayingState()) {
                videoPlayer.release();
            }
            releaseStreamSessions();
            initStreamSessions();
            // Starts the state timer with a 3000 argument, then asks the presenter to set up the
            // connection with true.
            stateTimer.start(3000);
            presenter.initConnection(true);
            // When returning from relay, surfaceConfigured is cleared so that the next
            // surfaceChanged starts streaming on the new sessions.
            if (relayState != -1) {
                surfaceConfigured = false;
                presenter.updateConnectState(false);
            }
            // A web socket is used only when an inner IP is set; any previous one is detached and
            // disconnected first.
            if (!TextUtils.isEmpty(gStreamApp.getInnerip())) {
                if (webSocketHandle != null) {
                    webSocketHandle.getWebSocketClientWrapper().getWebSocketHandleStub().removeObserver(TAG);
                    webSocketHandle.disConnect();
                }
                webSocketHandle = new WebSocketHandle();
                // The observer is added only if the activity is already resumed; otherwise
                // onResume adds it.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    webSocketHandle.getWebSocketClientWrapper().getWebSocketHandleStub().addObserver(TAG, this, -1);
                }
                if (gStreamApp != null) {
                    webSocketHandle.connect(gStreamApp.getInnerip());
                }
            }
        }
        relayState = 0;
        streamScrollView.setVisibility(View.VISIBLE);
        if (videoPlayer != null) {
            if (videoPlayer.isInPlayingState()) {
                videoPlayer.release();
            }
            videoPlayer.setVisibility(View.GONE);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * When the text keyboard is open it is hidden first and the panel opens 300 ms later;
     * otherwise the panel opens with no delay.
     */
    public void openControlPanel() {
        if (wordKeyboardShown) {
            hideWordKeyboard();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With IS_ZSWK the settings layout is shown, otherwise the floating menu opens.
                if (ConstantData.IS_ZSWK) {
                    settingLayout.show(gStreamApp);
                } else {
                    floatMenuLayout.open();
                }
            }
        }, wordKeyboardShown ? 300 : 0);
    }

    public void showGameTeachGuide() {
        TrackUtil.trackClickGameTeachGuide();
        // The teaching view is inflated from its stub once and reused; closing it brings back the
        // custom keyboard's title bar.
        if (gameTeach == null) {
            gameTeach = (GameTeach) gameTeachStub.inflate();
            gameTeach.setOnGameTeachListener(new GameTeach.OnGameTeachListener() {
                @Override
                public void onClose() {
                    if (customKeyboardView != null) {
                        customKeyboardView.showTitleBar();
                    }
                }
            });
        }
        gameTeach.show(gStreamApp.getGameTeachUrls());
    }

    /**
     * 显示操作提示
     *
     * @param useTip
     */
    public void showUseTip(final String useTip) {
        // An empty tip is dropped; otherwise it becomes a radio message with empty ids, posted to
        // the UI thread.
        if (TextUtils.isEmpty(useTip)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRadioMessage(new RadioMsgHelper.MessagBean("", new RadioMsgHelper.BaseBean("", useTip)));
            }
        });
    }

    @Override
    public void expandFloatMenu() {
        floatMenuLayout.expand(true);
    }

    @Override
    public void showSettingMenu() {
        // Called after each menu action: the open menu closes so that the stream is in front.
        if (floatMenuLayout != null) {
            floatMenuLayout.expand(false);
        }
    }

    @Override
    protected void findViews() {
        rootFrameLayout = findViewById(R.id.frame_root_view);
        streamScrollView = findViewById(R.id.sessionScrollView);
        streamView = findViewById(R.id.sufaceView);
        streamView.setIGamesListener(gamesListener);
        permanentTipView = findViewById(R.id.tv_permanent_tip);
        mouseModeLayerStub = findViewById(R.id.view_stub_mouse_mode_layer_zswk);
        gameTeachStub = findViewById(R.id.view_stub_game_teaching);
        floatMenuLayout = findViewById(R.id.setting_menu);
        // The menu starts out knowing whether the record permission is already granted.
        floatMenuLayout.init(gStreamApp, RecordPermissionHelper.checkPermission(this));
        mouseModeLayer = findViewById(R.id.dl_mouse_mode_layer);
        settingLayout = findViewById(R.id.setting_menu_zswk);
        gamesToastView = findViewById(R.id.tv_games_toast_msg);
        reconnectionLayout = findViewById(R.id.ll_reconnection);
        reconnectionCountView = findViewById(R.id.tv_reconnection_count);
        quitReconnectionView = findViewById(R.id.tv_quit_reconnection);
        networkSpeedView = findViewById(R.id.networkSpeedView);
        mouseTouchScreenView = findViewById(R.id.mouse_touch_screen_view);
        connectLoadingLayout = findViewById(R.id.frame_start_connect_loading);
        connectInfoView = findViewById(R.id.tv_start_connect_info);
        textKeyboardScrollView = findViewById(R.id.dl_text_keyboard);
        virtualKeyboardContainer = findViewById(R.id.dl_gamestream_virtual_keyboard_main);
        customKeyboardContainer = findViewById(R.id.dl_gamestream_custom_game_keyboard);
        fragmentManager = getSupportFragmentManager();
        customKeyboardView = new CustomKeyboardView(this, customKeyboardContainer, fragmentManager);
        customKeyboardView.setGameApp(gStreamApp);
        customKeyboardView.initKeyboardView();
        fastLoginTipView = findViewById(R.id.dl_game_fast_login_tip);
        mouseCursorView = findViewById(R.id.iv_mouse_cursor);
        realMouseCursorView = findViewById(R.id.iv_real_mouse_cursor);
        cursorShineView = findViewById(R.id.dl_cursor_shine_view);
        videoPlayer = findViewById(R.id.standard_video_player);
        // The live float window is set up last, once every view it depends on has been found.
        initLiveFloatWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dl_activity_gamestream;
    }

    @Override
    public void captureStreamPointer() {
        streamView.requestCapture();
    }

    @Override
    protected void initViews() {
        // Screen size must be read before the overlays below post their clamped positions.
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        GSLog.info("-------> mPoint.x = " + screenSize.x + " ,mPoint.y = " + screenSize.y);

        // 设置加载图
        initLoadingProgress();
        // 初始化电台消息View
        initRadioMessageView();
        // 初始化鼠标模式引导
        initMouseModeLayer();
        // 初始化流畅度信号状态View
        initNetworkSpeedView();
        // 鼠标触屏视图
        initMouseTouchScreen();
        // 初始化软键盘
        initWordKeyboard();
        // 初始化粒子效果View
        initSpreadViews();
        // 主播发送消息View
        initLiveBroadcastView();

        quitReconnectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting reconnection goes through the presenter's onStop path, not through the
                // activity.
                presenter.onStop();
            }
        });

        // After layout, the text keyboard is sized as landscape: width gets the larger screen
        // dimension and height the smaller, so 1080 x 2340 gives 2340 wide and 1080 high.
        textKeyboardScrollView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams keyboardParams = (FrameLayout.LayoutParams) textKeyboardScrollView.getLayoutParams();
                keyboardParams.width = ConstantData.DL_SCREEN_WIDTH >= ConstantData.DL_SCREEN_HEIGHT ? ConstantData.DL_SCREEN_WIDTH : ConstantData.DL_SCREEN_HEIGHT;
                keyboardParams.height = ConstantData.DL_SCREEN_WIDTH <= ConstantData.DL_SCREEN_HEIGHT ? ConstantData.DL_SCREEN_WIDTH : ConstantData.DL_SCREEN_HEIGHT;
                textKeyboardScrollView.setLayoutParams(keyboardParams);
            }
        });
    }

    @Override
    public void showVirtualKeyboardPanel() {
        if (wordKeyboardShown) {
            hideWordKeyboard();
        }
        initVirtualKeyboard();
        virtualKeyboardContainer.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mouseEventSend(SendMouseEvent event) {
        // Any received mouse event ends the cursor shine.
        if (event != null) {
            hideCursorShine();
        }

        // Right-mouse taps in touch mode show the tip on counts 0, skip counts 1 and 2, and wrap
        // back to 0 on the third tap.
        if (!isLeftMouseMode && ConstantData.IS_TOUCH_MODE) {
            if ((touchMouseTipCount % 3) == 0) {
                showXToast(getString(R.string.dl_tap_is_right_mouse));
            }

            touchMouseTipCount++;
            if (touchMouseTipCount == 3) {
                touchMouseTipCount = 0;
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate because the view setup that follows reads gStreamApp and
        // the presenter.
        initIntentData();

        super.onCreate(savedInstanceState);
        // The monitor preference is applied before the sessions exist, so the monitor view gets no
        // timer padding at this point.
        setMonitorVisible(SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false));
        // 初始化弹出对话框控制类 (before the presenter's requests, whose answers show its dialogs)
        dialogController = new GameStreamDialogController(gStreamApp, presenter, this);
        presenter.onCreate(savedInstanceState);

        // Menu actions go to the settings layout with IS_ZSWK and to the floating menu otherwise;
        // the live float window uses the same listener.
        if (ConstantData.IS_ZSWK) {
            settingLayout.setOnSettingMenuListener(presenter.getSettingMenuListener());
        } else {
            floatMenuLayout.setOnSettingMenuListener(presenter.getSettingMenuListener());
        }
        // The first identity call, with lastIdentity at -1, is what builds the stream sessions or
        // starts relay playback.
        updateUserIdentify(DlLiveChat.getInstance().getUserIdentity());
        liveFloatWindow.setOnSettingMenuListener(presenter.getSettingMenuListener());

        // The dialog controller is attached to the content frame last.
        dialogController.addGlSurface((FrameLayout) findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the relay player is released and EventBus is
        // unregistered.
        presenter.onDestory();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the input state first and fall back to the default handling when it
        // declines them or does not exist yet.
        InputState input = inputState;
        return null == input ? super.onKeyDown(keyCode, event) : (input.handleKeyDown(event)
                || super.onKeyDown(keyCode, event));
    }

    /**
     * 输入处理事件
     *
     * @param keyCode
     * @param repeatCount
     * @param event
     * @return
     */
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        InputState input = inputState;
        return (input != null && input.handleKeyMultiple(keyCode, repeatCount, event))
                || super.onKeyMultiple(keyCode, repeatCount, event);
    }

    /**
     * 输入处理事件
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        InputState input = inputState;
        return null == input ? super.onKeyUp(keyCode, event) : (input.handleKeyUp(event)
                || super.onKeyUp(keyCode, event));
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
        // Leaving the registry on pause pairs with the register call in onResume.
        ActivityRegistry.getInstance().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked. A grant for request 100 posts
        // MenuStatusEvent(true), and any denial shows the refusal toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 100:
                    EventBus.getDefault().post(new MenuStatusEvent(true));
                    break;
                default:
                    break;
            }
        } else {
            showToast(getString(R.string.dl_permission_refused));
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the input keep-alive and re-attaches the socket observer that onStop removed.
        presenter.startInputKeepAlive();
        if (webSocketHandle != null) {
            webSocketHandle.getWebSocketClientWrapper().getWebSocketHandleStub().addObserver(TAG, this, -1);
        }
        ActivityRegistry.getInstance().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Pending toasts, the game-toast hide message, the delayed panel open and the loading-hide
        // post are all dropped before the session is stopped.
        ToastHelper.getInstance().cancel();
        super.onStop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Hands the custom keyboard view to the presenter, then stops the presenter, disconnects
        // the socket, releases pointer capture and releases the sessions.
        presenter.loadKeyboard(gStreamApp.getProductCode(), customKeyboardView);
        presenter.onStop();

        if (webSocketHandle != null) {
            webSocketHandle.getWebSocketClientWrapper().getWebSocketHandleStub().removeObserver(TAG);
            webSocketHandle.disConnect();
        }

        if (streamView != null) {
            streamView.releaseCapture();
        }

        releaseStreamResources();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are forwarded so that the input state can react; before the sessions exist
        // they are ignored.
        if (inputState != null) {
            inputState.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void preRefresh(int crmd) {
    }

    @Override
    public void refresh(int cmrd, HashMap<String, Object> params) {
        // Only command 2 does anything: it passes push messages to the dialog controller.
        switch (cmrd) {
            case 0:
                break;
            case 2:
                if (dialogController != null) {
                    dialogController.handlePushMessages(params);
                }
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeyTransparency(TransparencyEvent event) {
        if (mouseTouchScreenView != null) {
            // The alpha is transparency times 2 over 256, with a floor of 0.3: 64 gives 0.5, and
            // 30 gives about 0.23, which is raised to 0.3.
            float currentTrans = event.getTransparency() * 2.0f;
            float transAlpha = currentTrans / 256;
            transAlpha = transAlpha <= 0.3 ? 0.3f : transAlpha;
            mouseTouchScreenView.setAlpha(transAlpha);
        }
    }

    public boolean dispatchStreamTouch(MotionEvent motionEvent) {
        return streamView.handleMotionEvent(motionEvent, true);
    }

    /**
     * 设置网络延迟
     *
     * @param netDelay
     */
    @Override
    public void setNetDelay(int netDelay) {
        if (networkSpeedView != null) {
            networkSpeedView.setNetworkDealy(netDelay);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showGameTeach(GameTeachEvent event) {
        if (event != null) {
            showGameTeachGuide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showKeyboard(SoftKeyboardEvent keyboardEvent) {
        // "softKeyboard" shows the text keyboard without opening the panel, "gameKeyboard" opens
        // the virtual keyboard panel, and other types are ignored.
        if ("softKeyboard".equals(keyboardEvent.getType())) {
            showWordKeyboard(false, keyboardEvent.getTrackType());
        } else if ("gameKeyboard".equals(keyboardEvent.getType())) {
            showVirtualKeyboardPanel();
        }
    }

    @Override
    public void showToast(String content) {
        // Toasts are dropped while finishing or while the loading progress is visible.
        if (!isFinishing() && !isLoadingVisible()) {
            ToastHelper.getInstance().show(this, content);
        }
    }

    @Override
    public void showTimedToast(String content, int times) {
        if (!isFinishing() && !isLoadingVisible()) {
            ToastHelper.getInstance().showTimed(this, content, times);
        }
    }

    @Override
    public void showXToast(String content) {
        if (!isFinishing() && !isLoadingVisible()) {
            ToastHelper.getInstance().showAt(this, content, 2000, ToastHelper.POSITION_BOTTOM);
        }
    }

    @Override
    public void showRadioToast(String msg) {
        dialogController.showRadioTip(msg);
    }

    @Override
    public void showDevelopInfo(final String msg) {
        // Connection details are shown only in develop mode and only for a non-empty message.
        if (AppInfo.isDevelopMode() && !TextUtils.isEmpty(msg)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connectInfoView.setText(msg);
                }
            });
        }
    }

    /**
     * 直播相关部分
     */
    @Override
    public void onNotice(@Nullable final String videoUrl) {
        startRelayVideo(videoUrl);
    }

    @Override
    public void hideConnectLoading() {
        // Both loading calls post their visibility change through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showConnectLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                connectLoadingLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showMouseModeLayer() {
        mouseModeLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMenuType(int type) {
        if (floatMenuLayout != null) {
            floatMenuLayout.setMenuType(type);
        }
    }

    @Override
    public void showMonitorLatency(String latency, int level) {
        if (monitorView != null) {
            monitorView.setLatency(latency, level);
        }
    }

    @Override
    public void showMonitorBandwidth(String bandwidth, int level) {
        if (monitorView != null) {
            monitorView.setBandwidth(bandwidth, level);
        }
    }

    @Override
    public void showMonitorFps(String fps, int level) {
        if (monitorView != null) {
            monitorView.setFps(fps, level);
        }
    }

    @Override
    public void updateUserIdentify(int identify) {
        GSLog.info("relay relay gameActivity updateIdentify = " + identify + " , preIdentify = " + lastIdentity);
        // Identity 0 always resets the stream, and 1 does so only when it changed. Coming from 2,
        // the backed-up custom keyboard is restored. Calling 1 twice in a row does nothing the
        // second time.
        if (identify == 0 || (identify == 1 && lastIdentity != identify)) {
            resetStreamState();
            if (lastIdentity == 2 && customKeyboardView != null) {
                customKeyboardView.restoreBackup();
                customKeyboardView.setContainerVisibility(View.VISIBLE);
            }
            setMenuType(1);
        } else if (identify == 3) {
            // Identity 3 resets the stream and selects menu type 2, without restoring any keyboard
            // backup.
            resetStreamState();
            setMenuType(2);
        } else if (identify == 2) {
            GSLog.info("relay relay gameActivity updateIdentify anchor have no control \uff1a " + relayState);
            // Identity 2 stops a live connection (relayState 0), releases the sessions but keeps a
            // state timer running, then plays the relay URL in place of the stream view. For a 1,
            // 2, 1 sequence: build, switch to relay, then rebuild because relayState is 1.
            if (relayState == 0) {
                presenter.stopConnection(false);
            }

            releaseStreamSessions();
            if (stateTimer == null) {
                stateTimer = new StateTimer(GameStreamActivity.this);
            }
            stateTimer.start(1000);

            relayState = 1;
            // The keyboard is backed up and hidden only when leaving an interactive identity, 0 or
            // 1.
            if (lastIdentity == 0 || lastIdentity == 1) {
                if (customKeyboardView != null) {
                    customKeyboardView.saveKeyboardBackup();
                    customKeyboardView.setContainerVisibility(View.GONE);
                }
            }
            hideCursorShine();
            startRelayVideo(DlLiveChat.getInstance().getRelayVideoUrl());
            streamScrollView.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            setMenuType(3);
        }
        lastIdentity = identify;
    }

    private void startRelayVideo(String videoUrl) {
        GSLog.info("relay relay start url = " + videoUrl);
        // An empty URL leaves the player untouched.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoPlayer.setUp(videoUrl, false, "");
            videoPlayer.startPlayLogic();
        }
    }

    @Override
    public void showReconnectionLayer(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    ViewUtils.fadeIn(reconnectionLayout);
                } else {
                    ViewUtils.fadeOut(reconnectionLayout);
                }
            }
        });
    }

    @Override
    public void showFloatMenu(final int identity) {
        floatMenuLayout.expandWithIndex(true, identity);
    }

    /**
     * 设置是否显示监控
     *
     * @param visible
     */
    @Override
    public void setMonitorVisible(boolean visible) {
        // The preference is saved before anything else. The monitor is created once and inserted
        // just below the last two children of the root frame, and its padding comes from the timer
        // offset when a timer exists.
        SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring", visible);
        if (monitorView == null) {
            monitorView = new MonitorView(this);
            monitorView.setOnMonitorViewCloseListener(new MonitorView.OnMonitorViewCloseListener() {
                @Override
                public void onClose() {
                    monitorView.setVisibility(View.GONE);
                    SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring", false);
                }
            });
            monitorView.setMovable(true);
            if (stateTimer != null) {
                monitorView.setPadding(stateTimer.getOffset(), 0, 0, 0);
            }
            rootFrameLayout.addView(monitorView, rootFrameLayout.getChildCount() - 2);
        }
        monitorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setReelTimeMonitoring(boolean isKeyMouseMode) {
        // Routes the guide's choice through applyTouchMode with the left/right switch allowed.
        applyTouchMode(isKeyMouseMode, true);
    }

    @Override
    public void showSessionTip(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogController.handleImMessage(msg);
            }
        });
    }

    @Override
    public void showKeyboardToast(String msg, int showTimes) {
        dialogController.showKeyboardToast(msg, showTimes);
    }

    /**
     * 添加电台消息
     *
     * @param messagBean
     */
    public void showRadioMessage(RadioMsgHelper.MessagBean messagBean) {
        radioMessageLayout.addMessage(messagBean);
    }

    public void startVideo(String url, boolean isMaster, boolean autoPlay) {
        dialogController.showRechargeBanner(url, isMaster, autoPlay);
    }


    @Override
    public void showGameToast(String msg, int num) {
        // Pending show and hide messages are cancelled, the text is shown at once and hidden after
        // num seconds: 3 gives 3000 ms, and 0 hides it right away.
        handler.removeMessages(0);
        handler.removeMessages(1);
        Message message = Message.obtain();
        message.what = 0;
        message.obj = msg;
        handler.sendMessage(message);
        handler.sendEmptyMessageDelayed(1, num * 1000);
    }

    @Override
    public void showKeyboardTip(final int what, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogController.handleEventMessage(what, msg);
            }
        });
    }

    @Override
    public void showReconnectionCount(final int reconnectionCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count is formatted into the resource string, and the reconnection layer is
                // faded in on every update.
                reconnectionCountView.setText(String.format(reconnectionFormat, reconnectionCount));
                showReconnectionLayer(true);
            }
        });
    }

    public void applyTouchMode(boolean isKeyMouseMode, boolean touchLR) {
        // Forced pointer mode overrides the request. Entering touch mode with touchLR while in
        // right mode first switches to left mode.
        if (gStreamApp.isForcePointerMode()) {
            isKeyMouseMode = true;
        }

        if (!isKeyMouseMode && touchLR && !isLeftMouseMode) {
            isLeftMouseMode = true;
        }

        // The left/right switch is hidden in key/mouse mode and follows key_touch_lr_is_open in
        // touch mode.
        setLeftMouseMode(isLeftMouseMode, isKeyMouseMode ? false :
                SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true));

        ConstantData.IS_TOUCH_MODE = !isKeyMouseMode;

        if (ConstantData.IS_TOUCH_MODE) {
            mouseCursorView.setVisibility(View.INVISIBLE);
            hideCursorShine();
        } else {
            mouseCursorView.post(new Runnable() {
                @Override
                public void run() {
                    // The cursor is centred with integer division, so 2340 x 1080 gives (1170,
                    // 540). The real cursor is shifted by the input offset unless the stream is
                    // centred, so an x offset of 100 puts it at 1070.
                    mouseCursorView.setX(ConstantData.DL_SCREEN_WIDTH / 2);
                    mouseCursorView.setY(ConstantData.DL_SCREEN_HEIGHT / 2);
                    realMouseCursorView.setX((ConstantData.DL_SCREEN_WIDTH / 2) - (streamView.isCentered() || inputState == null ? 0 : inputState.getOffsetX()));
                    realMouseCursorView.setY((ConstantData.DL_SCREEN_HEIGHT / 2) - (streamView.isCentered() || inputState == null ? 0 : inputState.getOffsetY()));
                }
            });
            showCursorShine();
        }
        TrackUtil.trackTouchMode(ConstantData.IS_TOUCH_MODE);
    }

    public static void launch(@NonNull Context context, @NonNull GStreamApp gStreamApp) {
        GSLog.info("--launchForGameStreamActivity-> " + gStreamApp.toString());
        // Refuses to start when any of the four ports is 0 or any required string is empty, and
        // shows the missing-parameters toast instead.
        if (gStreamApp.getAudioPort() == 0 || gStreamApp.getVideoPort() == 0 || gStreamApp.getControlPort() == 0 || gStreamApp.getTestNetDelayPort() == 0 ||
                TextUtils.isEmpty(gStreamApp.getCid()) ||
                TextUtils.isEmpty(gStreamApp.getcType()) || TextUtils.isEmpty(gStreamApp.getSessionKey()) || TextUtils.isEmpty(gStreamApp.getHost()) ||
                TextUtils.isEmpty(gStreamApp.getUserName()) || TextUtils.isEmpty(gStreamApp.getTourists())) {
            ToastUtil.getInstance().show(context.getResources().getString(R.string.dl_exception_missing_parameters));
            return;
        }

        // lastServerAddress is set from the user name; showVirtualKeyboard later uses it for
        // default keyboard info.
        StreamSettings.lastServerAddress = gStreamApp.getUserName();

        GSCache.init(context);

        Intent intent = new Intent(context, GameStreamActivity.class);
        intent.putExtra("com.lornelia.gamestream.KEY_GSTREAM_KEY", gStreamApp);
        context.startActivity(intent);
    }

    @Override
    public void showTimedMessage(final int type, final int delayMillis) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogController.handleStatusCode(type, delayMillis);
            }
        });
    }

    @Override
    public void showAd(AdBean adData) {
        dialogController.showAdDialog(adData);
    }

    /**
     * 显示虚拟手柄
     */
    @Override
    public void showVirtualKeyboard(final int from, final KeyboardInfo selectedKeyboard, KeysInfo keys,
                                    String gamePlayType, boolean isClear) {

        // Edit entries need both a keyboard and keys; use entries are tracked only when both are
        // present.
        if (from == TypeUtils.VIRTUAL_KEYBOARD_ENTRY_EDIT && (keys == null || selectedKeyboard == null)) {
            return;
        }

        if (from == TypeUtils.VIRTUAL_KEYBOARD_ENTRY_USE && (selectedKeyboard != null && keys != null)) {
            TrackUtil.trackUseKeyboard(TrackUtil.getTrackKeyboardType(selectedKeyboard.getKeyboard_type(), selectedKeyboard.getAuthorname()),
                    selectedKeyboard.getKey_name(), gamePlayType, selectedKeyboard, keys);
        }

        customKeyboardView.resetKeyboardState();

        customKeyboardShown = true;
        ConstantData.IS_SHOW_CUSTOM_KEYBOARD = true;
        GSLog.info("vkvkvk entryType = " + from + " , KeyboardType = " + (selectedKeyboard == null ? "null" : selectedKeyboard.getKeyboard_type()));
        customKeyboardView.loadKeyboard(from, selectedKeyboard, keys);
        // Missing inputs are saved with defaults: keyboard info filled from lastServerAddress,
        // keys sized to landscape (larger dimension, smaller dimension), and type 0.
        presenter.saveKeyboard(selectedKeyboard == null
                        ? new KeyboardInfo("", "", StreamSettings.lastServerAddress, StreamSettings.lastServerAddress,
                        "") : selectedKeyboard,
                keys == null
                        ? new KeysInfo("", Math.max(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT),
                        Math.min(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT)) : keys,
                selectedKeyboard == null ? 0 : selectedKeyboard.getKeyboard_type());
        customKeyboardView.onTextCleared(StreamSettings.lastServerAddress);
        // The config button appears only when the account's keyboard value is non-empty and not
        // "0".
        customKeyboardView.setConfigButtonVisible(gStreamApp != null && gStreamApp.getGameAccountInfo() != null && !TextUtils.isEmpty(gStreamApp.getGameAccountInfo().getKeyboard()) &&
                !"0".equals(gStreamApp.getGameAccountInfo().getKeyboard()));
        // 是否显示游戏指南功能
        customKeyboardView.setTeachButton(gStreamApp != null && gStreamApp.getGameTeachUrls() != null && !gStreamApp.getGameTeachUrls().isEmpty(), gStreamApp.getGameTeachTitle());
        customKeyboardView.setVirtualKeyboardCallback(presenter.getKeyboardListener());
        customKeyboardView.setKeyboardListener(new CustomKeyboardView.KeyboardListener() {
            @Override
            public void onKeyboardChanged(KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
                if (keyboardInfo == null) {
                    return;
                }
                presenter.saveKeyboard(keyboardInfo, keysInfo, keyboardInfo.getKeyboard_type());
            }

            @Override
            public void onSwitch() {
                showVirtualKeyboardPanel();
            }

            @Override
            public void onClose() {
                // Closing the keyboard forgets it as the last used one for this product and shows
                // the cursor again in pointer mode.
                GSCache.removeLastUsedKeyboard(gStreamApp.getProductCode());
                customKeyboardShown = false;
                ConstantData.IS_SHOW_CUSTOM_KEYBOARD = false;
                if (inputState != null) {
                    inputState.onCustomKeyboardClosed();
                }
                if (!ConstantData.IS_TOUCH_MODE && mouseCursorView != null && mouseCursorView.getVisibility() != View.VISIBLE) {
                    mouseCursorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onHide() {
                hideCursorShine();
            }

            @Override
            public void onEditStart() {
                if (wordKeyboardShown) {
                    hideWordKeyboard();
                }
            }
        });
        customKeyboardView.setContainerVisibility(View.VISIBLE);
        customKeyboardView.refreshKeyboardState();
        // Opening a handle-type keyboard turns gamepad keyboard mode off on the input state.
        if (selectedKeyboard != null && (selectedKeyboard.getKeyboard_type() == TypeUtils.TYPE_HANDLE_KEYBOARD || selectedKeyboard.getKeyboard_type() == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD) && inputState != null) {
            inputState.setGamepadKeyboard(false);
        }

        if (from == TypeUtils.VIRTUAL_KEYBOARD_ENTRY_EDIT || from == TypeUtils.VIRTUAL_KEYBOARD_ENTRY_CREATE) {
            hideCursorShine();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Streaming starts on the first change after creation: the decoder gets the surface, then
        // the connection starts with the audio renderer and the decoder.
        if (!surfaceCreated) {
            throw new IllegalStateException("Surface changed before creation!");
        }
        if (!surfaceConfigured) {
            surfaceConfigured = true;
            presenter.setReconnecting(true);
            if (videoSession != null) {
                videoSession.getDecoderRenderer().setRenderTarget(surfaceHolder);
            }
            if (controlSession != null && videoSession != null) {
                controlSession.getConnection().startStreaming(videoSession.getAudioRenderer(gamesListener), videoSession.getDecoderRenderer());
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (!surfaceCreated) {
            throw new IllegalStateException("Surface destroyed before creation!");
        }
        // Only a configured surface stops the decoder and, if connected, the connection. Neither
        // surface flag is cleared here.
        if (surfaceConfigured) {
            videoSession.getDecoderRenderer().prepareForStop();
            if (presenter.isConnected()) {
                presenter.stopConnection(false);
            }
        }
    }

    @Override
    public void resetNetworkSpeed() {
        networkSpeedView.reset();
    }

}
