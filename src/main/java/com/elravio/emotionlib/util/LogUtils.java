package com.elravio.emotionlib.util;

import android.util.Log;

/**
 * Log helper of the emotion library: every message goes out under one tag.
 */
public class LogUtils {
    private static final String TAG = "EmotionLib";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
