package com.lanvivia.voicemodel.callback.gift;

/** Time left until the next free gift. */
public interface IFreeGiftTimeListener {
    long getGiftFreeTime();
}
