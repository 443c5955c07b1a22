/*
 * Runs one game-streaming session for its activity. It takes connection events through the
 * StreamEventListener callbacks, keeps the connected, reconnecting, terminated and released flags,
 * and decides whether a failure leads to a server repair request, a timed reconnect or a final
 * error dialog. The session, controller, input sender, video sink and bitrate controller are
 * handed in through setStreamComponents after construction, which is why most methods check them
 * for null. Menu and virtual-keyboard listeners built here turn UI actions into input commands,
 * simulated key chords, stored preferences and tracking events. Timers and handler-posted
 * runnables are cancelled by onPause, onStop and releaseResouse; the released flag keeps the body
 * of releaseResouse from running more than once.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;

import com.lornelia.base.IActivityPresenter;
import com.lornelia.base.accelerate.AccelerateTools;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.streamlog.StreamLogTools;
import com.lornelia.base.util.ActivityHelper;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.util.cache.GsCache;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.games.communication.dlstream.NvExceptionMsgHelper;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetAdsListener;
import com.lornelia.gamestream.core.api.listener.OnPushStartListener;
import com.lornelia.gamestream.core.api.listener.OnRechargeReminderListener;
import com.lornelia.gamestream.core.api.listener.OnRepairServerListener;
import com.lornelia.gamestream.core.stream.control.BitrateController;
import com.lornelia.gamestream.core.stream.control.InputState;
import com.lornelia.gamestream.core.stream.control.MainHandler;
import com.lornelia.gamestream.core.stream.control.StreamConfig;
import com.lornelia.gamestream.core.stream.control.StreamController;
import com.lornelia.gamestream.core.stream.control.StreamDisplay;
import com.lornelia.gamestream.core.stream.control.StreamEventListener;
import com.lornelia.gamestream.core.stream.control.StreamSession;
import com.lornelia.gamestream.core.stream.control.VideoSink;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.bean.LifeCycleBean;
import com.lornelia.gamestream.core.bean.QualityDelayTime;
import com.lornelia.gamestream.core.bean.ShareData;
import com.lornelia.gamestream.core.bean.StatisticsUser;
import com.lornelia.gamestream.core.binding.input.KeyboardTranslator;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.io.ResponseBean;
import com.lornelia.gamestream.core.io.connection.CommonErrRes;
import com.lornelia.gamestream.core.io.connection.LogoutServiceRes;
import com.lornelia.gamestream.core.io.connection.RechargeReminderRes;
import com.lornelia.gamestream.core.io.log.ConnectionErrorInfo;
import com.lornelia.gamestream.core.io.log.ConnectionInfo;
import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes;
import com.lornelia.gamestream.core.task.DLInteractiveApp;
import com.lornelia.gamestream.core.task.DLUMshare;
import com.lornelia.gamestream.core.task.IUMShare;
import com.lornelia.gamestream.core.task.RecordPermissionHelper;
import com.lornelia.gamestream.core.task.StatisticsTask;
import com.lornelia.gamestream.core.ui.dialog.LogoutDialog;
import com.lornelia.gamestream.core.ui.dialog.ShareDialog;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.CommonTaskUtils;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.DateTimeUtil;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSDialog;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.utils.TypeUtils;
import com.lornelia.gamestream.core.utils.helper.AnalogSendKeyHelper;
import com.lornelia.gamestream.core.utils.helper.BroadcastHelper;
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.HapticFeedback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomKeyboardView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @des: 游戏流程管理
 */
