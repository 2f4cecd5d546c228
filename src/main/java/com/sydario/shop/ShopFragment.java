/*
 * Fragment that hosts an X5 web view for a shop page, loading its URL only after a chain of checks
 * driven by presenter callbacks. bindView starts with a WeChat-binding check, then judgeBindInfo
 * picks one of three paths: ask for a mobile binding, request shop init, or load the page with an
 * extra header. The bind and share buttons set one-shot flags, and onResume uses them to re-run
 * the matching presenter request when the user comes back. Around the page it offers a share menu,
 * long-press image saving to the gallery through an RxJava job, and back handling that walks web
 * history before exiting through the host listener.
 */
package com.sydario.shop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aoliliya.x5webview.IX5Webview;
import com.aoliliya.x5webview.X5Webview;
import com.sydario.LoggedSyncBean;
import com.sydario.R;
import com.sydario.application.Api;
import com.sydario.base.BaseFragment;
import com.sydario.me.BindMobileActivity;
import com.sydario.shop.entity.ShopInitBean;
import com.sydario.shop.iview.ShopIView;
import com.sydario.shop.presenter.ShopPresenter;
import com.sydario.util.CommonUtils;
import com.sydario.view.BindWxDialog;
import com.sydario.view.ShareDialog;
import com.sydario.view.TwoBtnDialog;
import com.valvobex.imagepickerlibrary.utils.PermissionUtils;
import com.valvobex.imagepickerlibrary.view.SavePicDialog;
import com.lbsd.sharesdklib.BaseShare;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.glide.GlideApp;
import com.qincis.slideback.DefaultSlideView;
import com.qincis.slideback.SlideBack;
import com.qincis.slideback.SlideControlLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 商城
 */
