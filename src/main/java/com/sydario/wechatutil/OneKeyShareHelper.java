package com.sydario.wechatutil;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.List;

/**
 * One-key share: posts a material's pictures to WeChat Moments in one go. The caller has copied the
 * text to the clipboard; WeChat before 6.7.3 also takes it with the pictures, later versions drop
 * it, so the user pastes it there.
 */
public class OneKeyShareHelper {

    private static final String LAST_VERSION_WITH_TEXT = "6.7.2";

    private Context context;

    public OneKeyShareHelper(Context context) {
        this.context = context;
    }

    /**
     * @param position  the shared item's position in the caller's list
     * @param imageUrls the pictures, in the item's order
     * @param content   the item's text
     * @param wxVersion the installed WeChat's versionName
     */
    public void startOneKeyShare(int position, List<String> imageUrls, String content, String wxVersion) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setImageArray(imageUrls.toArray(new String[0]));
        if (compareVersion(wxVersion, LAST_VERSION_WITH_TEXT) <= 0) {
            params.setText(content);
        }
        Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
        moments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        moments.share(params);
    }

    /** Compares dotted version names part by part ("6.7.10" is after "6.7.3"). */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
