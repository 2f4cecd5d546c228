package com.sydario.other.entity;

/**
 * 可能感兴趣的人 (getRecommendFriends, getFriendsList recommend): a user the current user does not
 * follow yet, with a tip on why.
 */
public class RecomFriendsBean {

    private String user_id;
    private String nickname;
    private String headimgurl;
    private String sex;
    private String tip;
    private String is_mutual;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getSex() {
        return sex;
    }

    public String getTip() {
        return tip;
    }

    /** "1" when the two follow each other (HonListAdapter). */
    public String getIs_mutual() {
        return is_mutual;
    }
}
