/*
 * Keeps the running application in a static field from onCreate on and defers the third-party SDKs
 * (crash reporting, push, X5 web engine) to initSDK, whose flag makes every later call return
 * early.
 */
package com.sydario.application;

import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.base.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：第三方 SDK 在用户同意隐私政策后由 initSDK 初始化
 */
public class App extends BaseApplication {

    private static App instance;
    private boolean sdkReady;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 已同意过隐私政策（StartActivity 记录），重启后直接初始化
        if (!(boolean) SpfUtils.get(this, "isFirstInstall", true)) {
            initSDK();
        }
    }

    /**
     * 初始化第三方 SDK（StartActivity 在用户同意隐私政策后调用）
     */
    public void initSDK() {
        if (sdkReady) {
            return;
        }
        sdkReady = true;
        baseInIntSDK();
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        QbSdk.initX5Environment(getApplicationContext(), null);
    }
}
