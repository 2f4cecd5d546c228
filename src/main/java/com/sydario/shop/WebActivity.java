/*
 * Shows a shop web page in an X5 web view and lets the user share it, copy its link, or long-press
 * an image to save it. The address comes from the "url" intent extra set by start. initData
 * normalizes it and builds the share and save dialogs, and bindView creates the web view and loads
 * it, so bindView relies on initView and initData having set framelayout and url. The web view
 * reports back through the IX5Webview callbacks, which fill urlTitle and shareUrl for later
 * shares. Image saves run as disposables held in compositeDisposable until onDestroy.
 */
package com.sydario.shop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aoliliya.x5webview.IX5Webview;
import com.aoliliya.x5webview.X5Webview;
import com.sydario.R;
import com.sydario.application.Api;
import com.sydario.base.BaseActivity;
import com.sydario.util.CommonUtils;
import com.sydario.view.ShareDialog;
import com.valvobex.imagepickerlibrary.utils.PermissionUtils;
import com.valvobex.imagepickerlibrary.view.SavePicDialog;
import com.lbsd.sharesdklib.BaseShare;
import com.ralvedex.ibrarybasic.SavePicUtils;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class WebActivity extends BaseActivity implements View.OnLongClickListener, IX5Webview {

    /**
     * Built in bindView rather than inflated from the layout; onPause, onResume, onBackPressed and
     * onActivityResult dereference it directly, so they rely on bindView having run.
     */
    private X5Webview webView;
    private FrameLayout framelayout;
    private String url;

    private BaseShare baseShare;
    private ShareDialog shareDialog;
    /**
     * Image address for shares, pushed by the page through onBackShareUrl; while null,
     * setShareInfo falls back to the stored "app_icon" preference.
     */
    private String shareUrl = null;
    /**
     * Full page title from setTitle, used as both share title and share text, while the toolbar
     * shows it cut to 8 characters.
     */
    private String urlTitle = "";

    private TextView tv_title;
    private CompositeDisposable compositeDisposable;

    private SavePicDialog savePicDialog;
    /**
     * Image address taken from the most recent long-press on an image; save reads it only after
     * the user confirms in the dialog.
     */
    private String picSaveUrl = "";

    @Override
    protected void onNetStatusChange(boolean netStatus) {
        Log.e("==>>>", "onNetStatusChange: " + netStatus);
    }

    //只有url
    public static void start(Context activity, String url) {

        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    //url和标题
    public static void start(Context activity, String url, String title) {

        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;

    }

    @Override
    protected void initView() {

        framelayout = (FrameLayout) findViewById(R.id.framelayout);
        tv_title = (TextView) findViewById(com.dralevan.libres.R.id.tv_title);
        RelativeLayout rel_more = (RelativeLayout) findViewById(R.id.rel_more);
        rel_more.setOnClickListener(this);
        LinearLayout linear_back = (LinearLayout) findViewById(R.id.linear_back);
        linear_back.setOnClickListener(this);
        LinearLayout linear_closed = (LinearLayout) findViewById(R.id.linear_closed);
        linear_closed.setOnClickListener(this);
        linear_closed.setVisibility(View.GONE);

    }


    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        if(!url.contains("http")){
            url="http://"+url;
        }

        baseShare = new BaseShare(context);

        shareDialog = new ShareDialog(this,false);
        shareDialog.setClickListener(new ShareDialog.OnDialogClickListener() {
            @Override
            public void onItemClick(int item) {

                // Items 0 and 1 call setShareInfo first so BaseShare holds the current title,
                // image and url before each share call reads them.
                switch (item) {
                    case 0:

                        //微信好友
                        setShareInfo();
                        baseShare.share2WX();
                        break;

                    case 1://朋友圈

                        setShareInfo();
                        baseShare.share2WXFriend();
                        break;
                    // Copies the normalized page address url, not shareUrl, which only supplies
                    // the share image.
                    case 2:
                        //复制链接

                        CommonUtils.copyText(context,url);
                        Toast.makeText(context, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });

        // Created here and cleared in onDestroy, so any save started after initData is disposed
        // when the activity goes away.
        compositeDisposable = new CompositeDisposable();
        initDialog();
    }

    /**
     * Refreshes all share fields from the latest page state on each share; any exception is logged
     * and reported to the crash reporter instead of aborting the share.
     */
    private void setShareInfo() {
        try {
            if (shareUrl != null) {
                baseShare.setImageUrl(shareUrl);
            } else {
                baseShare.setImageUrl((String) SpfUtils.get(context, "app_icon", ""));
            }
            baseShare.setTitle(urlTitle);
            baseShare.setIntroduce(urlTitle);
            baseShare.setShareUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void bindView() {
        try {
            webView = new X5Webview(this,this);
            webView.setOnLongClickListener(this);

            // Logs whether the X5 extension is present on this device; loading goes ahead either
            // way.
            if (webView.getX5WebViewExtension() != null) {
                Log.i("ssshhhoooppp", "initView: x5加载成功");
            } else {
                Log.i("ssshhhoooppp", "initView: x5加载失败");
            }

            // The web view is added to the layout container before loading so the page renders
            // inside it.
            framelayout.addView(webView);
            if (webView != null) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back://返回按钮
            // Back and close both just finish; close is hidden in initView, so back is the visible
            // way out.
            case R.id.linear_closed://关闭按钮
                finish();
                break;
            case R.id.rel_more: //分享按钮
                shareDialog.show();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Walks back through the web history first, and only finishes the activity once there is
        // no page left to return to.
        if (!webView.canGoBack()) {
            finish();
        }else{
            webView.goBack();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // clear disposes every pending image save but leaves the container reusable.
        compositeDisposable.clear();

        if (webView != null) {
            webView.clearHistory();
            webView.clearAnimation();
            webView.clearFormData();
            webView.clearMatches();
            webView.clearCache(true);
            webView.clearFocus();
            webView.removeAllViews();
            // destroy comes last because the web view must not be touched after it; the container
            // is then emptied so it no longer holds the destroyed view.
            webView.destroy();
        }
        framelayout.removeAllViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the web view can finish anything it started through another
        // activity.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    private void initDialog() {
        try {
            savePicDialog = new SavePicDialog(context);
            savePicDialog.setClickListener(new SavePicDialog.OnSaveClickListener() {
                @Override
                public void onSave() {
                    // Saves at once when write access is already granted, otherwise asks for it;
                    // onRequestPermissionsResult then calls save on a grant.
                    if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        save();
                    }else {
                        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},Api.REQUEST_CODE_PERMISSION_WRITE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested under this code, so only the first result is checked;
        // an empty result array (a cancelled request) is ignored.
        if (requestCode == Api.REQUEST_CODE_PERMISSION_WRITE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save();
            } else if (!PermissionUtils.isRejected(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                CommonUtils.intentPermissionActivity(this);
            }
        }
    }

    private void save() {
        // The returned disposable is tracked so onDestroy can cancel a save still in progress.
        Disposable disposable = SavePicUtils.saveToloacl(context, picSaveUrl);
        compositeDisposable.add(disposable);
    }

    @Override
    public boolean onLongClick(View v) {

        WebView.HitTestResult result = webView.getHitTestResult();
        if (null == result)
            return false;
        int type = result.getType();

        // Only plain images and linked images open the save dialog; other hit types such as text
        // or links do nothing here.
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            savePicDialog.show();
            picSaveUrl = result.getExtra();
        }

        // Returning false leaves the long-press unconsumed, so the web view's default long-press
        // handling still runs.
        return false;
    }

    @Override
    public void setTitle(String title) {
        this.urlTitle = title;
        // A title such as "Summer Sale Collection" shows as "Summer S"; titles of 8 characters or
        // fewer show in full.
        tv_title.setText(title.length() > 8 ? title.substring(0, 8) : title);
    }

    @Override
    public void cancleProgressBar() {

    }



    @Override
    public void toast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackShareUrl(String shareUrl) {
        // Stored for setShareInfo, which uses it as the share image address.
        this.shareUrl = shareUrl;
    }

    @Override
    public void onPageFinished(String url) {

    }
}
