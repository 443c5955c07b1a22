package com.lanvivia.voicemodel.ui.activity.buildRoom;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.RealNameModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomThemeModel;
import com.lanvivia.voicemodel.model.UserBean;

/**
 * What the build-room presenter hands back to its screen.
 */
public interface BuildRoomContract {

    interface View extends BaseView {
        void onRoomCreated(int roomId);

        /** Whether the user already owns a room (the answer of checkUserRoom). */
        void onRealNameResult(boolean hasRoom);

        void repUserInfo(UserBean userBean);

        void enterRoom(int roomId, boolean isCreate);

        void onRoomInfo(RoomModel roomModel);

        void onRoomThemeInfo(RoomThemeModel roomThemeModel);

        void onRealNameInfo(RealNameModel model);

        void onGameInfo(GameBean gameBean);
    }
}
