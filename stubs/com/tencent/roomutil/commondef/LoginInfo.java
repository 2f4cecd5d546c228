// Stand-in for roomutil.commondef.LoginInfo of Tencent's MLVB live room (demo source, served by no
// registry): who signs in to the room service (MLVBLiveRoom.login).
package com.tencent.roomutil.commondef;

public class LoginInfo {

    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userAvatar;
}
