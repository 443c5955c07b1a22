/*
 * Declares the contracts between voice-room screens and their presenters as nested interfaces with
 * no code of their own. The presenter-side interfaces take requests, and VoicePresenter often also
 * takes a CommonObserver or CommonSubscriber through which the typed response comes back. The
 * view-side interfaces all extend BaseView. View is the room host and hands out its
 * VoicePresenter, a CommonVoice and a VoiceLive. VoiceLive and VoiceChat both extend CommonVoice
 * and add seat, relay, publish or PK callbacks. Several methods recur with identical signatures
 * across interfaces, so a class implementing more than one of them supplies a single method for
 * each.
 */
package com.lanvivia.voicemodel.contract;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.callback.IGiftDataResult;
import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.message.CustomMessage;
import com.lanvivia.voicemodel.model.BackGroundModel;
import com.lanvivia.voicemodel.model.BannerModel;
import com.lanvivia.voicemodel.model.BattleInfo;
import com.lanvivia.voicemodel.model.BlackListModel;
import com.lanvivia.voicemodel.model.BubbleModel;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.EnvelopeModel;
import com.lanvivia.voicemodel.model.ForbiddenModel;
import com.lanvivia.voicemodel.model.GangUpCardModel;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.JoinModel;
import com.lanvivia.voicemodel.model.LiquidationModel;
import com.lanvivia.voicemodel.model.LuckyOpenResultBean;
import com.lanvivia.voicemodel.model.MallExchangeModel;
import com.lanvivia.voicemodel.model.MallRecordModel;
import com.lanvivia.voicemodel.model.MicUserInfoResultModel;
import com.lanvivia.voicemodel.model.NamingInfo;
import com.lanvivia.voicemodel.model.NamingQueueInfo;
import com.lanvivia.voicemodel.model.OpenScratchModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PKRankingModel;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.PayOrderModel;
import com.lanvivia.voicemodel.model.PkRoomModel;
import com.lanvivia.voicemodel.model.RecommendAnchor;
import com.lanvivia.voicemodel.model.RecommendMessageModel;
import com.lanvivia.voicemodel.model.RelayBean;
import com.lanvivia.voicemodel.model.RelaySocketBean;
import com.lanvivia.voicemodel.model.RobotInfoModel;
import com.lanvivia.voicemodel.model.RoomBannerModel;
import com.lanvivia.voicemodel.model.RoomModel;
import com.lanvivia.voicemodel.model.ScratchInfoModel;
import com.lanvivia.voicemodel.model.ScratchShopModel;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.model.SeatsCrystalModel;
import com.lanvivia.voicemodel.model.SignGiftModel;
import com.lanvivia.voicemodel.model.UserBean;
import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.VoiceManagerModel;
import com.lanvivia.voicemodel.model.VoiceRoomUsers;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.activity.room.UserProxy;
import com.lanvivia.voicemodel.ui.activity.room.fragment.RoomFragment;
import com.lanvivia.voicemodel.widget.RoomBannerView;
import com.google.gson.JsonElement;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Has no methods of its own, so implementing it adds nothing; callers refer to the nested types
 * such as VoiceContract.View or VoiceContract.VoicePresenter.
 */
public interface VoiceContract {
    /**
     * Takes a VoiceTalkTextBean and returns nothing, so any reply has to reach the caller by some
     * other path.
     */
    interface Presenter {
        void reqText(VoiceTalkTextBean textBean);
    }

    /**
     * PK requests are keyed by both roomId and pkId. Every method is void and takes no callback,
     * so results must be pushed to a screen. VoiceChat declares receivers typed for them:
     * getRoomPkInfo(PkRoomModel), contributeRankDta(List<PKRankingModel>),
     * showNamingQueueDialog(List<NamingQueueInfo>) and namingSeatResult(NamingInfo).
     */
    interface VoiceChatRoomPresenter {

        /**
         * 获取房间的PK信息
         */
        void getRoomPkInfo(int roomId, int pkId);

        /**
         * 获取贡献榜信息
         */
        void getPkContributeRankInfo(int roomId, int pkId);

