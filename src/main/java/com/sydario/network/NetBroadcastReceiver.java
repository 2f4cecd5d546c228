/*
 * Turns connectivity broadcasts into a connected/disconnected flag for one registered
 * NetStatusMonitor. It reads the current state through CommonUtils.isNetworkConnected.
 */
package com.sydario.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sydario.util.CommonUtils;

/**
 * 网络变化广播接收者
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private NetStatusMonitor statusMonitor;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and broadcasts that arrive before a monitor is set, are ignored. The flag
        // reports the state at delivery time, not what changed.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && statusMonitor != null) {
            statusMonitor.onNetChange(CommonUtils.isNetworkConnected(context));
        }
    }

    /**
     * One monitor at a time: a new call replaces the previous monitor, and null stops delivery.
     */
    public void setStatusMonitor(NetStatusMonitor statusMonitor) {
        this.statusMonitor = statusMonitor;
    }

    /**
     * 网络状态监听
     */
    public interface NetStatusMonitor {
        void onNetChange(boolean isConnected);
    }
}
