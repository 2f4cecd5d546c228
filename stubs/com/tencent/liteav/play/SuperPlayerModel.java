// Stand-in for com.tencent.liteav.play.SuperPlayerModel (the SuperPlayer demo module, not served by
// Maven Central): what to play.
package com.tencent.liteav.play;

public class SuperPlayerModel {
    public String videoURL;
}
