/*
 * Bundles a StarLightRankBean and a WealthRankBean; either getter returns null when that part is
 * absent.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class TabRankBean implements Serializable {
    private StarLightRankBean starLight;
    private WealthRankBean wealth;

    public StarLightRankBean getStarLight() {
        return starLight;
    }

    public WealthRankBean getWealth() {
        return wealth;
    }
}
