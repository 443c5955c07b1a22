/*
 * Holds a WeChat user's access token, nickname, openid and unionid. All four can be read, but
 * unionid has no setter, so it keeps whatever value was assigned when the object was filled.
 */
package com.lornelia.cloud.data.io.login;

public class WechatUserInfoRes {
    private String access_token;
    private String nickname;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