public class ShopFragment extends BaseFragment implements
        ShopIView, View.OnLongClickListener, IX5Webview {

    /**
     * Bundle key under which newInstance stores the page URL and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "url";


    /**
     * Page URL from the arguments; it is used for loading, for the docking-shop match in
     * judgeBindInfo, and as the share link in setShareInfo.
     */
    private String url;


    /*监听*/
    private OnFragmentInteractionListener mListener;

    /**
     * One share helper reused for every share; each caller sets title, intro, link and image on it
     * just before calling a share method, so earlier values persist until they are overwritten.
     */
    private BaseShare baseShare;

    private ShopPresenter presenter;

    /**
     * Mobile-binding prompt: button 0 opens BindMobileActivity and marks a re-check for onResume,
     * button 1 exits through the host listener.
     */
    private TwoBtnDialog dialog;

    private LinearLayout noUserInfoLinear;


    /**
     * Holds the image-save subscriptions so onDestroy can cancel any that are still running.
     */
    private CompositeDisposable compositeDisposable;


    /**
     * One-shot flag set before leaving for mobile binding or a WeChat share; onResume clears it
     * and then calls requestShopInfo once.
     */
    private boolean isNeedToRejudge;

    /**
     * One-shot flag set when the WeChat bind dialog's button is pressed; onResume clears it and
     * runs judgeBindWX again.
     */
    private boolean isNeedToRejudgeBindWx;

    /**
     * Store-init flag from the user info; judgeBindInfo treats "0" as not initialised and any
     * other value as initialised.
     */
    private String is_bind_store_init;

    /**
     * Mobile flag from the user info; "0" makes judgeBindInfo show the mobile-binding dialog.
     */
    private String mobile_exist;

    /**
     * Docking shop URL prefix read from preferences in initData; an empty value sends every URL
     * down the plain-load path.
     */
    private String docking_shop_url;

    /**
     * Save-image dialog, built once in initSaveDialog and shown by onLongClick.
     */
    private SavePicDialog savePicDialog;

    private X5Webview webView;

    private TextView tv_title;

    private FrameLayout framelayout;

    /**
     * Share/more button; it stays hidden until loadUrl has issued a load without throwing.
     */
    private RelativeLayout rel_more;

    /**
     * Panel that the new-user guide screen shows when the setting value is "0".
     */
    private RelativeLayout rel_go_to_wx;
    private RelativeLayout rel_new_user;

    /**
     * Image link reported by the page through onBackShareUrl; while it is null, shares use the
     * cached app icon.
     */
    private String shareUrl = null;


    /**
     * Created on the first needToBindWx call only, so later calls neither rebuild nor re-show it.
     */
    private BindWxDialog bindWxDialog;

    /*分享信息*************************/
    private String shopInitUrl = "";
    /**
     * Title and description from the shop-init response, used when sharing from the find-user
     * button.
     */
    private String shopInitTitle = "";
    private String shopInitDescription = "";

    /*当前网页链接*/
    private String currentUrl = "";
    /*标题*/
    private String titleStr = "";

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; arguments
     * go through newInstance.
     */
    public ShopFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param url 网页链接
     * @return A new instance of fragment ShopFragment.
     */
    public static ShopFragment newInstance(String url) {
        // The URL travels in the arguments Bundle rather than a field, so it survives recreation
        // and is restored in onCreate.
        ShopFragment fragment = new ShopFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initView() {
        ((LinearLayout) findViewWithId(R.id.linear_back)).setVisibility(View.GONE);
        ((LinearLayout) findViewWithId(R.id.linear_closed)).setOnClickListener(this);
        // The title view comes from a resource package outside this module's R class.
        tv_title = (TextView) findViewWithId(com.dralevan.libres.R.id.tv_title);

         /*创建webView*/
        webView = new X5Webview(getActivity(), this);
        // Long presses go to onLongClick, which hit-tests for images.
        webView.setOnLongClickListener(this);
        // getX5WebViewExtension is non-null only when the X5 core loaded; this only logs which
        // engine is in use.
        if(webView.getX5WebViewExtension()!=null){
            Log.i("ssshhhoooppp","initView: x5加载成功");
        }else{
            Log.i("ssshhhoooppp","initView: x5加载失败");
        }
        framelayout = (FrameLayout) findViewWithId(R.id.framelayout);
        framelayout.addView(webView);

        noUserInfoLinear = (LinearLayout) findViewWithId(R.id.linear_no_user_info);

        rel_more = (RelativeLayout) findViewWithId(R.id.rel_more);
        rel_more.setVisibility(View.GONE);
        rel_more.setOnClickListener(this);

        ((LinearLayout) findViewWithId(R.id.linear_closed)).setOnClickListener(this);
        ((LinearLayout) findViewWithId(R.id.linear_back)).setOnClickListener(this);
        rel_more.setOnClickListener(this);

        Button btn_new_user = (Button) findViewWithId(R.id.btn_new_user);
        Button btn_find_user = (Button) findViewWithId(R.id.btn_find_user);
        btn_new_user.setOnClickListener(this);
        btn_find_user.setOnClickListener(this);

        rel_go_to_wx = (RelativeLayout) findViewWithId(R.id.rel_go_to_wx);
        rel_new_user = (RelativeLayout) findViewWithId(R.id.rel_new_user);

    }

    @Override
    protected void initData() {

        // Preferences may not hold the key; the "" default keeps the isEmpty check in
        // judgeBindInfo safe.
        docking_shop_url = (String) SpfUtils.get(context, "docking_shop_url", "");

        baseShare = new BaseShare(context);

        // The presenter gets wx_user_id now, so it works with the id as it stands at this point.
        presenter = new ShopPresenter(context, this,wx_user_id);

        dialog = new TwoBtnDialog(context);
        dialog.setListener(new TwoBtnDialog.OnItemClickListener() {
            @Override
            public void onClickListener(int type) {
                switch (type) {
                    case 0:
                        isNeedToRejudge = true;
                        Intent intent = new Intent(context, BindMobileActivity.class);
                        startActivity(intent);
                        dialog.cancel();
                        break;
                    case 1:
                        dialog.cancel();
                        mListener.onExit();
                        break;
                }
            }
        });

        // Created before any save can start, because save adds to it.
        compositeDisposable = new CompositeDisposable();

        initSaveDialog();

    }

    @Override
    protected void bindView() {
        tv_title.setText("商城");

        // First step of the binding chain; the result comes back as needToBindWx or
        // doNotNeedToBindWx.
        presenter.judgeBindWX();

        // A swipe-back gesture is handled like the back key, going back in web history first.
        SlideBack.create()
                .slideView(new DefaultSlideView(getContext()))
                .attachToActivity(getAttachActivity())
                .setOnBackListener(new SlideControlLayout.OnBackListener() {
                    @Override
                    public void slideBack() {
                        onBackClick();
                    }
                });
    }

    @Override
    public void needToBindWx(final LoggedSyncBean bean) {

        // The null check builds and shows the dialog only once; a second "need to bind" result
        // while it exists changes nothing.
        if (bindWxDialog == null) {
            bindWxDialog = new BindWxDialog(context);
            bindWxDialog.setListener(new BindWxDialog.OnBindClickListener() {
                @Override
                public void click() {
                    // Set before sharing so onResume re-checks the binding when the user returns
                    // from WeChat.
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

    }

    @Override
    public void doNotNeedToBindWx(LoggedSyncBean syncBean) {

        // Closes the bind prompt if it is still open from an earlier check, then continues the
        // same way as getLoggdDataAndJudge.
        if (bindWxDialog != null && bindWxDialog.isShowing()) {
            bindWxDialog.dismiss();
        }

        is_bind_store_init = syncBean.getUser_info().getIs_bind_store_init();
        mobile_exist = syncBean.getUser_info().getMobile_exist();

        judgeBindInfo();

    }

    private void judgeBindInfo() {
        if (!docking_shop_url.isEmpty() && url.contains(docking_shop_url)) {
            if (is_bind_store_init.equals("0")) {
                // Store not initialised: without a mobile number the user must bind one first;
                // otherwise the shop-init request decides what comes next.
                if (mobile_exist.equals("0")) {
                    /*弹窗让用户绑定手机*/
                    showBindDialog("该功能需要绑定手机号");
                } else {
                    /*初始化*/
                    presenter.requestShopInit();
                }
            } else {
                /*必须绑定微信才可以继续使用*/
                if (!wx_user_id.equals("")) {
                    // Brings the web view back in case the new-user panel was left showing.
                    if (noUserInfoLinear.getVisibility() == View.VISIBLE) {
                        noUserInfoLinear.setVisibility(View.GONE);
                        framelayout.setVisibility(View.VISIBLE);
                    }
                    // If wx_user_id is empty this branch does nothing and no page is loaded.
                    presenter.requestWFX(url);
                }
            }
        } else {
            // Pages outside the docking shop load directly, with afb_alipay_native set to "1" as a
            // request header.
            Map<String, String> map = new HashMap<>();
            map.put("afb_alipay_native", "1");
            loadUrl(url, map);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view gets activity results too, for page features such as file choosers that
        // wait on them.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    private void showBindDialog(String tip_text) {
        dialog.setTitleStr(tip_text);
        dialog.show();
    }

    @Override
    public void getShopInitData(ShopInitBean shopInitBean) {
        // The share fields are stored before the status is checked, so the find-user button can
        // share them on either branch.
        shopInitUrl = shopInitBean.getData().getLink();
        shopInitTitle = shopInitBean.getData().getTitle();
        shopInitDescription = shopInitBean.getData().getDescription();
        // Status "0" means no user is matched yet, so the shop-setting request decides which guide
        // panel to show instead of loading the page.
        if (shopInitBean.getStatus().equals("0")) {
            //加载新人指引给用户选择
            tv_title.setText("匹配用户信息");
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
        // Swaps the web view for the guide panel; the setting value picks which option is visible
        // ("0" shows the WeChat route, anything else the new-user route).
        framelayout.setVisibility(View.GONE);
        noUserInfoLinear.setVisibility(View.VISIBLE);

        if (init_new_user_login_store_enable.equals("0")) {
            rel_go_to_wx.setVisibility(View.VISIBLE);
            rel_new_user.setVisibility(View.GONE);
        } else {
            rel_go_to_wx.setVisibility(View.GONE);
            rel_new_user.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void getWFXData(String data) {
        // Caches the login data in preferences under "wef_login_info" before loading.
        SpfUtils.put(context, "wef_login_info", data);

        Map map = new HashMap<>();
        map.put("afb_alipay_native", "1");

        // The data is appended to url with no separator, so it must carry its own query or path
        // syntax.
        loadUrl(url + data, map);
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.rel_more) {
            //分享功能
            ShareDialog dialog = new ShareDialog(context, true);
            // Menu item types: 0 shares to WeChat, 1 to WeChat friends, 2 copies the current page
            // URL, 3 reloads the current page.
            dialog.setClickListener(new ShareDialog.OnDialogClickListener() {
                @Override
                public void onItemClick(int type) {
                    switch (type) {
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
                            Toast.makeText(context, "链接已复制到剪贴板", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            //刷新
                            webView.loadUrl(currentUrl);
                            break;
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.btn_new_user) {
            //进入查看新人指引
            presenter.requestBindStoreInitialized();

        } else if (v.getId() == R.id.btn_find_user) {
            // Set before opening WeChat so onResume calls requestShopInfo when the user comes
            // back.
            isNeedToRejudge = true;
            //分享
            baseShare.setImageUrl((String) SpfUtils.get(context, "app_icon", ""));
            baseShare.setTitle(shopInitTitle);
            baseShare.setIntroduce(shopInitDescription);
            baseShare.setShareUrl(shopInitUrl);
            baseShare.share2WX();
        } else if (v.getId() == R.id.linear_closed) {
            mListener.onExit();
        }
    }

    @Override
    public void enterWithNewUser() {
        // Here the page loads without the afb_alipay_native header, unlike the other load paths.
        framelayout.setVisibility(View.VISIBLE);
        noUserInfoLinear.setVisibility(View.GONE);

        loadUrl(url);//进入可以查看新人指引的页面
    }

    /**
     * Fills the share helper for the current page. The description repeats the title, and the link
     * is the fragment's url argument rather than currentUrl, so sharing a page reached by
     * navigation still sends the start URL. Exceptions are reported to Bugly and never reach the
     * menu.
     */
    private void setShareInfo() {
        try {
            if (shareUrl != null) {
                baseShare.setImageUrl(shareUrl);
            } else {
                baseShare.setImageUrl((String) SpfUtils.get(context, "app_icon", ""));
            }

            baseShare.setTitle(titleStr);
            baseShare.setIntroduce(titleStr);

            baseShare.setShareUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void getLoggdDataAndJudge(LoggedSyncBean syncBean) {
        // Same as doNotNeedToBindWx but leaves any bind dialog alone; judgeBindInfo then runs
        // again with the new flags.
        is_bind_store_init = syncBean.getUser_info().getIs_bind_store_init();
        mobile_exist = syncBean.getUser_info().getMobile_exist();

        judgeBindInfo();
    }

    @Override
    public void onPause() {
        // The web view is paused before super so it stops page activity while the fragment pauses.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        /*判断是否绑定了微信*/
        if (isNeedToRejudgeBindWx) {
            // Each flag is cleared before its request so a later resume does not repeat it; the
            // two checks are independent and can both run on one resume.
            isNeedToRejudgeBindWx = false;
            presenter.judgeBindWX();
        }

        if (isNeedToRejudge) {
            isNeedToRejudge = false;
            presenter.requestShopInfo();
        }

        if (webView != null) {
            webView.onResume();
        }

    }

    @Override
    public void onDestroy() {

        // Clears history, cache, form data and focus, then destroys the view; after this webView
        // is never used again.
        if (webView != null) {
            webView.clearHistory();
            webView.clearAnimation();
            webView.clearFormData();
            webView.clearMatches();
            webView.clearCache(true);//清楚缓存
            webView.clearFocus();

            webView.removeAllViews();
            webView.destroy();
        }
        framelayout.removeAllViews();


        // Cancels a save that is still running so it stops before context goes away.
        compositeDisposable.clear();

        super.onDestroy();
    }

    @Override
    public void cancleProgressBar() {

    }

    @Override
    public void setTitle(String title) {
        titleStr = title;
        // Shows at most 8 chars while titleStr keeps the full text for sharing; "ABCDEFGHIJ" shows
        // as "ABCDEFGH".
        tv_title.setText(title.length() > 8 ? title.substring(0, 8) : title);
    }

    @Override
    public void toast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageFinished(String url) {
        // Keeps the last fully loaded URL for the copy and refresh menu items.
        currentUrl = url;
    }

    @Override
    public void onBackShareUrl(String url) {
        shareUrl = url;
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host gets a RuntimeException as
        // soon as it attaches.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onExit();
    }

    @Override
    public boolean onLongClick(View v) {
        // The hit test shows what was under the press; only image and image-link hits open the
        // save dialog.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return false;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            savePicDialog.show();
            // The URL is saved while the dialog is open; save reads it only after the user
            // confirms.
            picSaveUrl = result.getExtra();
        }
        // Returning false leaves the long press unconsumed, so the web view's own handling still
        // runs.
        return false;
    }

    private String picSaveUrl = "";

    private void initSaveDialog() {
        savePicDialog = new SavePicDialog(context);
        savePicDialog.setClickListener(new SavePicDialog.OnSaveClickListener() {
            @Override
            public void onSave() {
                // Saves at once if write permission is granted; otherwise the result arrives in
                // onRequestPermissionsResult with Api.REQUEST_CODE_PERMISSION_WRITE.
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    save();
                } else {
                    requestPermission(ShopFragment.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Api.REQUEST_CODE_PERMISSION_WRITE);
                }

            }
        });
    }


    private void loadUrl(String url) {
        loadUrl(url, null);
    }

    /**
     * A null header map loads the plain URL; any other map is sent as extra request headers.
     * Errors from the load are sent to Bugly and a toast tells the user to exit and retry.
     */
    private void loadUrl(String url, Map<String, String> extraHeaders) {
        try {
            framelayout.setVisibility(View.VISIBLE);
            if (extraHeaders == null) {
                if (webView != null) {
                    webView.loadUrl(url);
                }
            } else {
                if (webView != null) {
                    webView.loadUrl(url, extraHeaders);
                }
            }
            // Reached only when no exception was thrown, so the share button appears only after a
            // load has started.
            rel_more.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            Toast.makeText(context, "网页加载失败，请退出后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the write request and ignores empty results, which happen when the request
        // is interrupted.
        if (requestCode == Api.REQUEST_CODE_PERMISSION_WRITE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                save();
            } else {
                // When the write permission is denied and PermissionUtils.isRejected returns
                // false, a toast is shown and the app's permission settings open.
                if (!PermissionUtils.isRejected(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showToast(getString(R.string.str_write_permission_refuse));
                    CommonUtils.intentPermissionActivity(getAttachActivity());
                }
            }
        }
    }

    private void save() {
        // Downloads and saves the long-pressed image off the main thread, then reports the result
        // in a toast on the main thread.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //异步线程
                Log.d("TAG", "subscribe:" + Thread.currentThread().getName());
                //获取网络图片Bitmap
                Bitmap bitmap = GlideApp.with(context)
                        .asBitmap()
                        .load(Uri.parse(picSaveUrl))
                        .submit()
                        .get();

                //保存到本地相册
                File sdCardDir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
                // Creates DCIM/Camera if it is absent so the file can be opened.
                if (!sdCardDir.exists()) {
                    sdCardDir.mkdirs();
                }

                // Names the file by millisecond timestamp, e.g. 1700000000000.jpg.
                String fileName = System.currentTimeMillis() + ".jpg";
                File f = new File(sdCardDir, fileName);
                FileOutputStream out = new FileOutputStream(f);
                // If compress or flush throws, saved stays false and the finally block deletes the
                // partial file before the error reaches onError.
                boolean saved = false;
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    saved = true;
                } finally {
                    out.close();
                    if (!saved) {
                        f.delete();
                    }
                }
                // The bitmap is recycled only after a successful write.
                bitmap.recycle();

                // 发送广播通知系统图库刷新数据
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getAbsolutePath())));
                // Only onNext is emitted; the success toast runs on the main thread because of
                // observeOn.
                emitter.onNext("图片已保存到本地");
            }
        })
                .onTerminateDetach()    //防止RxJava内存泄漏
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())    //最后在主线程中执行
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        Log.d("TAG", "subscribe:" + Thread.currentThread().getName());
                        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.e("TAG", "save failed", throwable);
                        Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });

        // Registered so onDestroy can cancel the job.
        compositeDisposable.add(disposable);
    }

    /*返回键监听*/
    public void onBackClick() {
        // Back exits when the web view has no history. Otherwise the web view goes back a page.
        if (webView != null) {
            // With no webView, the back action is ignored.
            if (!webView.canGoBack()) {
                mListener.onExit();
            } else {
                webView.goBack();
            }
        }
    }

    /**
     * Time of the previous exitApp call in milliseconds; 0 means the first call always counts as
     * the first press.
     */
    private long exitTime = 0;

    private void exitApp() {
        // Two presses within 2000 ms exit; e.g. presses at 0 and 1500 ms exit, while presses at 0
        // and 2500 ms each show the toast.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(context, "再按一次退出", Toast.LENGTH_SHORT).show();
        } else {
            mListener.onExit();
        }
        // Updated on every call, so the 2000 ms window is measured from the latest press.
        exitTime = System.currentTimeMillis();
    }

}
