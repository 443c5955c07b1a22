/*
 * Describes one red envelope: its crystal amounts, count, timing strings, status and type, the
 * room it belongs to, the sender, and the list of users who received it. Times are kept as raw
 * strings and are never parsed here. The room appears three ways (the EnvelopeRoom object, a
 * String room_id and an int currentRoomId), and no method keeps them consistent.
 */
package com.lanvivia.voicemodel.model;

import java.util.List;

/**
 * 红包信息
 */
public class EnvelopeModel {

    private String created_at;
    private int crystal;
    /**
     * An int, while room_id below is a String and the room object has its own int id; the three
     * are set separately.
     */
    private int currentRoomId;
    /**
     * Starts as an empty string, so getDescription returns non-null unless setDescription is
     * passed null.
     */
    private String description = "";
    /**
     * The timing fields effect_time, expire_time and real_expire_time are plain strings; any
     * comparison or parsing happens outside this class.
     */
    private String effect_time;
    private String expire_time;
    private int id;
    private int num;
    private String productcode;
    private EnvelopeRoom room;
    private String room_id;
    private String rule_key;
    private int status;
    /**
     * Stored separately from crystal and num; for example num 5 and crystal 10 do not force
     * total_crystal to 50 here.
     */
    private int total_crystal;
    private int type;
    private UserBean user;
    /**
     * A String, unlike the int ids elsewhere in these models, so comparing it with an int user id
     * needs a conversion.
     */
    private String user_id;
    /**
     * The getter is isIs_receive, because the field name already begins with "is"; it defaults to
     * false.
     */
    private boolean is_receive;
    /**
     * Null until set; an empty list and null are distinct states that callers may need to handle
     * separately.
     */
    private List<UserBean> receiveRedEnvelope;
    private String real_expire_time;

    public String getCreated_at() {
        return created_at;
    }

    public int getCrystal() {
        return crystal;
    }

    public int getCurrentRoomId() {
        return currentRoomId;
    }

    public String getDescription() {
        return description;
    }

    public String getEffect_time() {
        return effect_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public String getProductcode() {
        return productcode;
    }

    public String getReal_expire_time() {
        return real_expire_time;
    }

    public List<UserBean> getReceiveRedEnvelope() {
        return receiveRedEnvelope;
    }

    public EnvelopeRoom getRoom() {
        return room;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRule_key() {
        return rule_key;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal_crystal() {
        return total_crystal;
    }

    public int getType() {
        return type;
    }

    public UserBean getUser() {
        return user;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isIs_receive() {
        return is_receive;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCrystal(int crystal) {
        this.crystal = crystal;
    }

    public void setCurrentRoomId(int currentRoomId) {
        this.currentRoomId = currentRoomId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEffect_time(String effect_time) {
        this.effect_time = effect_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_receive(boolean is_receive) {
        this.is_receive = is_receive;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public void setReal_expire_time(String real_expire_time) {
        this.real_expire_time = real_expire_time;
    }

    public void setReceiveRedEnvelope(List<UserBean> receiveRedEnvelope) {
        this.receiveRedEnvelope = receiveRedEnvelope;
    }

    public void setRoom(EnvelopeRoom room) {
        this.room = room;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRule_key(String rule_key) {
        this.rule_key = rule_key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal_crystal(int total_crystal) {
        this.total_crystal = total_crystal;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Static nested class, so it can be created on its own without an EnvelopeModel instance.
     */
    public static class EnvelopeRoom {

        private int id;
        private String room_name;
        /**
         * A String here, whereas EntertainModel.Room keeps room_type as an int.
         */
        private String room_type;

        public int getId() {
            return id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getRoom_type() {
            return room_type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public void setRoom_type(String room_type) {
            this.room_type = room_type;
        }
    }
}
