package com.lanvivia.voicemodel.callback.gift;

import com.lanvivia.voicemodel.model.PackGiftDomain;

/** Changes of the pack list: a pack used up, or the previous selection sold out. */
public interface IPackGiftChangeEvent {
    void removePack(PackGiftDomain.GiftInfo giftInfo);

    void previousSellOut(PackGiftDomain.GiftInfo giftInfo);
}
