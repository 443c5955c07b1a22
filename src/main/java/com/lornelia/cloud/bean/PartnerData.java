/*
 * Holds three plain settable strings, appKey, channelId and partnalId, with no checks, so null or
 * empty values pass through unchanged.
 */
package com.lornelia.cloud.bean;

public class PartnerData {
    private String appKey;
    private String channelId;
    private String partnalId;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPartnalId() {
        return partnalId;
    }

    public void setPartnalId(String partnalId) {
        this.partnalId = partnalId;
    }
}
