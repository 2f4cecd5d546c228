package com.sydario.eventbus;

/**
 * Posted after a comment was published on a material, so that every open list shows its new count.
 */
public class CommentNumNotify {
    private String id;
    private String num;

    public CommentNumNotify(String id, String num) {
        this.id = id;
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public String getNum() {
        return num;
    }
}
