package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.GiftInfo2;

import java.util.ArrayList;
import java.util.List;

/** The gift wall: gifts a user owns, and a page of the gifts not owned yet. */
public interface GiftContract {

    interface View extends BaseView {
        void showGift(ArrayList<GiftInfo2> giftInfoList);

        void onGetUnOwnedGiftResult(List<GiftInfo2> giftInfoList, int count);
    }
}
