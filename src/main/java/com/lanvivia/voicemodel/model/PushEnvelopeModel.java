/*
 * Flat, read-only record of a pushed message. It holds names, an avatar, content, a room id, a
 * type string, a style_type int, a limit_sign flag, and gift data in two shapes: a single
 * ChestPushInfo and a list of them. Every field has only a getter, so values come from reflective
 * filling and read as null, 0 or false when absent. ChestPushInfo holds a gift name, a quantity
 * and a crystal count.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class PushEnvelopeModel implements Serializable {
    private String anchorName;
    private String avatar;
    private String content;
    /**
     * The single-gift form; gifts below is the list form, and nothing here ties the two together.
     */
    private ChestPushInfo gift;
    private String giftName;
    private int giftNumber;
    private List<ChestPushInfo> gifts;
    private int id;
    private String mystery_boxes_name;
    private String pay_name;
    /**
     * realName and realname are two separate fields with their own getters; Java field names are
     * case-sensitive, so each is filled and read on its own.
     */
    private String realName;
    private String realname;
    private String receive_gift_realname;
    private String room_id;
    private int style_type;
    private String type;
    private boolean limit_sign;

    public String getAnchorName() {
        return anchorName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public ChestPushInfo getGift() {
        return gift;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNumber() {
        return giftNumber;
    }

    public List<ChestPushInfo> getGifts() {
        return gifts;
    }

    public int getId() {
        return id;
    }

    public String getMystery_boxes_name() {
        return mystery_boxes_name;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getRealName() {
        return realName;
    }

    public String getRealname() {
        return realname;
    }

    public String getReceive_gift_realname() {
        return receive_gift_realname;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getStyle_type() {
        return style_type;
    }

    public String getType() {
        return type;
    }

    public boolean isLimit_sign() {
        return limit_sign;
    }

    public static class ChestPushInfo implements Serializable {
        private String gift_name;
        private int qty;
        private int crystal;

        public String getGift_name() {
            return gift_name;
        }

        public int getQty() {
            return qty;
        }

        public int getCrystal() {
            return crystal;
        }
    }
}
