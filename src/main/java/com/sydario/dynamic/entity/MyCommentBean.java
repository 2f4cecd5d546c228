package com.sydario.dynamic.entity;

/**
 * A reply to one of the user's comments, with the comment it answers.
 */
public class MyCommentBean {
    private String img;
    private String nickname;
    private String create_time;
    private String content;
    private String my_comment;

    public String getImg() {
        return img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getMy_comment() {
        return my_comment;
    }
}
