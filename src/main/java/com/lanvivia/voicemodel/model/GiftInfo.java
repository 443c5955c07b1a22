/*
 * Carries one gift event for display: the effect, whether it is full-screen or expensive, a point
 * value, and optional sender, name, icon and count details. The constructor stamps the send time
 * from the uptime clock, and chainable setters fill in the rest.
 */
package com.lanvivia.voicemodel.model;

import android.os.SystemClock;

public class GiftInfo {
    /**
     * Not set by the constructor, so it stays 0 until setCount is called.
     */
    private int count;
    private boolean expensive;
    private boolean full;
    private String giftName;
    private String uid;
    /**
     * Milliseconds on the uptime clock, which does not advance during deep sleep and restarts at
     * boot, so it is only comparable with other uptimeMillis values from the same boot, not with
     * wall-clock time.
     */
    private long sendTime;
    private String effect;
    private String userName;
    private String icon;
    private int point;

    /**
     * Takes the send time at the moment of construction, so building the object well before it is
     * queued makes it look older than it is.
     */
    public GiftInfo(String effect, boolean full, boolean expensive, int point) {
        this.effect = effect;
        this.full = full;
        this.expensive = expensive;
        this.point = point;
        this.sendTime = SystemClock.uptimeMillis();
    }

    public int getCount() {
        return count;
    }

    public String getEffect() {
        return effect;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getIcon() {
        return icon;
    }

    public int getPoint() {
        return point;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isExpensive() {
        return expensive;
    }

    public boolean isFull() {
        return full;
    }

    public GiftInfo setCount(int count) {
        this.count = count;
        return this;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setExpensive(boolean expensive) {
        this.expensive = expensive;
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public GiftInfo setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public GiftInfo setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public GiftInfo setPoint(int point) {
        this.point = point;
        return this;
    }

    /**
     * Overwrites the constructor's timestamp; the value should come from the same uptime clock, or
     * comparisons with other events will be wrong.
     */
    public GiftInfo setSendTime(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public GiftInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public GiftInfo setUserName(String userName) {
        this.userName = userName;
        return this;
    }
}
