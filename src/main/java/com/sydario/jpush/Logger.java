/*
 * Thin static wrappers that forward each tag and message unchanged to the matching
 * android.util.Log level: debug, info, warn and error.
 */
package com.sydario.jpush;

import android.util.Log;

/**
 * Log output of the push receiver.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
