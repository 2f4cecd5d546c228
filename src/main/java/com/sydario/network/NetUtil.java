/*
 * Reports through ConnectivityManager whether the device has a connected active network.
 */
package com.sydario.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络检测类 NetUtil
 *
 */
public class NetUtil {
    private static final boolean NETWORK_NONE = false;
    private static final boolean NETWORK_AVAILABLE = true;

    /**
     * 检测网络
     */
    public static boolean getNetStatus(Context context) {
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        // Gives false when the service or the active network is missing; true comes only from a
        // connected active network.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;

        return (info != null && info.isConnected())
                ? NETWORK_AVAILABLE : NETWORK_NONE;
    }
}
