/*
 * Describes one member of my team from getMySubordinate: avatar, nickname, mobile, user id and the
 * binding's referrer_time, each a string read as sent and null when its key is absent.
 */
package com.sydario.me.entity;

/**
 * 我的团队（getMySubordinate）: a user who bound me as referrer, and when.
 */
public class SubordinateBean {

    private String headimgurl;
    private String nickname;
    private String mobile;
    private String wx_user_id;
    private String referrer_time;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWx_user_id() {
        return wx_user_id;
    }

    public String getReferrer_time() {
        return referrer_time;
    }
}
