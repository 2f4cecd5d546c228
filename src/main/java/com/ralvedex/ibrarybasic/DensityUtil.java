/*
 * Converts dp to pixels by the display's density, e.g. 5dp at 2.75 gives 14.
 */
package com.ralvedex.ibrarybasic;

import android.content.Context;

public class DensityUtil {

    /**
     * dp 转 px，四舍五入到整数像素
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
