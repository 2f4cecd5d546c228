/*
 * Groups a static synCookies(Context, String) helper under the network package.
 */
package com.sydario.network;

import android.content.Context;

/**
 * Cookie的设置帮助类
 */
public class CookieSetting {

    public static void synCookies(Context context, String url) {
    }
}
