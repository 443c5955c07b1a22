package com.lanvivia.voicemodel.callback;

import com.lanvivia.voicemodel.model.GiftDomain;

/** The gift list of the room, once loaded. */
public interface IGiftDataResult {
    void onResult(GiftDomain giftDomain);
}