        /**
         * 强制结束PK
         */
        void getPkEnd(int roomId, int pkId);

        /**
         * 惩罚PK
         */
        void punishPK(int roomId, int pkId);

        //获取用户送出的钻石
        void getUserSendCrystal(int roomId);

        /**
         * Only the room id is passed here and in applyNamingSeat, with no user id parameter.
         */
        void getApplyNameSeatQueue(int roomId);

        void applyNamingSeat(int roomId);
    }

    /**
     * Room ids are int in most methods here but a String in getOwnerInfo, so callers holding one
     * form must convert.
     */
    interface VoiceLiveRoomPresenter {
        void uploadConnectIp(int roomId);

        void getConnectIp(int roomId);

        void getObsUrl(String obsUrl);

        void getOwnerInfo(String roomId);

        /**
         * Same signature as onAgoraInitFinish on VoiceLive and VoiceChat, so one name covers the
         * presenter and screen sides.
         */
        void onAgoraInitFinish();

        /**
         * The same isReject, type and uid come back in VoiceLive.operateRelayApplyResult, which
         * adds a flag for the outcome.
         */
        void operateRelayApply(boolean isReject, int type, String uid, int mikeStatus);

        void setRelayState(boolean isClose);

        /**
         * VoiceLive.ownerAbortRelay(isSuccess, type, uid) is the screen-side method with the
         * matching uid shape.
         */
        void abortRelay(int roomId, String uid, int mikeStatus);
    }

    /**
     * Reached from a screen through View.getPresent(). Two callback styles are mixed:
     * CommonObserver wrapping DLApiResponse, and CommonSubscriber wrapping RespResult. The generic
     * argument fixes the response type, for example buyOrders yields
     * RespResult<MallExchangeModel>. Void methods without a callback leave delivery of their
     * result to the implementation.
     */
    interface VoicePresenter {
        void attention(String uid, CommonObserver<DLApiResponse<Object>> observer);

        void buyOrders(int goodsId, int count, CommonSubscriber<RespResult<MallExchangeModel>> subscriber);

        void buyScratch(int scratchId, int count, CommonSubscriber<RespResult<Object>> subscriber);

        void cancelRoomForbidden(String uid, CommonSubscriber<RespResult<Object>> subscriber);

        /**
         * Same parameters as dispatchPackSend minus the trailing imgUrl. Because seats is a
         * HashSet, whether one seat added twice counts once depends on how SeatBean defines equals
         * and hashCode.
         */
        void dispatchPackDragonCoin(PackGiftDomain.GiftInfo info, HashSet<SeatBean> seats, int sendNum, int dragonCoin,
                boolean flag, int type);

        void dispatchPackSend(PackGiftDomain.GiftInfo info, HashSet<SeatBean> seats, int sendNum, int dragonCoin,
                boolean flag, int type, String imgUrl);

        void exchangeRecord(int page, int pageSize, CommonSubscriber<RespResult<MallRecordModel>> subscriber);

        void forbidden(int type, String uid, String roomId);

        void getCrystal();

        void getFansWithOwner(String uid, String ownerUid, CommonObserver<DLApiResponse<UserBean>> observer);

        void getForbiddenList(CommonSubscriber<RespResult<List<ForbiddenModel>>> subscriber);

        void getGiftData(IGiftDataResult result);

        void getGiftDefaultGroupConfig();

        void getHotValue(int roomId);

        void getManager(int roomId);

        void getPackGift();

        void getPoints();

        void getRoomBgList();

        void getScratchInfo(CommonSubscriber<RespResult<ScratchInfoModel>> subscriber);

        /**
         * One batch request covers the whole list of ids, and the answer arrives as a
         * List<SeatsCrystalModel> through the observer.
         */
        void getSeatCrystal(List<Integer> ids, CommonObserver<DLApiResponse<List<SeatsCrystalModel>>> observer);

        void getShop(String type, CommonSubscriber<RespResult<ScratchShopModel>> subscriber);

