package com.valvobex.imagepickerlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

/**
 * 权限被拒绝后的判断
 */
public class PermissionUtils {

    /**
     * 用户拒绝了权限但还可以再次申请时为 true；选了“不再询问”时为 false（只能去设置里打开）
     *
     * @param context 申请权限的 Activity
     */
    public static boolean isRejected(Context context, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static boolean isRejected(Fragment fragment, String permission) {
        return fragment.shouldShowRequestPermissionRationale(permission);
    }
}
