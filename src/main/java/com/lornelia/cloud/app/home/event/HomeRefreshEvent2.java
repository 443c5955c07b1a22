package com.lornelia.cloud.app.home.event;

/**
 * Posted after a game was reserved: the game detail screen reloads its state.
 */
public class HomeRefreshEvent2 {
}
