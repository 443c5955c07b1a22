/*
 * Fetches session user info through SiteApi, stores its flags and online-time string, and runs a
 * once-per-second timer that advances that time and reports it to the FloatMenuListener2.
 * fetchSessionUserInfo sends the request, and the success callback checks the reply before passing
 * it to applySessionUserInfo. That method pushes the duration and pack info to the listener and
 * starts or stops the timer. applySessionUserInfo, startTimer, stopTimer and each tick lock this
 * object, so a reply and a tick never interleave on onlineTime.
 */
package com.lornelia.gamestream.core.widget.menufloatwindow;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SessionTimeController {
    private Context context;
    private FloatMenuListener2 menuListener;
    private GStreamApp streamApp;
    /**
     * Created once in the constructor and passed to getSessionUserInfo; its toString() is also the
     * tag that cancelRequests cancels by.
     */
    private OnGetSessionUserInfoListener userInfoListener;

    /**
     * These are set only in applySessionUserInfo, true only when the response field equals 1. All
     * stay false, and the messages stay null, until a valid reply arrives.
     */
    private boolean timeSlotIn;
    private boolean cancelStatus;
    private boolean switchAnliangOn;
    private String switchAnliangMessage;
    private boolean timeSlotOpen;
    private String timeSlotMessage;
    private String onlineTime;

    private Timer timer;
    private TimerTask timerTask;

    public SessionTimeController(Context context, FloatMenuListener2 menuListener) {
        this.context = context;
        this.menuListener = menuListener;
        initListener();
    }

    private void initListener() {
        userInfoListener = new OnGetSessionUserInfoListener() {
            @Override
            public void onGetSessionUserInfoFailed(DLFailLog failLog) {
                // A failed request only shows a toast; the fields and any running timer are left
                // as they were.
                ToastUtil.getInstance().show(context.getString(R.string.dl_exception_msg_net_error));
            }

            @Override
            public void onGetSessionUserInfoSuccess(SessionUserInfoRes sessionUserInfoRes) {
                // applySessionUserInfo dereferences the data and onlinetime objects, so all of
                // these checks must pass first; otherwise only a toast is shown.
                if (sessionUserInfoRes != null && sessionUserInfoRes.isSuccess()
                        && sessionUserInfoRes.getData() != null && sessionUserInfoRes.getData().getOnlinetime() != null) {

                    applySessionUserInfo(sessionUserInfoRes);
                } else {
                    ToastUtil.getInstance().show(context.getString(R.string.dl_the_server_is_busy));
                }
            }
        };
    }

    public boolean isSwitchAnliangOn() {
        return switchAnliangOn;
    }

    public boolean isTimeSlotOpen() {
        return timeSlotOpen;
    }

    public boolean isTimeSlotIn() {
        return timeSlotIn;
    }

    /**
     * Turns a second count into zero-padded "HH:MM:SS". Example: 3725 gives minute 62 and second
     * 5, then hour 1 and minute 2, so the result is "01:02:05".
     */
    private String formatCountdown(Long pSeconds) {
        int second = pSeconds.intValue();

        int mimute = 0;
        int hour = 0;

        if (pSeconds >= 60) {
            mimute = second / 60;
            second = second % 60;
        }
        if (mimute >= 60) {
            hour = mimute / 60;
            mimute = mimute % 60;
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, mimute, second);
    }

    /**
     * Replaces any running timer with a new daemon Timer, so repeated calls leave one ticking
     * task.
     */
    private synchronized void startTimer() {
        stopTimer();
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (SessionTimeController.this) {
                    // A task that was already waiting on the lock when it was replaced returns
                    // here, so it never adds a second increment.
                    if (timerTask != this) {
                        return;
                    }
                    // Example: "01:02:05" parses to 3725 and becomes 3726, which is stored and
                    // reported as "01:02:06". The listener is called on the timer's thread.
                    long ol = parseClockToSeconds(onlineTime);
                    onlineTime = formatCountdown(ol + 1);
                    menuListener.onOnlineDurationChanged(onlineTime);
                }
            }
        };
        // With delay 0 the first tick runs at once, so the value just reported is immediately
        // followed by that value plus one; later ticks come every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    private synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void cancelRequests() {
        stopTimer();
        if (userInfoListener != null) {
            SiteApi.getInstance().cancelRequestByTag(userInfoListener.toString());
        }
    }

    public String getTimeSlotMessage() {
        return timeSlotMessage;
    }

    public String getSwitchAnliangMessage() {
        return switchAnliangMessage;
    }

    public boolean isCancelStatus() {
        return cancelStatus;
    }

    /**
     * pStreamApp must be non-null. The version code is sent as a string and the rent flag as "1"
     * or "0".
     */
    public void fetchSessionUserInfo(GStreamApp pStreamApp){
        this.streamApp = pStreamApp;
        SiteApi.getInstance().getSessionUserInfo(
                String.valueOf(AppInfo.getVersionCode()),
                streamApp.getCid(), streamApp.getcType(),
                streamApp.isRentNumber() ? "1" : "0",
                streamApp.getTourists(), userInfoListener);
    }

    /**
     * startTimer and stopTimer re-enter the same lock that this method holds.
     */
    private synchronized void applySessionUserInfo(SessionUserInfoRes sessionUserInfoRes){
        timeSlotIn = sessionUserInfoRes.getData().getOnlinetime().getTime_slot_in() == 1;
        switchAnliangOn = sessionUserInfoRes.getData().getSwitch_anliang_status() == 1;
        cancelStatus = sessionUserInfoRes.getData().getCancel_status() == 1;
        timeSlotOpen = sessionUserInfoRes.getData().getTimeSlotStatus() == 1;
        onlineTime = sessionUserInfoRes.getData().getOnlinetime().getValue();
        menuListener.onOnlineDurationChanged(onlineTime);
        // timeSlotOpen wins and gives 2 even when switchAnliangOn is also set; switchAnliangOn
        // alone gives 3, and neither gives 1.
        int tag;
        if (timeSlotOpen) {
            tag = 2;
        } else if (switchAnliangOn) {
            tag = 3;
        } else {
            tag = 1;
        }
        menuListener.onPackInfoChanged(timeSlotIn, tag);

        // Slot open but not in it: counting starts if onlineTime is non-empty, and timeSlotMessage
        // is stored. Otherwise the timer stops when in the slot, or starts when not in it, and
        // switchAnliangMessage is stored. Each message keeps its old value on the other path.
        if (timeSlotOpen && !timeSlotIn) {
            if (timeSlotOpen) {
                if (!TextUtils.isEmpty(onlineTime)) {
                    startTimer(); // 有在线时长才开始计时
                }
                timeSlotMessage = sessionUserInfoRes.getData().getTimeSlotMsg();
            }
        } else {
            if (timeSlotIn) {
                stopTimer();
            } else {
                if (!TextUtils.isEmpty(onlineTime)) {
                    startTimer();
                }
            }
            switchAnliangMessage = sessionUserInfoRes.getData().getSwitch_anliang_msg();
        }
    }

    /**
     * Returns 0 for null, empty or colon-free input. It also returns 0 when a part is missing or
     * not a number, because the exception is caught before seconds is assigned; for example
     * "12:34" fails on timeArray[2].
     */
    private long parseClockToSeconds(String clock) {
        long seconds = 0;
        if (TextUtils.isEmpty(clock) || !clock.contains(":")) {
            return seconds;
        }
        try {
            String[] timeArray = clock.split(":");
            // Hours wrap modulo 24, so "25:00:10" yields 3610.
            int hour = Integer.parseInt(timeArray[0]) % 24;
            int minute = Integer.parseInt(timeArray[1]);
            int second = Integer.parseInt(timeArray[2]);
            seconds = hour * 3600 + minute * 60 + second;
        } catch (Exception ex) {
        }
        return seconds;
    }
}
