/*
 * A chest slot with its index, id, status code, an animate flag and the reward inside, whose type
 * is text rather than a number.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;

public class ChestModel implements Serializable {
    private int chestIndex;
    private int id;
    private ChestReward reward;
    private int status;
    /**
     * A plain flag read by isAnimate; nothing in this class changes it.
     */
    private boolean animate;

    public int getChestIndex() {
        return chestIndex;
    }

    public int getId() {
        return id;
    }

    public ChestReward getReward() {
        return reward;
    }

    public int getStatus() {
        return status;
    }

    public boolean isAnimate() {
        return animate;
    }

    /**
     * The reward as shown: gift image link, gift name and how many.
     */
    public static class ChestReward implements Serializable {
        private String giftImg;
        private String giftName;
        private int num;
        private String type;

        public String getGiftImg() {
            return giftImg;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getNum() {
            return num;
        }

        public String getType() {
            return type;
        }
    }
}
