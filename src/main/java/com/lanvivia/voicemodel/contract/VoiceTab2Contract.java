/*
 * Declares view callbacks for the room-listing tabs, each extending BaseView. Every method
 * receives data rather than returning it. Entertain, GameView and GroupPet share
 * getBanner(List<BannerModel>). GameView's getHotGameList takes the same EntertainModel as
 * getRoomList, and View and GroupPet both declare getTab, but with different element types.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.HotGameModel;
import com.lanvivia.voicemodel.model.RoomTab;
import com.lanvivia.voicemodel.model.TabRankBean;
import com.lanvivia.voicemodel.model.TabTagModel;

import java.util.List;

public interface VoiceTab2Contract {
    interface View extends BaseView {
        void getTab(List<RoomTab> list);
    }

    interface Entertain extends BaseView {
        void getBanner(List<BannerModel> list);

        void getRoomList(EntertainModel entertainModel);

        void addRankData(TabRankBean tab);
    }

    interface GameView extends BaseView {
        void getBanner(List<BannerModel> list);

        void getHotGame(HotGameModel hotGameModel);

        void getHotGameList(EntertainModel entertainModel);

        void getTabGame(List<TabTagModel> list);
    }

    interface GroupPet extends BaseView {

        void getBanner(List<BannerModel> list);

        void getTab(List<TabTagModel> list);

        void getRoomList(EntertainModel entertainModel);
    }
}
