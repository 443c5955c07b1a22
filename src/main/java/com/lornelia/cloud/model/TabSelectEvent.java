package com.lornelia.cloud.model;

/**
 * A tab of the game library was selected; the page at that index reloads.
 */
public class TabSelectEvent {
    private final int index;

    public TabSelectEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
