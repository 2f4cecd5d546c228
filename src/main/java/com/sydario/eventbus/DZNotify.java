package com.sydario.eventbus;

/**
 * Posted after a material was liked or unliked, so that every open list shows its new count and state.
 */
public class DZNotify {
    private String num;
    private String id;
    private String isdolike;

    public DZNotify(String num, String id, String isdolike) {
        this.num = num;
        this.id = id;
        this.isdolike = isdolike;
    }

    public String getNum() {
        return num;
    }

    public String getId() {
        return id;
    }

    public String getIsdolike() {
        return isdolike;
    }
}
