// Stand-in for roomutil.commondef.AnchorInfo of Tencent's MLVB live room (demo source, served by no
// registry): an anchor of a room, as the room's listener reports one.
package com.tencent.roomutil.commondef;

public class AnchorInfo {

    public String userID;
    public String userName;
}
