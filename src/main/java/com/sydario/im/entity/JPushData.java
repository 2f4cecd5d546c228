/*
 * Holds a pushed message's id, which is fixed at construction, and its time stamp string, which
 * setTimeStamp can replace later.
 */
package com.sydario.im.entity;

public class JPushData {

    private String msg_id;
    private String timeStamp;

    public JPushData(String msgId, String timeStamp) {
        msg_id = msgId;
        this.timeStamp = timeStamp;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

}
