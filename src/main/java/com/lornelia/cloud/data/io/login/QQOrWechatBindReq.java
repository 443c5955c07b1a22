/*
 * A request to bind a QQ or WeChat identity: an openid, an int platform code, a relation id and
 * userInfo kept as a single string.
 */
package com.lornelia.cloud.data.io.login;

public class QQOrWechatBindReq {
    private String openid;
    /**
     * platform and relation_id are write-only here; only openid and userInfo can be read back.
     */
    private int platform;
    private String relation_id;
    private String userInfo;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
