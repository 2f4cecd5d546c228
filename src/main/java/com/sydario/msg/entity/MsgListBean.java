package com.sydario.msg.entity;

/**
 * 私信会话 (getPersonMsgList): the other user and the conversation's latest message.
 * unred_num is the count of that user's messages not read yet.
 */
public class MsgListBean {

    private String user_id;
    private String nickname;
    private String headimgurl;
    private String content;
    private String created_at;
    private String unred_num;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUnred_num() {
        return unred_num;
    }
}