        /**
         * The page number comes last, after the subscriber, unlike exchangeRecord where page and
         * pageSize come first.
         */
        void getVoiceRoomUsers(int roomId, CommonSubscriber<RespResult<VoiceRoomUsers>> subscriber, int page);

        void initYundou();

        void isManager(int roomId, String uid);

        void leaveRoom(int roomId, SeatBean seat);

        /**
         * The order id is a long, while every other id in this interface is an int or a String.
         * View declares payOrderResult(int code) and payOrderListener(OrderModel) as receivers
         * typed for order outcomes.
         */
        void loopPayOrder(long orderId, int count);

        /**
         * Reports through a Boolean callback. openMysteryBox instead delivers a
         * GiftDomain.GiftInfo.
         */
        void openLucky(String id, int count, SimpleCallback1<Boolean> callback, int type);

        void openMysteryBox(int roomId, String uid, SeatBean seat, int count,
                SimpleCallback1<GiftDomain.GiftInfo> callback);

        void openScratch(String id, CommonSubscriber<RespResult<OpenScratchModel>> subscriber);

        void payOrder(PayOrderModel payOrderModel);

        void report(String uid, String type, String content, String roomId,
                CommonSubscriber<RespResult<Object>> subscriber);

        /**
         * Ids and counts are passed as Strings, and the reply is an untyped JsonElement that the
         * caller must decode itself.
         */
        void reward(String giftId, String toUid, String num, String roomId, String extra,
                CommonObserver<DLApiResponse<JsonElement>> observer, int type);

        /**
         * Extra PK settings travel as a String-to-String map, so numeric options have to be
         * converted to text before the call.
         */
        void startPk(int roomId, Map<String, String> params, CommonObserver<DLApiResponse<BattleInfo>> observer);

        void updateRoomRoomInfo(JoinModel joinModel, CommonSubscriber<RespResult<Object>> subscriber);

        void uploadJoinRoom(int roomId);
    }

    /**
     * Shared by both room screens: VoiceLive and VoiceChat extend it, and
     * View.getCommonVoiceView() returns it. It mixes pushed events such as receiveMessage and
     * onKickOut with queries a caller can put to the screen, such as getOnlineCount,
     * getEnvelopePushShowY and getChildRootLayout.
     */
    interface CommonVoice extends BaseView {

        void onKickOut();

        void hideInput();

        void setPoints(String countPoints);

        void setTransRegion(List<BannerModel> regionModels);

        void showHotValue(int hotValue);

        void onlineCountChange(int count, List<UserBean> list);

        void onMsgNew(boolean onAdd);

        void returnSound(int bitrate, boolean soundChange);

        void updateRoom(String name, String icon);

        RelativeLayout getChildRootLayout();

        void addListData(List<Message> list);

        /**
         * Accepts any Object, unlike addListData which is fixed to io.rong.imlib Message lists, so
         * type checks are left to the implementation.
         */
        void addData(Object message);

        int getOnlineCount();

        void dispatchRecommendMsgList(List<RecommendMessageModel> list);

        void receiveMessage(Message message);

        void getClickEnvelope(EnvelopeModel envelopeModel);

        void inputScroll(int distance);

        void setEntryEffect(int type, String giftEffectUrl);

        void getSignModel(SignGiftModel signGiftModel);

        //获取自己是否被禁麦
        void getSelfForbidden(boolean flag);

        //设置余额
        void setCrystalCoin(int crystalCoin, int coinCoin);

        //过期刷新token
        void renewToken(String token);

        int getEnvelopePushShowY();

        void clickGiftScratch();

        void cleanCrystal();

        void showScratchMall();

        void dispatchFirstRechargeState(boolean visible, boolean enable);

        void onUserExitEngine();

        void enterGame();

        void adaptInputNew(int offset);

        void refreshEnvelopeQueue();

        void onGetFanStateResult(int status);

        /**
         * Mirrors the Android dispatchTouchEvent signature, where returning true conventionally
         * means the event was consumed.
         */
        boolean dispatchTouchEvent(MotionEvent event);

