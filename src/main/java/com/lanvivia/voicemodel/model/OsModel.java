package com.lanvivia.voicemodel.model;

import java.io.Serializable;

/** The host app's identity for the voice module: app key, partner id and channel id. */
public class OsModel implements Serializable {
    private String appKey;
    private String partnerId;
    private String channelId;

    public OsModel(String appKey, String partnerId, String channelId) {
        this.appKey = appKey;
        this.partnerId = partnerId;
        this.channelId = channelId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getChannelId() {
        return channelId;
    }
}
