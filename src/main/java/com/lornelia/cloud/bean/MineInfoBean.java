/*
 * Holds a user profile summary: an avatar with its background and frame, a bean string, a coupon
 * count, a signature, a nickname and name, a total duration, a VIP grade and status, several int
 * flags, and a list of MineModuleBean service entries. Only avatar, bean, game_signature, nickname
 * and uname have setters; the other fields can only be read.
 */
package com.lornelia.cloud.bean;

import java.util.List;

public class MineInfoBean {
    private String avatar;
    private String avatar_background;
    /**
     * bean, coupon_nums and total_duration are Strings even where they look like numbers, so
     * arithmetic on them needs parsing and handling of null.
     */
    private String bean;
    private String coupon_nums;
    private String game_signature;
    private String header_frame;
    /**
     * These four int flags read 0 when never set, so a 0 cannot be told apart from a missing
     * value.
     */
    private int identity_auth_btn;
    private int is_real_name;
    private int is_youth_model;
    private int limit_youth_btn;
    private String nickname;
    /**
     * May be null rather than empty when never set, so iterate it only after a null check.
     */
    private List<MineModuleBean> service_list;
    private String total_duration;
    private String uname;
    /**
     * vip_grade is an int and vip_status is a String; they are separate fields, and nothing checks
     * that they agree.
     */
    private int vip_grade;
    private String vip_status;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_background() {
        return avatar_background;
    }

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public String getCoupon_nums() {
        return coupon_nums;
    }

    public String getGame_signature() {
        return game_signature;
    }

    public void setGame_signature(String game_signature) {
        this.game_signature = game_signature;
    }

    public String getHeader_frame() {
        return header_frame;
    }

    public int getIdentity_auth_btn() {
        return identity_auth_btn;
    }

    public int getIs_real_name() {
        return is_real_name;
    }

    public int getIs_youth_model() {
        return is_youth_model;
    }

    public int getLimit_youth_btn() {
        return limit_youth_btn;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<MineModuleBean> getService_list() {
        return service_list;
    }

    public String getTotal_duration() {
        return total_duration;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public int getVip_grade() {
        return vip_grade;
    }

    public String getVip_status() {
        return vip_status;
    }
}
