package com.sydario.util;

import android.content.Context;

import com.ralvedex.ibrarybasic.SpfUtils;
import com.sydario.start.entity.UserInfoBean;

/**
 * Keeps the logged-in user in the prefs. A non-empty "wx_user_id" is the login state.
 */
public class UserInfoUtils {

    /**
     * 保存登录返回的用户信息
     */
    public static void onSaveUserInfo(Context context, UserInfoBean bean) {
        SpfUtils.put(context, "wx_user_id", nullToEmpty(bean.getWx_user_id()));
        SpfUtils.put(context, "mobile", nullToEmpty(bean.getMobile()));
        SpfUtils.put(context, "user_nickname", nullToEmpty(bean.getNickname()));
        SpfUtils.put(context, "headimgurl", nullToEmpty(bean.getHeadimgurl()));
    }

    /**
     * 退出登录：清除登录状态。"mobile" stays, so the mobile login screen can show the last
     * number again.
     */
    public static void onCleanUserInfo(Context context) {
        SpfUtils.put(context, "wx_user_id", "");
        SpfUtils.put(context, "user_nickname", "");
        SpfUtils.put(context, "headimgurl", "");
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
