/*
 * Builds a WeChat open SDK request to launch a mini program and sends it through an API object
 * created with the app's own id from Api.app_id.
 */
package com.ralvedex.ibrarybasic.util;

import android.content.Context;
import android.util.Log;

import com.ralvedex.ibrarybasic.application.Api;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini program through the WeChat open SDK.
 */
public class SmallProgramUtils {

    private static final String TAG = "SmallProgramUtils";

    /**
     * @param appId 小程序原始id
     * @param path  小程序页面路径，空则打开首页
     */
    public static void openWtchat(Context context, String appId, String path) {
        Log.i(TAG, "openWtchat: appId=" + appId + ", path=" + path);
        IWXAPI api = WXAPIFactory.createWXAPI(context, Api.app_id);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // userName is the SDK field for the mini program's original id; the app's own id went into
        // createWXAPI above.
        req.userName = appId;
        req.path = path;
        api.sendReq(req);
    }
}
