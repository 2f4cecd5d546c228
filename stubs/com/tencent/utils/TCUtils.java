// Stand-in for utils.TCUtils of Tencent's MLVB demo (served by no registry): the notice shown when
// the IM service signs this account out because it signed in on another device.
package com.tencent.utils;

import android.app.AlertDialog;
import android.content.Context;

public class TCUtils {

    public static void showKickOut(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("下线通知")
                .setMessage("您的帐号已在其他地方登录，您已被迫下线")
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .show();
    }
}
