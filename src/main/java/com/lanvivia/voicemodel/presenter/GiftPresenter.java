/*
 * Fetches a user's gift wall and a paged list of gifts the user lacks, and hands each answer to
 * the attached view; answers that arrive after the view detaches are dropped.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.GiftContract;
import com.lanvivia.voicemodel.model.GiftInfo2;
import com.lanvivia.voicemodel.model.GiftPageModel;
import com.lanvivia.voicemodel.net.response.RespResult;

import java.util.ArrayList;

/** The gift wall: the gifts a user has received, and the ones still missing, page by page. */
public class GiftPresenter extends BasePresenter<GiftContract.View> {

    public void getGiftList(String uid) {
        subscribe(mApi.getGiftWall(uid), new CommonSubscriber<RespResult<ArrayList<GiftInfo2>>>() {
            @Override
            public void onNext(RespResult<ArrayList<GiftInfo2>> result) {
                if (view != null) {
                    // The wall payload may be null and is passed on as is.
                    view.showGift(result.getIncludeNull());
                }
            }
        });
    }

    public void getUnOwnedGifts(String uid, int page, int pageSize) {
        subscribe(mApi.getUnOwnedGifts(uid, page, pageSize), new CommonSubscriber<RespResult<GiftPageModel>>() {
            @Override
            public void onNext(RespResult<GiftPageModel> result) {
                GiftPageModel model = result.getIncludeNull();
                // A null page model is dropped, so the view hears nothing for that page; otherwise
                // it gets the list and the total together.
                if (view != null && model != null) {
                    view.onGetUnOwnedGiftResult(model.getList(), model.getTotal());
                }
            }
        });
    }
}
