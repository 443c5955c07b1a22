/*
 * Issues the build-room screen's requests and passes each decoded body to the matching View
 * callback. Most calls go through request, which drops the result when the view has been detached.
 * updateRoom instead hands the response to the subscriber its caller supplies. createVoiceRoom and
 * createGameRoom share create and differ only in roomType, 1 or 2. checkUserRoom reports its
 * answer through onRealNameResult.
 */
package com.lanvivia.voicemodel.ui.activity.buildRoom;

import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.DataUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Requests of the build-room screen: whether the user owns a room already, real-name state, a
 * suggested room name, the game and the room being edited, and creating or updating the room.
 */
public class BuildRoomPresenter extends BasePresenter<BuildRoomContract.View> {

    /**
     * Subscribes through the base presenter and hands the callback result.getIncludeNull(). The
     * callback can therefore receive null, and the view methods it forwards to get that null as it
     * is. A detached view (view == null) makes the result go nowhere.
     */
    private <T> void request(Observable<DLApiResponse<T>> observable, SimpleCallback1<T> onResult) {
        subscribe(observable, new CommonSubscriber<RespResult<T>>() {
            @Override
            public void onNext(RespResult<T> result) {
                if (view != null) onResult.callback(result.getIncludeNull());
            }
        });
    }

    /**
     * Asks for the user's own room; the screen learns whether one exists.
     */
    public void checkUserRoom() {
        // A null room and a room id of 0 both count as "no room".
        request(mApi.getMyRoom(), (ChatroomInfos.ChatRoomInfo room) -> view.onRealNameResult(room != null && room.getRoomId() != 0));
    }

    public void isRealName() {
        request(mApi.isRealName(), model -> view.onRealNameInfo(model));
    }

    public void getRoomTheme(int id) {
        request(mApi.getRoomTheme(id), model -> view.onRoomThemeInfo(model));
    }

    public void getUserInfo() {
        request(mApi.getUserInfo(), user -> view.repUserInfo(user));
    }

    public void getGameInfo(int id) {
        request(mApi.getGameInfo(id), game -> view.onGameInfo(game));
    }

    public void getRoomInfo(int roomId) {
        request(mApi.getRoomInfo(roomId), model -> view.onRoomInfo(model));
    }

    public void updateRoom(JoinModel joinModel, CommonSubscriber<RespResult<Object>> subscriber) {
        // Success and failure reach only the given subscriber; the View is not told here.
        subscribe(mApi.updateRoomInfo(joinModel), subscriber);
    }

    public void createVoiceRoom(DataUtils.BuildData data) {
        create(data, 1);
    }

    public void createGameRoom(DataUtils.BuildData data) {
        create(data, 2);
    }

    /**
     * Builds the form sent to createRoom. roomName is always present and is "" when null. gameId
     * and startGameId go as decimal strings. avatar and audioTag are added only when set. For
     * example, a voice room with game_id 5 sends roomType "1" and gameId "5".
     */
    private void create(DataUtils.BuildData data, int roomType) {
        Map<String, String> params = new HashMap<>();
        params.put("roomName", data.room_name == null ? "" : data.room_name);
        params.put("roomType", String.valueOf(roomType));
        params.put("gameId", String.valueOf(data.game_id));
        params.put("startGameId", String.valueOf(data.start_game_id));
        if (data.room_cover != null) params.put("avatar", data.room_cover);
        if (data.audio_tag != null) params.put("audioTag", data.audio_tag);
        subscribe(mApi.createRoom(params), new CommonSubscriber<RespResult<ChatroomInfos.ChatRoomInfo>>() {
            @Override
            public void onNext(RespResult<ChatroomInfos.ChatRoomInfo> result) {
                // The screen may be gone by the time the response arrives.
                if (view == null) return;
                ChatroomInfos.ChatRoomInfo room = result.getIncludeNull();
                if (room != null) {
                    view.onRoomCreated(room.getRoomId());
                } else {
                    view.stopProgress();
                    view.handleError(String.valueOf(result.getCode()), result.getMessage());
                }
            }
        });
    }
}
