/*
 * Uses WealthRankBean.WealthInfo as its element type, so both rankings share one entry shape.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class StarLightRankBean implements Serializable {
    private List<WealthRankBean.WealthInfo> ranking;

    public List<WealthRankBean.WealthInfo> getRanking() {
        return ranking;
    }
}
