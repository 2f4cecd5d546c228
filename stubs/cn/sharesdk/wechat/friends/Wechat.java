// Stand-in for cn.sharesdk.wechat.friends.Wechat (not served by Maven Central): WeChat sign-in and
// sharing to a WeChat chat.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
