/*
 * Turns the streaming activity's push maps, IM JSON, event codes and status codes into recharge,
 * VIP, time-slot, youth-mode, operate-mode and ad prompts, a recharge banner and toasts. Most
 * dialogs are created on first use, cached in fields, and shown only while the activity is not
 * finishing; dismissAllDialogs closes the cached ones. Several handlers also write the shared
 * StreamSettings.resolutionMode. SPController flags (mouse mode, guide, input tip, clipboard,
 * traffic notice) decide which first-run prompts appear, while isFirstShow, inputTipShown and
 * adShowCount limit repeats within one controller. addGlSurface starts a one-time GL renderer
 * probe that GlInfoRenderer completes.
 */
package com.lornelia.gamestream.core.ui.gamestream;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lornelia.base.accelerate.AccelerateTools;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.widget.WordKeyboard;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.games.preferences.GlPreferences;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.stream.session.InputState;
import com.lornelia.gamestream.core.bean.AdBean;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.constant.StreamSettings;
import com.lornelia.gamestream.core.io.im.BaseIMRes;
import com.lornelia.gamestream.core.io.im.IMRes;
import com.lornelia.gamestream.core.task.TaskState;
import com.lornelia.gamestream.core.ui.dialog.AdDialog;
import com.lornelia.gamestream.core.ui.dialog.PhoneTrafficDialog;
import com.lornelia.gamestream.core.ui.dialog.PushDialog;
import com.lornelia.gamestream.core.ui.dialog.RechargeDialog;
import com.lornelia.gamestream.core.ui.dialog.RechargeDialog2;
import com.lornelia.gamestream.core.ui.dialog.SuspensionGuideDialog;
import com.lornelia.gamestream.core.ui.dialog.VipAdDialog;
import com.lornelia.gamestream.core.ui.dialog.prompt.CbPromptDialog;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.CommonTaskUtils;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.DateTimeUtil;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.utils.TypeUtils;
import com.lornelia.gamestream.core.utils.helper.BroadcastHelper;
import com.lornelia.gamestream.core.utils.helper.VKeyboardHelper;
import com.lornelia.gamestream.core.widget.messageview.MarqueeView;
import com.lornelia.gamestream.core.widget.messageview.RadioMsgHelper;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class GameStreamDialogController {
    /**
     * Package-private so GlInfoRenderer and RemoveGlViewTask can reach the activity for UI-thread
     * posting and finishing checks.
     */
    GameStreamActivity activity;
    private PromptDialog inputMethodDialog;
    private PromptDialog mouseModeDialog;
    /**
     * Set once the input-method tip has been shown, so showInputMethodTip shows it at most once
     * per controller even while the persisted flag still allows it.
     */
    private boolean inputTipShown;
    private GStreamApp app;

    private SuspensionGuideDialog suspensionGuideDialog;
    private PushDialog pushDialog;
    private RechargeDialog2 rechargeDialog;
    private AdBean adBean;
    private VipAdDialog vipDialog;
    /**
     * True until the first pass through checkAds or a phone-traffic button; it gates the
     * operate-mode toast and the first-login ad load so each happens once.
     */
    private boolean isFirstShow = true;
    /**
     * Counts ad dialogs shown and is never reset in this class, so the self-reposting chain in
     * showAdDialog stops after the second display overall.
     */
    private int adShowCount = 0;
    private PromptDialog knownTipDialog;
    private RechargeDialog timeTipDialog;
    private AdDialog adDialog;
    private GameStreamActPresenter callback;
    private Runnable adRunnable;
    private View guideView;

    /**
     * Stores references only; no dialog or view is built until a handler needs it.
     */
    public GameStreamDialogController(GStreamApp app, GameStreamActPresenter callback, GameStreamActivity activity) {

        this.app = app;
        this.callback = callback;
        this.activity = activity;
    }

    /**
     * 显示使用时长不足提示
     */
    private void showTimeTip(String msg) {
        // Built once with its recharge action; later calls reuse it and only pass a new message.
        if (timeTipDialog == null) {
            timeTipDialog = new RechargeDialog(activity, new RechargeDialog.RechargeListener() {
                @Override
                public void onRecharge() {
                    // Passes "4" and the product code, the same arguments the time-slot dialog's
                    // recharge uses.
                    CommonTaskUtils.doRecharge(activity, "4", app.getProductCode());
                }
            });
        }
        // Showing is skipped once the activity is finishing, since a dialog window needs a live
        // activity.
        if (activity != null && !activity.isFinishing()) {
            timeTipDialog.show(msg);
        }
    }

    /**
     * Reused like the time tip; in this class only handleStatusCode code 3 calls it, with a null
     * message.
     */
    private void showRechargeTip(String msg) {
        if (rechargeDialog == null) {
            rechargeDialog = new RechargeDialog2(activity);
        }
        if (activity != null && !activity.isFinishing()) {
            // Content is filled from the app's cid and cType on each show.
            rechargeDialog.show(app.getCid(), app.getcType(), msg);
        }
    }

    /**
     * Only dialogs cached in fields are reachable here; the phone-traffic, clipboard and audio
     * prompts are created as locals and are not closed by this.
     */
    public void dismissAllDialogs() {
        if (null != vipDialog && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }

        if (null != rechargeDialog && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }

        if (null != timeTipDialog && timeTipDialog.isShowing()) {
            timeTipDialog.dismiss();
        }

        if (null != knownTipDialog && knownTipDialog.isShowing()) {
            knownTipDialog.dismiss();
        }

        if (null != suspensionGuideDialog && suspensionGuideDialog.isShowing()) {
            suspensionGuideDialog.dismiss();
        }

        if (null != pushDialog && pushDialog.isShowing()) {
            pushDialog.dismiss();
        }

        if (null != mouseModeDialog && mouseModeDialog.isShowing()) {
            mouseModeDialog.dismiss();
        }

        if (null != inputMethodDialog && inputMethodDialog.isShowing()) {
            inputMethodDialog.dismiss();
        }

        if (null != adDialog && adDialog.isShowing()) {
            adDialog.dismiss();
        }
    }


    public void dismissGuideDialog() {
        if (suspensionGuideDialog != null && suspensionGuideDialog.isShowing()) {
            suspensionGuideDialog.dismiss();
        }
    }

    /**
     * Shows a keyboard name or tip over the stream for showTimes seconds.
     */
    public void showKeyboardToast(String msg, int showTimes) {
        // Null or empty messages are dropped rather than shown as a blank toast.
        if (!TextUtils.isEmpty(msg)) {
            activity.showGameToast(msg, showTimes);
        }
    }

    /**
     * Adds a message to the radio bar; an empty message stands for the time running out.
     */
    public void showRadioTip(String msg) {
        String content = TextUtils.isEmpty(msg) ? activity.getString(R.string.dl_insufficient_time) : msg;
        // Sender and title fields are left empty; only the content is set.
        final RadioMsgHelper.MessagBean messagBean = new RadioMsgHelper.MessagBean("", new RadioMsgHelper.BaseBean("", content));
        // Posted to the UI thread, so callers on other threads still update the view on the right
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showRadioMessage(messagBean);
            }
        });
    }

    public void showGuideIfNeeded() {
        // Devices flagged as TV never get the suspension-ball guide.
        if (SPController.getInstance().getBooleanValue("key_device_type_tv", false)) {
            return;
        }
        // Only shown while the guide flag is false; this class reads that flag but never sets it.
        if (!SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && !activity.isFinishing()) {
                        // Even with the flag unset, the guide appears only when
                        // ConstantData.IS_ZSWK is true.
                        if (ConstantData.IS_ZSWK) {
                            showGuideDialog();
                        }
                    }
                }
            });
        }
    }

    /**
     * 展现使用剪贴板对话框
     */
    public void showClipboardPrompt() {
        PromptDialog promptDialog = new PromptDialog(activity);
        promptDialog.setContentText(activity.getString(R.string.dl_use_clipboard_tip));
        promptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                // Order: close, persist the choice, pause the stream, then paste one second later
                // on the activity's handler.
                promptDialog.dismiss();
                SPController.getInstance().setBooleanValue("key_use_clipboard", true);
                callback.pauseStream();
                activity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callback.pasteClipboard();
                    }
                }, 1000);

            }
        });
        promptDialog.setCancelClickListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                promptDialog.dismiss();
            }
        });
        promptDialog.show();
        promptDialog.setNoTitle();
        promptDialog.showCancelButton(true);
    }

    /**
     * 展现鼠标模式选择对话框
     */
    public void showMouseModeDialog(final InputState inputStateOfActivity) {
        // Text and buttons are set only on first creation; touch-outside and back cancelling are
        // disabled so a button must be used.
        if (mouseModeDialog == null) {
            mouseModeDialog = new PromptDialog(activity);
            if (ConstantData.IS_ZSWK) {
                mouseModeDialog.setContentText(activity.getString(R.string.dl_mouse_mode_tip_zswk));
            } else {
                mouseModeDialog.setContentText(activity.getString(R.string.dl_mouse_mode_tip_new));
            }
            mouseModeDialog.setCancelText(activity.getString(R.string.dl_mouse_mode_no));
            mouseModeDialog.setConfirmText(activity.getString(R.string.dl_mouse_mode_yes));
            mouseModeDialog.setCanceledOnTouchOutside(false);
            mouseModeDialog.setCancelable(false);
            mouseModeDialog.showCancelButton(true);
        }
        //对话框消失后显示输入法提示
        mouseModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                showInputMethodTip(inputStateOfActivity);
            }
        });

        mouseModeDialog.setCancelClickListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                promptDialog.dismiss();
            }
        });
        mouseModeDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                promptDialog.dismiss();
                // Only the confirm path writes mouse mode; cancel leaves the stored value, which
                // readers in this class default to true.
                SPController.getInstance().setBooleanValue("key_mouse_mode", true);
                activity.setReelTimeMonitoring(true);

            }
        });

        mouseModeDialog.show();
        mouseModeDialog.setNoTitle();
        mouseModeDialog.showCancelButton(true);
    }

    private void showGuideDialog() {
        if (suspensionGuideDialog == null) {
            suspensionGuideDialog = new SuspensionGuideDialog(activity, new SuspensionGuideDialog.SuspensionGuideListener() {
                @Override
                public void onGuideClick(View view) {
                    activity.openControlPanel();
                }
            });
        }
        // Avoids calling show again on a dialog that is already up.
        if (!suspensionGuideDialog.isShowing()) {
            suspensionGuideDialog.show();
        }
    }


    private void showOperateModeTip(final InputState inputState) {
        // Mouse mode is assumed when the key was never written.
        boolean isMouse = SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        // Touch mode with an external device and SHOW_EXTERNAL_DIALOG set shows the
        // external-device dialog instead, skipping both the toast and the keyboard.
        if (!isMouse && inputState != null && inputState.isExternalDeviceConnected() && ConfigFromApp.SHOW_EXTERNAL_DIALOG) {
            inputState.showExternalDialog(-1);
            return;
        }
        // Inserts the mode name into the operate-mode format: the IS_ZSWK or plain mouse wording,
        // or the touch-screen wording.
        activity.showToast(String.format(activity.getString(R.string.dl_operate_mode_tips), isMouse ? (ConstantData.IS_ZSWK ? activity.getString(R.string.dl_mouse_mode_zswk) : activity.getString(R.string.dl_mouse_mode)) : activity.getString(R.string.dl_touch_screen_mode)));

        // The default keyboard starts only with a non-null inputState that has no external device;
        // a null inputState skips it.
        if (inputState != null && !inputState.isExternalDeviceConnected()) {
            VKeyboardHelper.getInstance().startDefaultAppointKeyboard(app, activity);
        }
    }

    /**
     * 青少年模式提示操作
     */
    private void showYouthModelTip(String msg) {
        // Reused across messages; its confirm listener dismisses the cached field, and only the
        // content changes per call.
        if (knownTipDialog == null) {
            knownTipDialog = new PromptDialog(activity);
            knownTipDialog.setConfirmText(activity.getString(R.string.dl_i_known));
            knownTipDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog promptDialog) {
                    knownTipDialog.dismiss();
                }
            });
        }
        knownTipDialog.setContentText(msg);
        knownTipDialog.show();
    }


    /**
     * Entries are handled in HashMap iteration order, which is unspecified, so when several keys
     * set StreamSettings.resolutionMode (for example free_expired and vip_expired together) the
     * final value depends on that order.
     */
    public void handlePushMessages(HashMap<String, Object> mEventOfAct) {
        if (mEventOfAct != null && !mEventOfAct.isEmpty()) {
            for (Map.Entry<String, Object> entry : mEventOfAct.entrySet()) {
                if ("push-radio".equals(entry.getKey())) {
                    RadioMsgHelper.MessagBean messagBean = (RadioMsgHelper.MessagBean) entry.getValue();
                    if (messagBean != null && messagBean.getData() != null) {
                        activity.showRadioMessage(messagBean);
                    }
                } else if ("recharge_guide".equals(entry.getKey())) {
                    //充值提示
                    RadioMsgHelper.MessagBean messagBean = (RadioMsgHelper.MessagBean) entry.getValue();
                    if (messagBean != null && messagBean.getData() != null) {

                        // Recharge-guide pushes use the open-VIP button text and hide the close
                        // button.
                        showRechargeBanner(messagBean.getData().getContent(), true, false);
                    }
                } else if ("push_endtimeslot".equals(entry.getKey())) {
                    RadioMsgHelper.MessagBean messagBean = (RadioMsgHelper.MessagBean) entry.getValue();
                    if (messagBean != null && messagBean.getData() != null) {
                        showTimeslotDialog(messagBean.getData().getContent(), 1);
                    }
                    // Set even when the message is missing, so the mode changes without any
                    // dialog.
                    StreamSettings.resolutionMode = 4;
                } else if ("free_expired".equals(entry.getKey())) {//免费额度结束
                    StreamSettings.resolutionMode = 1;
                } else if ("vip_expired".equals(entry.getKey())) {
                    StreamSettings.resolutionMode = 2;
                } else if ("used_will_become_due".equals(entry.getKey())) {
                    showTimeTip("");
                    StreamSettings.resolutionMode = 3;
                } else if ("push_starttimeslot".equals(entry.getKey())) {

                    RadioMsgHelper.MessagBean messagBean = (RadioMsgHelper.MessagBean) entry.getValue();
                    if (messagBean != null && messagBean.getData() != null) {
                        showTimeslotDialog(messagBean.getData().getContent(), 2);
                    }
                } else if ("push_youthModel".equals(entry.getKey())) {
                    RadioMsgHelper.MessagBean messagBean = (RadioMsgHelper.MessagBean) entry.getValue();
                    if (messagBean != null && messagBean.getData() != null) {
                        showYouthModelTip(messagBean.getData().getContent());
                    }
                }
            }
        }
    }

    /**
     * 会员广告
     */
    public void showVipDialog(final String msg) {
        // The terminated flag is set before posting, so only the first call reaches the UI; later
        // calls return at once while the flag stays true.
        if (!callback.isTerminated()) {
            callback.setTerminated(true);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getIsVIP() of 0 takes the phone-traffic branch, whose finish button
                    // broadcasts and closes the activity; any other value shows the VIP ad dialog.
                    if (app.getIsVIP() == 0) {
                        PhoneTrafficDialog phoneTrafficDialog = new PhoneTrafficDialog(activity, new PhoneTrafficDialog.PhoneTrafficListener() {
                            @Override
                            public void onRecharge() {
                                CommonTaskUtils.doRecharge(activity, "6", app.getProductCode());
                            }

                            @Override
                            public void onFinish() {

                                BroadcastHelper.sendAdBroadcastToApp(app, activity);

                                activity.finish();

                            }
                        });

                        if (!activity.isFinishing()) {
                            phoneTrafficDialog.show();
                        }
                    } else {
                        // VipAdDialog is cached; its close callback only broadcasts to the app and
                        // leaves the activity running.
                        if (vipDialog == null) {
                            vipDialog = new VipAdDialog(activity);
                            //会员弹窗关闭时通知应用
                            vipDialog.setListener(new VipAdDialog.VipAdListener() {
                                @Override
                                public void onAdClosed() {

                                    BroadcastHelper.sendAdBroadcastToApp(app, activity);
                                }
                            });

                        }
                        //如果已经在显示，就返回
                        if (vipDialog.isShowing()) {
                            return;
                        }
                        if (!activity.isFinishing()) {
                            vipDialog.show(activity, msg);
                        }
                    }
                }
            });
        }
    }


    private void showPhoneTrafficDialog(final boolean isNeedShowMouseTip, final InputState inputState) {
        // Built fresh per call; both buttons run the same first-login ad check and then clear
        // isFirstShow, so ads load at most once across this dialog and checkAds.
        CbPromptDialog phoneTrafficDialog = new CbPromptDialog(activity, 1);
        phoneTrafficDialog.setListener(new CbPromptDialog.OnPhonetrafficEventListener() {
            @Override
            public void onLeftBtnClicked() {
                //去设置
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                if (app.isFirstLogin() && isFirstShow)
                    callback.loadAds();
                isFirstShow = false;
            }

            @Override
            public void onRightBtnClicked() {
                // The operate-mode tip follows only the right button and only when the caller
                // asked for it; the left button opens Wi-Fi settings instead.
                if (isNeedShowMouseTip) {
                    showOperateModeTip(inputState);
                }
                if (app.isFirstLogin() && isFirstShow)
                    callback.loadAds();

                isFirstShow = false;
            }

            @Override
            public void onCbClicked(boolean isChecked) {

            }
        });
        phoneTrafficDialog.show();
    }

    /**
     * 处理游戏流 im 推送
     */
    public void handleImMessage(String content) {
        BaseIMRes baseIMRes = null;
        try {
            GSLog.info("-SPECIAL_OPERATE_IM_PACKAET_STRING-->0");
            // Parsed as IMRes and read through BaseIMRes, casting data to IMRes.IMResponse to get
            // the message.
            baseIMRes = (IMRes) GsonHelper.getGson().fromJson(content, new TypeToken<IMRes>() {
            }.getType());
            if (null != baseIMRes) {
                // A null type makes the string switch throw NullPointerException, which, like
                // malformed JSON, ends in the catch and is only logged.
                switch (baseIMRes.getType()) {
                    case "push_starttimeslot":
                        if (baseIMRes.getData() != null && !TextUtils.isEmpty(((IMRes.IMResponse) baseIMRes.getData()).getMsg())) {
                            // Start pushes pass type 2 and end pushes type 1, the same as
                            // handlePushMessages.
                            showTimeslotDialog(((IMRes.IMResponse) baseIMRes.getData()).getMsg(), 2);
                        }
                        break;
                    case "push_endtimeslot":
                        if (baseIMRes.getData() != null && !TextUtils.isEmpty(((IMRes.IMResponse) baseIMRes.getData()).getMsg())) {
                            showTimeslotDialog(((IMRes.IMResponse) baseIMRes.getData()).getMsg(), 1);
                        }
                        break;
                    case "push_youthModel":
                        if (baseIMRes.getData() != null && !TextUtils.isEmpty(((IMRes.IMResponse) baseIMRes.getData()).getMsg())) {
                            showYouthModelTip(((IMRes.IMResponse) baseIMRes.getData()).getMsg());
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            GSLog.warning("--SPECIAL_OPERATE_IM_PACKAET_STRING---Exception->:" + e.getMessage());
        }
    }

    /**
     * 处理游戏流提示
     */
    public void handleEventMessage(int code, String message) {
        // Code 33 shows the banner with recharge text and no close button; 34 goes to the VIP
        // flow; other codes are ignored.
        if (code == 33) {
            showRechargeBanner(message, false, false);
        } else if (code == 34) {
            showVipDialog(message);
        }
    }

    /**
     * 显示广告弹窗
     */
    public void showAdDialog(AdBean adBean) {
        // Kept in a field so the delayed task and its reposts read the latest bean passed in.
        this.adBean = adBean;

        GSLog.info("adadad showAdDialog0 = " + JsonUtils.toJson(adBean));

        // Each call posts a new task and earlier posted tasks stay scheduled, so overlapping calls
        // each lead to a display.
        adRunnable = new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (adDialog == null) {
                    adDialog = new AdDialog(activity, app.getProductCode());
                }

                GSLog.info("adadad showAdDialog1 = " + JsonUtils.toJson(GameStreamDialogController.this.adBean));

                adDialog.show(GameStreamDialogController.this.adBean);
                adShowCount++;
                // Trace from a fresh controller: the call at 0 posts; at 4 minutes the count
                // becomes 1 and the task reposts; at 8 minutes it becomes 2 and the chain stops.
                if (adShowCount < 2) {

                    GSLog.info("adadad showAdDialog2 = " + JsonUtils.toJson(GameStreamDialogController.this.adBean));

                    showAdDialog(GameStreamDialogController.this.adBean);
                }
            }
        };
        // Delay is 4 * 60 * 1000 = 240000 ms, four minutes.
        activity.getHandler().postDelayed(adRunnable, 4 * 60 * 1000);
    }


    public void checkAds(boolean isFromIcon, InputState inputState) {
        // Unless opened from the icon, nothing happens until the suspension-ball guide flag has
        // been set.
        if (!SPController.getInstance().getBooleanValue("key_guide_suspension_ball_view", false) && !isFromIcon) {
            return;
        }
        if (callback.isMeteredNetwork()) {
            // The traffic dialog shows unless the do-not-notify flag is set and its saved time is
            // today: flag false, or flag true with a time from an earlier day, both show it and
            // return early, leaving isFirstShow untouched.
            if (!SPController.getInstance().getBooleanValue("key_is_phonetraffic_not_notify_today", false) || (SPController.getInstance().getBooleanValue("key_is_phonetraffic_not_notify_today", false)) && !DateTimeUtil.isToday(SPController.getInstance().getLongValue("key_phonetraffic_not_notify_time", 0))) {
                showPhoneTrafficDialog(true, inputState);
                return;
            } else if (isFirstShow) {
                showOperateModeTip(inputState);
            }
        } else if (isFirstShow) {
            showOperateModeTip(inputState);
        }
        GSLog.info("adadad doGetAds0 " + app.isFirstLogin() + " , " + isFirstShow);

        // Ads load only on first login and first pass; isFirstShow is cleared on every path that
        // reaches here.
        if (app.isFirstLogin() && isFirstShow)
            callback.loadAds();

        isFirstShow = false;
    }


    public void showTimeslotDialog(String msg, final int type) {
        TrackUtil.trackEntryPeriod("2");
        msg = CommonUtils.replaceSDKMsg(msg);
        if (pushDialog == null) {
            pushDialog = new PushDialog(activity);
            pushDialog.setListener(new PushDialog.PushListener() {
                @Override
                public void onRecharge() {

                    CommonTaskUtils.doRecharge(activity, "4", app.getProductCode());
                }

                @Override
                public void onDismiss() {
                    // Clearing the field on dismiss means the next call builds a new PushDialog
                    // with fresh listeners.
                    pushDialog = null;
                }

                @Override
                public void onUseTip(String content) {
                    activity.showUseTip(CommonUtils.replaceSDKMsg(content));
                    // Using the tip resets StreamSettings.resolutionMode to 0.
                    StreamSettings.resolutionMode = 0;
                }
            });
        }
        if (activity != null && !activity.isFinishing()) {
            pushDialog.show(msg, app, type);
        }
    }

    /**
     * 显示输入法切换
     */
    public void showInputMethodTip(final InputState inputState) {
        boolean isMouse = SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        boolean needOpenInputMethodTip = SPController.getInstance().getBooleanValue("key_need_show_tip_input_method", true);
        // Touch mode never gets the input-method tip; a missing key counts as mouse mode.
        if (!isMouse) {
            return;
        }
        // Needs the persisted flag still true, no earlier display in this controller, and either
        // no inputState or one that allows the tip.
        if (needOpenInputMethodTip && !inputTipShown && (inputState == null || inputState.canShowInputMethodTip())) {
            if (inputMethodDialog == null) {
                inputMethodDialog = new PromptDialog(activity);
                inputMethodDialog.setContentText(activity.getString(R.string.dl_input_method_tip));
                inputMethodDialog.setCancelText(activity.getString(R.string.dl_do_not_remind_again));
                inputMethodDialog.setConfirmText(activity.getString(R.string.dl_i_known));
            }
            inputMethodDialog.setCancelClickListener(new PromptDialog.OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog promptDialog) {
                    promptDialog.dismiss();
                    // "Do not remind" persists across sessions; the confirm button only closes, so
                    // the tip can return with a new controller.
                    SPController.getInstance().setBooleanValue("key_need_show_tip_input_method", false);
                    TrackUtil.trackInputDetection("1");
                }
            });
            inputMethodDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog promptDialog) {
                    promptDialog.dismiss();
                    TrackUtil.trackInputDetection("0");
                }
            });

            inputMethodDialog.show();
            inputMethodDialog.setNoTitle();
            inputMethodDialog.showCancelButton(true);
            inputTipShown = true;
        }
    }


    /**
     * Static and shared by all instances; requests only microphone access.
     */
    private static String[] audioPermissions = {Manifest.permission.RECORD_AUDIO};

    /**
     * The activity parameter, not the field, hosts the dialog and receives the permission request.
     */
    public void requestAudioPermission(Activity activity) {
        PromptDialog promptDialog = new PromptDialog(activity);
        String text;
        // Three texts: IS_ZSWK uses its own format filled with the zswk tip, the SDK flag alone
        // leaves the placeholder empty, and otherwise the cloud PC tip fills it.
        if (SPController.getInstance().getBooleanValue("key_is_sdk", false) || ConstantData.IS_ZSWK) {
            if (ConstantData.IS_ZSWK) {
                text = String.format(activity.getResources().getString(R.string.dl_want_to_request_audio_permission_zswk), activity.getResources().getString(R.string.dl_zswk_tip));
            } else {
                text = String.format(activity.getResources().getString(R.string.dl_want_to_request_audio_permission), "");
            }
        } else {
            text = String.format(activity.getResources().getString(R.string.dl_want_to_request_audio_permission), activity.getResources().getString(R.string.dl_cloud_pc_tip));
        }
        promptDialog.setContentText(text);
        promptDialog.setCancelText(activity.getResources().getString(R.string.dl_action_cancel));
        promptDialog.setConfirmText(activity.getResources().getString(R.string.dl_to_setting));
        promptDialog.showCancelButton(true);
        promptDialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                promptDialog.dismiss();
                // Request code 100 is passed back to that activity's onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                        activity,
                        audioPermissions,
                        100 );
            }
        });
        promptDialog.show();
        promptDialog.showCancelButton(true);
        promptDialog.setNoTitle();
    }

    /**
     * Shared by the banner's charge and close views, which showRechargeBanner wires on first use,
     * so guideView is set before a close click can arrive.
     */
    private OnNoDoubleClickListener buttonClickListener = new OnNoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_charge) {
                CommonTaskUtils.doRecharge(activity, "7", app.getProductCode());
            } else if (id == R.id.img_close) {
                // Close only hides the banner; the next showRechargeBanner makes it visible again.
                guideView.setVisibility(View.GONE);
                TrackUtil.trackRadioAd("4", "2", activity.getString(R.string.dl_recharge_anasy_title), app);
            }
        }
    };
    private ImageView closeButton;
    private MarqueeView marqueeView;

    public void showRechargeBanner(String content, boolean isOpenVip, boolean showClose) {
        // Views are looked up once, so the activity layout must contain view_tobe_member,
        // tv_message, img_close and btn_charge. The button text follows isOpenVip of each call.
        if (guideView == null) {
            guideView = activity.findViewById(R.id.view_tobe_member);
            marqueeView = (MarqueeView) activity.findViewById(R.id.tv_message);
            closeButton = (ImageView) activity.findViewById(R.id.img_close);
            closeButton.setOnClickListener(buttonClickListener);
            Button btnCharge = (Button) activity.findViewById(R.id.btn_charge);
            btnCharge.setOnClickListener(buttonClickListener);
        }
        ((Button) activity.findViewById(R.id.btn_charge)).setText(isOpenVip ? activity.getString(R.string.dl_open_vip) : activity.getString(R.string.dl_click_to_recharge));
        guideView.requestFocus();
        guideView.setVisibility(View.VISIBLE);
        // Empty or null content falls back to the insufficient-time text.
        marqueeView.setContent(TextUtils.isEmpty(content) ? activity.getString(R.string.dl_insufficient_time) : content);
        closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
        TrackUtil.trackControlGuidance("3", "");
    }

    public void addGlSurface(FrameLayout mLayout) {
        // Check if we've cached fresh GL prefs and skip the GL renderer if we have
        GlPreferences glPrefs = GlPreferences.getInstance(activity);
        if (!glPrefs.buildFingerprint.equalsIgnoreCase(Build.FINGERPRINT) ||
                glPrefs.glRenderer.isEmpty()) {
            // The user has changed their OS version or has no GL renderer saved

            GLSurfaceView surfaceView = new GLSurfaceView(activity);
            // GlInfoRenderer stores the renderer and fingerprint in onSurfaceCreated and then
            // removes this view on the UI thread, so the probe runs once per build.
            surfaceView.setRenderer(new GlInfoRenderer(this, glPrefs, mLayout, surfaceView));

            // Add the GL renderer view to the layout to start processing
            mLayout.addView(surfaceView, 0);
        }
    }

    /**
     * minute is read as minutes for code 1 and as a bandwidth value for code 5; the other codes
     * ignore it.
     */
    public void handleStatusCode(int statusCode, int minute) {
        if (statusCode == 1) {
            // Code 1 trace: minute 45 sets resolutionMode 1; minute 125 shows the stop tip with
            // 125 / 60 = "2"; minute 30 or less does nothing.
            if (minute > 30 && minute <= 60) {
                StreamSettings.resolutionMode = 1;
            } else if (minute > 60) {
                activity.showUseTip(String.format(activity.getString(R.string.dl_tip_time_expires_to_stop_using), minute / 60 + ""));
            }

        } else if (statusCode == 3) {
            showRechargeTip(null);
        } else if (statusCode == 2) {
            StreamSettings.resolutionMode = 3;
            showTimeTip("");
        } else if (statusCode == 4) {
            StreamSettings.resolutionMode = 1;
            activity.showUseTip(activity.getString(R.string.dl_tip_remind_the_balance));
        } else if (statusCode == 5) {
            //自动切换画质时 弹出提示
            int bandWidth = minute;
            // Code 5 uses minute as the bandwidth unless the accelerator's raw value exceeds 6000:
            // minute 3000 with raw 8000 gives 8000, with raw 5000 it stays 3000.
            if (AccelerateTools.getInstance().getRawValue() > 6000) {
                bandWidth = AccelerateTools.getInstance().getRawValue();
            }
            String gradeTitle = SPController.getInstance().getBitrateGradeStrTip(activity, bandWidth);
            activity.showGameToast(String.format(activity.getString(R.string.dl_has_been_witched_to), gradeTitle), 3);
        } else if (statusCode == 50) {
            // Code 50 opens the word keyboard automatically only when it is enabled and not
            // already shown.
            if (WordKeyboard.isEnabled && !TaskState.isKeyboardShown) {
                activity.showWordKeyboard(false, TypeUtils.OPEN_WORDKEYBOARD_AUTO);
            }
        }

    }
}
