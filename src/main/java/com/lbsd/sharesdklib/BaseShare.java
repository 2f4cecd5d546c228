/*
 * Shares a web page through ShareSDK. The setters store the title, text, link and image, and
 * share2WX or share2WXFriend copy them into ShareParams for the chosen platform. The share is
 * registered with this object as listener, so its outcome shows as a short toast.
 */
package com.lbsd.sharesdklib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 通过 ShareSDK 把网页（标题、简介、链接、图片）分享到微信好友或朋友圈。
 */
public class BaseShare implements PlatformActionListener {

    private final Context context;
    private String title;
    private String introduce;
    private String shareUrl;
    private String imageUrl;

    public BaseShare(Context context) {
        // Keeping the application context means a pending toast does not hold on to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 分享给微信好友
     */
    public void share2WX() {
        share(Wechat.NAME);
    }

    /**
     * 分享到朋友圈
     */
    public void share2WXFriend() {
        share(WechatMoments.NAME);
    }

    /**
     * Every call reads the fields as they are now, so the setters must run before sharing; an
     * unset field goes into the params as null.
     */
    private void share(String platformName) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(introduce);
        sp.setUrl(shareUrl);
        sp.setImageUrl(imageUrl);
        Platform platform = ShareSDK.getPlatform(platformName);
        // The listener is set again on each call, so this share's result comes back to onComplete,
        // onError or onCancel here.
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        toast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        toast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        toast("已取消分享");
    }

    /**
     * ShareSDK 的回调不一定在主线程
     */
    private void toast(final String msg) {
        // A Handler bound to the main looper posts the toast onto the main thread, whichever
        // thread the callback arrived on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
