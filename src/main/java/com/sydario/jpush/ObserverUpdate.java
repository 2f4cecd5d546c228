package com.sydario.jpush;

/**
 * EventBus event posted when a push message arrives while the chat is not open: the main screen
 * shows the red dot for type 5 (a chat message).
 */
public class ObserverUpdate {

    private int type;
    private String msgType;
    private String timeStamp;
    private String title;
    private String content;
    private String data;

    public ObserverUpdate(int type, String msgType, String timeStamp, String title, String content, String data) {
        this.type = type;
        this.msgType = msgType;
        this.timeStamp = timeStamp;
        this.title = title;
        this.content = content;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
