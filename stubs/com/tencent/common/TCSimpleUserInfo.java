// Stand-in for common.TCSimpleUserInfo of Tencent's MLVB demo (served by no registry): the sender
// of a room message.
package com.tencent.common;

public class TCSimpleUserInfo {

    public String userid;
    public String nickname;
    public String headpic;

    public TCSimpleUserInfo(String userId, String nickname, String headpic) {
        this.userid = userId;
        this.nickname = nickname;
        this.headpic = headpic;
    }
}
