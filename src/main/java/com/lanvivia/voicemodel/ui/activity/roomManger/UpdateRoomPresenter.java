/*
 * Issues the room-update screen's network calls through the inherited service and subscribe
 * helpers. Room info and theme responses are unwrapped with getIncludeNull and handed to the view.
 * The update call passes the caller's subscriber straight through, so the activity handles that
 * response itself.
 */
package com.lanvivia.voicemodel.ui.activity.roomManger;

import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomThemeModel;
import com.lanvivia.voicemodel.net.response.RespResult;

public class UpdateRoomPresenter extends BasePresenter<UpdateRoomContract.View2> implements UpdateRoomContract.Presenter {

    public void getRoomInfo(int roomId) {
        subscribe(service.getRoomInfo(roomId), new CommonSubscriber<RespResult<RoomModel>>() {
            @Override
            public void onNext(RespResult<RoomModel> respResult) {
                // Skips delivery when no view is attached.
                if (view != null) {
                    view.showRoomInfo(respResult.getIncludeNull());
                }
            }
        });
    }


    @Override
    public void getRoomTheme(int id) {
        subscribe(service.getRoomTheme(id), new CommonSubscriber<RespResult<RoomThemeModel>>() {
            @Override
            public void onNext(RespResult<RoomThemeModel> respResult) {
                // There is no view check here; any exception, including one from a missing view,
                // is caught and dropped.
                try {
                    view.showRoomTheme(respResult.getIncludeNull());
                }catch (Exception e){

                }
            }
        });
    }





    /**
     * Takes a raw CommonSubscriber, so the caller decides the response type it reads.
     */
    public void updateRoomInfo(JoinModel joinModel, CommonSubscriber subscriber) {
        subscribe(service.updateRoomInfo(joinModel), subscriber);
    }
}
