/*
 * Declares the actions the gift panel hands to its host: lucky draws and mystery boxes, sending
 * backpack gifts, reward requests, balance refresh, queueing gift effects, recharge, dialogs and
 * tracking. Every method returns void, so results come back only through callbacks or observers.
 */
package com.lanvivia.voicemodel.callback.gift;

import com.lanvivia.voicemodel.callback.SimpleCallback1;
import com.lanvivia.voicemodel.component.CommonObserver;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.google.gson.JsonElement;

import java.util.HashSet;

/**
 * 礼物弹窗事件交互
 *
 */

public interface IGiftContainerEvent {

    void openLucky(String roomId, int fromType, SimpleCallback1<Boolean> isReceiveSeat, int seatPosition);

    /**
     * A GiftInfo is handed back through the callback instead of being returned.
     */
    void openMysteryBox(GiftDomain.GiftInfo giftInfo, SeatBean mCurrentSeat, SimpleCallback1<GiftDomain.GiftInfo> callback);

    /**
     * Targets come as a HashSet, so seats that are equal to each other count once; mode, count and
     * combo values travel with them.
     */
    void dispatchPackSend(PackGiftDomain.GiftInfo giftInfo, HashSet<SeatBean> seats, int mode, int num, boolean isNewCombo, int combo, String largeGiftUrl);

    void dispatchPackDragonCoin(PackGiftDomain.GiftInfo giftInfo, HashSet<SeatBean> seats, int mode, int num, boolean isNewCombo, int combo);

    void removePack(PackGiftDomain.GiftInfo giftInfo);

    void refreshUserMoney();

    void reward(String rewardType, String userId, String roomId, String followUid, String giftId, CommonObserver<DLApiResponse<JsonElement>> observer, int num);

    /**
     * Same as reward but with several reward types; both report the server reply to the observer
     * as a DLApiResponse holding raw JSON.
     */
    void rewards(String[] rewardType, String userId, String roomId, String followUid, String giftId, CommonObserver<DLApiResponse<JsonElement>> observer, int num);

    void enqueueGiftEffect(String mGiftItemId, boolean isHighLight, boolean isDragon, int mSvgaRes,int mPlayTime, String nickName, String giftName, String giftIcon,String svgAurl);

    void recharge();

    void showScratchDialog();

    void showMysteryDescDialog();

    /**
     * 更新免费礼物的tips
     *
     * @param interval 间隔时间
     */
    void updateFreeGiftInfo(long interval);

    void trackSendGift(GiftDomain.GiftInfo mCurrentGiftInfo, SeatBean seatBean);

    void prepareSendEnvelope();
}
