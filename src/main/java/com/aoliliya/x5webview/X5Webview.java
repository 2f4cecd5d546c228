/*
 * Hosts web pages in a Tencent X5 WebView built for one Activity and forwards page events to the
 * IX5Webview screen. The WebViewClient keeps http and https links inside the view and hands every
 * other scheme to the system as an ACTION_VIEW intent. The WebChromeClient forwards titles and
 * opens a system file picker when a page asks for a file. The picker's callback waits in
 * filePathCallback until the hosting screen passes its onActivityResult here, so that forwarding
 * is needed for uploads to finish. Page scripts can also reach setShareImage and logout through
 * the object registered as "android".
 */
package com.aoliliya.x5webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 腾讯 X5 内核的 WebView（没有 X5 内核时 tbssdk 用系统 WebView）。标题、加载完成、网页给出的分享图片和
 * 退出登录都交给 IX5Webview；网页里选文件时打开系统的文件选择，结果由页面的 onActivityResult 转过来。
 */
public class X5Webview extends WebView {

    /**
     * 网页选择文件
     */
    private static final int REQUEST_FILE_CHOOSER = 1001;

    private final Activity activity;
    private final IX5Webview iView;
    /**
     * Held between onShowFileChooser and the matching onActivityResult, then set back to null; a
     * second chooser opened before a result replaces it.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public X5Webview(Activity activity, IX5Webview iView) {
        super(activity);
        this.activity = activity;
        this.iView = iView;

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself; a mailto: or tel: link
                // falls through to the intent below.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // 微信、支付宝、电话等链接交给对应的应用
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    iView.toast("未安装相应的应用");
                }
                // true in both branches, so the view never tries to load a non-web scheme itself,
                // even when no app can open it and only the toast is shown.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                iView.cancleProgressBar();
                iView.onPageFinished(url);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                iView.setTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                // The callback is kept for onActivityResult; returning true tells the WebView that
                // this code will deliver the chosen files.
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_CHOOSER);
                return true;
            }
        });

        // Exposes JsBridge to page scripts as window.android, so a page calls
        // android.setShareImage(url) or android.logout().
        addJavascriptInterface(new JsBridge(), "android");
    }

    /**
     * 页面收到的结果都转到这里，只处理网页选文件的结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to the host screen, and a null callback means no chooser is
        // waiting, so both are ignored.
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // parseResult turns the picker's result code and intent into the Uri array the page
        // receives; clearing the field afterwards keeps a later result from reaching a callback
        // already answered.
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }

    /**
     * 网页调用的方法（在 JavaBridge 线程，回到主线程再通知页面）
     */
    private class JsBridge {

        @JavascriptInterface
        public void setShareImage(final String imageUrl) {
            // post moves the call from the JavaBridge thread to the UI thread, where the
            // IX5Webview screen may touch its views; imageUrl is final so the Runnable can capture
            // it.
            post(new Runnable() {
                @Override
                public void run() {
                    iView.onBackShareUrl(imageUrl);
                }
            });
        }

        @JavascriptInterface
        public void logout() {
            post(new Runnable() {
                @Override
                public void run() {
                    iView.onLogout();
                }
            });
        }
    }
}
