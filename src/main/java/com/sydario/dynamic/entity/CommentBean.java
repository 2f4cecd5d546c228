/*
 * Holds one top-level comment as it comes from the response: author, time, text and counts, all
 * kept as strings. Only like_num, reply_num and is_do_like have setters. These are therefore the
 * only values that can be changed after the comment is loaded.
 */
package com.sydario.dynamic.entity;

/**
 * A top-level comment on a material (get_comment_list, publish_comment with pid "0").
 */
public class CommentBean {
    private String id;
    private String user_id;
    private String author_nickname;
    private String author_img;
    private String create_time;
    private String content;
    /**
     * The like count as a string. It is replaced through setLike_num rather than incremented.
     */
    private String like_num;
    /** Shown as it is, e.g. "5条回复>"; empty when nobody replied. */
    private String reply_num;
    /**
     * The user's own like state as a string flag, changed through setIs_do_like.
     */
    private String is_do_like;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAuthor_nickname() {
        return author_nickname;
    }

    public String getAuthor_img() {
        return author_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getReply_num() {
        return reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public String getIs_do_like() {
        return is_do_like;
    }

    public void setIs_do_like(String is_do_like) {
        this.is_do_like = is_do_like;
    }
}
