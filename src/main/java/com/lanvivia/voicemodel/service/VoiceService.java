package com.lanvivia.voicemodel.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.LinkedHashMap;

/**
 * Keeps the voice room going while its screen is in the background, and sends the seat operations
 * of the current room: 1 take a seat, 2 leave it, 3 lock, 4 unlock, 5 mute, 6 move the user off.
 */
public class VoiceService extends Service {
    public static final int OP_TAKE = 1;
    public static final int OP_LEAVE = 2;

    private final VoiceServiceBinder binder = new VoiceServiceBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class VoiceServiceBinder extends Binder {

        /** Leaves the current room and stops the service. */
        public void exitRoom() {
            ImKit.getInstance().quitRoom();
            stopSelf();
        }
    }

    /** Takes the seat at index in the current room; the callback tells whether it was free. */
    public static void takeSeat(int index, SimpleCallback1<Boolean> callback) {
        operate(index, OP_TAKE, null, callback);
    }

    /** The user's own operation on a seat (leaving it). */
    public static void operateMic(int seatIndex, int operation, SeatBean seat) {
        operate(seatIndex, operation, seat, null);
    }

    /** An owner's or admin's operation on someone else's seat (mute, move off). */
    public static void sendSeatControl(int seatIndex, int operation, SeatBean seat) {
        operate(seatIndex, operation, seat, null);
    }

    private static void operate(int seatIndex, int operation, SeatBean seat, SimpleCallback1<Boolean> callback) {
        String uid = seat == null ? null : seat.getUserId();
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).operateSeat(ImKit.getInstance().getRoomId(), seatIndex,
                operation, uid), new CommonSubscriber<RespResult<LinkedHashMap<String, SeatBean>>>() {
            @Override
            public void onNext(RespResult<LinkedHashMap<String, SeatBean>> result) {
                boolean success = result.getIncludeNull() != null;
                if (callback != null) {
                    callback.callback(success);
                }
                Activity activity = ActivityMgr.INST.getLastActivity();
                if (success && activity instanceof VoiceContract.View) {
                    ((VoiceContract.View) activity).getSeats();
                }
                if (!success && result.getMessage() != null && !result.getMessage().isEmpty()) {
                    ToastUtil.show(result.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) {
                    callback.callback(false);
                }
            }
        });
    }
}
