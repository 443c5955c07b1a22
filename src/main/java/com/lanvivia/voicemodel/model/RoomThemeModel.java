/*
 * Holds only a read-only name string, which is null when unset.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class RoomThemeModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
