/*
 * Holds a list of GiftInfo entries, each wrapping a GiftDomain.GiftInfo with an id, an expiry
 * string, a quantity and three flags. Only qty and select have setters, so callers can change the
 * quantity and selection of an entry in place. All other fields stay as they were loaded.
 */
package com.lanvivia.voicemodel.model;

import java.io.Serializable;
import java.util.List;

public class PackGiftDomain implements Serializable {
    private List<GiftInfo> list;

    public List<GiftInfo> getList() {
        return list;
    }

    public static class GiftInfo implements Serializable {
        private int id;
        /**
         * Kept as a raw string; this class does no date parsing.
         */
        private String expiration_date;
        private GiftDomain.GiftInfo gift;
        private int qty;
        private boolean dragonCoin;
        private boolean expensive;
        private boolean select;

        public int getId() {
            return id;
        }

        public String getExpiration_date() {
            return expiration_date;
        }

        public GiftDomain.GiftInfo getGift() {
            return gift;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public boolean isDragonCoin() {
            return dragonCoin;
        }

        public boolean isExpensive() {
            return expensive;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
