/*
 * Holds the logged-in user's identity and profile fields, each a string, as read from the login
 * answer. Every field can also be set one by one.
 */
package com.sydario.start.entity;

/**
 * The "data" of a successful /index/login answer (WeChat or mobile login).
 */
public class UserInfoBean {

    /**
     * The user id as the server returns it after login.
     */
    private String wx_user_id;
    private String unionid;
    private String mobile;
    private String nickname;
    private String headimgurl;
    private String sex;

    public String getWx_user_id() {
        return wx_user_id;
    }

    /**
     * Unlike the other entity classes here, every field has a setter, so a stored user can be
     * edited field by field after login.
     */
    public void setWx_user_id(String wx_user_id) {
        this.wx_user_id = wx_user_id;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
