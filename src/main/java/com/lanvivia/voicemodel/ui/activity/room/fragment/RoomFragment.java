package com.lanvivia.voicemodel.ui.activity.room.fragment;

/**
 * Told when the room's live start animation is over (or was not running), so that what waited on
 * it (starting the stream) can go on. Each step hands on to the next by default.
 */
public interface RoomFragment {

    default void onInterruptFinish() {
        onFinish();
    }

    default void onFinish() {
        onInterrupted();
    }

    default void onInterrupted() {
    }
}
