/*
 * Shows a shop page in an X5 web view, but first checks the user's WeChat binding and, for the
 * docking-shop url, the phone binding and store setup. bindView builds the web view after layout
 * and asks ShopPresenter for the binding check. The presenter answers through callbacks such as
 * doNotNeedToBindWx, getShopInitData, judgeNewUserVisible and getWFXData, which lead either to
 * loadUrl or to the no-user panel. The fields url, is_bind_store_init and mobile_exist carry state
 * between those callbacks, and two flags make onResume repeat checks after a trip to WeChat. Back
 * and close walk the web history, return RESULT_OK, log out, or open MainActivity.
 */
package com.sydario.shop;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.aoliliya.x5webview.IX5Webview;
import com.aoliliya.x5webview.X5Webview;
import com.sydario.LoggedSyncBean;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.application.Api;
import com.sydario.base.BaseActivity;
import com.sydario.me.BindMobileActivity;
import com.sydario.shop.entity.ShopInitBean;
import com.sydario.shop.iview.ShopIView;
import com.sydario.shop.presenter.ShopPresenter;
import com.sydario.start.LoginActivity;
import com.sydario.util.CommonUtils;
import com.sydario.util.UserInfoUtils;
import com.sydario.view.BindWxDialog;
import com.sydario.view.ShareDialog;
import com.valvobex.imagepickerlibrary.utils.PermissionUtils;
import com.valvobex.imagepickerlibrary.view.SavePicDialog;
import com.lbsd.sharesdklib.BaseShare;
import com.ralvedex.ibrarybasic.SavePicUtils;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.qincis.slideback.DefaultSlideView;
import com.qincis.slideback.SlideBack;
import com.qincis.slideback.SlideControlLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ShopActivity2 extends BaseActivity implements ShopIView, View.OnLongClickListener, IX5Webview {

    /**
     * Set by loadUrl once a page load has been started, not when it finishes; onBackPressed uses
     * it to choose between the web history and closing.
     */
    private boolean isShopInitComplete = false;
    private X5Webview webView;
    private LinearLayout noUserInfoLinear;
    private ShopPresenter presenter;
    /**
     * Read from preferences in initData; a launch url containing it takes the docking-shop branch
     * of judgeBindInfo.
     */
    private String docking_shop_url;
    /**
     * Launch url from the intent extra; it is also the link shared by setShareInfo and the base
     * that getWFXData appends its key to.
     */
    private String url = "";
    private BaseShare baseShare;
    private FrameLayout framelayout;
    /**
     * This and mobile_exist hold string flags from the logged-in user info, compared with "0" in
     * judgeBindInfo to decide whether store setup and phone binding are still needed.
     */
    private String is_bind_store_init;
    private String mobile_exist;
    private RelativeLayout rel_new_user;
    private RelativeLayout rel_go_to_wx;
    /**
     * Kept across results, so if a later BindMobileActivity result carries no data, the previous
     * value is reused.
     */
    private boolean isBindSuccess = false;
    private RelativeLayout rel_more;
    /**
     * Image link handed over through onBackShareUrl; while it is null, setShareInfo falls back to
     * the app icon.
     */
    private String shareUrl = null;
    /**
     * Filled by getShopInitData together with the title and description, and shared to WeChat by
     * the find-user button.
     */
    private String shopInitUrl = "";
    private String shopInitTitle = "";
    private String shopInitDescription = "";
    private ProgressBar progressBar;
    private TextView tv_title;
    /**
     * When true, close and back open MainActivity instead of returning a result.
     */
    private boolean isFromAdActivity;
    /**
     * Launches for a result under Api.REQUEST_CODE_ShopActivity with a fade transition; the caller
     * sees RESULT_OK from the exits that call setResult before finishing.
     */
    public static void startForResult(Activity activity, String url) {
        Intent intent = new Intent(activity, ShopActivity2.class);
        intent.putExtra("url", url);
        activity.startActivityForResult(intent, Api.REQUEST_CODE_ShopActivity);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, ShopActivity2.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Variant whose flag, read in initData, sends close and back to MainActivity rather than back
     * to the caller.
     */
    public static void start(Activity activity, String url, boolean isFromAdActivity) {
        Intent intent = new Intent(activity, ShopActivity2.class);
        intent.putExtra("url", url);
        intent.putExtra("isFromAdActivity", isFromAdActivity);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        progressBar = findViewById(R.id.progress_send);
        tv_title = findViewById(com.dralevan.libres.R.id.tv_title);
        framelayout = (FrameLayout) findViewById(R.id.framelayout);
        //no_user_info
        noUserInfoLinear = (LinearLayout) findViewById(R.id.linear_no_user_info);
        rel_more = (RelativeLayout) findViewById(R.id.rel_more);
        rel_more.setVisibility(View.GONE);
        LinearLayout linearClosed = (LinearLayout) findViewById(R.id.linear_closed);
        LinearLayout linearBack = (LinearLayout) findViewById(R.id.linear_back);


        linearClosed.setOnClickListener(this);
        linearBack.setOnClickListener(this);
        rel_more.setOnClickListener(this);


        Button btnNewUser = (Button) findViewById(R.id.btn_new_user);
        Button btnFindUser = (Button) findViewById(R.id.btn_find_user);
        btnNewUser.setOnClickListener(this);
        btnFindUser.setOnClickListener(this);

        rel_go_to_wx = (RelativeLayout) findViewById(R.id.rel_go_to_wx);
        rel_new_user = (RelativeLayout) findViewById(R.id.rel_new_user);

    }


    @Override
    protected void initData() {
        // Defaults to an empty string, which judgeBindInfo treats as no docking shop.
        docking_shop_url = (String) SpfUtils.get(context, "docking_shop_url", "");
        url = getIntent().getStringExtra("url");
        isFromAdActivity = getIntent().getBooleanExtra("isFromAdActivity",false);
        baseShare = new BaseShare(context);
        // wx_user_id comes from the base class and its current value is handed to the presenter
        // here.
        presenter = new ShopPresenter(context, this, wx_user_id);
        // Created before initDialog so the save action has a container for its disposables;
        // onDestroy clears it.
        compositeDisposable = new CompositeDisposable();
        initDialog();
    }

    @Override
    protected void bindView() {


        // The web view is built only after the frame has been laid out, so webView stays null
        // until then. onPause, onResume, onBackPressed, onActivityResult and loadUrl check for
        // that.
        framelayout.post(new Runnable() {
            @Override
            public void run() {
                webView = new X5Webview(ShopActivity2.this, ShopActivity2.this);
                webView.setOnLongClickListener(ShopActivity2.this);
                framelayout.addView(webView);
                // Started only after the web view exists, so the page loads triggered by the
                // presenter's answers find webView already built.
                presenter.judgeBindWX();//第一步：判断是否需要绑定微信
            }
        });


        //滑动返回
        SlideBack.create().slideView(new DefaultSlideView(this)).attachToActivity(this).setOnBackListener(new SlideControlLayout.OnBackListener() {
            @Override
            public void slideBack() {
                onBackPressed();
            }
        });

    }


    /**
     * Created once in needToBindWx; the null check there means later calls neither rebuild nor
     * show it again.
     */
    private BindWxDialog bindWxDialog;

    @Override
    public void needToBindWx(final LoggedSyncBean bean) {
        try {
            if (bindWxDialog == null) {
                bindWxDialog = new BindWxDialog(context);
                bindWxDialog.setCancelable(true);
                bindWxDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The user leaving the dialog, by back too, logs out in the lightweight
                        // version. Otherwise it returns RESULT_OK and closes.
                        boolean theCurrentVersionIsLightweight = (Boolean) SpfUtils.get(context, "theCurrentVersionIsLightweight", false);
                        if (theCurrentVersionIsLightweight) {
                            onLogout();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
                bindWxDialog.setListener(new BindWxDialog.OnBindClickListener() {
                    @Override
                    public void click() {
                        // Set before opening WeChat so that onResume asks the presenter to check
                        // the binding again once the user comes back.
                        isNeedToRejudgeBindWx = true;
                        baseShare.setTitle(bean.getShare_info().getTitle());
                        baseShare.setIntroduce(bean.getShare_info().getDescription());
                        baseShare.setShareUrl(bean.getShare_info().getLink());
                        baseShare.setImageUrl(bean.getShare_info().getImage());
                        baseShare.share2WX();

                    }
                });
                bindWxDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }

    }

    @Override
    public void doNotNeedToBindWx(LoggedSyncBean bean) {
        try {
            if (bindWxDialog != null && bindWxDialog.isShowing()) {
                // bound now: the user did not leave the dialog, so the page must not close
                bindWxDialog.setOnDismissListener(null);
                bindWxDialog.dismiss();
            }
            // These two flags drive judgeBindInfo, so they must be stored before it runs.
            is_bind_store_init = bean.getUser_info().getIs_bind_store_init();
            mobile_exist = bean.getUser_info().getMobile_exist();
            judgeBindInfo();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    private void judgeBindInfo() {
        try {
            // An empty docking_shop_url would match any url through contains, so the isEmpty test
            // keeps such launches on the plain-load branch.
            if (url.contains(docking_shop_url) && !docking_shop_url.isEmpty()) {// 对接店铺，单独判断店铺情况
                // Store not yet set up: a missing phone number sends the user to
                // BindMobileActivity, whose result is handled in onActivityResult; otherwise the
                // presenter requests the store setup data, answered in getShopInitData.
                if (is_bind_store_init.equals("0")) {
                    if (mobile_exist.equals("0")) {
                        Toast.makeText(context, "请先绑定手机号", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, BindMobileActivity.class);
                        startActivityForResult(intent, Api.REQUEST_CODE_BindMobileActivity);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        presenter.requestShopInit();
                    }

                } else {

                    // Store already set up: the presenter fetches a user key that getWFXData
                    // appends to url; with an empty wx_user_id nothing is loaded on this branch.
                    if (!wx_user_id.equals("")) {//已经是绑定用户
                        if (noUserInfoLinear.getVisibility() == View.VISIBLE) {
                            noUserInfoLinear.setVisibility(View.GONE);
                            framelayout.setVisibility(View.VISIBLE);
                        }

                        presenter.requestWFX(url);
                    }
                }
            } else {
                // Any other url loads directly, with the map entry afb_alipay_native set to "1"
                // passed to the web view's loadUrl.
                Map<String, String> map = new HashMap<>();
                map.put("afb_alipay_native", "1");
                loadUrl(url, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("网页加载失败，请退出重试");
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the web view first, whatever the request code, once it exists.
        if (webView != null)
            webView.onActivityResult(requestCode, resultCode, data);

        // Only a successful BindMobileActivity result is handled; with isBindSuccess true the
        // presenter fetches the shop info again, otherwise the page logs out in the lightweight
        // version or exits.
        if (resultCode == RESULT_OK && requestCode == Api.REQUEST_CODE_BindMobileActivity) {
            if (data != null) {
                isBindSuccess = data.getBooleanExtra("isBindSuccess", false);/*是否绑定成功*/
            }

            if (isBindSuccess) {
                presenter.requestShopInfo();
            } else {
                boolean theCurrentVersionIsLightweight = (Boolean) SpfUtils.get(context, "theCurrentVersionIsLightweight", false);
                if (theCurrentVersionIsLightweight) {
                    onLogout();
                } else {
                    // When launched from an ad, this exit opens MainActivity instead of returning
                    // RESULT_OK.
                    if(!isFromAdActivity) {
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        Intent intentR = new Intent();
                        intentR.setClass(ShopActivity2.this, MainActivity.class);
                        startActivity(intentR);
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void getShopInitData(ShopInitBean shopInitBean) {
        progressBar.setVisibility(View.GONE);
        // The store link, title and description are kept for the find-user button before the
        // status decides the next step.
        shopInitUrl = shopInitBean.getData().getLink();
        shopInitTitle = shopInitBean.getData().getTitle();
        shopInitDescription = shopInitBean.getData().getDescription();
        if (shopInitBean.getStatus().equals("0")) {//还有用户需要匹配
            tv_title.setText("匹配用户信息");
            // Status "0" switches the title and asks the presenter for the store settings; any
            // other status reveals the web frame and loads url with the afb_alipay_native entry.
            presenter.requestShopSetting();
        } else {
            if (noUserInfoLinear.getVisibility() == View.VISIBLE) {
                noUserInfoLinear.setVisibility(View.GONE);
                framelayout.setVisibility(View.VISIBLE);
            }

            Map<String, String> map = new HashMap<>();
            map.put("afb_alipay_native", "1");
            loadUrl(url, map);
        }
    }

    @Override
    public void judgeNewUserVisible(String init_new_user_login_store_enable) {

        // Swaps the web frame for the no-user panel, so the user picks a way in before any page
        // loads.
        progressBar.setVisibility(View.GONE);
        framelayout.setVisibility(View.GONE);
        noUserInfoLinear.setVisibility(View.VISIBLE);


        if (init_new_user_login_store_enable.equals("0")) {/*不能注册新用户*/
            rel_go_to_wx.setVisibility(View.VISIBLE);
            rel_new_user.setVisibility(View.GONE);
        } else {
            rel_go_to_wx.setVisibility(View.GONE);
            rel_new_user.setVisibility(View.VISIBLE);
        }/*新用户是否可以登录【0： 不可以， 1： 可以】*/

        // In the lightweight version the panel also offers a logout row, themed and wired to
        // onLogout; otherwise that row stays hidden.
        boolean theCurrentVersionIsLightweight = (Boolean) SpfUtils.get(context, "theCurrentVersionIsLightweight", false);
        RelativeLayout lgo = (RelativeLayout) findViewById(R.id.lgo);
        if (theCurrentVersionIsLightweight) {//是轻量版
            lgo.setVisibility(View.VISIBLE);
            TextView tvLogout = (TextView) findViewById(R.id.tv_logout);
            ThemeUtils.setThemeColor(context, tvLogout);
            View relLogout = findViewById(R.id.rel_logout);
            relLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLogout();
                }
            });

        } else {
            lgo.setVisibility(View.GONE);
        }


    }

    @Override
    public void getWFXData(String afb_user_key) {

        // The key is saved under wef_login_info and concatenated straight onto url, so url must
        // already end where the key belongs: "…?key=" plus "k1" loads "…?key=k1".
        progressBar.setVisibility(View.GONE);
        SpfUtils.put(context, "wef_login_info", afb_user_key);
        Map<String, String> map = new HashMap<>();
        map.put("afb_alipay_native", "1");
        loadUrl(url + afb_user_key, map);

    }

    @Override
    protected void widgetClick(View v) {
        // More-button menu: items 0 and 1 fill the share data through setShareInfo and then call
        // share2WX or share2WXFriend, item 2 copies currentUrl and item 3 reloads it.
        if (v.getId() == R.id.rel_more) {
            final ShareDialog shareDialog = new ShareDialog(this, true);
            shareDialog.setClickListener(new ShareDialog.OnDialogClickListener() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        case 0:
                            setShareInfo();
                            baseShare.share2WX();
                            break;
                        case 1:
                            setShareInfo();
                            baseShare.share2WXFriend();
                            break;
                        case 2:
                            CommonUtils.copyText(context, currentUrl);
                            Toast.makeText(context, getString(R.string.str_copy_success), Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            webView.loadUrl(currentUrl);
                            break;
                    }
                }
            });
            shareDialog.show();

        } else if (v.getId() == R.id.linear_closed) {
            // Close skips the web history entirely, unlike back.
            if(isFromAdActivity){
                go2Main();
            }else {
                setResult(RESULT_OK);
                finish();
            }
        } else if (v.getId() == R.id.btn_new_user) {
            // Asks the presenter to set up the store for a new user.
            presenter.requestBindStoreInitialized();
        } else if (v.getId() == R.id.btn_find_user) {
            // Marks the trip to WeChat so that onResume requests the shop info when the user
            // returns, then shares the store link saved by getShopInitData.
            isFromWeChatClient = true;
            baseShare.setImageUrl((String) SpfUtils.get(context, "app_icon", ""));
            baseShare.setTitle(shopInitTitle);
            baseShare.setIntroduce(shopInitDescription);
            baseShare.setShareUrl(shopInitUrl);
            baseShare.share2WX();
        } else if (v.getId() == R.id.linear_back) {
            onBackPressed();
        }
    }

    @Override
    public void enterWithNewUser() {
        // Leaves the no-user panel and loads url without the afb_alipay_native entry used on the
        // other load paths.
        progressBar.setVisibility(View.GONE);
        framelayout.setVisibility(View.VISIBLE);
        noUserInfoLinear.setVisibility(View.GONE);
        loadUrl(url);
    }


    private void setShareInfo() {
        try {
            // The page title serves as both title and introduction, and the shared link is the
            // launch url rather than currentUrl.
            if (shareUrl != null)
                baseShare.setImageUrl(shareUrl);
            else
                baseShare.setImageUrl((String) SpfUtils.get(context, "app_icon", ""));
            baseShare.setTitle(titleStr);//分享的标题
            baseShare.setIntroduce(titleStr);//分享的简介
            baseShare.setShareUrl(url);//分享的链接
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * 跳转来自微信时需要手动请求一次商城信息
     */
    private boolean isFromWeChatClient;

    /**
     * 跳转到微信客户端绑定后需要重新判断一次绑定信息
     */
    private boolean isNeedToRejudgeBindWx;

    @Override
    public void onBackPressed() {
        // Back only dismisses the bind dialog; what follows is decided by the dismiss listener set
        // in needToBindWx.
        if (bindWxDialog != null && bindWxDialog.isShowing()) {
            bindWxDialog.dismiss();
            return;
        }


        // Once a load has started, back walks the web history and exits only at its start, marking
        // isGoneRed first; when launched from an ad it goes straight to MainActivity.
        if (isShopInitComplete) {
            if(isFromAdActivity) {
                go2Main();
            }else {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        SpfUtils.put(context, "isGoneRed", true);
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    // The web view was never built, so the page just finishes without setting a
                    // result.
                    finish();
                }
            }
        } else {
            //如果处于对接店铺加载页，点击返回按钮执行销毁退出操作
            if(isFromAdActivity){
                go2Main();
            }else {
                SpfUtils.put(context, "isGoneRed", true);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Opens MainActivity, finishes this page and exits with a slide transition instead of the fade
     * used on entry.
     */
    private void go2Main() {
        Intent intentR = new Intent();
        intentR.setClass(ShopActivity2.this, MainActivity.class);
        startActivity(intentR);
        finish();
        overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_right_out);
    }

    @Override
    public void getLoggdDataAndJudge(LoggedSyncBean logBean) {
        progressBar.setVisibility(View.GONE);
        is_bind_store_init = logBean.getUser_info().getIs_bind_store_init();
        mobile_exist = logBean.getUser_info().getMobile_exist();
        judgeBindInfo();
    }

    @Override
    protected void onPause() {
        if (webView != null)
            webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before its presenter call, so a return from WeChat triggers each
        // check once; the binding check runs before the shop-info request.
        if (isNeedToRejudgeBindWx) {
            isNeedToRejudgeBindWx = false;
            presenter.judgeBindWX();
        }

        if(isFromWeChatClient) {
            isFromWeChatClient = false;
            presenter.requestShopInfo();
        }

        if (webView != null)
            webView.onResume();

    }

    @Override
    protected void onNetStatusChange(boolean isConn) {
        Log.e("==>>>", "onNetStatusChange: " + isConn);
    }

    private CompositeDisposable compositeDisposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is cleared and destroyed only if it was built, and clearing the disposables
        // afterwards disposes image saves still in progress.
        if (webView != null) {
            webView.clearHistory();
            webView.clearAnimation();
            webView.clearFormData();
            webView.clearMatches();
            webView.clearCache(true);
            webView.clearFocus();
            webView.removeAllViews();
            webView.destroy();
        }
        framelayout.removeAllViews();
        compositeDisposable.clear();
    }


    private SavePicDialog savePicDialog;

    @Override
    public boolean onLongClick(View v) {
        // Only image hits, plain or inside a link, open the save dialog; getExtra gives the image
        // address that save reads later.
        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult == null) {
            return false;
        }
        int type = hitTestResult.getType();
        switch (type) {
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                savePicDialog.show();
                picSaveUrl = hitTestResult.getExtra();
                break;

        }
        // Returning false leaves the long click unconsumed.
        return false;
    }

    private void initDialog() {
        savePicDialog = new SavePicDialog(context);
        savePicDialog.setClickListener(new SavePicDialog.OnSaveClickListener() {
            @Override
            public void onSave() {
                // With the write permission already held the image saves at once; otherwise saving
                // resumes in onRequestPermissionsResult after a grant.
                if (checkPermission(WRITE_EXTERNAL_STORAGE)) {
                    save();
                } else {
                    requestPermission(new String[]{WRITE_EXTERNAL_STORAGE}, Api.REQUEST_CODE_PERMISSION_WRITE);
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted request delivers empty results
        if (requestCode == Api.REQUEST_CODE_PERMISSION_WRITE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save();
            } else {
                // When PermissionUtils.isRejected returns false, a toast explains the refusal and
                // CommonUtils.intentPermissionActivity is called.
                if (!PermissionUtils.isRejected(this, WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                    CommonUtils.intentPermissionActivity(this);
                }
            }
        }
    }

    private void save() {
        // The disposable is kept so that onDestroy can dispose a save that has not finished.
        Disposable disposable = SavePicUtils.saveToloacl(context, picSaveUrl);
        compositeDisposable.add(disposable);
    }

    private String picSaveUrl = "";

    @Override
    public void cancleProgressBar() {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void setTitle(String title) {
        titleStr = title;
        // The full title is kept in titleStr for sharing, but at most eight characters are shown:
        // a 10-character title shows its first 8.
        tv_title.setText(title.length() > 8 ? title.substring(0, 8) : title);
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private String currentUrl = "";//当前页面的URL
    private String titleStr = "";//当前页面的Title，用于分享


    @Override
    public void onPageFinished(String current) {
        // currentUrl feeds the copy and reload items of the more menu.
        currentUrl = current;
    }

    @Override
    public void onLogout() {
        // Clears the stored login data, cookies and push alias and stops push before clearing user
        // info and opening LoginActivity; this page is not finished here.
        SpfUtils.put(context, "isFirstClickOneKeyShare", true);
        SpfUtils.put(context, "theCurrentVersionIsLightweight", false);
        SpfUtils.put(context, "docking_shop_url", "");
        SpfUtils.put(context, "wx_user_id", "");
        SpfUtils.put(context, "user_nickname", "");
        SpfUtils.put(context, "headimgurl", "");
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();

        JPushInterface.setAlias(context, 1, "");
        JPushInterface.stopPush(this.getApplicationContext());


        UserInfoUtils.onCleanUserInfo(context);
        Intent intentOut = new Intent();
        intentOut.setClass(context, LoginActivity.class);
        startActivity(intentOut);
    }

    @Override
    public void onBackShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private class JavaScriptIntent {

        /**
         * The share data is applied on each item click, so the copy item copies the url passed in
         * by the page and item 3 does nothing; description, not content, becomes the introduction.
         */
        @JavascriptInterface
        public void shareTo(final String title, final String content, final String description, final String url, final String imageURL) {
            final ShareDialog shareDialog = new ShareDialog(ShopActivity2.this, false);
            shareDialog.setClickListener(new ShareDialog.OnDialogClickListener() {
                @Override
                public void onItemClick(int position) {
                    setWebShareInfo(title, content, description, url, imageURL);
                    switch (position) {
                        case 0:
                            baseShare.share2WX();
                            break;
                        case 1:
                            baseShare.share2WXFriend();
                            break;
                        case 2:
                            CommonUtils.copyText(context, url);
                            Toast.makeText(context, getString(R.string.str_copy_success), Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            break;
                    }
                }
            });
            shareDialog.show();
        }

    }

    private void setWebShareInfo(String title, String content, String description, String url, String imageURL) {
        baseShare.setImageUrl(imageURL);
        baseShare.setTitle(title);//分享的标题
        baseShare.setIntroduce(description);//分享的简介
        baseShare.setShareUrl(url);//分享的链接
    }

    private void loadUrl(String url){
        loadUrl(url, null);
    }

    /**
     * A null map loads url alone, otherwise the map goes with it; the frame, isShopInitComplete
     * and the more button are set even while webView is still null.
     */
    private void loadUrl(String url, Map<String, String> map){
        try {
            framelayout.setVisibility(View.VISIBLE);
            if(map == null){
                if(webView != null){
                    webView.loadUrl(url);
                }
            }else {
                if(webView != null){
                    webView.loadUrl(url, map);
                }
            }

            //标识已开始加载商城页面，为true时并不代表网页加载完毕
            isShopInitComplete = true;
            rel_more.setVisibility(View.VISIBLE);
        }catch (Exception e){
            // An exception here is reported and shown as a toast, and the flag and more button
            // keep their earlier state.
            CrashReport.postCatchedException(e);
            Toast.makeText(context, "网页加载失败，请退出后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
