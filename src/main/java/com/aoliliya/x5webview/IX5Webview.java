package com.aoliliya.x5webview;

/**
 * What the screen hosting an X5Webview hears from it.
 */
public interface IX5Webview {

    /**
     * 网页标题
     */
    void setTitle(String title);

    /**
     * 网页加载完成，可以隐藏进度条
     */
    void cancleProgressBar();

    void toast(String toast);

    /**
     * 网页加载完成
     *
     * @param url 当前页面的链接
     */
    void onPageFinished(String url);

    /**
     * 网页给出的分享图片
     */
    void onBackShareUrl(String shareUrl);

    /**
     * 网页要求退出登录
     */
    void onLogout();
}
