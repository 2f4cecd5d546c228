// Stand-in for com.tencent.rtmp.TXLog of Tencent LiteAV (see TXVodPlayer for why the served SDK is
// not used): the SDK's log, written to the Android log.
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
