/*
 * Holds two Level objects, anchor and rich, each wrapping a single int. A missing part makes its
 * getter return null, so callers check for null before calling getLevel.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class UserLevelModel implements Serializable {
    private Level anchor_level;
    private Level rich_level;

    public Level getAnchor_level() {
        return anchor_level;
    }

    public Level getRich_level() {
        return rich_level;
    }

    public static class Level implements Serializable {
        private int level;

        public int getLevel() {
            return level;
        }
    }
}
