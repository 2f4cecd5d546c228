package com.sydario.wechatutil;

/**
 * An installed app that the share functions can hand over to.
 */
public class AppInfo {
    public String packageName;
    public String versionName;
}
