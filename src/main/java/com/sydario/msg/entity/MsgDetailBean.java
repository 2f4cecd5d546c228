package com.sydario.msg.entity;

/**
 * 一条私信 (getPersonMsgDetail items, sendPersonMsg data): user_id and headimgurl are the
 * sender's; location is "left" for a received message, "right" for one of mine.
 */
public class MsgDetailBean {

    private String user_id;
    private String location;
    private String headimgurl;
    private String created_at;
    private String content;

    public String getUser_id() {
        return user_id;
    }

    public String getLocation() {
        return location;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getContent() {
        return content;
    }
}
