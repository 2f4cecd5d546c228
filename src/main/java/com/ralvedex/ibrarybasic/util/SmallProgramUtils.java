package com.ralvedex.ibrarybasic.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Opens a WeChat mini program.
 * <p>
 * Launching a mini program needs the WeChat open SDK (WXLaunchMiniProgram), which is not part of
 * this build, so this only logs the request and tells the user it cannot be opened here.
 */
public class SmallProgramUtils {

    private static final String TAG = "SmallProgramUtils";

    /**
     * @param appId 小程序原始id
     * @param path  小程序页面路径，空则打开首页
     */
    public static void openWtchat(Context context, String appId, String path) {
        Log.i(TAG, "openWtchat: appId=" + appId + ", path=" + path);
        Toast.makeText(context, "暂不支持打开微信小程序", Toast.LENGTH_SHORT).show();
    }
}
