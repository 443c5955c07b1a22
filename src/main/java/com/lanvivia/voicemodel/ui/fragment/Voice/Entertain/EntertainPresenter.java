/*
 * Loads the entertainment tab's banner, rank entry and paged rooms through the shared API. The
 * calls are independent and may run in any order. Each reply body, which may be null, is handed to
 * the matching view method, and a reply that arrives while mView is null is dropped.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice.Entertain;

import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.TabRankBean;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.List;

/**
 * The entertainment tab's loads: its banner, the rank entry and the rooms, paged. Each result goes
 * to the view while it is attached.
 */
public class EntertainPresenter extends BasePresenter<VoiceTab2Contract.Entertain> {

    /**
     * Banner type sent with every banner request of this tab; GroupPetPresenter sends 3 instead.
     */
    private static final int BANNER_TYPE = 2;

    public void loadBanner(int position) {
        subscribe(mApi.banner(BANNER_TYPE, position), new CommonSubscriber<RespResult<List<BannerModel>>>() {
            @Override
            public void onNext(RespResult<List<BannerModel>> result) {
                if (mView != null) mView.getBanner(result.getIncludeNull());
            }
        });
    }

    public void loadRank() {
        subscribe(mApi.getTabRank(), new CommonSubscriber<RespResult<TabRankBean>>() {
            @Override
            public void onNext(RespResult<TabRankBean> result) {
                if (mView != null) mView.addRankData(result.getIncludeNull());
            }
        });
    }

    /**
     * No paging state is kept here: the caller tracks the page and decides whether the result
     * replaces or extends its list.
     */
    public void loadRoomList(int page, int pageSize) {
        subscribe(mApi.getEntertainRooms(page, pageSize), new CommonSubscriber<RespResult<EntertainModel>>() {
            @Override
            public void onNext(RespResult<EntertainModel> result) {
                if (mView != null) mView.getRoomList(result.getIncludeNull());
            }
        });
    }
}
