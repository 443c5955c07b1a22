/*
 * Shared single instance that refreshes room seats through RequestUtils.refreshMic and fetches the
 * user's yundou balance for the room screens.
 */
package com.lanvivia.voicemodel.utils;

import android.support.annotation.NonNull;

import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.YundouModel;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.LinkedHashMap;

public class RoomCompanion {


    private static final String TAG = "RoomCompanion";

    public static RoomCompanion getInstance() {
        return RoomCompanion.SingletonInstance.INSTANCE;
    }

    private RoomCompanion() {
    }

    public void refreshMic(String roomId, SimpleCallback1<LinkedHashMap<String, SeatBean>> callback) {
        RequestUtils.refreshMic(roomId,callback);
    }

    public void getPackGift() {

    }

    public void prepareGift(int userId) {

    }


    /**
     * The callback runs only when both the result and the callback are non-null; errors are left
     * to CommonSubscriber, so the callback never runs on failure.
     */
    public void refreshYunDou(SimpleCallback1<Integer> callback) {
        RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).getYundou(), new CommonSubscriber<RespResult<YundouModel>>() {
            @Override
            public void onNext(@NonNull RespResult<YundouModel> yundouModelRespResult) {
                YundouModel yundouModel = yundouModelRespResult.getIncludeNull();
                if (yundouModel!=null&&callback!=null){
                    callback.callback(yundouModel.getYundou());
                }
            }
        });
    }


    /**
     * Holder class: the instance is created once, on the first getInstance call.
     */
    private static class SingletonInstance {
        private static final RoomCompanion INSTANCE = new RoomCompanion();
    }
}