public class GameStreamActPresenter implements IActivityPresenter,
        StreamEventListener {
    /**
     * Host activity. It supplies the main-thread handler that runs the reconnect and auto-repair
     * runnables, the resources for every message, and the isFinishing checks that stop dialogs and
     * reconnects once the screen is closing.
     */
    private final GameStreamActivity activity;
    private final IGamesView gameView;
    private GStreamApp streamInfo;
    private final String productCode;
    private final IGamesListener gamesListener;
    private ShareData shareData;
    /**
     * Set to true whenever a connection start is issued and cleared by onConnectionEstablished and
     * stopConnection. Together with connected, it tells stopConnection whether there is a live or
     * pending connection that must be stopped before a reconnect is posted.
     */
    private boolean reconnecting = false;
    private boolean connected = false;
    /**
     * Holds the argument of the last stopConnection call. onStop clears it so that no reconnect
     * intent outlives the screen.
     */
    private boolean reconnectRequested = false;
    private boolean inputEnabled = true;
    /**
     * A one-shot suppression flag. initConnection may set it to false; onStageLog reads it to
     * decide whether to show the loading view and then sets it back to true, so a false value
     * hides the loading view for only the next stage message.
     */
    private boolean showConnectToast = true;
    /**
     * Created only on API 25 and below by startInputKeepAlive, and cancelled and cleared in
     * onPause.
     */
    private Timer keepAliveTimer;
    /**
     * Counts reconnect and auto-repair attempts, which are shown to the user. cancelConnectTimers
     * resets it to 0 after a successful connect or on release. onStageLog shows the loading view
     * only while it is 0.
     */
    private int repairAttempts = 0;
    /**
     * True while a recovery connection started by reconnectRunnable is running. While it is set,
     * further runs of that runnable only bump the attempt counter and start nothing.
     * onConnectionEstablished and onStageIndex clear it.
     */
    private boolean repairInProgress = false;
    /**
     * Tells the 8-second repair timeout task whether the repairServer callback arrived in time. If
     * it did, the timeout does not end the connection.
     */
    private boolean repairServerResponded = false;
    private LogoutDialog logoutDialog;
    private OnRechargeReminderListener rechargeReminderListener;
    private OnPushStartListener pushStartListener;
    private BitrateController bitrateController;
    private StreamController streamController;
    private InputState inputSender;
    private VideoSink videoSink;
    private StreamSession streamSession;
    /**
     * Posted once on the EventBus default bus when resources are released. It is never reassigned,
     * so it always carries the STOP_CYCLE value it was built with.
     */
    private LifeCycleBean lifeCycleState = new LifeCycleBean(LifeCycleBean.STOP_CYCLE);
    /**
     * Volatile because it is read and written from Timer threads as well as the main thread. Once
     * it is true, stopConnection only stops the connection, tryAutoRepair does nothing and no
     * further termination dialog is shown.
     */
    private volatile boolean terminated = false;
    /**
     * Volatile for the same cross-thread use. Once it is true, releaseResouse returns at once,
     * showPrompt is ignored and onConnectionTerminated stops after logging.
     */
    private volatile boolean released = false;
    private AccelerateTools.AccelerateListener accelerateListener;
    /**
     * Collects the connection log lines shown through showDevelopInfo. It is emptied whenever a
     * new connection or recovery attempt starts, so it only shows the current attempt.
     */
    private StringBuilder logBuilder = new StringBuilder();
    private VirtualKeyboardCallback keyboardListener;
    private SettingMenuListener settingMenuListener;
    private PromptDialog promptDialog;
    private IUMShare.ShareResultListener shareListener;
    /**
     * Timestamps taken at stage 1, and at stage 6 or at termination, which are paired into the
     * ConnectionInfo records sent to StreamLogTools.
     */
    String stageStartDate,stageEndDate;
    /**
     * Allows one automatic server repair per cycle. onConnectionTerminated sets it when a repair
     * starts and clears it again after three further reconnect-path terminations.
     */
    private boolean autoRepairTriggered;
    private int reconnectCount;
    /**
     * Time of the last reconnect or repair attempt. Both stopConnection and tryAutoRepair keep
     * attempts at least 5 seconds apart by comparing against it.
     */
    private long lastRepairTime;
    private Timer connectTimeoutTimer;
    private TimerTask connectTimeoutTask;
    /**
     * Wraps tryAutoRepair in a Runnable so it can be posted again with a delay when it is called
     * too soon, and removed from the handler in onStop.
     */
    private Runnable autoRepairRunnable = new Runnable() {
        @Override
        public void run() {
            tryAutoRepair();
        }
    };
    private Timer repairTimer;
    private TimerTask repairTimeoutTask;
    private OnRepairServerListener repairServerListener;
    /**
     * Most recent termination code. A value of 0 makes tryAutoRepair do nothing. The code is sent
     * to the repair API and shown in the timeout dialog.
     */
    private int lastErrorCode;
    /**
     * Resource format string, read once in the constructor, that is appended after the exception
     * text to show the numeric code.
     */
    private String errorCodeFormat;
    private OnGetAdsListener getAdsListener;

    /**
     * 重连
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the activity handler. The attempt counter and lastRepairTime are updated
            // before the repairInProgress check, so every run counts as an attempt and restarts
            // the 5-second spacing window, even when it starts nothing.
            GSLog.info("-------diff------> " + (System.currentTimeMillis() - lastRepairTime));
            lastRepairTime = System.currentTimeMillis();
            repairAttempts++;
            gameView.showReconnectionCount(repairAttempts);
            if (repairInProgress) {
                return;
            }
            // StringBuilder.delete returns the same builder, so this empties the log in place
            // before the new attempt writes to it.
            logBuilder = logBuilder.delete(0, logBuilder.length());
            streamSession.setSessionEnabled(false);
            // Starts the recovery connection with a third argument of true, which the other start
            // calls in this class do not pass. The flags are set afterwards so that the next
            // stopConnection sees an active attempt.
            streamSession.getConnection().start(streamController.buildParams(gamesListener),
                    streamController.getExtra(),true);
            repairInProgress = true;
            streamSession.setRecovering(true);
            reconnecting = true;
        }
    };

    /**
     * Expects a non-null streamInfo, because its product code is read at once. The accelerate
     * listener is created before AccelerateTools.init because init receives it, and the stream log
     * is keyed by the session key, the inner IP and the user name.
     */
    GameStreamActPresenter(GameStreamActivity activity, IGamesView view, GStreamApp streamInfo,
                           IGamesListener listener) {
        this.activity = activity;
        this.gameView = view;
        this.streamInfo = streamInfo;
        this.productCode = streamInfo.getProductCode();
        this.gamesListener = listener;

        initAccelerateListener();
        // 初始化智能加速
        AccelerateTools.getInstance().init(this.activity, this.streamInfo.getHost(), this
                .streamInfo.getIsVIP() == 1, CommonUtils.needAccelerate(activity), accelerateListener);
        errorCodeFormat = activity.getResources().getString(R.string.dl_error_code_format);

        StreamLogTools.getInstance().startLog(streamInfo.getSessionKey(), streamInfo.getInnerip(), streamInfo.getUserName());
    }

    /**
     * 发送统计
     */
    private void sendStatistics() {
        // Builds a StatisticsUser from the session fields, serialises it with Gson and sends it to
        // the session host through StatisticsTask. It is called once from onCreate and does
        // nothing without session info.
        if (streamInfo == null) return;
        StatisticsUser su = new StatisticsUser(
                this.streamInfo.getOrderId(),
                this.streamInfo.getUserName(),
                this.streamInfo.getProductCode(),
                this.streamInfo.getIsVIP(),
                this.streamInfo.getVIPLevel(),
                this.streamInfo.getPlatformVersion(),
                this.streamInfo.getAppVersion(),
                this.streamInfo.getDeviceName(),
                this.streamInfo.getNetType(),
                this.streamInfo.getHost());
        String json = GsonHelper.getGson().toJson(su);
        GSLog.info("BY000 sendStatistics json string : " + json);
        new StatisticsTask(streamInfo.getHost(), json).execute();
    }

    /**
     * 切换虚拟键盘提示弹窗
     */
    private void showKeyboardSwitchPrompt() {
        // Only offered when the account info carries a non-empty keyboard id. The dialog is built
        // once and reused. Its confirm handler reads the keyboard id at click time, starts that
        // keyboard and dismisses the dialog only while the activity is still alive.
        if (streamInfo != null && streamInfo.getGameAccountInfo() != null &&
                !TextUtils.isEmpty(streamInfo.getGameAccountInfo().getKeyboard())) {
            if (promptDialog == null) {
                promptDialog = new PromptDialog(activity);
                promptDialog.showCancelButton(true);
                promptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        VKeyboardHelper.getInstance().startAppointKeyboard(streamInfo.getGameAccountInfo()
                                .getKeyboard(), "6", gameView, false);

                        if (ActivityHelper.isAlive(activity)) {
                            promptDialog.dismissWithAnimation();
                        }
                    }
                });
            }
            promptDialog.setContentText(getStringById(R.string.dl_switch_config_keyboard_tip));
            promptDialog.show();
            // The cancel button and the no-title state are set again after show(), as well as on
            // the builder path above.
            promptDialog.showCancelButton(true);
            promptDialog.setNoTitle();
        }
    }

    /**
     * 显示修复提示框
     */
    private void showRepairDialog() {
        // A new dialog is built on each call and only while the activity is not finishing.
        // Confirming quits the stream through the session, if there is one, before dismissing.
        // onRepairOrReturn reaches this only when ConstantData.IS_ZSWK is set.
        if (activity != null && !activity.isFinishing()) {
            final PromptDialog repairDialog = new PromptDialog(activity);
            repairDialog.showCancelButton(true);
            repairDialog.setContentText(activity.getString(R.string.dl_game_repair_tips))
                    .setNoTitle()
                    .showCancelButton(true)
                    .setConfirmListener(new PromptDialog.OnPromptClickListener() {

                        @Override
                        public void onClick(PromptDialog promptDialog) {
                            if (streamSession != null) {
                                streamSession.quitStream();
                            }
                            repairDialog.dismiss();
                        }
                    });
            repairDialog.show();
            repairDialog.showCancelButton(true).setNoTitle();
        }
    }

    /**
     * 启动连接超时定时器
     */
    private void startConnectTimeout() {
        // Returns at once when a timer already exists, so repeated terminations do not restart the
        // 2-minute window. The window is counted from the first failure until onConnected or
        // release cancels it.
        if (connectTimeoutTimer != null) {
            return;
        }
        if (terminated) {
            return;
        }
        connectTimeoutTimer = new Timer();
        // Runs on the Timer thread after 120 * 1000 = 120000 ms. It stops without reconnecting,
        // records a failed connect and, once per session, sets terminated and shows the final
        // dialog built from lastErrorCode.
        connectTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                stopConnection(false);
                TrackUtil.doConnectAnalysis(false);
                if (!terminated && !activity.isFinishing()) {
                    terminated = true;

                    GSDialog.displayDialog(activity,
                            activity.getResources().getString(R.string.dl_conn_terminated_title),
                            NvExceptionMsgHelper.getExceptionMsg(lastErrorCode) + String.format(errorCodeFormat, lastErrorCode),
                            0, true);
                }
            }
        };
        if (connectTimeoutTimer != null) {
            // 2分钟后执行结束
            connectTimeoutTimer.schedule(connectTimeoutTask, 120 * 1000);
        }
    }

    /**
     * 清除日志
     */
    public void clearLog() {
        // Also called at the start of each connection attempt so that the developer log shows only
        // the current attempt.
        if (logBuilder != null) {
            logBuilder = logBuilder.delete(0, logBuilder.length());
        }
    }

    /**
     * 粘贴剪切内容到云端
     */
    public void pasteClipboard() {
        // The helper is set up lazily with the shared keyboard callback, so the simulated keys
        // travel through onKey to the input sender. The order Ctrl down, V down, V up, Ctrl up
        // sends a single Ctrl+V chord.
        if (!AnalogSendKeyHelper.getInstance().isInit()) {
            AnalogSendKeyHelper.getInstance().init(getKeyboardListener());
        }

        AnalogSendKeyHelper.getInstance().sendKey(getStringById(R.string.dl_keylabel_ctrl), 0, true);
        AnalogSendKeyHelper.getInstance().sendKey(getStringById(R.string.dl_keylabel_V), 0, true);
        AnalogSendKeyHelper.getInstance().sendKey(getStringById(R.string.dl_keylabel_V), 0, false);
        AnalogSendKeyHelper.getInstance().sendKey(getStringById(R.string.dl_keylabel_ctrl), 0, false);
    }

    /**
     * 拉取广告
     */
    public void loadAds() {
        // Skipped without session info or when ConstantData.IS_ZSWK is set. The listener is built
        // once and reused. A null ad is ignored and a failure produces no UI.
        if (streamInfo == null || ConstantData.IS_ZSWK) {
            return;
        }

        if (getAdsListener == null) {
            getAdsListener = new OnGetAdsListener() {

                @Override
                public void onSuccess(AdBean adBean) {
                    if (adBean == null) {
                        return;
                    }
                    gameView.showAd(adBean);
                }

                @Override
                public void onFail(boolean isOnline, String errorMsg) {

                }
            };
        }
        SiteApi.getInstance().doGetAds(streamInfo.getProductCode(), getAdsListener);
    }

    public boolean isTerminated() {
        return terminated;
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    public SettingMenuListener getSettingMenuListener() {
        return settingMenuListener;
    }

    /**
     * Creates one callback lazily and returns the same instance after that. The virtual keyboard
     * and AnalogSendKeyHelper both use it, so every input path ends in the same inputSender calls,
     * and each handler drops the event while no input sender is set.
     */
    public VirtualKeyboardCallback getKeyboardListener() {
        if (keyboardListener == null) {
            keyboardListener = new VirtualKeyboardCallback() {

                @Override
                public void onAxis(double value, int axis) {
                    if (inputSender != null) {
                        inputSender.sendAxis(value, axis);
                    }
                }

                @Override
                public void onKey(boolean isDown, Integer code, boolean consumeTwoPressEvent) {
                    if (code == null) {
                        GSLog.info("BY onKey code is null");
                        return;
                    }

                    // A translated code of 0 means there is no mapping, and the key is dropped.
                    // When consumeKey returns true the event is not sent. Otherwise a down event,
                    // or any event with consumeTwoPressEvent, is sent with action 3, and the rest
                    // with action 4.
                    short keyCode = KeyboardTranslator.translate(code);
                    if (keyCode != 0x00 && inputSender != null) {
                        if (!inputSender.consumeKey(keyCode, isDown)) {
                            if (isDown || consumeTwoPressEvent) {
                                GSLog.info("BY onKey keycode " + code + " down. ");
                                inputSender.sendKeyEvent(keyCode, (byte) 3);
                            } else {
                                GSLog.info("BY onKey keycode " + code + " up. ");
                                inputSender.sendKeyEvent(keyCode, (byte) 4);
                            }
                        }
                    }
                }

                @Override
                public void onMouseButton(boolean isDown, Byte code, boolean isFlash) {
                    // isFlash forces a press even when isDown is false. Coordinates of -1, -1 are
                    // passed because this path carries no pointer position.
                    if (code != null && inputSender != null) {
                        GSLog.info("BY onMouse keycode " + code + (isDown || isFlash ? " down. " : " up. "));
                        inputSender.sendMouseButton(isDown || isFlash, code, -1, -1);
                    }
                }

                @Override
                public void onMouseMove(boolean start, float totalDeltaX, float totalDeltaY) {
                    // Only logs when a move starts; no movement is sent from here.
                    if (start)
                        GSLog.info("BY onMouseMove isDown = " + start + " , " + start + " , " + totalDeltaX + " , " + totalDeltaY);
                }

                @Override
                public void onMouseScroll(byte scrollClicks) {
                    GSLog.info("BY onMouseButtonScroll scrollClicks = " + scrollClicks);
                    if (inputSender != null) {
                        inputSender.sendScroll(scrollClicks);
                    }
                }

                @Override
                public void onText(boolean connected, String text, boolean isFlash) {
                    if (inputSender != null) {
                        // The second argument is true when either isFlash or the connected flag
                        // passed into this handler is set.
                        inputSender.sendText(text, isFlash || connected);
                    }
                }

                @Override
                public void onSwitchPrompt() {
                    showKeyboardSwitchPrompt();
                }
            };
        }
        return keyboardListener;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * 是否是计费网络
     */
    public boolean isMeteredNetwork() {
        // Returns false when the connectivity service is not available, as well as when the active
        // network is not metered.
        final ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService
                (Context.CONNECTIVITY_SERVICE);

        return (conMgr != null && conMgr.isActiveNetworkMetered());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The menu listener is built first, so getSettingMenuListener returns non-null from here
        // on. Statistics are then sent, stored settings restored and the recharge reminder
        // requested.
        initSettingMenuListener();
        sendStatistics();
        restoreStreamSettings();
        requestRechargeReminder();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestory() {
        // Sends the close broadcast, closes every open dialog, and shuts down the log tools and
        // the accelerate singleton that the constructor set up.
        BroadcastHelper.sendCloseGameSdkBroadcast(streamInfo, activity);
        closeDialogs();
        StreamLogTools.getInstance().destroy();
        AccelerateTools.getInstance().release();
    }

    @Override
    public void onPause() {
        // Stops the keep-alive sends. Nothing here restarts them, so startInputKeepAlive must be
        // called again after a resume.
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }
    }

    @Override
    public void onStop() {
        // Pending reconnect and repair runnables are removed before release, so neither can start
        // a connection once the streaming parts are torn down. The activity is then finished, so
        // stopping always ends the session.
        activity.getHandler().removeCallbacks(reconnectRunnable);
        activity.getHandler().removeCallbacks(autoRepairRunnable);
        reconnectRequested = false;
        releaseResouse();
        accelerateListener = null;
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void showPrompt(String msg) {
        // Prompts that arrive after release are dropped because the view may already be going
        // away.
        if (released) {
            return;
        }
        gameView.showSessionTip(msg);
    }

    @Override
    public void showToast(String msg) {
        gameView.showToast(msg);
    }

    @Override
    public void showDevToast(String message) {
        // Shown only in develop mode. The "" + message concatenation turns a null message into the
        // text "null".
        if (AppInfo.isDevelopMode()) {
            gameView.showToast("" + message);
        }
    }

    @Override
    public void releaseResouse() {
        if (released) {
            return;
        }
        // Posts the stop lifecycle event and resets the static StreamSettings and ConstantData
        // flags, so the next session starts from defaults. released is set before the rest of the
        // teardown, so a second call does nothing.
        org.greenrobot.eventbus.EventBus.getDefault().post(lifeCycleState);
        StreamSettings.frameDropEnabled = false;
        StreamSettings.touchEnabled = false;
        ConstantData.IS_HAVE_GAME_ACCOUNT = false;
        StreamSettings.resolutionMode = 0;

        released = true;
        cancelConnectTimers();
        stopConnection(false);
        if (bitrateController != null) {
            bitrateController.setEnabled(false);
        }

        cancelRepairTimers();
        // Pending API calls are cancelled with the listener's toString() as the tag, and each
        // listener is dropped so that a later call builds a new one.
        if (repairServerListener != null) {
            SiteApi.getInstance().cancelRequestByTag(repairServerListener.toString());
            repairServerListener = null;
        }

        if (pushStartListener != null) {
            SiteApi.getInstance().cancelRequestByTag(pushStartListener.toString());
            pushStartListener = null;
        }

        gameView.showSettingMenu();
        AnalogSendKeyHelper.getInstance().release();
        VKeyboardHelper.getInstance().destroy();
        StreamSettings.bitrate = 0;
    }

    private void showLogoutDialog() {
        // The dialog is created once and reused. The "2" logout event is tracked on every call,
        // but the dialog is shown only when it is not already showing and a session exists to
        // supply the menu type.
        if (logoutDialog == null) {
            logoutDialog = new LogoutDialog(activity);
        }
        TrackUtil.trackLogout("2");
        if (!logoutDialog.isShowing() && streamSession != null) {
            logoutDialog.show(streamInfo,
                    streamSession.getConnection().getMenuType());
        }
    }

    private void requestRechargeReminder() {
        if (rechargeReminderListener == null) {
            rechargeReminderListener = new OnRechargeReminderListener() {
                @Override
                public void onRechargeReminder(boolean isOnline, @Nullable ResponseBean<RechargeReminderRes> t, @NonNull String errorMsg, @Nullable CommonErrRes commonErrRes) {
                    // The video screen opens only for an online response that has data and asks
                    // for the box. Its second argument is true for non-VIP users, and the response
                    // message is passed as the first.
                    if (isOnline && t != null && t.getData() != null) {
                        RechargeReminderRes res = t.getData();
                        if (res.is_show_box()) {
                            activity.startVideo(t.getMsg(), !res.is_vip(), res.is_show_close());
                        }
                    }
                }
            };
        }

        SiteApi.getInstance().doRechargeReminder(rechargeReminderListener);
    }

    private void sendPushStart() {
        // Sent after the connection is established. Both outcomes are ignored, and the listener is
        // kept so that releaseResouse can cancel the request by tag.
        if (pushStartListener == null) {
            pushStartListener = new OnPushStartListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(String msg) {

                }
            };
        }

        SiteApi.getInstance().doPushStart(streamInfo.getUserName(), pushStartListener);
    }

    private ShareData getShareData() {
        // The result is cached in the field. When the app gives no share config, a default built
        // from string resources and a fixed jump URL is used. The local variable shadows the field
        // until it is stored.
        if (shareData != null) {
            return shareData;
        }
        ShareData shareData = ConfigFromApp.SHARE_DATA;
        if (shareData == null) {
            shareData = new ShareData();
            shareData.setShareTitle(activity.getString(R.string.dl_default_share_title));
            shareData.setShareDesc(activity.getString(R.string.dl_default_share_desc));
            shareData.setShareIcon("");
            shareData.setJumpUrl("https://www.share-home.example");
        }
        this.shareData = shareData;
        return shareData;
    }

    private void initAccelerateListener() {
        // Tracks "7" when acceleration starts and "8" when it succeeds. A success shows a 3500 ms
        // tip, and onShowTip shows the same tip one second later through MainHandler.
        accelerateListener = new AccelerateTools.AccelerateListener() {
            @Override
            public void onAccelerateStart() {
                TrackUtil.trackAccelerateAction("7", productCode);
            }

            @Override
            public void onAccelerateResult(boolean success) {
                if (success) {
                    gameView.showTimedToast(AppInfo.getContext().getString(R.string.dl_accelerate_tip), 3500);
                    TrackUtil.trackAccelerateAction("8", productCode);
                }
            }

            @Override
            public void onShowTip() {
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameView.showTimedToast(AppInfo.getContext().getString(R.string.dl_accelerate_tip), 3500);
                    }
                }, 1000);
            }
        };
    }

    /**
     * 恢复用户上次的流设置
     */
    private void restoreStreamSettings() {
        // The audio-record preference is applied only while the permission is still granted.
        // Without the permission the preference is cleared, so later sessions do not try again.
        boolean isOpen = SPController.getInstance().getBooleanValue("key_enable_audio_record", false);
        if (isOpen) {
            if (RecordPermissionHelper.checkPermission(activity)) {
                if (streamController != null) {
                    streamController.setRecordEnabled(isOpen);
                }
            } else {
                SPController.getInstance().setBooleanValue("key_enable_audio_record", false);
            }
        }

        if (bitrateController != null) {
            bitrateController.setBitrate(0L);
        }

        if (!TextUtils.isEmpty(streamInfo.getProductCode())) {
            List<QualityDelayTime> qualityDelayTimes = GsCache.getQualityDelayTimes(streamInfo.getProductCode());
            // Automatic bitrate is enabled on first login, or when fewer than 5 quality/delay
            // samples are cached for this product, including when none are cached.
            if (streamInfo.isFirstLogin() || qualityDelayTimes == null || qualityDelayTimes.size() < 5) {
                if (bitrateController != null) {
                    bitrateController.setEnabled(true);
                }
            }

            if (bitrateController != null) {
                // The stored grade is shifted up by one; for example a stored grade of 0 becomes
                // grade 1. Every controller call here is null-checked, because the stream
                // components may not be set yet.
                bitrateController.setGrade(SPController.getInstance().getBitrateGrade() + 1);
            }
        }
    }

    /**
     * 初始化菜单监听器
     */
    private void initSettingMenuListener() {
        // Most handlers first call showSettingMenu and then act, persist a preference and record a
        // control-panel tracking id.
        settingMenuListener = new SettingMenuListener() {
            @Override
            public void onMonitorToggle(boolean open) {
                gameView.showSettingMenu();
                gameView.setMonitorVisible(open);
                TrackUtil.trackMonitorEnable(open);
                TrackUtil.trackControlPannel("8");
            }

            @Override
            public void onVoiceToggle(boolean open, View v) {
                gameView.showSettingMenu();
                if (activity != null) {
                    // When the permission is missing, the switch is turned back off and recording
                    // disabled only if the user tried to turn it on. In that case the method
                    // returns before the preference is saved.
                    if (!RecordPermissionHelper.checkPermission(activity, gamesListener)) {
                        if (open) {
                            if (v instanceof Switch) {
                                ((Switch) v).setChecked(false);
                            } else {
                                v.setSelected(false);
                            }
                            if (streamController != null) {
                                streamController.setRecordEnabled(false);
                            }
                        }
                        return;
                    }
                }

                SPController.getInstance().setBooleanValue("key_enable_audio_record", open);
                if (v instanceof Switch) {
                    ((Switch) v).setChecked(open);
                } else {
                    v.setSelected(open);
                }

                if (streamController != null) {
                    streamController.setRecordEnabled(open);
                }

                TrackUtil.trackVoiceOpen(open);
                TrackUtil.trackControlPannel("15");
            }

            @Override
            public void onVibrateToggle(boolean open) {
                gameView.showSettingMenu();
                SPController.getInstance().setBooleanValue("key_enable_vibrate", open);
                HapticFeedback.enabled = open;
                TrackUtil.trackShock(open);
                TrackUtil.trackControlPannel("16");
            }

            @Override
            public void onAutoKeyboardToggle(boolean open) {
                gameView.showSettingMenu();
                SPController.getInstance().setBooleanValue("key_enable_auto_wrodkeyboard", open);
                WordKeyboard.autoKeyboardEnabled = open;
                TrackUtil.trackAutoKeyboard(open);
                TrackUtil.trackControlPannel("17");
            }

            @Override
            public void onTouchLrToggle(boolean open) {
                gameView.showSettingMenu();

                SPController.getInstance().setBooleanValue("key_touch_lr_is_open", open);
                // When enabled, left-mouse mode comes from its stored preference (default true)
                // and the second flag is the negation of the stored mouse mode; for example a
                // stored mouse mode of true gives false. When disabled, the view gets true and
                // false.
                gameView.setLeftMouseMode(open ? SPController.getInstance().getBooleanValue(
                        "key_is_left_mouse_mode", true) : true, open ? !SPController.getInstance().getBooleanValue("key_mouse_mode",
                        true) : false);

                if (!open) {
                    gameView.showToast(getStringById(R.string.dl_touch_lr_close_tips));
                }
                TrackUtil.trackLrSwitch(open);
            }

            @Override
            public void onTouchModeToggle(boolean open) {
                gameView.captureStreamPointer();
                activity.setReelTimeMonitoring(open);
                SPController.getInstance().setBooleanValue("key_mouse_mode", open);
                TrackUtil.trackTouchOrMouse(open);
            }
            @Override
            public void onStretchToggle(boolean open){
                gameView.showSettingMenu();
                if (!open){// 拉伸关闭时恢复之前缓存的显示模式
                    // When stretch is turned off, the stored stretch display option (default
                    // false) is applied again through the input sender.
                    inputSender.setDisplayOption(SPController.getInstance().getBooleanValue("key_enabel_stretch_video",false));
                }
            }

            @Override
            public void onFullScreenToggle(boolean open) {
                gameView.showSettingMenu();
                if (inputSender != null) {
                    inputSender.setDisplayOption(open);
                }
                TrackUtil.trackFullScreen(open);
                TrackUtil.trackControlPannel("9");
            }

            @Override
            public void setGyroscopeMode(int mode) {
                gameView.showSettingMenu();
                // The stream's SensorHandler reads the mode on every sensor event.
                SPController.getInstance().setIntValue("key_gyroscope_mode", mode);
            }

            @Override
            public void onHideKeyboard() {
                gameView.showSettingMenu();
                gameView.showVirtualKeyboardPanel();
                TrackUtil.trackControlPannel("1");
            }

            @Override
            public void onLaunchMenu() {
                // The remote menu works only for start mode -1 or 0; any other mode shows a toast
                // and sends nothing. Otherwise command 0x02 is sent with zero arguments.
                if (-1 != streamInfo.getStartMode() && streamInfo.getStartMode() != 0) {
                    gameView.showToast(getStringById(R.string.dl_menu_function_invalid));
                    return;
                }
                gameView.showSettingMenu();
                if (inputSender != null) {
                    inputSender.sendCommand((short) 0x02, 0, 0, 0, 0);
                }
                TrackUtil.trackControlPannel("3");
            }

            @Override
            public void onExit(boolean isSafe) {
                gameView.showSettingMenu();
                // A safe exit finishes the activity at once; any other exit goes through the
                // logout dialog first.
                if (isSafe) {
                    activity.finish();
                } else {
                    showLogoutDialog();
                }
                TrackUtil.trackControlPannel("18");
            }

            @Override
            public void onQuit() {
                gameView.showSettingMenu();
                activity.finish();
                TrackUtil.trackControlPannel("14");
            }

            @Override
            public void onRepairOrReturn() {
                gameView.showSettingMenu();
                // With IS_ZSWK the user must confirm in the repair dialog before the stream quits;
                // otherwise the stream quits at once.
                if (ConstantData.IS_ZSWK) {
                    showRepairDialog();
                } else {
                    if (streamSession != null) {
                        streamSession.quitStream();
                    }
                }

                TrackUtil.trackControlPannel("20");
            }

            @Override
            public void onShare(String channel) {
                gameView.showSettingMenu();
                // Nothing is shared when ShareDialog reports it is unavailable. An empty channel
                // opens the chooser, each known channel name is passed on to DLUMshare with the
                // cached share data, "copyLink" copies the jump URL, and any other name does
                // nothing but is still tracked.
                if (ShareDialog.isAvailable(activity)) {
                    if (TextUtils.isEmpty(channel)) {
                        new ShareDialog(activity).show();
                    } else if (channel.equals("QQ")) {
                        DLUMshare.getInstance().onShare(activity, "QQ", getShareData(), shareListener);
                    } else if (channel.equals("QQZoom")) {
                        DLUMshare.getInstance().onShare(activity, "QQZoom", getShareData(), shareListener);
                    } else if (channel.equals("WeChat")) {
                        DLUMshare.getInstance().onShare(activity, "WeChat", getShareData(), shareListener);
                    } else if (channel.equals("WeChatCircle")) {
                        DLUMshare.getInstance().onShare(activity, "WeChatCircle", getShareData(), shareListener);
                    } else if (channel.equals("copyLink")) {
                        CommonUtils.copyContentToClipboard(activity, getShareData().getJumpUrl());
                        gameView.showToast(activity.getString(R.string.dl_copy_link_success));
                    }
                }
                TrackUtil.trackControlPannel("19");
            }

            @Override
            public void onRecharge() {
                gameView.showSettingMenu();
                CommonTaskUtils.doRecharge(activity, "5", streamInfo.getProductCode());
            }

            @Override
            public int getMenuType() {
                // Returns 0 when there is no session or connection yet.
                if (streamSession != null && streamSession.getConnection() != null) {
                      return streamSession.getConnection().getMenuType();
                }
                return 0;
            }

            @Override
            public void onAltTab(boolean isPress, boolean isTab) {
                // When isTab is set, Alt is released. Otherwise the first call (isPress false)
                // presses Alt and holds it, then sends Tab, and each later call with isPress true
                // sends Tab alone. Alt stays held across calls, so repeated Tabs step through
                // windows until the isTab call lets go.
                if (isTab) {
                    AnalogSendKeyHelper.getInstance().sendKey(getStringById(R.string.dl_keylabel_alt), 0, false);
                } else {
                    if (!isPress) {
                        if (!AnalogSendKeyHelper.getInstance().isInit()) {
                            AnalogSendKeyHelper.getInstance().init(getKeyboardListener());
                        }
                        AnalogSendKeyHelper.getInstance().sendKey(getStringById(R.string.dl_keylabel_alt), 0, true);
                        AnalogSendKeyHelper.getInstance().sendKey(getStringById(R.string.dl_keylabel_tab), 0);
                    } else {
                        if (!AnalogSendKeyHelper.getInstance().isInit()) {
                            AnalogSendKeyHelper.getInstance().init(getKeyboardListener());
                        }
                        AnalogSendKeyHelper.getInstance().sendKey(getStringById(R.string.dl_keylabel_tab), 0);
                    }
                    TrackUtil.trackControlPannel("2");
                }
            }

            @Override
            public void onCloseWindow() {
                // Alt and F4 are sent together as one chord through the list form of sendKey with
                // mode 2. The copy, paste and select-all handlers below follow the same pattern
                // with Ctrl.
                List<String> list = new ArrayList<>();
                list.add(getStringById(R.string.dl_keylabel_alt));
                list.add(getStringById(R.string.dl_keylabel_f4));
                if (!AnalogSendKeyHelper.getInstance().isInit()) {
                    AnalogSendKeyHelper.getInstance().init(getKeyboardListener());
                }
                AnalogSendKeyHelper.getInstance().sendKey(list, 2);
            }

            @Override
            public void onPaste() {
                List<String> list = new ArrayList<>();
                list.add(getStringById(R.string.dl_keylabel_ctrl));
                list.add(getStringById(R.string.dl_keylabel_v));
                if (!AnalogSendKeyHelper.getInstance().isInit()) {
                    AnalogSendKeyHelper.getInstance().init(getKeyboardListener());
                }
                AnalogSendKeyHelper.getInstance().sendKey(list, 2);
            }

            @Override
            public void onCopy() {
                List<String> list = new ArrayList<>();
                list.add(getStringById(R.string.dl_keylabel_ctrl));
                list.add(getStringById(R.string.dl_keylabel_c));
                if (!AnalogSendKeyHelper.getInstance().isInit()) {
                    AnalogSendKeyHelper.getInstance().init(getKeyboardListener());
                }
                AnalogSendKeyHelper.getInstance().sendKey(list, 2);
            }

            @Override
            public void onSelectAll() {
                List<String> list = new ArrayList<>();
                list.add(getStringById(R.string.dl_keylabel_ctrl));
                list.add(getStringById(R.string.dl_keylabel_a));
                if (!AnalogSendKeyHelper.getInstance().isInit()) {
                    AnalogSendKeyHelper.getInstance().init(getKeyboardListener());
                }
                AnalogSendKeyHelper.getInstance().sendKey(list, 2);
            }

            @Override
            public void onShowWordKeyboard() {
                // The word keyboard opens only when IS_ZSWK is set, but float menu 22 is shown in
                // every case.
                if (ConstantData.IS_ZSWK) {
                    gameView.showWordKeyboard(false, TypeUtils.OPEN_WORDKEYBOARD_MENU);
                }
                gameView.showFloatMenu(22);
            }

            @Override
            public void onSpeedChanged(int speed) {
                if (inputSender != null) {
                    inputSender.setSpeed(speed);
                }
            }

            @Override
            public void onKeyboardSelected(String name) {
                gameView.showSettingMenu();
                gameView.showKeyboardToast(name, 2);
            }

            @Override
            public void onSpecialKey() {
                gameView.showSettingMenu();
                if (inputSender != null) {
                    inputSender.sendCommand((short) 0x01, 0, 0, 0, 0);
                }
            }

            @Override
            public void onMouseModeSwitch() {
                gameView.showSettingMenu();
                gameView.showMouseModeLayer();
                TrackUtil.trackMouseMode("2");
            }

            @Override
            public void onMouseSpeedChanged() {
                if (streamSession != null) {
                    // Copies the stored mouse speed straight into the connection's field, so it
                    // takes effect without a reconnect.
                    streamSession.getConnection().mouseSpeed = SPController.getInstance().getMouseSpeed();
                }
            }

            @Override
            public void onFeedback() {
                DLInteractiveApp.getInstance().startFeedbackActivity(activity);
            }

            @Override
            public void onBitrateChanged(int bitrateProgress) {
                // The clamped value is sent to the remote as command 3 before the controller is
                // touched, so the remote side changes even when no controller is set. A manual
                // change turns automatic bitrate off.
                String newBitrate = "0";
                int value = AccelerateTools.getInstance().clampValue(bitrateProgress);
                if (inputSender != null) {
                    inputSender.sendCommand((short) 3, value, 0, 0, 0);
                }
                BitrateController controller = bitrateController;
                if (controller == null) {
                    return;
                }
                // 手动调节，自动码率关闭
                controller.setEnabled(false);
                controller.setBitrate(0L);

                // Values map to grades: 2000 to 1, 4000 to 2, 6000 to 3 and 8000 to 4, tracked as
                // "0" to "3". For example, progress that clamps to 6000 sets grade 3 and tracks
                // "2". Any other value keeps the current grade and tracks "0".
                if (value == 2000) {
                    controller.setGrade(1);
                    newBitrate = "0";
                } else if (value == 4000) {
                    controller.setGrade(2);
                    newBitrate = "1";
                } else if (value == 6000) {
                    controller.setGrade(3);
                    newBitrate = "2";
                } else if (value == 8000) {
                    controller.setGrade(4);
                    newBitrate = "3";
                }

                // When the automatic-bitrate preference is on, the grade is forced to 4 whatever
                // the chosen value.
                if (SPController.getInstance().isAutoBitrate()) {
                    controller.setGrade(4);
                }

                controller.setEnabled(false);
                TrackUtil.trackQuality(newBitrate);
            }

            @Override
            public void onRefreshInput() {//刷新
                gameView.showSettingMenu();
                if (streamSession != null) {
                    streamSession.refreshInput();
                }
            }

            @Override
            public void onSensitivityChanged(int percentage) {
                // Sensitivity goes into the StreamConfig singleton, so any stream part that reads
                // it sees the new value.
                StreamConfig.getInstance().setSensitivity(percentage);
            }

            @Override
            public void onKeyboardMenu(int keyboardType) {
                // Only keyboard type 22 opens the word keyboard; other types do nothing here.
                if (keyboardType == 22) {
                    gameView.showWordKeyboard(false, TypeUtils.OPEN_WORDKEYBOARD_MENU);
                }
            }

            @Override
            public void onKeyboardTip(String tip) {
                gameView.showSettingMenu();
                gameView.showKeyboardToast(tip, 1);
            }

            @Override
            public void onLogoutService(int delay, LogoutServiceRes data) {//退出云后续消息
                // Sends an explicit broadcast to the named receiver class with the ad URLs, the
                // delay, the pay code ("" when it is null) and the full data, then finishes the
                // activity. data must not be null, because its pay code is read.
                if (!activity.isFinishing()) {
                    Intent intent = new Intent("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION");
                    intent.setComponent(new ComponentName(activity, "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_CLICK_URL", streamInfo.getAdUrl());
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_AD_IMG_URL", streamInfo.getAdPicUrl());
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSSION_DELEY", delay);
                    String pay_code = data.getPay_code() != null ? data.getPay_code() : "";
                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_ORDER_ID", pay_code);

                    intent.putExtra("com.lornelia.gamestream.KEY_GAMESTREAM_QUIT_SESSION_USE_DATA_NEW", data);
                    activity.sendBroadcast(intent);
                    activity.finish();
                }
            }
        };

        shareListener = new IUMShare.ShareResultListener() {
            @Override
            public void onShareResult(boolean success, String msg) {
                // Share results are dropped once the activity is gone or finishing.
                if (activity == null || activity.isFinishing() || gameView == null) {
                    return;
                }
                gameView.showToast(msg);
            }
        };
    }

    @Override
    public synchronized void onNotify(int resCode, int value) {
        // A non-zero code also shows a developer toast. Every code, including 0, is passed to
        // showTimedMessage.
        if (resCode != 0) {
            showDevToast("notifyMessage: type: "+resCode+" ,value"+value);
        }
        gameView.showTimedMessage(resCode, value);
    }

    @Override
    public void onLatencyUpdate(final int latency) {
        // Switched to the UI thread. The bandwidth row shows the controller's latency, while the
        // latency row shows the value this callback received.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int delayTime = streamController.getLatency();
                gameView.showMonitorBandwidth(delayTime + "ms", delayTime);
                gameView.showMonitorLatency(String.valueOf(latency), latency);
            }
        });
    }

    @Override
    public void onConnected() {
        // A non-null connect timeout timer means this connect follows a termination, so only a
        // recovered connect is recorded as a success and gets the success toast.
        // cancelConnectTimers then also resets the attempt counter.
        if (inputSender != null) {
            inputSender.resume();
        }
        if (streamSession != null) {
            streamSession.markConnected();
        }

        if (connectTimeoutTimer != null) {
            TrackUtil.doConnectAnalysis(true);

            gameView.showGameToast(activity.getString(R.string.dl_connection_success), 3);
        }
        cancelConnectTimers();
        gameView.showReconnectionLayer(false);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccelerateTools.getInstance().setIsMeter(CommonUtils.needAccelerate(activity));
            }
        });
    }

    public void setShowConnectToast(boolean showConnectToast) {
        this.showConnectToast = showConnectToast;
    }

    public void onConnectionEstablished() {
        // Clears all reconnect state and records an event: "LJ_02" for product type 1 and "LJ_05"
        // for any other. It needs a non-null streamSession for the connect-time toast, and it
        // fires the push-start call.
        reconnecting = false;
        connected = true;
        repairInProgress = false;
        if (streamInfo.getProductType() == 1) {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "LJ_02");
        } else {
            DLAnalysisAgent.getInstance().UMMobclickAgentOnEvent(activity, "LJ_05");
        }
        showDevToast(AppInfo.getContext().getString(R.string.dl_connect_network_time)
                + streamSession.getConnection().getConnectTime() + "ms");
        sendPushStart();
    }

    public void setTerminated(boolean terminated) {
        this.terminated = terminated;
    }

    /**
     * Starts the stream connection of the current sessions; showLoading shows the connect
     * loading view for this attempt.
     */
    public void initConnection(boolean showLoading) {
        // Does nothing until setStreamComponents has provided a session and a controller. Passing
        // false for showLoading hides the loading view for the next stage message only.
        // reconnecting is set so that a later stopConnection treats this start as active.
        if (streamSession == null || streamController == null) {
            return;
        }
        setShowConnectToast(showLoading);
        clearLog();
        streamSession.getConnection().start(streamController.buildParams(gamesListener), streamController.getExtra());
        reconnecting = true;
    }

    /**
     * Sets the connected state after the sessions were rebuilt.
     */
    public void updateConnectState(boolean connected) {
        this.connected = connected;
    }

    /**
     * 启动输入保活并恢复鼠标模式
     */
    void startInputKeepAlive() {
        // On API 25 (Android 7.1) and below, a keep-alive is sent at once and then every 1500 ms
        // until onPause cancels the timer.
        if (Build.VERSION.SDK_INT <= 25) {
            keepAliveTimer = new Timer();
            TimerTask keepAliveTask = new TimerTask() {
                @Override
                public void run() {
                    if (inputSender != null) {
                        inputSender.sendKeepAlive();
                    }
                }
            };
            keepAliveTimer.schedule(keepAliveTask, 0L, 1500L);
        }
        // A failure to activate input is swallowed, so the stored touch mode (default mouse mode
        // true) is still applied.
        try {
            if (inputSender != null) {
                inputSender.activate();
            }
        } catch (Exception e) {
            // 输入激活失败时忽略
        }
        activity.applyTouchMode(SPController.getInstance().getBooleanValue("key_mouse_mode", true), false);
    }


    @Override
    public void refreshStream() {
        // Needs streamSession to be set, since there is no null check.
        streamSession.getConnection().refresh();
    }

    private void tryAutoRepair() {
        // Does nothing without a recorded error code, or once the activity is finishing or the
        // session is terminated.
        if (activity == null || lastErrorCode == 0
                || activity.isFinishing() || terminated) {
            return;
        }

        long curTime = System.currentTimeMillis();
        // Keeps repairs at least 5 seconds apart. For example, with the last attempt at t=0 and a
        // call at t=3 s, the call is posted again for t=8 s, when 8 - 0 ≥ 5 lets it through,
        // unless another attempt moved lastRepairTime in the meantime.
        if (curTime - lastRepairTime < 5 * 1000) {
            activity.getHandler().postDelayed(autoRepairRunnable, 5 * 1000);
            return;
        }
        lastRepairTime = System.currentTimeMillis();

        repairAttempts++;
        gameView.showReconnectionCount(repairAttempts);
        SPController.getInstance().setLongValue("key_auto_repair_time", System.currentTimeMillis());
        // The current connection is stopped without a reconnect, because the repair response
        // decides whether to start again.
        stopConnection(false);
        repairServerResponded = false;

        repairTimer = new Timer(true);
        // Runs on a daemon Timer after 8 seconds. It cancels the pending repair request and, if no
        // response arrived, ends the connection with lastErrorCode. autoRepairTriggered is already
        // set then, so onConnectionTerminated takes its reconnect or fatal branch instead of
        // repairing again.
        repairTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                cancelRepairTimers();
                if (repairServerListener != null) {
                    SiteApi.getInstance().cancelRequestByTag(repairServerListener.toString());
                    repairServerListener = null;
                }
                if (!repairServerResponded) {
                    onConnectionTerminated(lastErrorCode);
                }
            }
        };
        repairTimer.schedule(repairTimeoutTask, 8 * 1000);

        if (repairServerListener == null) {
            // Built once and reused. A successful online response restarts the connection with the
            // two-argument start. A failure ends the connection only when it carries a non-zero
            // error code; otherwise nothing happens and the timeout has already been cancelled.
            repairServerListener = new OnRepairServerListener() {

                @Override
                public void onRepairServer(boolean isOnline, RepairServerRes repairServerRes, String errorMsg,
                                           int errorCode) {
                    cancelRepairTimers();
                    repairServerResponded = true;
                    if (activity.isFinishing()) {
                        return;
                    }
                    if (isOnline && repairServerRes.isSuccess()) {
                        clearLog();
                        streamSession.setSessionEnabled(false);
                        streamSession.getConnection().start(streamController.buildParams(gamesListener), streamController.getExtra());

                        reconnecting = true;
                    } else {
                        if (errorCode != 0) {
                            onConnectionTerminated(errorCode);
                        }
                    }
                }
            };
        }
        if (streamInfo != null) {
            SiteApi.getInstance().repairServer(streamInfo.getCid(), lastErrorCode, repairServerListener);
        }
        // Exception code 902 is broadcast for every repair attempt, together with the current
        // connected flag.
        BroadcastHelper.doPostExceptionInfo(902, streamInfo, activity, connected);
    }

    public void pauseStream() {
        if (streamSession != null) {
            streamSession.pause();
        }
    }

    private void cancelRepairTimers() {
        // The Timer and its task are both cancelled and cleared, so a stale timeout cannot fire
        // after a response or after release.
        if (repairTimer != null) {
            repairTimer.cancel();
            repairTimer = null;
        }
        if (repairTimeoutTask != null) {
            repairTimeoutTask.cancel();
            repairTimeoutTask = null;
        }
    }

    /**
     * 传递视频解码后的数据
     */
    @Override
    public void setVideoData(byte[] buf, int len, int frameIndex, int flags, int offset) {
        // Decoded frames are dropped while no video sink is set.
        if (videoSink != null) {
            videoSink.pushVideo(buf, len, frameIndex, flags, offset);
        }
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    public void setReconnectRequested(boolean requested) {
        reconnectRequested = requested;
    }

    /**
     * Synchronized because Timer threads, network callbacks and the UI thread all call it. Once
     * terminated, it only stops the connection and skips all reconnect handling.
     */
    public synchronized void stopConnection(boolean isNeedReConnect) {
        if (terminated) {
            streamSession.getConnection().stop(isNeedReConnect);
            return;
        }
        reconnectRequested = isNeedReConnect;
        GSLog.info("-----stopConnection-----> 0 isNeedReConnect = " + reconnectRequested);
        // With no live or pending connection there is nothing to stop. A requested reconnect is
        // posted at once here, with no 5-second spacing check.
        if (!reconnecting && !connected) {
            if (isNeedReConnect) {
                // 在主线程执行
                activity.getHandler().post(reconnectRunnable);
            }
            GSLog.info("-----stopConnection-----> 3  " + connected);
            return;
        }
        connected = false;
        reconnecting = false;

        this.streamSession.getConnection().stop(isNeedReConnect);
        GSLog.info("-----stopConnection-----> 1.1  " + reconnecting);
        if (reconnectRequested) {
            long curTime = System.currentTimeMillis();
            // Reconnects are spaced by 5 seconds. For example, if the last attempt was 2 s ago,
            // the runnable runs 5 s from now, 7 s after that attempt; if it was 6 s ago, it is
            // posted at once.
            if (curTime - lastRepairTime < 5 * 1000) {
                activity.getHandler().postDelayed(reconnectRunnable, 5 * 1000);
            } else {
                activity.getHandler().post(reconnectRunnable);
            }
        }
        GSLog.info("-----stopConnection-----> 1.2  " + connected);

        // Needs inputSender to be set. Input and mouse locks are always released, but queued input
        // is cleared and released only when no reconnect follows.
        inputSender.setInputLocked(false);
        inputSender.setMouseLocked(false);
        if (!isNeedReConnect) {
            inputSender.clearInput();
            inputSender.releaseInput();
        }
        GSLog.info("-----stopConnection-----> 3  " + connected);
    }

    @Override
    public void onNetDelay(int netDelay) {
        // The reported delay is halved before display; for example 80 becomes 40.
        netDelay /= 2;
        gameView.setNetDelay(netDelay);
    }

    long lastProgressTime;
    @Override
    public void onProgress(final float progress) {
        // Updates closer than one second to the last accepted one are dropped, so the accelerate
        // tool and the monitor see at most one value per second.
        if (System.currentTimeMillis() - lastProgressTime < 1 * 1000) {
            return;
        }
        lastProgressTime = System.currentTimeMillis();
        AccelerateTools.getInstance().onFrameRate(progress);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The displayed value is capped at 100, and each update above 10 adds 1.5 to the
                // bitrate before truncating to long; for example 1000 becomes 1001. The integer
                // passed alongside is the uncapped progress.
                float showProgress = progress > 100 ? 100 : progress;
                if (showProgress > 10) {
                    bitrateController.setBitrate((long) (bitrateController.getBitrate() + 1.5));
                }
                gameView.showMonitorFps(showProgress + "%", (int) progress);
            }
        });
    }

    private String getStringById(int resId) {
        return activity.getResources().getString(resId);
    }

    @Override
    public void onConnectionTerminated(int errorCode) {
        GSLog.info("GameStreamActPresenter --connectionTerminated--> " + errorCode);

        // The loading view is hidden and the connection and error records are sent before the
        // released check, so failures that arrive after release are still logged.
        gameView.hideConnectLoading();

        stageEndDate = DateTimeUtil.getCurrentDate();
        ConnectionInfo connectionInfo = new ConnectionInfo(stageStartDate, stageEndDate, 0, 0, 0, 0, errorCode, 0);
        StreamLogTools.getInstance().sendConnectionInfo(connectionInfo);

        ConnectionErrorInfo errorInfo = new ConnectionErrorInfo();
        errorInfo.setCurtime(DateTimeUtil.getCurrentDate());
        errorInfo.setErrcode(errorCode);
        StreamLogTools.getInstance().sendConnectionErrorInfo(errorInfo);

        if (released) {
            return;
        }
        // A non-zero resolution mode ends the remote service. Modes 1 and 2 then stop without
        // reconnecting and skip all repair logic.
        if (StreamSettings.resolutionMode != 0){
            DLInteractiveApp.getInstance().terminateService(StreamSettings.resolutionMode);
        }

        switch (StreamSettings.resolutionMode) {
            case 1:
            case 2:
                gameView.showRadioToast("");
                stopConnection(false);
                return;
        }
        // Code 102 sends network info, and every other code sends exception info with the
        // connected flag.
        if (errorCode == 102) {
            BroadcastHelper.doPostNetworkInfo(streamInfo, activity);
        } else {
            BroadcastHelper.doPostExceptionInfo(errorCode, streamInfo, activity, connected);
        }

        // The 2-minute timeout is armed by the first failure and left running, so a chain of
        // reconnects or repairs is limited to that window overall.
        startConnectTimeout();
        lastErrorCode = errorCode;
        // A repairable code triggers one server repair per cycle. Codes 301 and 2000 end the
        // session with a dialog. Any other code, or a repairable code after a repair was already
        // used, goes through a spaced reconnect.
        if (isRepairableError(errorCode) && !autoRepairTriggered) {
            autoRepairTriggered = true;

            tryAutoRepair();
            GSLog.info("---connectionTerminated--> autoRepair");
        } else if (errorCode == 301 || errorCode == 2000) {
            GSLog.info("-NV_CONN_VIDEO_DECODER_FAILED_TO_INITIALIZE-stopConnection-false-> ");
            stopConnection(false);

            if (!terminated && !activity.isFinishing()) {
                terminated = true;

                GSDialog.displayDialog(activity,
                        activity.getResources().getString(R.string.dl_conn_terminated_title),
                        NvExceptionMsgHelper.getExceptionMsg(errorCode) + String.format(errorCodeFormat, errorCode),
                        0, true);
            }
        } else {
            reconnectCount++;
            GSLog.info("---connectionTerminated--> reconnectionCount " + reconnectCount);
            // Every third reconnect-path termination resets the count and allows auto repair
            // again. For example: 101 repairs, then three more 101s reconnect, and the next 101
            // repairs again.
            if (reconnectCount >= 3) {
                reconnectCount = 0;
                autoRepairTriggered = false;
            }
            GSLog.info("---connectionTerminated--> reconnection");
            GSLog.info("-connectionTerminated-reconnection-stopConnection-false-> ");
            // reconnecting is set again after stopConnection clears it, so the pending reconnect
            // counts as an active attempt for the next stop.
            stopConnection(true);
            reconnecting = true;
        }
    }

    private void closeDialogs() {
        // Closes the shared GSDialog dialogs as well as the logout and prompt dialogs owned here,
        // but only those that are showing.
        GSDialog.closeDialogs();
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }

    @Override
    public void onRecoveryDone() {
        // Called when recovery finishes. The reconnect overlay is hidden and the bitrate
        // controller is reset for the new stream.
        gameView.showReconnectionLayer(false);
        if (bitrateController != null) {
            bitrateController.reset();
        }
    }

    private void cancelConnectTimers() {
        if (connectTimeoutTimer != null) {
            connectTimeoutTimer.cancel();
            connectTimeoutTimer = null;
        }
        if (connectTimeoutTask != null) {
            connectTimeoutTask.cancel();
            connectTimeoutTask = null;
        }
        // Resetting the counter here means the attempt number shown to the user starts again after
        // each successful connect.
        repairAttempts = 0;
    }


    /**
     * 流程阶段
     */
    @Override
    public void onStage(String msg, int stage,int timeInterval) {
        GSLog.info("-onStage-> stage = " + msg + " , stageIndex = " + stage + " ,timeInterval = " + timeInterval + " ms");
        // Stage 1 marks the start of a connection and stage 6 its completion, which sends a
        // ConnectionInfo with error 0. Other stages are only logged.
        if (stage == 1) {
            onStageLog(msg);
            stageStartDate = DateTimeUtil.getCurrentDate();
        } else if (stage == 6) {
            stageEndDate= DateTimeUtil.getCurrentDate();
            ConnectionInfo info = new ConnectionInfo(stageStartDate,stageEndDate,0,0,0,0,0,0);
            StreamLogTools.getInstance().sendConnectionInfo(info);
        }

    }

    @Override
    public void onConnectLog(String msg) {
        // A please-wait note is appended when a mouse port is set and the message mentions
        // "mouse", or when no mouse port is set and it mentions "input". The whole log is then
        // shown again.
        logBuilder.append(" [").append(msg).append("] ").append("\n");
        if (streamInfo.getMousePort() != 0) {
            if (msg.contains("mouse")) {
                logBuilder.append(activity.getString(R.string.dl_conn_please_wait));
            }
        } else if (msg.contains("input")) {
            logBuilder.append(activity.getString(R.string.dl_conn_please_wait));
        }
        gameView.showDevelopInfo(logBuilder.toString());
    }

    @Override
    public void onStageLog(String msg) {
        // The loading view appears only on the first attempt of a cycle and when initConnection
        // did not suppress it.
        if (repairAttempts == 0 && showConnectToast) {
            gameView.showConnectLoading();
        }
        showConnectToast = true;
        logBuilder.append(" [").append(msg).append("] ");
        logBuilder.append("\n");
        gameView.showDevelopInfo(logBuilder.toString());
    }

    public void saveKeyboard(KeyboardInfo keyboardInfo, KeysInfo keysInfo, int keyType) {
        // Null arguments are ignored. The entry is stamped with the key type and the session's
        // product code before it is cached.
        if (keyboardInfo == null || keysInfo == null) return;
        keyboardInfo.setKeyboard_type(keyType);
        keyboardInfo.setProductCode(streamInfo.getProductCode());
        GSCache.addLastUsedKeyboard(keyboardInfo, keysInfo);
    }

    public void loadKeyboard(String gid, CustomKeyboardView keyboardView) {
        KeyboardInfo keyboardInfo = GSCache.getLastUsedKeyboard(gid);
        // Only custom and custom-handle keyboards are refreshed. The keys are rebuilt from the
        // view and stored in landscape size, with the longer screen edge as width; for example a
        // 1080x2340 screen gives width 2340 and height 1080.
        if (keyboardInfo != null && (keyboardInfo.getKeyboard_type() == TypeUtils.TYPE_CUSTOM_KEYBOARD || keyboardInfo.getKeyboard_type() == TypeUtils.TYPE_CUSTOM_HANDLE_KEYBOARD)
                && keyboardView != null) {
            KeysInfo keysInfo = keyboardView.buildKeysInfo();
            if (keysInfo != null) {
                keysInfo.setWidth(Math.max(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT));
                keysInfo.setHeight(Math.min(ConstantData.DL_SCREEN_WIDTH, ConstantData.DL_SCREEN_HEIGHT));
                GSCache.addLastUsedKeyboard(keyboardInfo, keysInfo);
            }
        }
    }

    /**
     * Must be called before initConnection, refreshStream and stopConnection, which use the
     * session and input sender. The display argument is not stored.
     */
    public void setStreamComponents(StreamDisplay streamDisplay,StreamController streamController,StreamSession streamSession,InputState inputSender,VideoSink videoSink,BitrateController bitrateController) {
        this.streamController=streamController;
        this.streamSession = streamSession;
        this.inputSender=inputSender;
        this.videoSink=videoSink;
        this.bitrateController=bitrateController;

    }

    @Override
    public void onStageIndex(String msg, int stageIndex) {

        // A finishing activity only stops the connection. Otherwise repairInProgress is cleared so
        // the next reconnectRunnable can start a recovery again, and the stage index is handled as
        // a termination code.
        if (activity.isFinishing()) {
            stopConnection(false);
            return;
        }

        repairInProgress = false;

        gameView.hideConnectLoading();

        onConnectionTerminated(stageIndex);
    }

    private boolean isRepairableError(int errorCode) {
        // Returns true only for codes 101, 102, 103, 107, 201 and 703. These are the codes that
        // onConnectionTerminated sends to the server repair once per cycle.
        switch (errorCode) {
            case 101:
            case 102:
            case 103:
            case 107:
            case 703:
            case 201:
                return true;
        }
        return false;
    }

    /**
     * Returns this presenter typed as the stream event listener, so the stream parts can be handed
     * only the callback interface.
     */
    public StreamEventListener asPresenter() {
        return this;
    }
}
