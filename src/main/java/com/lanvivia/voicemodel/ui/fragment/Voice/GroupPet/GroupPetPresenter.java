/*
 * Loads the group pet tab's tags, banner and the rooms of one tag, each through its own
 * independent request. Every reply body, which may be null, goes to the matching view method, and
 * a reply that arrives while mView is null is dropped. No paging or selection state is held here.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice.GroupPet;

import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.TabTagModel;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.List;

/**
 * The group pet tab's loads: its tags, its banner and the rooms of a tag, paged. Each result goes
 * to the view while it is attached.
 */
public class GroupPetPresenter extends BasePresenter<VoiceTab2Contract.GroupPet> {

    /**
     * Banner type of this tab; EntertainPresenter asks with 2.
     */
    private static final int BANNER_TYPE = 3;

    public void requestTabs(int id) {
        subscribe(mApi.getGroupTags(id), new CommonSubscriber<RespResult<List<TabTagModel>>>() {
            @Override
            public void onNext(RespResult<List<TabTagModel>> result) {
                if (mView != null) mView.getTab(result.getIncludeNull());
            }
        });
    }

    public void requestBanner() {
        // The position is always 0 here, unlike the entertainment tab, which takes it from the
        // caller.
        subscribe(mApi.banner(BANNER_TYPE, 0), new CommonSubscriber<RespResult<List<BannerModel>>>() {
            @Override
            public void onNext(RespResult<List<BannerModel>> result) {
                if (mView != null) mView.getBanner(result.getIncludeNull());
            }
        });
    }

    /**
     * tagId selects which tag's rooms come back. The caller tracks the page and decides whether a
     * result replaces or extends its list.
     */
    public void requestRoomList(int tagId, int page, int pageSize) {
        subscribe(mApi.getGroupRooms(tagId, page, pageSize), new CommonSubscriber<RespResult<EntertainModel>>() {
            @Override
            public void onNext(RespResult<EntertainModel> result) {
                if (mView != null) mView.getRoomList(result.getIncludeNull());
            }
        });
    }
}
