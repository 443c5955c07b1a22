/*
 * Declares the two view–presenter pairs behind the voice tab screen. In the first pair, presenter
 * calls such as the follow list, game and room recommendations come back through matching View
 * callbacks. In the second pair, each presenter request takes a CommonSubscriber, so the caller
 * that supplies it receives the response. NewView keeps only the room-info and room-tab results.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.GameBean;
import com.lanvivia.voicemodel.model.HomeAttentionModel;
import com.lanvivia.voicemodel.model.RecommendRoomModel;
import com.lanvivia.voicemodel.model.RecommendRoomV3Model;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.RoomTab;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;

import java.util.List;

public interface VoiceTabContract {

    interface Presenter {

        void initUserInfo();

        void homepageAttentionList();

        void recommendGame();

        void recommendRoom(int requestCount, int recommendCount);

        void getRecommendTip();
    }

    interface View extends BaseView {

        void repUserInfo(UserBean userBean);

        void performRoomInfo(RoomModel roomModel);

        void homeRecommendGame(List<GameBean> beans);

        void homeFollow(HomeAttentionModel attentionModel);

        void homeRecommend(List<RecommendRoomModel.RoomInfo> roomModelList);

        void homeBanner(List<BannerModel> bannerModelList);

        void attentionCallback(boolean isAttention, int count);
    }


    /**
     * Unlike Presenter, the follow-list and room-recommendation requests here hand the
     * DLApiResponse to the given subscriber rather than to a View method.
     */
    interface NewPresenter {

        void initUserInfo();

        void homepageAttentionList(CommonSubscriber<DLApiResponse<HomeAttentionModel>> comm);

        /**
         * Takes a size argument that the first pair's recommendRoom does not.
         */
        void recommendRoom(int size, int requestCount, int recommendCount, CommonSubscriber<DLApiResponse<RecommendRoomV3Model>> comm);
    }


    /**
     * Results for the second pair; room lists and the follow list arrive through the subscribers
     * instead.
     */
    interface NewView extends BaseView {

        void performRoomInfo(RoomModel roomModel);

        void roomTabResult(List<RoomTab> roomTabs);
    }
}
