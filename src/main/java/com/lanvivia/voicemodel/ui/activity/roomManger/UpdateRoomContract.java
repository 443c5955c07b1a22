/*
 * Pairs the room-update screen with its presenter: the view side receives loaded room info and a
 * random theme, and the presenter side declares only the theme request.
 */
package com.lanvivia.voicemodel.ui.activity.roomManger;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomThemeModel;

public interface UpdateRoomContract {


    interface Presenter  {

        void getRoomTheme(int id);
    }

    interface View2 extends BaseView {

        void showRoomInfo(RoomModel model);
        void showRoomTheme(RoomThemeModel model);
    }
}
