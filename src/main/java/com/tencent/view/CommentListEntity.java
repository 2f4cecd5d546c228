package com.tencent.view;

/**
 * One line of the room's comment list (CommentView): type 1 a member's comment, shown as
 * "name：content"; any other type a notice, shown as its content alone.
 */
public class CommentListEntity {

    public String userId;
    public String userName;
    public String avatar;
    public String content;
    public int type;

    public CommentListEntity(String userId, String userName, String avatar, String content, int type) {
        this.userId = userId;
        this.userName = userName;
        this.avatar = avatar;
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }
}
