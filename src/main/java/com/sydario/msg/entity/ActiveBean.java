package com.sydario.msg.entity;

/**
 * 活动消息 (getActiveList items): a picture, a title, when it was sent, and the page it links to.
 */
public class ActiveBean {

    private String picture;
    private String title;
    private String created_at;
    private String link;

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getLink() {
        return link;
    }
}
