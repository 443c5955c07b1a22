/*
 * Starts the game tab's network requests and hands each result to the view, skipping the callback
 * once mView is null. Each request runs through the inherited subscribe with a CommonSubscriber
 * whose onNext passes the result's getIncludeNull value on. Tag and banner loads are independent,
 * while both room loaders share roomRequest.
 */
package com.lanvivia.voicemodel.ui.fragment.Voice.Game;

import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceTab2Contract;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.EntertainModel;
import com.lanvivia.voicemodel.model.HotGameModel;
import com.lanvivia.voicemodel.model.TabTagModel;
import com.lanvivia.voicemodel.net.response.RespResult;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class VoiceGamePresenter extends BasePresenter<VoiceTab2Contract.GameView> {
    /** The room page still on its way; the next room load cancels it, so another tag's rooms never arrive late. */
    private Disposable roomRequest;

    public VoiceGamePresenter() {
    }

    /**
     * Loads one tag's room page after disposing any pending request from either room loader; the
     * subscriber is stored before subscribing so that the next call can cancel it.
     */
    public void loadHotGameRooms(int tagId, int page, int pageSize) {
        if (roomRequest != null) roomRequest.dispose();
        CommonSubscriber<RespResult<EntertainModel>> subscriber = new CommonSubscriber<RespResult<EntertainModel>>() {
            @Override
            public void onNext(RespResult<EntertainModel> entertainResult) {
                if (mView != null)
                    mView.getHotGameList(entertainResult.getIncludeNull());
            }
        };
        roomRequest = subscriber;
        subscribe(mApi.getHotGameRoom(tagId, page, pageSize), subscriber);
    }


    /**
     * Requests banners with a fixed first argument of 4 and the given position; results go to
     * getBanner.
     */
    public void loadBanner(int position) {
        subscribe(mApi.banner(4, position), new CommonSubscriber<RespResult<List<BannerModel>>>() {
            @Override
            public void onNext(RespResult<List<BannerModel>> bannerResult) {
                if (mView != null) {
                    mView.getBanner(bannerResult.getIncludeNull());
                }
            }
        });
    }

    public void loadTabGame() {
        subscribe(mApi.getTabGame(), new CommonSubscriber<RespResult<List<TabTagModel>>>() {
            @Override
            public void onNext(RespResult<List<TabTagModel>> listRespResult) {
                if (mView != null) {
                    mView.getTabGame(listRespResult.getIncludeNull());
                }
            }
        });
    }

    /**
     * Loads the first tag's channels and recommendations; sharing roomRequest with
     * loadHotGameRooms means switching tags cancels whichever room request is still pending.
     */
    public void loadHotGame(int page, int pageSize) {
        if (roomRequest != null) roomRequest.dispose();
        CommonSubscriber<RespResult<HotGameModel>> subscriber = new CommonSubscriber<RespResult<HotGameModel>>() {
            @Override
            public void onNext(RespResult<HotGameModel> hotGameModelRespResult) {
                if (mView != null)
                    mView.getHotGame(hotGameModelRespResult.getIncludeNull());
            }
        };
        roomRequest = subscriber;
        subscribe(mApi.getHotGame(page, pageSize), subscriber);
    }
}
