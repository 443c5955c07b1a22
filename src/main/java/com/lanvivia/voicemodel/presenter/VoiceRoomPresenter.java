/*
 * Wraps BaseApi calls for the room screen in three ways: observe hands the raw DLApiResponse to a
 * caller's CommonObserver, subscribe from BasePresenter delivers a RespResult to a caller's or
 * local CommonSubscriber, and request unwraps the payload into a one-argument callback only while
 * a view is attached. Room-scoped calls take the room id from the view through roomId(), so they
 * need the view attached. Pack sends are chained one seat after another and summarised to the view
 * once all have completed. The last loaded gift group settings are kept in a field.
 */
package com.lanvivia.voicemodel.presenter;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.callback.IGiftDataResult;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.BackGroundModel;
import com.lanvivia.voicemodel.model.BattleInfo;
import com.lanvivia.voicemodel.model.BlackListModel;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.GiftGroupConfigModel;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.model.JoinRoomModel;
import com.google.gson.JsonObject;
import com.lanvivia.voicemodel.model.LiquidationModel;
import com.lanvivia.voicemodel.model.LuckyOpenResultBean;
import com.lanvivia.voicemodel.model.MallExchangeModel;
import com.lanvivia.voicemodel.model.MallRecordModel;
import com.lanvivia.voicemodel.model.OpenScratchModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.model.PayOrderResultModel;
import com.lanvivia.voicemodel.model.RoomHotValue;
import com.lanvivia.voicemodel.model.ScratchInfoModel;
import com.lanvivia.voicemodel.model.ScratchShopModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.SeatsCrystalModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.model.YundouModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.agoraroom.dialog.RoomUserInfoDialog;
import com.lanvivia.voicemodel.utils.RxUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import io.reactivex.Observable;

/**
 * The room screen's requests: gifts and packs, wallet, follow, admins, mute, reports, leaving the
 * room, lucky boxes, scratch cards and the mall. Results go to the room view or to the caller's
 * subscriber.
 */
public class VoiceRoomPresenter extends BasePresenter<VoiceContract.View> implements VoiceContract.VoicePresenter {

    /**
     * Unlike subscribe and request, the observer gets each DLApiResponse as sent, code and payload
     * together, so checking the code is left to it.
     */
    private <T> void observe(Observable<DLApiResponse<T>> observable, CommonObserver<DLApiResponse<T>> observer) {
        observable.compose(RxUtil.rxSchedulerHelper()).subscribe(observer);
    }

    /**
     * The callback runs only while a view is attached, so the lambdas passed here call view
     * without their own null check; the callback may still receive a null payload.
     */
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

    /**
     * Falls back to 0 when the view is detached, so a room-scoped request made then carries room
     * id 0.
     */
    private int roomId() {
        return view == null ? 0 : view.getRoomId();
    }

    @Override
    public void attention(String uid, CommonObserver<DLApiResponse<Object>> observer) {
        observe(mApi.attention(uid), observer);
    }

    /**
     * Unlike attention, this bypasses the observe helper and subscribes a CommonSubscriber to the
     * raw DLApiResponse after the same scheduler composition.
     */
    public void attentionRobot(String uid, CommonSubscriber<DLApiResponse<Object>> subscriber) {
        mApi.attentionRobot(uid).compose(RxUtil.rxSchedulerHelper()).subscribe(subscriber);
    }

    @Override
    public void buyOrders(int goodsId, int count, CommonSubscriber<RespResult<MallExchangeModel>> subscriber) {
        subscribe(mApi.buyOrders(goodsId, count), subscriber);
    }

    @Override
    public void buyScratch(int scratchId, int count, CommonSubscriber<RespResult<Object>> subscriber) {
        subscribe(mApi.buyScratch(scratchId, count), subscriber);
    }

    @Override
    public void cancelRoomForbidden(String uid, CommonSubscriber<RespResult<Object>> subscriber) {
        // The room comes from the attached view, not from a parameter.
        subscribe(mApi.cancelRoomForbidden(roomId(), uid), subscriber);
    }