        void onMsgSendStateChange(CustomMessage message);

        void onBannerAddInLayout();

        void onExit();

        void setOwnerMuteState(boolean muteState);

        void initOwnerOption();

        /**
         * The type is written fully qualified because the enclosing contract declares its own View
         * interface, which would otherwise shadow android.view.View. The same holds for
         * getFansGroupMember and follow.
         */
        boolean softShow(android.view.View view);

        void setGiftTipState(boolean bool);

        int getFansAnimLayoutDistance();

        void initBackGround(int backGroundId);
    }

    /**
     * Does not extend CommonVoice, but repeats several of its methods with identical signatures:
     * addData, addListData, onlineCountChange, returnSound, showHotValue, clickGiftScratch,
     * renewToken and setGiftTipState.
     */
    interface View extends BaseView {

        void screenStateChange();

        void getCurrency();

        void getEffect(String Url, boolean isOnBubble);

        void checkFirstRecharge(boolean isFirst);

        void firstRechargeEnable(boolean visible, boolean enable);

        void changeRoomTheme();

        void sendText(String text);

        void sendGift(GiftDomain.GiftInfo info, SeatBean bean);

        void leaveResult(LiquidationModel liquidationModel, boolean leaveSeat);

        void setYundou(int content);

        void setFiveDay(boolean isShow);

        void inBlackList(CommonSubscriber<RespResult<BlackListModel>> subscriber);

        void getChestInfo();

        void pointsResult(String data);

        /**
         * Overloaded. This form takes a flag, and the other takes the full
         * ArrayList<VoiceManagerModel>. isManager is likewise overloaded, with and without a uid.
         */
        void setManager(boolean manager);

        void selfJoinSuccess(boolean ret);

        void setSeatStatus(int status);

        int getSeatStatus();

        void onServiceRelease();

        void endText(String text);

        void onRecommendMsgListResult(List<RecommendMessageModel> list);

        void addManager(VoiceManagerModel manager);

        void removeManager(String uid);

        void onUserJoinRong(UserInfo userInfo, int userType);

        int getRoomSubType();

        void getSeatCrystal();

        void setSelfForbiddenState(boolean isForbidden);

        boolean getSelfForbiddenState();

        void setSignCheck(SignGiftModel signGiftModel);

        void getRecommendMsg();

        void isGroup(boolean isGroup);

        void getManagerList();

        void setGiftTipState(boolean isShow);

        void getGangUpCard(List<GangUpCardModel> modelList);

        //过期刷新token
        void renewToken(String token);

        void payOrderResult(int code);

        void payOrderListener(OrderModel orderModel);

        void uploadMicWhiteList(String reuest, int type, String uid);

        boolean getFollowOwnerStatus();

        void onShareOnLine(boolean isOnLine);

        void prepareLandGiftView();

        int getUserAgoraRole(SeatBean bean);

        void adaptSoft();

        void requestPermission();

        void setObsUrl(String originData);

        void refreshAgoraToken(int isHost);

        void agoraInitFinish();

        void getEntryEffect(int type, String effectUrl);

        /**
         * The no-argument form differs from VoiceLive.getObsUrl(String streamId) and from
         * VoiceLiveRoomPresenter.getObsUrl(String obsUrl), so these are three separate methods.
         */
        void getObsUrl();

        void onGetRobotInfo(RobotInfoModel robotInfoModel);

        void setInviteCode(String inviteCode);

        void getFansGroupMember(android.view.View view);

        void onGetChatRoomCodeResult(String data, String uid);

        void setFanName(String fanName);

        void showRoomBanner(RoomBannerModel model);

        int getRoomId();

        void setFreeGiftInfo(int freeCount, boolean freeGiftShow);

        void shareStatus(int isHasSource, boolean showIcon);

        void setManager(ArrayList<VoiceManagerModel> allManager);

        int getFansAnimLayout();

        void crystalResult(CrystalModel crystalModel);

        /**
         * Produces the JoinModel that VoicePresenter.updateRoomRoomInfo consumes.
         */
        JoinModel getJoinModel(String roomId);

