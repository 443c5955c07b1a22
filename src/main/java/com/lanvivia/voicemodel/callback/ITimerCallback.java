package com.lanvivia.voicemodel.callback;

/** Ticks of a countdown, its end, and an end that brings data (a chest once uploaded). */
public interface ITimerCallback {
    void onTick(long millisUntilFinished);

    void onFinish();

    default void onFinishWithData(Object data) {
    }
}
