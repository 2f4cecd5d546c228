// Stand-in for cn.sharesdk.framework.ShareSDK (not served by Maven Central): hands out the
// platforms by name.
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }

    /** Authorization tags are not kept by this stand-in. */
    public static void setEnableAuthTag(boolean enable) {
    }
}