    /**
     * Sends a dragon-coin pack to every chosen seat, then shows its effect and refreshes the packs.
     */
    @Override
    public void dispatchPackDragonCoin(PackGiftDomain.GiftInfo info, HashSet<SeatBean> seats, int sendNum,
                                       int dragonCoin, boolean flag, int type) {
        // The image is the pack gift's img_url, or null when the pack has no gift; info itself
        // must not be null here, since it is read before dispatchPackSend checks it.
        dispatchPackSend(info, seats, sendNum, dragonCoin, flag, type, info.getGift() == null ? null
                : info.getGift().getImg_url());
    }

    /**
     * Sends the pack gift to each seat in turn. The packs are refreshed afterwards, and the land
     * gift view told how many seats got it.
     */
    @Override
    public void dispatchPackSend(PackGiftDomain.GiftInfo info, HashSet<SeatBean> seats, int sendNum, int dragonCoin,
                                 boolean flag, int type, String imgUrl) {
        // Nothing is sent and the view is not told when info or seats is null or empty.
        if (info == null || seats == null || seats.isEmpty()) {
            return;
        }
        // HashSet iteration has no fixed order, so the sends run in an unspecified seat order.
        List<Observable<RespResult<JsonElement>>> sends = new ArrayList<>();
        for (SeatBean seat : seats) {
            // Each seat's user receives sendNum of the pack; the room id is read from the view
            // once per seat.
            sends.add(RxUtil.getHttpObservable(mApi.sendPackGift(info.getId(), seat.getUserId(), sendNum, roomId())));
        }
        final int all = seats.size();
        // A one-element array lets the anonymous subscriber increment the success count, which a
        // captured local variable could not.
        final int[] done = new int[1];
        // concat subscribes to each send only after the previous one completes, so the calls run
        // one at a time in list order.
        Observable.concat(sends).subscribe(new CommonSubscriber<RespResult<JsonElement>>() {
            @Override
            public void onNext(RespResult<JsonElement> result) {
                // A send counts as done only when its payload is non-null.
                if (result.getIncludeNull() != null) {
                    done[0]++;
                }
            }

            @Override
            public void onComplete() {
                // Runs CommonSubscriber's own completion handling before the view is updated.
                super.onComplete();
                if (view == null) {
                    return;
                }
                // The effect is queued once for the whole batch, not once per seat; 3 seats with 2
                // successes give one effect, sendPackFinish(3, 2, sendNum, flag) and
                // landSendPackComplete(true, ...).
                if (done[0] > 0) {
                    view.enqueuePackEffect(info, dragonCoin, imgUrl);
                }
                view.sendPackFinish(all, done[0], sendNum, flag);
                view.landSendPackComplete(done[0] > 0, info.getId(), sendNum);
                // The pack list is reloaded even when no send succeeded.
                view.refreshPackGift();
            }
        });
    }

    @Override
    public void exchangeRecord(int page, int pageSize, CommonSubscriber<RespResult<MallRecordModel>> subscriber) {
        subscribe(mApi.exchangeRecord(page, pageSize), subscriber);
    }

