package com.lanvivia.voicemodel.utils;

import android.os.CountDownTimer;

import com.lanvivia.voicemodel.callback.ITimerCallback;

/**
 * A countdown of the given length that ticks at the given interval, reporting each tick and the
 * end to its callback (which may be set or changed after start). release() cancels it.
 */
public class TimerKit {

    private final CountDownTimer timer;
    private ITimerCallback timerCallback;

    public TimerKit(long millisInFuture, long countDownInterval) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (timerCallback != null) {
                    timerCallback.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (timerCallback != null) {
                    timerCallback.onFinish();
                }
            }
        };
    }

    public void setTimerCallback(ITimerCallback timerCallback) {
        this.timerCallback = timerCallback;
    }

    public void start() {
        timer.start();
    }

    public void release() {
        timerCallback = null;
        timer.cancel();
    }
}
