/*
 * Stand-in for Rong IM's MessageContent (io.rong.imlib.model, not served): a message body. A
 * subclass turns itself into bytes in encode() and is rebuilt from them by its constructor taking
 * byte[]; RongIMClient.registerMessageType makes a subclass known to the receiver.
 */
package io.rong.imlib.model;

public abstract class MessageContent {

    private UserInfo userInfo;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
