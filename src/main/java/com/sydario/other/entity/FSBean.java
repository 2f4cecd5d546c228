/*
 * Holds one row of the fans or following lists as Gson maps it, with every field kept as a string.
 */
package com.sydario.other.entity;

/**
 * 粉丝 / 关注的人 (getFansList, getFriendsList items). is_mutual is "1" when the current user
 * follows this user.
 */
public class FSBean {

    private String uid;
    private String nickname;
    private String headimgurl;
    private String sex;
    private String fans_num;
    private String material_num;
    private String is_mutual;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getSex() {
        return sex;
    }

    public String getFans_num() {
        return fans_num;
    }

    public String getMaterial_num() {
        return material_num;
    }

    public String getIs_mutual() {
        return is_mutual;
    }

    /**
     * The only setter, so is_mutual is the one field that can be changed after parsing; a row's
     * follow state can thus be updated without reloading.
     */
    public void setIs_mutual(String is_mutual) {
        this.is_mutual = is_mutual;
    }
}
