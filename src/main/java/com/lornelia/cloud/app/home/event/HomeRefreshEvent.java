package com.lornelia.cloud.app.home.event;

/**
 * Asks the home and game-library lists to refresh their exposure tracking. The value tells who
 * posted it (e.g. 11 new home modules, 66 a game list, 50-52 a rank page) and, for the game lists,
 * which page is selected.
 */
public class HomeRefreshEvent {

    private final int type;

    public HomeRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return type;
    }
}
