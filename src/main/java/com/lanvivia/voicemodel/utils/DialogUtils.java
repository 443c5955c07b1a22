/*
 * Builds the room's AlertDialog prompts, most through one private helper that sets content,
 * confirm text and cancel visibility, dismisses on confirm before running the optional action, and
 * shows the dialog at once. Most public methods only pass fixed texts; those returning the dialog
 * let the caller attach further listeners. Two builders go their own way: the recharge dialog is
 * returned without being shown, and the terminate dialog hands its clicks to the caller's listener
 * instead of the helper's.
 */
package com.lanvivia.voicemodel.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;

import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.widget.dialog.AlertDialog;
import com.lanvivia.voicemodel.widget.dialog.listener.DialogClickListener;

/**
 * The room's one-off prompts. "onConfirm" runs when the confirm button is pressed.
 */
public class DialogUtils {

    private static AlertDialog prompt(Context context, String content, String confirm, boolean cancel, final Runnable onConfirm) {
        // A null context or a finishing activity yields null and nothing is shown, so callers
        // keeping the returned dialog must check for null.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) return null;
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setContent(content);
        dialog.setConfirmText(confirm);
        dialog.setCancelVisible(cancel);
        dialog.setOnConfirmListener(() -> {
            // The dialog is dismissed first, so onConfirm runs after it has closed.
            dialog.dismiss();
            if (onConfirm != null) onConfirm.run();
        });
        dialog.show();
        return dialog;
    }

    public static IBinder getWindowToken(Context context) {
        // Null for a context that is not an activity; the decor view's token is itself null until
        // the window is attached.
        if (!(context instanceof Activity)) return null;
        View decor = ((Activity) context).getWindow().getDecorView();
        return decor.getWindowToken();
    }

    /** Asks the owner to open the relay; the caller sets the buttons' actions. */
    public static AlertDialog showOwnerOpenRelay(Context context) {
        return prompt(context, "开启接力后，房间成员可以申请接力游戏，是否开启？", "开启", true, null);
    }

    public static AlertDialog showOwnerOpenRelayInStream(Context context) {
        return prompt(context, "开启接力后，可在串流页面管理接力队列，是否开启？", "开启", true, null);
    }

    /** Asks the owner to close the relay; the caller sets the buttons' actions. */
    public static AlertDialog showOwnerCloseRelay(Context context) {
        return prompt(context, "关闭接力后，排队中的申请将被清空，是否关闭？", "关闭", true, null);
    }

    public static void showLiveRoomDismissTips(Context context, Runnable onConfirm) {
        prompt(context, "开启直播后当前房间将解散，是否继续？", "继续", true, onConfirm);
    }

    public static void kickOutByServerInGameRoom(Context context, Runnable onConfirm) {
        prompt(context, "你已被移出房间", "知道了", false, onConfirm);
    }

    public static void showLiveStartTips(Context context) {
        prompt(context, "直播已开始", "知道了", false, null);
    }

    public static AlertDialog showLiveStopTips(Context context) {
        return prompt(context, "直播已结束", "知道了", false, null);
    }

    public static void showApplyTimeOut(Context context) {
        prompt(context, "接力申请已超时", "知道了", false, null);
    }

    /** The recharge went through; built for the caller to show. */
    public static AlertDialog showRechargeSuccessDialog(Context context, Object host, Runnable onConfirm) {
        // Unlike the helper, there is no context check and show is not called; the caller shows
        // the dialog.
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setContent("充值成功");
        dialog.setConfirmText("知道了");
        dialog.setCancelVisible(false);
        dialog.setOnConfirmListener(() -> {
            dialog.dismiss();
            if (onConfirm != null) onConfirm.run();
        });
        return dialog;
    }

    public static void showVoiceTipDialog(Context context, Object room, Runnable onShown) {
        prompt(context, "进入语音房间后将开启麦克风收听，是否继续？", "知道了", false, null);
        // onShown runs right after the prompt call even when prompt returned null for a missing or
        // finishing context.
        if (onShown != null) onShown.run();
    }

    public static void showNoGameBuildDialog() {
        // Takes the last activity ActivityMgr tracks, so no context is needed; if that is null,
        // nothing is shown.
        prompt(ActivityMgr.INST.getLastActivity(), "当前游戏暂不支持创建房间", "知道了", false, null);
    }

    public static void showTerminate(Context context, DialogClickListener listener) {
        // Only a null context is checked here, and clicks go to the caller's listener rather than
        // the helper's confirm action.
        if (context == null) return;
        AlertDialog dialog = new AlertDialog(context);
        dialog.setContent("是否结束当前游戏？");
        dialog.setOnDialogClickListener(listener);
        dialog.show();
    }

    public static void showRelayComplete(Context context) {
        prompt(context, "本轮接力已完成", "知道了", false, null);
    }

    public static void showRemoteRefuse(Context context) {
        prompt(context, "对方拒绝了你的接力申请", "知道了", false, null);
    }

    /** The owner agreed to the user's relay: take control (confirm) or forgo it (cancel). */
    public static AlertDialog showRemoteConfirmApply(Context context) {
        return prompt(context, "对方同意了你的接力申请", "开始接力", true, null);
    }
}
