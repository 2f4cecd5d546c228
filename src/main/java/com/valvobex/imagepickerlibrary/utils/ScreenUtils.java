/*
 * Device model and dp-to-pixel conversion.
 */
package com.valvobex.imagepickerlibrary.utils;

import android.content.Context;
import android.os.Build;

public class ScreenUtils {

    /** 手机型号,如 "BLN-AL10" */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5, cast to 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
