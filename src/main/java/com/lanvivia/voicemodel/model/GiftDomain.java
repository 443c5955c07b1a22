/*
 * Holds one page of gift definitions for a gift panel, keyed by current_page, with the list kept
 * in a Vector. Each GiftInfo combines fields named after JSON keys (two of them also accept
 * another key through Gson's alternate names) with boolean flags such as select, expensive and
 * freeEnable. Some setters return this for chaining while others return void, so a chain ends at
 * the first void setter.
 */
package com.lanvivia.voicemodel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Vector;

public class GiftDomain {
    private int current_page;
    /**
     * A Vector, so each single call such as add or get is synchronized, but a sequence of calls
     * such as iterating while another thread adds still needs external locking.
     */
    private Vector<GiftInfo> data;

    public int getCurrent_page() {
        return current_page;
    }

    public Vector<GiftInfo> getData() {
        return data;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(Vector<GiftInfo> data) {
        this.data = data;
    }

    /**
     * This shares its simple name with the top-level com.lanvivia.voicemodel.model.GiftInfo.
     * Where both are used, one must be written fully qualified.
     */
    public static class GiftInfo {

        private String corner_img;
        /**
         * Gson reads either the "crystal" or the "price" key into this field and writes it back as
         * "crystal"; for example {"price": 50} yields getCrystal() == 50, and if both keys appear
         * the one read last wins.
         */
        @SerializedName(value = "crystal", alternate = {"price"})
        private int crystal;
        private String effect;
        private String end_date;
        private boolean envelope;
        private int full_screen;
        private int gift_order;
        private int heat;
        private int id;
        /**
         * Filled from "img_url" or "image" on input, and always written as "img_url".
         */
        @SerializedName(value = "img_url", alternate = {"image"})
        private String img_url;
        private String name;
        private String position;
        private int qty;
        private int rate;
        private String start_date;
        private int status;
        private int validity_status;
        /**
         * May be null when the JSON has no group_settings key; setGroup_settings returns this for
         * chaining.
         */
        private List<GiftGroupConfigModel> group_settings;
        /**
         * Still read and written through its getter and setter; the annotation only makes the
         * compiler warn at use sites.
         */
        @Deprecated
        private int groupSelectId;
        /**
         * These booleans all start as false and have no SerializedName, so under Gson's default
         * naming each one maps to a JSON key spelled exactly like its field name.
         */
        private boolean freeEnable;
        private boolean expensive;
        private boolean finishInit;
        /**
         * The field is named isLuck while its accessors are isLuck() and setLuck(), so under
         * default Gson naming the JSON key is "isLuck", not "luck".
         */
        private boolean isLuck;
        private boolean select;


        public String getCorner_img() {
            return corner_img;
        }

        public int getCrystal() {
            return crystal;
        }

        public String getEffect() {
            return effect;
        }

        public String getEnd_date() {
            return end_date;
        }

        public int getFull_screen() {
            return full_screen;
        }

        public int getGift_order() {
            return gift_order;
        }

        public int getGroupSelectId() {
            return groupSelectId;
        }

        public List<GiftGroupConfigModel> getGroup_settings() {
            return group_settings;
        }

        public int getHeat() {
            return heat;
        }

        public int getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public int getQty() {
            return qty;
        }

        public int getRate() {
            return rate;
        }

        public String getStart_date() {
            return start_date;
        }

        public int getStatus() {
            return status;
        }

        public int getValidity_status() {
            return validity_status;
        }

        public boolean isEnvelope() {
            return envelope;
        }

        public boolean isExpensive() {
            return expensive;
        }

        public boolean isFinishInit() {
            return finishInit;
        }

        public boolean isFreeEnable() {
            return freeEnable;
        }

        public boolean isLuck() {
            return isLuck;
        }

        public boolean isSelect() {
            return select;
        }

        public void setCorner_img(String corner_img) {
            this.corner_img = corner_img;
        }

        public void setCrystal(int crystal) {
            this.crystal = crystal;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public void setEnvelope(boolean envelope) {
            this.envelope = envelope;
        }

        public void setExpensive(boolean expensive) {
            this.expensive = expensive;
        }

        public void setFinishInit(boolean finishInit) {
            this.finishInit = finishInit;
        }

        public void setFreeEnable(boolean freeEnable) {
            this.freeEnable = freeEnable;
        }

        public void setFull_screen(int full_screen) {
            this.full_screen = full_screen;
        }

        public void setGift_order(int gift_order) {
            this.gift_order = gift_order;
        }

        /**
         * Returns this, so it can be chained; java.beans introspection only recognises void
         * setters, so it will not treat this method as a property setter.
         */
        public GiftInfo setGroupSelectId(int groupSelectId) {
            this.groupSelectId = groupSelectId;
            return this;
        }

        public GiftInfo setGroup_settings(List<GiftGroupConfigModel> group_settings) {
            this.group_settings = group_settings;
            return this;
        }

        public void setHeat(int heat) {
            this.heat = heat;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        /**
         * Chainable; it writes the isLuck field.
         */
        public GiftInfo setLuck(boolean luck) {
            this.isLuck = luck;
            return this;
        }

        public void setName(String name) {
            this.name = name;
        }

        public GiftInfo setPosition(String position) {
            this.position = position;
            return this;
        }

        /**
         * Chainable; qty is stored exactly as given, with no lower bound.
         */
        public GiftInfo setQty(int qty) {
            this.qty = qty;
            return this;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setValidity_status(int validity_status) {
            this.validity_status = validity_status;
        }
    }
}
