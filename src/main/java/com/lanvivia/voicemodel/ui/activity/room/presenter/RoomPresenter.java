package com.lanvivia.voicemodel.ui.activity.room.presenter;

import android.text.TextUtils;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.model.RelayConnectBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.SocialBridge;

import java.util.List;

import io.reactivex.Observable;

/**
 * Requests of the live room: the relay (open or close it, answer an application, take control
 * back), the relay connect address, the owner's card and fan group, and the OBS stream address.
 * Each result goes back to the live content.
 */
public class RoomPresenter extends BasePresenter<VoiceContract.VoiceLive> implements VoiceContract.VoiceLiveRoomPresenter {

    private <T> void request(Observable<DLApiResponse<T>> observable, SimpleCallback1<T> onResult) {
        subscribe(observable, new CommonSubscriber<RespResult<T>>() {
            @Override
            public void onNext(RespResult<T> result) {
                if (view != null) {
                    onResult.callback(result.getIncludeNull());
                }
            }
        });
    }

    private int roomId() {
        return ImKit.getInstance().getRoomId();
    }

    /**
     * Tells the server the address the owner's game is relayed from.
     */
    @Override
    public void uploadConnectIp(int roomId) {
        String ip = SocialBridge.getInstance().getConnectIp();
        if (TextUtils.isEmpty(ip)) return;
        request(mApi.uploadConnectIp(roomId, ip), result -> {
        });
    }

    /**
     * The audience side: fetches the address of the owner's relayed game.
     */
    @Override
    public void getConnectIp(int roomId) {
        request(mApi.getConnectIp(roomId), (RelayConnectBean bean) -> {
            if (bean != null && !TextUtils.isEmpty(bean.getHost())) {
                SocialBridge.getInstance().setConnectIp(bean.getHost());
            }
        });
    }

    @Override
    public void getObsUrl(String obsUrl) {
        if (view != null && !TextUtils.isEmpty(obsUrl)) view.getObsUrl(obsUrl);
    }

    /**
     * The owner's card for the room's info page, and the user's standing in the owner's fan group.
     */
    @Override
    public void getOwnerInfo(String ownerUid) {
        if (TextUtils.isEmpty(ownerUid)) return;
        request(mApi.getUserInfo(ownerUid), model -> view.onOwnerInfoResult(model));
        request(mApi.getFansWithOwner(App.getUid(), ownerUid), bean -> view.onFanGroupInfo(bean));
    }

    @Override
    public void onAgoraInitFinish() {
        if (view != null) view.onAgoraInitFinish();
    }

    /**
     * The owner accepts (agree) or refuses the application of uid; position is its place in the
     * queue, or -1 to look it up by uid.
     */
    @Override
    public void operateRelayApply(boolean agree, int roomId, String uid, int position) {
        subscribe(mApi.operateRelayApply(roomId, uid, !agree), new CommonSubscriber<RespResult<List<RelayBean>>>() {
            @Override
            public void onNext(RespResult<List<RelayBean>> result) {
                if (view != null) view.operateRelayApplyResult(true, agree, position, uid);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (view != null) view.operateRelayApplyResult(true, false, position, uid);
            }
        });
    }

    /**
     * Opens (true) or closes the relay of the owner's room.
     */
    @Override
    public void setRelayState(boolean open) {
        request(mApi.setRelayState(roomId(), open), result -> {
            SocialBridge.getInstance().setRelayOpenState(open ? 1 : 0);
            view.onRelayStateResult(open, open);
        });
    }

    /**
     * The owner takes the game back from uid; mikeStatus is the seat, or -1.
     */
    @Override
    public void abortRelay(int roomId, String uid, int mikeStatus) {
        subscribe(mApi.abortRelay(roomId, uid), new CommonSubscriber<RespResult<List<RelayBean>>>() {
            @Override
            public void onNext(RespResult<List<RelayBean>> result) {
                if (view != null) view.ownerAbortRelay(true, mikeStatus, uid);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (view != null) view.ownerAbortRelay(false, mikeStatus, uid);
            }
        });
    }
}
