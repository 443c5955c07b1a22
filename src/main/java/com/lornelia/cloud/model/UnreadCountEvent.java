/*
 * Holds one int count, fixed at construction and returned unchanged by its getter.
 */
package com.lornelia.cloud.model;

public class UnreadCountEvent {
    private final int count;

    public UnreadCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
