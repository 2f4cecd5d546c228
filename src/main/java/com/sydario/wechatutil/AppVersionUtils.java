package com.sydario.wechatutil;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether a sharing app is installed, and which version.
 */
public class AppVersionUtils {

    /** type 1: WeChat. */
    public static final int TYPE_WECHAT = 1;

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * The installed apps of the given type; empty when none is installed.
     */
    public static List<AppInfo> getAppInfo(Context context, int type) {
        List<AppInfo> list = new ArrayList<>();
        String packageName = type == TYPE_WECHAT ? WECHAT_PACKAGE : null;
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.equals(packageName)) {
                AppInfo appInfo = new AppInfo();
                appInfo.packageName = info.packageName;
                appInfo.versionName = info.versionName;
                list.add(appInfo);
            }
        }
        return list;
    }
}
