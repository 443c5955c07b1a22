/*
 * Serializable ranking holder: a list of entries, each exposing only an avatar string; both
 * classes have getters but no setters.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class WealthRankBean implements Serializable {
    private List<WealthInfo> ranking;

    public List<WealthInfo> getRanking() {
        return ranking;
    }

    public static class WealthInfo implements Serializable {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
