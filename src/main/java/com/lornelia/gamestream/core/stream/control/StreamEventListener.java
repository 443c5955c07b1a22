package com.lornelia.gamestream.core.stream.control;

/**
 * Events of a stream session, reported by the control session to the screen's presenter.
 */
public interface StreamEventListener {

    /**
     * A session message (IM push) from the cloud PC, as JSON.
     */
    void showPrompt(String msg);

    void showToast(String msg);

    void showDevToast(String message);

    /**
     * The control handshake is done and the media bridge is started.
     */
    void onConnected();

    /**
     * The stream has started after a connect or a reconnect.
     */
    void onConnectionEstablished();

    /**
     * The connection failed or dropped with the given error code.
     */
    void onConnectionTerminated(int errorCode);

    /**
     * A reconnect after a drop has succeeded.
     */
    void onRecoveryDone();

    /**
     * A handshake stage: stage 1 is the start, 6 the end; timeInterval is the stage's duration.
     */
    void onStage(String msg, int stage, int timeInterval);

    void onStageLog(String msg);

    void onConnectLog(String msg);

    /**
     * A stage ended in an error; stageIndex carries the error code.
     */
    void onStageIndex(String msg, int stageIndex);

    /**
     * A status from the stream (time left, quality switched...), see GameStreamDialogController.
     */
    void onNotify(int resCode, int value);

    void onNetDelay(int netDelay);

    void onLatencyUpdate(int latency);

    /**
     * Decoding progress in percent of the target frame rate.
     */
    void onProgress(float progress);

    void setVideoData(byte[] buf, int len, int frameIndex, int flags, int offset);

    void refreshStream();
}
