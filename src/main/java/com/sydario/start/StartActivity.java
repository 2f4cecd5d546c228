/*
 * Launch screen. On first install it waits 400 ms and shows a privacy dialog, finishing if the
 * user refuses or recording acceptance and continuing if they agree; later launches continue at
 * once. init starts the SDKs, stores any incoming URI and fetches the guide settings, saving the
 * theme colour. goNext then waits 600 ms and opens the guide images on the first run or the ad
 * screen on later runs, finishing itself either way. Both timers are kept in compositeDisposable,
 * which onDestroy clears.
 */
package com.sydario.start;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.sydario.R;
import com.sydario.application.App;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.network.ICallBack;
import com.sydario.start.entity.StartInfo;
import com.sydario.start.iview.StartIView;
import com.ralvedex.ibrarybasic.DisposeManager;
import com.ralvedex.ibrarybasic.SpfUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面
 */

public class StartActivity extends FragmentActivity implements StartIView {

    private CompositeDisposable compositeDisposable;
    /**
     * Captures this activity as the Context used for toasts, preferences and intents.
     */
    private Context context = this;
    private StartInfo info;
    private boolean isFirstIn;
    private String theme_color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).init();

        setContentView(R.layout.activity_start);
        //首次安装弹窗
        boolean isFirstInstall = (boolean) SpfUtils.get(context, "isFirstInstall", true);

        //不是首次安装则直接进入程序
        if (!isFirstInstall) {
            init();
            return;
        }//end if


        compositeDisposable = new CompositeDisposable();
        // The 400 ms timer is kept in compositeDisposable, so leaving the screen before it fires
        // cancels the dialog.
        compositeDisposable.add(Observable.timer(400, TimeUnit.MILLISECONDS)
                .compose(DisposeManager.getSchedulers())
                .subscribe(aLong -> {
                            //隐私政策
                            PrivateDialog dialog = new PrivateDialog(this);
                            dialog.setListener(type -> {
                                // Type 0 is a refusal, and the screen closes without recording
                                // anything, so the dialog appears again on the next launch; any
                                // other type stores the acceptance and proceeds.
                                if (type == 0) {//用户拒绝
                                    finish();
                                } else {
                                    //记录当前已经安装过
                                    SpfUtils.put(context, "isFirstInstall", false);
                                    dialog.cancel();
                                    init();
                                }//end if
                            });
                            dialog.show();
                        }
                ));//end subscribe
    }

    private void init() {
        //第三方SDK初始化
        App.getInstance().initSDK();
        //用户退出时暂停对服务器网络请求
        compositeDisposable = new CompositeDisposable();
        //记录外部scheme跳转链接
        Uri uri = getIntent().getData();
        // A launch by URI saves its full string under schemeUri; plain launches leave any earlier
        // value in place.
        if (uri != null) {
            String uriScheme = uri.toString();
            SpfUtils.put(context, "schemeUri", uriScheme);
        }//end if

        new BaseModelImpl().doCachePostData("http://api.store.example/index/guide_setting?v=v16", CommonParams.getInstance().getMap(), new ICallBack() {
            @Override
            public void onSuccess(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Only status "1" moves on. Other statuses show msg, and parse errors are only
                    // printed, so in both cases the user stays on this screen.
                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        info = gson.fromJson(jsonObject.getJSONObject("data").toString(),
                                new TypeToken<StartInfo>() {
                                }.getType());
                        // Defaults to true and is cleared in goNext once the guide screen is
                        // opened.
                        isFirstIn = (boolean) SpfUtils.get(StartActivity.this, "isFirstIn", true);
                        theme_color = info.getGuide_setting().getTheme_color();
                        SpfUtils.put(context, "theme_color", theme_color);
                        goNext();
                    } else {
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }//end if
                } catch (JSONException e) {
                    e.printStackTrace();
                }//end try
            }

            @Override
            public void onFailed(String str) {
                Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 停留600毫秒后，跳转到引导页或广告页
     */
    private void goNext() {
        Disposable disposable = Observable.timer(600, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // On the first run isFirstIn is stored as false before GuideImgActivity receives
                // the guide image list, so later launches go to the ad screen.
                if (isFirstIn) {
                    SpfUtils.put(context, "isFirstIn", false);
                    Intent intent = new Intent(context, GuideImgActivity.class);
                    intent.putStringArrayListExtra("guideImgs", info.getGuide_setting().getGuide_img());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                } else {
                    // On later runs the ad image, display time and target URL are passed to
                    // ADActivity.
                    startActivity(new Intent(context, ADActivity.class)
                            .putExtra("ad_img", info.getGuide_setting().getAd_img())
                            .putExtra("ad_time", info.getGuide_setting().getAd_time())
                            .putExtra("ad_url", info.getGuide_setting().getAd_url()));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }//end if
            }
        });

        // Creates the set if it is missing, so the timer can always be tracked and cleared in
        // onDestroy.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }//end if
        compositeDisposable.add(disposable);
    }

    @Override
    public void toast(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //用户退出时暂停对服务器网络请求
        if (compositeDisposable != null) {
            // Clearing cancels pending timers, so no dialog or navigation fires after the screen
            // is gone.
            compositeDisposable.clear();
        }//end if
    }
}
