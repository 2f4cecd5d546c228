/*
 * Holds the referrer's profile from get_referrer_info: avatar, nickname, name and mobile, all
 * strings that stay null when the server omits them.
 */
package com.sydario.me.entity;

/**
 * 我的上级（get_referrer_info）
 */
public class ReferencesBean {

    private String headimgurl;
    private String nickname;
    private String name;
    private String mobile;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
