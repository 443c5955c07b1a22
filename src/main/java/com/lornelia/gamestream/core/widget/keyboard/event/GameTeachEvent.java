package com.lornelia.gamestream.core.widget.keyboard.event;

/**
 * Asks the stream screen to open the game guide.
 */
public class GameTeachEvent {
}
