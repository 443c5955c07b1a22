/*
 * Read-only summary of four numbers: attention, person and starlight counts as ints and a duration
 * as a long; each reads zero when never set.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class LiquidationModel implements Serializable {
    private int attentionNum;
    private long duration;
    private int personNum;
    private int starlightNum;

    public int getAttentionNum() {
        return attentionNum;
    }

    public long getDuration() {
        return duration;
    }

    public int getPersonNum() {
        return personNum;
    }

    public int getStarlightNum() {
        return starlightNum;
    }
}
