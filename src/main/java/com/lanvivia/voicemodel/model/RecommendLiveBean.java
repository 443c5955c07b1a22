/*
 * Holds only a read-only int id, which is zero when never set.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class RecommendLiveBean implements Serializable {
    private int id;

    public int getId() {
        return id;
    }
}
