/*
 * Holds the invite-friends data (the user's invite number, a title, an invite QR code and a link)
 * as strings, each read through its own getter.
 */
package com.sydario.me.entity;

/**
 * 邀请好友（invite_friends）
 */
public class InviteData {

    private String my_invite_num;
    private String title;
    private String invite_qrcode;
    private String link;

    public String getMy_invite_num() {
        return my_invite_num;
    }

    public String getTitle() {
        return title;
    }

    public String getInvite_qrcode() {
        return invite_qrcode;
    }

    public String getLink() {
        return link;
    }
}
