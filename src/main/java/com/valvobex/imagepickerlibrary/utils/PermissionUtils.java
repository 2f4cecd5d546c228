package com.valvobex.imagepickerlibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

/**
 * After a refusal: true when the permission may still be asked for (the user refused it this
 * time), false when the system will not ask again ("不再询问"), so only the settings can grant it.
 */
public class PermissionUtils {

    public static boolean isRejected(Context context, String permission) {
        return context instanceof Activity
                && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public static boolean isRejected(Fragment fragment, String permission) {
        return fragment.shouldShowRequestPermissionRationale(permission);
    }
}
