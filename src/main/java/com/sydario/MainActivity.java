/*
 * Hosts the main screen: a bottom tab bar over a fragment container, driven by callbacks from
 * MainPresenter, which receives this activity as its view. Each entry starts an update check. When
 * the version result arrives, shop info, the live list and applet settings are requested. Further
 * presenter callbacks then choose between a lightweight mode, which hands off to ShopActivity2,
 * and a standard mode, which loads the tab menu and one of two home fragments. Tabs are fragments
 * tagged by number (17 home, 19, 20 mine, 21) that are hidden and shown rather than recreated.
 * State is shared through fields such as syncBean and tabImgBeanList and through SpfUtils
 * preferences that the tab clicks read, and push or scheme links are routed on start, on new
 * intents and from EventBus red-dot events.
 */
package com.sydario;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dralevan.libres.FaceBookImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.sydario.application.Api;
import com.sydario.application.AppManager;
import com.sydario.base.BaseActivity;
import com.sydario.dynamic.DynamicDetailActivity;
import com.sydario.dynamic.SDFragment;
import com.sydario.dynamic.VideoDetailActivity;
import com.sydario.home.HomeFragment3;
import com.sydario.home.VLayoutHomeFragment;
import com.sydario.im.IMActivityRxJava;
import com.sydario.jpush.ObserverUpdate;
import com.sydario.me.MineFragment;
import com.sydario.me.moduleitem.MyReferencesActivity;
import com.sydario.msg.MsgFragment;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.ShopFragment;
import com.sydario.util.CommonUtils;
import com.sydario.view.TwoBtnDialog;
import com.sydario.wechatutil.AppVersionBean;
import com.valvobex.imagepickerlibrary.utils.PermissionUtils;
import com.ralvedex.ibrarybasic.DownloadUtils;
import com.ralvedex.ibrarybasic.NotificationsUtils;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.util.SmallProgramUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ShopFragment.OnFragmentInteractionListener, MineFragment.OnFragmentInteractionListener, HomeFragment3.OnFragmentInteractionListener, VLayoutHomeFragment.OnFragmentInteractionListener, MainIView {

    private String tag = MainActivity.class.getName();
    ImageView img_line;
    LinearLayout linear_bottom;
    LinearLayout linear_home, linear_btm1, linear_btm2, linear_mine;
    FaceBookImageView img_home, img_btm1, img_btm2, img_mine;
    TextView tv_home, tv_btm1, tv_btm2, tv_mine;
    private ShopFragment shopFragment;
    private HomeFragment3 homeFragment3;
    private VLayoutHomeFragment vLayoutHomeFragment;
    Vibrator vibrator;
    /**
     * Null until getAppVersion receives a result; onNetStatusChange uses that null to retry the
     * update check when the network comes back.
     */
    private AppVersionBean appVersionBean;
    private DownloadUtils downloadUtils;
    private String downLoadUrl;
    /**
     * Login sync data, null until getLoggdDataAndJudge stores it. theCurrentVersionIsLightweight
     * and setJPushAlias dereference it, so that callback must come first; onNetStatusChange
     * re-requests shop info while it is still null.
     */
    private LoggedSyncBean syncBean;
    /**
     * Set in lightweight mode; onKeyDown then hands back presses to shopFragment when that
     * fragment is added.
     */
    private boolean theCurrentVersionIsLightweight;
    MainPresenter presenter;
    /**
     * True when the server offers a newer version code; lightweight mode then stays on this screen
     * instead of finishing.
     */
    boolean isNeedUpdateAppVersion;
    /**
     * Tab menu entries from getTabImgList. The list size selects the icons: with 3 or 4 entries
     * icons are loaded from URLs, and the mine tab uses index 3 for 4 entries or index 2 for 3,
     * while index 2 feeds the second custom tab only with 4 entries. Any other size falls back to
     * bundled mipmap icons.
     */
    private List<IndexSetBean.MenuSettingBean> tabImgBeanList = new ArrayList<>();

    /**
     * 网络状态改变，如果之前没有网络，重新进行网络请求
     *
     * @param netStatus 是否有网
     */
    @Override
    protected void onNetStatusChange(boolean netStatus) {
        // The first broadcast received is skipped; later ones that report a connection re-request
        // only the data whose field is still null.
        if (isFirstNetBroadcastReceiver) { // 是第一次进行广播接收，不进行网络请求
            return;
        }
        if (netStatus) {  // 有网就会加载网络资源
            // 获取店铺资讯
            if (syncBean == null) {
                presenter.requestShopInfo();
            }
            // 检查安装包信息
            if (appVersionBean == null) {
                presenter.checkUpdateInfo();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Besides supplying the layout, this clears the activities tracked by AppManager and sets
        // dark status-bar icons, so both happen whenever the base class asks for the layout.
        AppManager.getInstance().finishAllActivity();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        return R.layout.activity_main;
    }


    /**
     * 是否忽略电池优化
     *
     * @return
     */
    private boolean isIgnoringBatteryOptimizations() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isIgnoring = false;
        // isIgnoringBatteryOptimizations exists only from API 23 (M); older devices report false,
        // so initView calls the request, where the intent stays null below M and nothing is
        // started.
        if (powerManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    /**
     * 申请取消电池优化
     */
    @SuppressLint("BatteryLife")
    public void requestIgnoreBatteryOptimizations() {
        // A failure to start the settings screen, such as no activity handling the action, is
        // swallowed so startup continues.
        try {
            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            }
            if (intent != null) {
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        if (!isIgnoringBatteryOptimizations()) {
            requestIgnoreBatteryOptimizations();
        }
        // With isActMsg true, notifications are kept this one time and the flag is reset; with
        // false, all of this app's notifications are cleared on entry.
        if (!(boolean) SpfUtils.get(context, "isActMsg", false)) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        } else {
            SpfUtils.put(context, "isActMsg", false);
        }
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Views are looked up here. Later code null-checks some of them, but getTabImgList and
        // initMainView use them directly, so those must run after this.
        img_line = findViewById(R.id.img_line_);
        linear_bottom = findViewById(R.id.linear_bottom);
        img_home = findViewById(R.id.img_home);
        img_btm1 = findViewById(R.id.img_btm1);
        img_btm2 = findViewById(R.id.img_btm2);
        img_mine = findViewById(R.id.img_mine);
        tv_home = findViewById(R.id.tv_home);
        tv_btm1 = findViewById(R.id.tv_btm1);
        tv_btm2 = findViewById(R.id.tv_btm2);
        tv_mine = findViewById(R.id.tv_mine);
        linear_home = findViewById(R.id.linear_home);
        linear_btm1 = findViewById(R.id.linear_btm1);
        linear_btm2 = findViewById(R.id.linear_btm2);
        linear_mine = findViewById(R.id.linear_mine);
    }

    @Override
    protected void initData() {
        homeFragment3 = new HomeFragment3();
        vLayoutHomeFragment = new VLayoutHomeFragment();
        // The presenter gets this activity as its view plus wx_user_id. Every presenter-driven
        // callback below depends on it, so it must exist before bindView and network-change
        // handling run.
        presenter = new MainPresenter(context, this, wx_user_id);
        // 下载
        downloadUtils = new DownloadUtils(this);
    }

    /**
     * The update result comes back through getAppVersion. The notification-permission prompt is
     * skipped on the very first entry, which only flips isFirstInMainActivity to false; from the
     * second entry on it appears whenever notifications are disabled.
     */
    @Override
    protected void bindView() {
        // 每次进来都检查更新
        presenter.checkUpdateInfo();
        if (SpfUtils.get(context, "isFirstInMainActivity", true) != null) {
            boolean isFirstInMainActivity = (boolean) SpfUtils.get(context, "isFirstInMainActivity", true);
            if (!isFirstInMainActivity) {
                boolean isEnable = NotificationsUtils.isNotificationEnabled(context);
                Log.i("-===-", "bindView: " + isEnable);
                if (!isEnable) {

                    TwoBtnDialog dialog = new TwoBtnDialog(context);
                    dialog.setTitleStr("检测到您没有开启通知权限，是否去开启");
                    dialog.setBtnString("取消", "确定");
                    dialog.setListener(new TwoBtnDialog.OnItemClickListener() {
                        @Override
                        public void onClickListener(int what) {
                            // what 0 opens the system notification settings; any other value only
                            // closes the dialog.
                            if (what == 0) {
                                NotificationsUtils.startActivityNotification(context);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            }
            if (isFirstInMainActivity) {
                SpfUtils.put(context, "isFirstInMainActivity", false);
            }
        }
    }

    @Override
    public void getAppVersion(AppVersionBean appVersionBean) {
        try {
            this.appVersionBean = appVersionBean;
            // The server version code is parsed as a decimal string and compared with the
            // installed code, e.g. server "12" against installed 12 means no update. A non-numeric
            // or null value throws, the catch reports it, and every request below is skipped,
            // including the shop-info request.
            if (Integer.valueOf(appVersionBean.getVersion_code()) <= CommonUtils.getVersionCode(this)) {// 没有新版本
                isNeedUpdateAppVersion = false;
            } else {    // 有新安装包
                isNeedUpdateAppVersion = true;
                downLoadUrl = appVersionBean.getDownload_url();
                downloadUtils = new DownloadUtils(this);
                //  创建一个dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("更新提示");
                builder.setMessage(appVersionBean.getContent());
                // Listeners are null here and the real ones are set after show(), because
                // getButton returns null before the dialog is shown. A listener placed directly on
                // the button does not auto-dismiss, so the dialog can stay up while the write
                // permission is requested.
                builder.setPositiveButton("更新", null);     // View.OnClickListener listener 事件放在下面
                builder.setNegativeButton("先逛逛", null);    // 事件放在下面
                builder.setCancelable(true);
                final AlertDialog dialog = builder.create();
                dialog.show();

                Button positiveBtn = (dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without storage permission the dialog stays open;
                        // onRequestPermissionsResult calls download() once the permission is
                        // granted.
                        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {  // 如果 没有 写权限，那就 请求权限
                            requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Api.REQUEST_CODE_PERMISSION_WRITE);
                        } else {
                            download();                     // 如果 有 写权限，那就 下载
                            dialog.dismiss();               // dialog消失
                        }
                    }
                });
                Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                //让对话框在屏幕上显示出来后，再去修改对话框的属性
                Window dialogWindow = dialog.getWindow();
                Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                WindowManager.LayoutParams p = Objects.requireNonNull(dialogWindow).getAttributes(); // 获取对话框当前的参数值
                // For example, a display 1080 px wide gives a dialog 1026 px wide.
                p.width = (int) (d.getWidth() * 0.95);    // 宽度设为屏幕的 95%
                p.gravity = Gravity.CENTER;
                dialogWindow.setAttributes(p);
                getWindow().getAttributes().gravity = Gravity.CENTER;
                //  设置文字大小和颜色
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(14f);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#333333"));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(14f);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#333333"));
            }
            // These requests run whether or not an update is available, so the rest of startup
            // proceeds while the update dialog is showing.
            presenter.requestShopInfo();
            presenter.getIndexLIvelist();
            // Only the exact string "1" shows the second custom tab; "0", the empty default or any
            // other value hides it.
            if ("1".equals(SpfUtils.get(context, "is_bind", ""))) {
                linear_btm2.setVisibility(View.VISIBLE);
            } else if ("0".equals(SpfUtils.get(context, "is_bind", ""))) {
                linear_btm2.setVisibility(View.GONE);
            } else {    // 防止出现空
                linear_btm2.setVisibility(View.GONE);
            }
            presenter.getAppletsSettings();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void showBindView(boolean isFirstBindId) {
        try {
            // Shown only when the presenter passes true and the stored isFirstBindId flag is still
            // true.
            if (isFirstBindId && (boolean) SpfUtils.get(context, "isFirstBindId", true)) {
                TwoBtnDialog dialog = new TwoBtnDialog(context);
                dialog.setTitleStr("您还未设置上级，是否前往设置？");
                dialog.setBtnString("不再提示", "去设置");
                dialog.setListener(new TwoBtnDialog.OnItemClickListener() {
                    @Override
                    public void onClickListener(int what) {
                        // what 1 stores isFirstBindId as false so the prompt never returns; any
                        // other value opens MyReferencesActivity but leaves the flag, so the
                        // prompt can appear again.
                        if (what == 1) {
                            SpfUtils.put(context, "isFirstBindId", false);
                            dialog.dismiss();
                        } else {
                            startActivity(new Intent(context, MyReferencesActivity.class));
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }


    /**
     * 是轻量版本
     */
    @Override
    public void theCurrentVersionIsLightweight() {
        // syncBean must already be set by getLoggdDataAndJudge, because setJPushAlias and the
        // store link both read it.
        setJPushAlias();
        SpfUtils.put(context, "theCurrentVersionIsLightweight", true);
        shopFragment = ShopFragment.newInstance(syncBean.getStore_icon_link());
        theCurrentVersionIsLightweight = true;
        img_line.setVisibility(View.GONE);
        linear_bottom.setVisibility(View.GONE);
        // isNeedUpdateAppVersion defaults to false, so unless getAppVersion has already found a
        // newer version, the shop screen opens and this activity finishes. With an update pending
        // it stays, and the update dialog built on this activity remains visible.
        if (!isNeedUpdateAppVersion) {
            ShopActivity2.start(this, syncBean.getStore_icon_link());
            finish();
        }
    }


    /**
     * 是标准版本
     */
    @Override
    public void theCurrentVersionIsStandard() {
        theCurrentVersionIsLightweight = false;
        SpfUtils.put(context, "theCurrentVersionIsLightweight", false);
        // Views and the presenter are null-checked here, unlike in the lightweight branch.
        if (img_line != null)
            img_line.setVisibility(View.VISIBLE);
        if (linear_bottom != null)
            linear_bottom.setVisibility(View.VISIBLE);
        if (presenter != null) {
            presenter.getIndexSetting();
            presenter.requestBindId();
        }
    }

    /**
     * shouldshowFragment is the home fragment used for tag 17 (homeFragment3 or
     * vLayoutHomeFragment); currentFragment is the fragment now shown, null until the first commit
     * in showFragment.
     */
    Fragment shouldshowFragment, currentFragment;

    /**
     * Picks homeFragment3 as the home page before binding, and initModel does the same with
     * vLayoutHomeFragment. Either must run after initData, which creates both fragments.
     */
    @Override
    public void initDefault() {
        shouldshowFragment = homeFragment3;
        bindMainViewAndData();
    }

    @Override
    public void initModel() {
        shouldshowFragment = vLayoutHomeFragment;
        bindMainViewAndData();
    }

    /**
     * Needs at least two entries, since indexes 0 and 1 are read unconditionally. The second
     * custom label is set only when that tab is visible and there are 4 entries. The mine label
     * comes from index 2 for 3 entries or index 3 for 4, e.g. 3 entries leave tv_btm2 untouched.
     */
    @Override
    public void getTabImgList(List<IndexSetBean.MenuSettingBean> data) {
        tabImgBeanList.clear();
        tabImgBeanList.addAll(data);
        tv_home.setText(data.get(0).getName());
        tv_btm1.setText(data.get(1).getName());
        if (linear_btm2.getVisibility() == View.VISIBLE && data.size() > 3) {
            tv_btm2.setText(data.get(2).getName());
        }
        if (data.size() == 3) {
            tv_mine.setText(data.get(2).getName());
        }
        if (data.size() == 4) {
            tv_mine.setText(data.get(3).getName());
        }
        initMainView();
    }

    private void initMainView() {
        // The guard lets this run on every tab-list update, because EventBus rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Resets all tabs to unselected, then marks home as selected. tv_home's color comes from
        // entry 0 in every branch, so the list must not be empty.
        resetBottomIcon();
        if (tabImgBeanList.size() == 4 || tabImgBeanList.size() == 3) {
            img_home.loadUrl(tabImgBeanList.get(0).getSel_url());
        } else {
            img_home.setImageResource(R.mipmap.icon_home_ed);
            ThemeUtils.setThemeColor(context, img_home);
        }
        ThemeUtils.setThemeColor(context, tv_home, tabImgBeanList.get(0).getColor());
        linear_home.setOnClickListener(this);
        linear_btm1.setOnClickListener(this);
        linear_btm2.setOnClickListener(this);
        linear_mine.setOnClickListener(this);

    }

    /**
     * ====================================绑定各 View 的数据====================================
     */
    private void bindMainViewAndData() {
        // 显示默认 Fragment
        showFragment(17);
        setJPushAlias();
        // 点击推送消息进来，进行页面跳转
        boolean isFromNotification = getIntent().getBooleanExtra("isFromNotification", false);
        // The notification extras come from the launching intent: a url opens the web page,
        // otherwise the IM screen receives the raw data extra.
        String url = getIntent().getStringExtra("url");
        if (isFromNotification) {   // 是否是从消息推送来的
            if (url != null) {       // 是否是关注的聊天窗发来的消息，如果是url是有值的，跳转内置浏览器
                ShopActivity2.start(this, url);
            } else {
                Intent intent = new Intent(context, IMActivityRxJava.class);
                intent.putExtra("data", getIntent().getStringExtra("data"));   //内容区信息
                intent.putExtra("isFromNotification", true);                 //聊天窗来自通知区
                startActivity(intent);
            }
        }
        toDetail();
    }

    private void toDetail() {
        // The stored link is split on '?' and needs at least three parts: part 1 is the id, and
        // part 2 equal to "1" selects video. E.g. "a?42?1" opens VideoDetailActivity with "42",
        // while "a?42?2" opens the image-text detail.
        String schemeUri = (String) SpfUtils.get(context, "schemeUri", "");
        if (!TextUtils.isEmpty(schemeUri)) {
            String[] split = schemeUri.split("\\?");
            if (split.length > 2) {
                String s = split[1];
                if (split[2].equals("1")) {
                    //跳转视频详情
                    VideoDetailActivity.start(this, s, "");
                } else {
                    //跳转图文详情
                    DynamicDetailActivity.start(this, s, "");
                }
            }
            // Cleared even when the link is malformed, so each stored link is handled at most
            // once.
            SpfUtils.put(context, "schemeUri", "");
        }
    }

    /**
     * JPush标签和别名
     * Alias 数字化后字符串
     */
    private void setJPushAlias() {
        // User tags are comma-separated and the HashSet drops duplicates, e.g. "vip,new,vip"
        // becomes {vip, new} plus the two fixed tags. wx_user_id must be a decimal integer string
        // because both JPush calls parse it as their sequence number; a non-numeric id throws
        // NumberFormatException.
        String[] split = syncBean.getUser_tags().split(",");
        Set<String> set = new HashSet<>(Arrays.asList(split));
        //是否在会话窗口时接收消息
        set.add("msg_push_enable");
        //安卓用户
        set.add("android");
        // 重启JPush推送
        JPushInterface.resumePush(getApplicationContext());
        //重新设置定向推送
        JPushInterface.setTags(context, Integer.parseInt(wx_user_id), set);
        JPushInterface.setAlias(context, Integer.parseInt(wx_user_id), wx_user_id);
    }

    @Override
    public void getLoggdDataAndJudge(LoggedSyncBean loggedSyncBean) {
        // Stores the sync data and copies shop fields into preferences. The docking_url written
        // here is what the linear_btm1 tab opens when applet jumping is "0". getShop_info() must
        // be non-null.
        syncBean = loggedSyncBean;
        SpfUtils.put(context, "docking_shop_url", syncBean.getShop_info().getDocking_shop_url());
        SpfUtils.put(context, "chat_bg", syncBean.getHome_bg());
        SpfUtils.put(context, "chat_avatar", syncBean.getChat_avatar());
        SpfUtils.put(context, "docking_shop_id", syncBean.getShop_info().getDocking_shop_id());//商户id
        SpfUtils.put(context, "docking_url", syncBean.getCustom_url());
        Log.e(tag, "=docking_shop_url=" + syncBean.getCustom_url());
    }

    /**
     * 打开一个链接
     *
     * @param custom_url 链接地址
     */
    @Override
    public void goShopActivity(String custom_url) {
        ShopActivity2.start(this, custom_url);

    }


    /**
     * 下载  更新APP
     */
    private void download() {
        // Nothing to do until getAppVersion has found an update and set the URL.
        if (downLoadUrl == null) {
            return;
        }
        if (downloadUtils.isDownloading()) {
            Toast.makeText(context, "正在下载中, 请在通知栏查看下载进度", Toast.LENGTH_SHORT).show();
            return;
        }
        // Saved as the package name followed by ".apk".
        downloadUtils.download(downLoadUrl, CommonUtils.getPackageName(context) + ".apk");
    }

    @Override
    public void toast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both this and homechangeModel toggle between the two home fragments through the isToMain
     * path of showFragment.
     */
    @Override
    public void changeModel() {
        showFragment(17, true);
    }

    @Override
    public void homechangeModel() {
        showFragment(17, true);
    }


    /**
     * 显示 Fragment
     *
     * @param frag 要显示的tab
     */
    public void showFragment(int frag) {
        showFragment(frag, false);
    }

    /**
     * Each tab is tagged with its number as a string. An unknown tag is created and added; 17 uses
     * shouldshowFragment and unlisted numbers get an empty Fragment. With isToMain the home
     * fragment is swapped via replace, which also removes other fragments in frame_main, so those
     * tabs are rebuilt on their next visit. Otherwise the current fragment is hidden and the
     * target shown. E.g. the first showFragment(17) just adds home; showFragment(20) then adds
     * MineFragment, hides home and shows mine; another showFragment(20) finds it by tag and
     * returns.
     */
    public void showFragment(int frag, boolean isToMain) {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(frag + "");
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            if (fragment == null) {
                switch (frag) {
                    case 17:
                        fragment = shouldshowFragment;
                        break;
                    case 19:
                        fragment = new SDFragment();
                        break;
                    case 20:
                        fragment = new MineFragment();
                        break;
                    case 21:
                        fragment = new MsgFragment();
                        break;
                    default:
                        fragment = new Fragment();
                        break;
                }
                mTransaction.add(R.id.frame_main, fragment, frag + "");
            }

            if (null != currentFragment) {
                if (isToMain) {
                    // 在两种首页之间切换
                    if (shouldshowFragment == homeFragment3) {
                        fragment = vLayoutHomeFragment;
                    } else {
                        fragment = homeFragment3;
                    }
                    mTransaction.replace(R.id.frame_main, fragment, frag + "");
                    mTransaction.commitAllowingStateLoss();
                    currentFragment = fragment;
                    shouldshowFragment = fragment;
                    return;
                }
                // Reselecting the shown tab returns before the commit, so the transaction is
                // dropped.
                if (fragment == currentFragment) {
                    return;
                }
                mTransaction.hide(currentFragment);
                // The hidden fragment is told it is no longer visible; the shown fragment is not
                // given a true hint here.
                currentFragment.setUserVisibleHint(false);
                mTransaction.show(fragment);
            }
            // commitAllowingStateLoss lets the change go through even after state has been saved,
            // at the cost of losing it on restore.
            mTransaction.commitAllowingStateLoss();
            currentFragment = fragment;
        } catch (Exception e) {
            Toast.makeText(context, "初始化失败，请退出重试", Toast.LENGTH_SHORT).show();
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Home and mine change the selected icon and switch fragments; the two middle tabs only open
     * other screens and leave the selection as it is.
     */
    @Override
    protected void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.linear_home:
                resetBottomIcon();
                if (null != img_home) {
                    if (tabImgBeanList.size() == 4 || tabImgBeanList.size() == 3) {
                        img_home.loadUrl(tabImgBeanList.get(0).getSel_url());
                    } else {
                        img_home.setImageResource(R.mipmap.icon_home_ed);
                        ThemeUtils.setThemeColor(context, img_home);
                    }
                }
                if (null != tv_home) {
                    ThemeUtils.setThemeColor(context, tv_home, tabImgBeanList.get(0).getColor());
                }
                showFragment(17);
                break;
            case R.id.linear_btm1:
                String url = (String) SpfUtils.get(context, "docking_url", "");
                String appid = (String) SpfUtils.get(context, "applets_appid", "");
                String stateApplets = (String) SpfUtils.get(context, "jump_to_applets", "");
                // jump_to_applets "1" opens the mini program with the stored applet id through
                // SmallProgramUtils, and "0" opens docking_url in ShopActivity2. Any other value,
                // including the empty default, does nothing.
                if ("1".equals(stateApplets)) {
                    SmallProgramUtils.openWtchat(context, appid, "");
                } else if ("0".equals(stateApplets)) {
                    Log.e(tag, "=docking_shop_url=" + url);
                    ShopActivity2.start(this, url);
                }
                break;
            case R.id.linear_btm2:
                // An empty live_link, the default, still starts ShopActivity2.
                String live_link = (String) SpfUtils.get(context, "live_link", "");
                Log.e(tag, "=link=" + live_link);
                ShopActivity2.start(this, live_link);
                break;
            case R.id.linear_mine:
                resetBottomIcon();
                // Uses the same index rule as the labels: 3 for four entries, 2 for three, and the
                // bundled icon otherwise.
                if (tabImgBeanList.size() == 4) {
                    img_mine.loadUrl(tabImgBeanList.get(3).getSel_url());
                    ThemeUtils.setThemeColor(context, tv_mine, tabImgBeanList.get(3).getColor());
                } else if (tabImgBeanList.size() == 3) {
                    img_mine.loadUrl(tabImgBeanList.get(2).getSel_url());
                    ThemeUtils.setThemeColor(context, tv_mine, tabImgBeanList.get(2).getColor());
                } else {
                    img_mine.setImageResource(R.mipmap.icon_mine_ed);
                    ThemeUtils.setThemeColor(context, img_mine);
                }
                showFragment(20);
                break;
        }
    }

    /**
     * Puts every tab in its unselected look. With 3 or 4 entries it loads the unselected URLs from
     * getUrl; otherwise it uses bundled icons and clears any color filter so an earlier tint does
     * not remain. Every label turns gray. The second custom icon uses index 2 only with 4 entries,
     * because with 3 entries index 2 belongs to mine.
     */
    private void resetBottomIcon() {
        if (null != img_home) {
            if (tabImgBeanList.size() == 4 || tabImgBeanList.size() == 3) {
                img_home.loadUrl(tabImgBeanList.get(0).getUrl());
            } else {
                img_home.clearColorFilter();
                img_home.setImageResource(R.mipmap.icon_home);
            }
        }
        if (null != img_btm1) {
            if (tabImgBeanList.size() == 4 || tabImgBeanList.size() == 3) {
                img_btm1.loadUrl(tabImgBeanList.get(1).getUrl());
            } else {
                img_btm1.clearColorFilter();
                img_btm1.setImageResource(R.mipmap.icon_dynamic);
            }
        }
        if (null != img_btm2) {    // 判断是否为空，不然闪退
            if (tabImgBeanList != null && tabImgBeanList.size() == 4) {
                img_btm2.loadUrl(tabImgBeanList.get(2).getUrl());
            } else {
                img_btm2.clearColorFilter();
                img_btm2.setImageResource(R.mipmap.icon_dynamic);
            }
        }
        if (null != img_mine) {
            if (tabImgBeanList.size() == 4) {
                img_mine.loadUrl(tabImgBeanList.get(3).getUrl());
            } else if (tabImgBeanList.size() == 3) {
                img_mine.loadUrl(tabImgBeanList.get(2).getUrl());
            } else {
                img_mine.clearColorFilter();
                img_mine.setImageResource(R.mipmap.icon_mine);
            }
        }
        if (null != tv_home) {
            tv_home.setTextColor(ContextCompat.getColor(context, R.color.colorGray01));
        }
        if (null != tv_btm1) {
            tv_btm1.setTextColor(ContextCompat.getColor(context, R.color.colorGray01));
        }
        if (null != tv_btm2) {
            tv_btm2.setTextColor(ContextCompat.getColor(context, R.color.colorGray01));
        }
        if (null != tv_mine) {
            tv_mine.setTextColor(ContextCompat.getColor(context, R.color.colorGray01));
        }
    }

    /**
     * Shows tag 19 without changing the tab icons.
     */
    @Override
    public void goToDynamicFragment() {
        showFragment(19);
    }

    private long exitTime = 0L;
    private int count = 0;

    /**
     * 页面已存在时再次进入，处理推送或 scheme 跳转
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //点击推送消息回到当前界面不创建
        //只创建一个
        boolean isFromNotification = intent.getBooleanExtra("isFromNotification", false);
        // Extras are read from the new intent because getIntent() keeps returning the intent that
        // first started the activity.
        String url = intent.getStringExtra("url");
        if (isFromNotification) {   // 是否是从消息推送来的
            if (url != null) {       // 是否是关注的聊天窗发来的消息，如果是url是有值的，跳转内置浏览器
                ShopActivity2.start(this, url);
            } else {
                Intent intent1 = new Intent(context, IMActivityRxJava.class);
                intent1.putExtra("data", intent.getStringExtra("data"));   //内容区信息
                intent1.putExtra("isFromNotification", true);                 //聊天窗来自通知区
                // Unlike the cold-start path, the IM screen is started for a result with request
                // code 20.
                startActivityForResult(intent1, 20);
            }
        } else {
            // Without a notification flag, performClick runs the home tab's listener to select
            // home, and then any stored scheme link is opened.
            linear_home.performClick();
            toDetail();
        }
    }

    /**
     * 接收是否显示红点的 推送
     * main thread
     *
     * @param show 传 Observer 更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveShowRedDot(ObserverUpdate show) {
        // Only ObserverUpdate type 5 is handled. Each home fragment gets its own try, so an
        // exception in one still lets the other update and the 40 ms vibration run.
        if (show.getType() != 5) {
            return;
        }
        try {
            if (homeFragment3 != null) {
                homeFragment3.showRedPoint("您收到一条新消息", show.getTimeStamp());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (vLayoutHomeFragment != null) {
                vLayoutHomeFragment.showRedPoint();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (vibrator != null)
            vibrator.vibrate(40);
    }

    /**
     * 请求权限后的结果
     *
     * @param requestCode  requestCode。
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request made from the update dialog is handled here.
        if (requestCode != Api.REQUEST_CODE_PERMISSION_WRITE) {
            return;
        }
        try {
            // grantResults can be empty if the request was interrupted; indexing it then throws,
            // and the catch reports the exception.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {       // 是否同意权限 0 代表同意
                download();
            } else if (!PermissionUtils.isRejected(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(context, getString(R.string.str_write_permission_refuse), Toast.LENGTH_SHORT).show();
                CommonUtils.intentPermissionActivity(this);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onExit() {
        exitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initMainView is what registers this activity with EventBus.
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back event is consumed by returning true, so the default back handling that would
        // finish this activity never runs. Only the first down event acts, and key repeats are
        // ignored.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (theCurrentVersionIsLightweight && shopFragment != null && shopFragment.isAdded()) {
                    shopFragment.onBackClick();
                } else {
                    exitApp();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出
     */
    private void exitApp() {
        // Brings up the launcher instead of finishing, so this activity is not destroyed and stays
        // in its task behind the home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

}