    @Override
    public void forbidden(int type, String uid, String roomId) {
        subscribe(mApi.forbidden(type, uid, roomId), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> result) {
            }
        });
    }

    @Override
    public void getCrystal() {
        // As in getHotValue, initYundou and payOrder, a null payload is dropped without telling
        // the view.
        request(mApi.getCrystal(), (CrystalModel model) -> {
            if (model != null) {
                view.crystalResult(model);
            }
        });
    }

    @Override
    public void getFansWithOwner(String uid, String ownerUid, CommonObserver<DLApiResponse<UserBean>> observer) {
        observe(mApi.getFansWithOwner(uid, ownerUid), observer);
    }

    @Override
    public void getForbiddenList(CommonSubscriber<RespResult<List<ForbiddenModel>>> subscriber) {
        subscribe(mApi.getForbiddenList(roomId()), subscriber);
    }

    @Override
    public void getGiftData(IGiftDataResult result) {
        // The gift callback gets the payload even when it is null, and only while a view is
        // attached.
        request(mApi.getGiftList(roomId()), (GiftDomain giftDomain) -> result.onResult(giftDomain));
    }

    /** Loads the gift group settings and hands them to the gifts on their next load. */
    @Override
    public void getGiftDefaultGroupConfig() {
        // The field is assigned only if a view is attached when the answer arrives; a null payload
        // overwrites earlier settings with null.
        request(mApi.getGiftGroupConfig(), (List<GiftGroupConfigModel> configs) -> groupConfigs = configs);
    }

    /**
     * Null until the first group config answer lands; each later call replaces it.
     */
    private List<GiftGroupConfigModel> groupConfigs;

    public List<GiftGroupConfigModel> getGroupConfigs() {
        return groupConfigs;
    }

    @Override
    public void getHotValue(int roomId) {
        request(mApi.getHotValue(roomId), (RoomHotValue value) -> {
            if (value != null) {
                view.showHotValue(value.getValue());
            }
        });
    }

    public void clearHotValue() {
        // The seat crystals are reloaded after the clear answer whatever its payload, since the
        // callback ignores it.
        request(mApi.clearHotValue(roomId()), value -> view.getSeatCrystal());
    }

    @Override
    public void getManager(int roomId) {
        request(mApi.getRoomManagers(roomId), (ArrayList<VoiceManagerModel> managers) -> {
            if (managers != null) {
                view.setManager(managers);
            }
        });
    }

    @Override
    public void getPackGift() {
        // A null pack payload becomes an empty Vector, so the view never receives null here.
        request(mApi.getPackGift(), (Vector<PackGiftDomain.GiftInfo> packs) ->
                view.refreshPackGiftsResult(packs == null ? new Vector<>() : packs));
    }

    @Override
    public void getPoints() {
        // The points string is passed on as is, null included; the background list below is
        // handled the same way.
        request(mApi.getPoints(), (String points) -> view.pointsResult(points));
    }

    @Override
    public void getRoomBgList() {
        request(mApi.getRoomBgList(), (List<BackGroundModel> list) -> view.roomBackGroundListResult(list));
    }

    @Override
    public void getScratchInfo(CommonSubscriber<RespResult<ScratchInfoModel>> subscriber) {
        subscribe(mApi.getScratchInfo(), subscriber);
    }

    @Override
    public void getSeatCrystal(List<Integer> ids, CommonObserver<DLApiResponse<List<SeatsCrystalModel>>> observer) {
        // TextUtils.join turns ids 3, 5 and 8 into "3,5,8", and an empty list into an empty
        // string.
        observe(mApi.getSeatCrystal(roomId(), TextUtils.join(",", ids)), observer);
    }

    @Override
    public void getShop(String type, CommonSubscriber<RespResult<ScratchShopModel>> subscriber) {
        subscribe(mApi.getShop(type), subscriber);
    }

    @Override
    public void getVoiceRoomUsers(int roomId, CommonSubscriber<RespResult<VoiceRoomUsers>> subscriber, int page) {
        subscribe(mApi.getVoiceRoomUsers(roomId, page), subscriber);
    }

    @Override
    public void initYundou() {
        request(mApi.getYundou(), (YundouModel model) -> {
            if (model != null) {
                view.setYundou(model.getYundou());
            }
        });
    }

    @Override
    public void isManager(int roomId, String uid) {
        // Boolean.TRUE.equals treats a null payload as false without an unboxing
        // NullPointerException; this calls the boolean setManager, not the list overload used by
        // getManager.
        request(mApi.isManager(roomId, uid), (Boolean manager) -> view.setManager(Boolean.TRUE.equals(manager)));
    }

    public void checkBlackList(CommonSubscriber<RespResult<BlackListModel>> subscriber) {
        subscribe(mApi.checkBlackList(roomId()), subscriber);
    }

    /** Leaves the room (and the seat, when one is given); the view gets the stay's summary. */
    @Override
    public void leaveRoom(int roomId, SeatBean seat) {
        // Without a seat, -1 goes as the seat index; the view's second argument says whether a
        // seat was given.
        subscribe(mApi.leaveRoom(roomId, seat == null ? -1 : seat.getSeatIndex()),
                new CommonSubscriber<RespResult<LiquidationModel>>() {
                    @Override
                    public void onNext(RespResult<LiquidationModel> result) {
                        if (view != null) {
                            view.leaveResult(result.getIncludeNull(), seat != null);
                        }
                    }
                });
    }

    @Override
    public void loopPayOrder(long orderId, int count) {
        subscribe(mApi.loopPayOrder(String.valueOf(orderId)), new CommonSubscriber<RespResult<PayOrderResultModel>>() {
            @Override
            public void onNext(RespResult<PayOrderResultModel> result) {
                if (view != null) {
                    // Only the answer's code reaches the view; the payload is not read.
                    view.payOrderResult(result.getCode());
                }
            }
        });
    }

    @Override
    public void openLucky(String id, int count, SimpleCallback1<Boolean> callback, int type) {
        subscribe(mApi.openLucky(id, count, type), new CommonSubscriber<RespResult<LuckyOpenResultBean>>() {
            @Override
            public void onNext(RespResult<LuckyOpenResultBean> result) {
                LuckyOpenResultBean bean = result.getIncludeNull();
                // The callback, which may be null, hears true only for a non-null result and runs
                // even after the view detaches; the view gets the result only while attached.
                if (callback != null) {
                    callback.callback(bean != null);
                }
                if (bean != null && view != null) {
                    view.openLuckyBoxResult(bean);
                }
            }
        });
    }

    @Override
    public void openMysteryBox(int roomId, String uid, SeatBean seat, int count,
                               SimpleCallback1<GiftDomain.GiftInfo> callback) {
        // The callback is passed straight to request, so it gets the box gift or null, and only
        // while a view is attached.
        request(mApi.openMysteryBox(roomId, uid, count), callback);
    }

    @Override
    public void openScratch(String id, CommonSubscriber<RespResult<OpenScratchModel>> subscriber) {
        subscribe(mApi.openScratch(id), subscriber);
    }

    @Override
    public void payOrder(PayOrderModel payOrderModel) {
        request(mApi.payOrder(payOrderModel), (OrderModel order) -> {
            if (order != null) {
                view.payOrderListener(order);
            }
        });
    }

    @Override
    public void report(String uid, String type, String content, String roomId,
                       CommonSubscriber<RespResult<Object>> subscriber) {
        subscribe(mApi.report(uid, type, content, roomId), subscriber);
    }

    @Override
    public void reward(String giftId, String toUid, String num, String roomId, String extra,
                       CommonObserver<DLApiResponse<JsonElement>> observer, int type) {
        observe(mApi.reward(giftId, toUid, num, roomId, extra, type), observer);
    }

    @Override
    public void startPk(int roomId, Map<String, String> params, CommonObserver<DLApiResponse<BattleInfo>> observer) {
        observe(mApi.startPk(roomId, params), observer);
    }

    @Override
    public void updateRoomRoomInfo(JoinModel joinModel, CommonSubscriber<RespResult<Object>> subscriber) {
        subscribe(mApi.updateRoomInfo(joinModel), subscriber);
    }

    @Override
    public void uploadJoinRoom(int roomId) {
        // A new empty JoinModel is sent as the body.
        request(mApi.uploadJoinRoom(roomId, new JoinModel()), element -> {
            // Only a JSON object payload is parsed into JoinRoomModel through its string form;
            // null or any other JSON element yields null and so no free gift.
            JoinRoomModel join = element instanceof JsonObject ? JsonUtil.fromJson(element.toString(), JoinRoomModel.class) : null;
            // The first argument is fixed at 0; the flag is true only when the parsed model
            // reports a free gift.
            view.setFreeGiftInfo(0, join != null && join.isHasFreeGift());
        });
    }

    /** The gang-up cards of a user, shown on the user card. */
    public void loadUserInfo(String uid, RoomUserInfoDialog dialog) {
        // getCardList takes an int, so only non-empty all-digit uids go on: "1024" is sent as
        // 1024, while "" or "u12" return without a request. The uid must also fit in an int, or
        // parseInt throws NumberFormatException.
        if (TextUtils.isEmpty(uid) || !TextUtils.isDigitsOnly(uid)) {
            return;
        }
        // The dialog gets the card list, possibly null, only while the presenter's view is
        // attached.
        request(mApi.getCardList(Integer.parseInt(uid)), (List<GangUpCardModel> cards) -> dialog.setGangUpCards(cards));
    }
}
