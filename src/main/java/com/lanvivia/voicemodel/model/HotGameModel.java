/*
 * Pairs a list of HotGameInfo entries with an EntertainModel; both getters return the stored
 * references, or null when unset.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class HotGameModel implements Serializable {
    private List<HotGameInfo> channel;
    private EntertainModel recommendList;

    public List<HotGameInfo> getChannel() {
        return channel;
    }

    public EntertainModel getRecommendList() {
        return recommendList;
    }
}