        void onReceiveMessage(Message message);

        void getSignData();

        void dismissRoom();

        void showInviteDialog(int i);

        void imMsgLongPressOperate(int pos, Message message);

        void showHideRoomBanner();

        /**
         * Returns the streaming-screen contract, while getCommonVoiceView returns only the part
         * shared with VoiceChat.
         */
        VoiceLive getLiveView();

        void clickMsgWithMsg(String user, String content);

        void getRoomInfoResult(RoomModel model);

        ArrayList<VoiceManagerModel> getManager();

        void dismissRoomInner();

        boolean isOwner();

        void dispatchClickFansGroupClick(int type);

        void resetSeatStatus();

        SeatBean getOwnerSeats();

        SeatBean getOwner();

        String getOwnerIcon();

        String getOwnerName();

        String getOwnerUid();

        CommonVoice getCommonVoiceView();

        void initBackGround(ImageView imageView, int backGroundId);

        void refreshPackGiftsResult(Vector<PackGiftDomain.GiftInfo> value);

        void enqueuePackEffect(PackGiftDomain.GiftInfo priceModel, int dragonCoin, String imgUrl);

        void landSendPackComplete(boolean success, int resId, int num);

        void resumeSendPackEnable();

        void sendPackGift(PackGiftDomain.GiftInfo info, SeatBean mineSeat, int sendNum);

        void sendPackFinish(int all, int itemCount, int num, boolean flag);

        void seatUpdate(LinkedHashMap<String, SeatBean> seatBeans, boolean flag);

        void getSeats();

        void preRecommend();

        void showHotValue(int hotValue);

        void showSendEnvelope();

        void notifyOwnerLeaveState(boolean isLeave);

        void handleClickAudience(boolean isAll, int position);

        void refreshPackGift();

        void clickFunPrivateMsg();

        ArrayList<SeatBean> getRoomSeats();

        void roomBackGroundListResult(List<BackGroundModel> list);

        void showRecharge(int type);

        void onScreenStateChange(boolean fullScreen);

        String getStreamId();

        boolean isManager(String uid);

        SeatBean getNamingSeat();

        void clickAudience(int position);

        void onChestResult(List<ChestModel> chestList);

        boolean giftContainerShowState();

        void notifyConsumeChest(boolean anim);

        void updateRoomInfo(int role, String roomName, String roomNotice, String logo, String photo);

        boolean isManager();

        String getProductCode();

        ChatroomInfos.ChatRoomInfo getRoomInfo();

        void onTransformRegionResult(List<BannerModel> doListBeans);

        int getRoomType();

        String getOwnerHeadWear();

        void onClickLetter();

        UserProxy getUserProxy();

        void heatTimerCallback();

        void follow(android.view.View view);

        void showUserInfoDialog(SeatBean seatBean, int type);

        void  showUserCardInfo(MicUserInfoResultModel modelsEntity, SeatBean seatBean, int status);

        void handlerGiftContainerState(boolean isShow, Vector<GiftDomain.GiftInfo> giftList);

        RelativeLayout getRootLayout();

        void addData(Object message);

        void addListData(List<Message> list);

        void clickGiftScratch();

        void clickRobot(UserBean userBean);

        String getFanName();

        /**
         * Lets code that holds only a View reach the VoicePresenter.
         */
        VoicePresenter getPresent();

        void handleClickFun();

        void handleClickFunGroup();

        void handleClickGiftEvent();

        void handleClickNotice();

        void handleClickOwner();

        void handleGiftMsg(CustomMessage message, boolean flag);

        void handleMicOperation(int operation, int index, SeatBean seatBean);

        void handleSendMsgEvent();

        void hideRoomBanner();

        void joinRoomSuccess(boolean success, BubbleModel bubbleModel);

        void notifyChestAllOpen();

        void onlineCountChange(int count, List<UserBean> list);

        void openLuckyBoxResult(LuckyOpenResultBean resultBean);

        void returnSound(int bitrate, boolean soundChange);

        void showLandGift();

        void stopPublish();
    }

