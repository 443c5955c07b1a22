/*
 * Wraps a single read-only int value, which is zero when never set.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class RoomHotValue implements Serializable {
    private int value;

    public int getValue() {
        return value;
    }
}
