// Stand-in for common.TCChatEntity of Tencent's MLVB demo (served by no registry): one chat line.
package com.tencent.common;

public class TCChatEntity {

    private String senderName;
    private String content;
    private int type;

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