    /**
     * Streaming room screen. onServiceRelease and stopPublish repeat View's signatures, and
     * onAgoraInitFinish repeats the VoiceLiveRoomPresenter one, so one class can implement these
     * interfaces together without conflicts.
     */
    interface VoiceLive extends CommonVoice {

        void onRelayStateResult(boolean isOpen, boolean flag);

        /**
         * Takes the seat list plus a single SeatBean, while VoiceChat.onSeatUpdate takes only the
         * list. A class implementing both therefore needs two overloads.
         */
        void onSeatUpdate(List<SeatBean> voiceRoomSeatsBeans, SeatBean voiceRoomSeatsBean);

        void onSendRelayApplySuccess(CustomMessage message);

        void operateRelayApplyResult(boolean isReject, boolean flag, int type, String uid);

        void refuseTimeChange(String uid);

        void onCurrentAudienceOffMic();

        void onServiceRelease();

        void onRelayApplyTimeOut();

        void onReceiveServerUpdateRoom(List<RelaySocketBean.MikeInfo> mikeInfos, boolean isRelay);

        void onAudienceStopRelay();

        void setFollowOption(boolean enable);

        void streamOperateRelayApply(boolean isYes, String uid);

        void fullToPortrait();

        void audienceForgoControl(String uid);

        void ownerAbortRelay(boolean isSuccess, int type, String uid);

        /**
         * Overloaded with a uid form, so calls without a uid and calls naming one resolve to
         * different methods.
         */
        void streamAbortControl();

        void streamAbortControl(String uid);

        void onReceiveServiceTerminate();

        void getObsUrl(String streamId);

        void remoteAbortControl();

        void relayUserControlChange(boolean playing);

        void onAgoraInitFinish();

        void fullScreen();

        void openRelay(boolean state);

        int getOrientation();

        void updateNotice(String husheName);

        /**
         * Relay state is exchanged as an int both here and in syncRelayState. The meaning of each
         * value is left to implementations.
         */
        int getRelayState();

        List<RelayBean> getRelayQueue();

        void syncRelayState(int state);

        void setRecommendRoom(List<RecommendAnchor> recommendAnchors);

        void updateFasnGroupCount(int count);

        void onUserEnterStream();

        void startPublishForPermission(Intent intent);

        ViewGroup getRoomBannerParent();

        void startPublish();

        void stopPublish();

        String getCurrentRelayUid();

        void onFanGroupInfo(UserBean userBean);

        void onOwnerInfoResult(UserInfoModel userInfoModel);

        void startError();

        void getRoomBannerView(RoomBannerView roomBannerView);

        boolean interruptStream(RoomFragment roomFragment);

        int getPublishState();
    }

    /**
     * Seat-based chat screen that receives seat lists, PK data and naming-seat results, which are
     * the counterparts of VoiceChatRoomPresenter requests.
     */
    interface VoiceChat extends CommonVoice {
        void onSeatUpdate(List<SeatBean> voiceRoomSeatsBeans);

        void refreshMineSeat(SeatBean seat);

        void updateOwnerSeat(SeatBean ownerSeat, SeatBean largeSeat);

        void setOwnerLeaveState(boolean state);

        void performClickPk();

        void getRoomPkInfo(PkRoomModel pkRoomModel);


        boolean isPkPower();

        void contributeRankDta(List<PKRankingModel> rankingModels);

        boolean isPersonRoomSeatOne();

        void showNamingQueueDialog(List<NamingQueueInfo> queueInfo);

        void showNamingQueueData(boolean isManager);

        void namingSeatResult(NamingInfo namingInfo);

        void clickNamingSeat(boolean isManager);

        /**
         * Same signature as View.getSeatCrystal, and getNamingSeat likewise matches View, so these
         * resolve to one method in a class implementing both.
         */
        void getSeatCrystal();

        SeatBean getNamingSeat();

        SeatBean getExitEngine();

        void onAgoraInitFinish();
    }

    interface ServiceView extends BaseView {
        void voiceed();

        void initEvent();
    }
}
