package com.lornelia.cloud.app.push;

/**
 * The push registration id of this device and the device it was issued for, kept in AppCache
 * and sent to the server with the user name after sign-in.
 */
public class PushBean {
    private String pushId;
    private String device;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
