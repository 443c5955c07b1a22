/*
 * Calls from the streaming core back into its page: event tracking with or without a parameter
 * map, showing or hiding tips, toasts, keyboards and dialogs, and hooks for decoded audio,
 * resolution and HEVC support. It has no default methods, so an implementer must supply all of
 * them.
 */
package com.lornelia.gamestream.core.base;

import android.app.Activity;

import java.util.Map;

/**
 * 串流连接和输入向串流页的回调
 */
public interface IGamesListener {
    void obtarenTrack(String eventId);

    void obtarenTrack(String eventId, Map<String, Object> param);

    void hideFastLoginTipsView();

    void onAssistantRes(int state, int bootResult);

    void onGamesConnectionStarted();

    void onTouchHoldViewChange(int screenFlag, float pointX, float pointY);

    void openControlPanel();

    /**
     * Samples arrive as 16-bit signed values in a short array.
     */
    void playDecodeAudio(short[] audioData);

    void refreshResolution(String msg);

    void showFastLoginTipsView();

    void showInputMethodTip();

    void showMouseEffect(boolean showMouseEffect);

    void showMouseModeTipDialog();

    void showPermanentScaleTips(boolean needShow);

    void showRequestAudioDlg(Activity activity);

    void showToast(String msg);

    void showWordKeyboard(boolean show, String trackType);

    void showXToastLong(String msg);

    void setSupportHevc(boolean support);
}
