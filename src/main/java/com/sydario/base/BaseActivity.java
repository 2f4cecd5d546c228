/*
 * Shared base for plain-layout screens: onCreate inflates the subclass layout, looks up optional
 * no-network, empty-data and progress views by fixed ids, reads the stored wx_user_id, then calls
 * initView, initData, initAdapter and bindView in that order before adding the activity to
 * AppManager and registering a connectivity receiver. Network changes arrive through onNetChange,
 * which toggles the shared placeholder views and then forwards to onNetStatusChange. onClick
 * filters quick repeat taps before widgetClick, and onDestroy clears the disposables, unregisters
 * the receiver and EventBus, and removes the activity from AppManager.
 */
package com.sydario.base;

import android.content.ContentUris;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydario.R;
import com.sydario.application.AppManager;
import com.sydario.network.NetBroadcastReceiver;
import com.sydario.util.CommonUtils;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses must supply getLayoutId, initView, initData, bindView, widgetClick and
 * onNetStatusChange; the placeholder view fields stay null when the layout lacks the matching ids,
 * so subclass code must null-check them.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, NetBroadcastReceiver.NetStatusMonitor {

    /**
     * 日志标签
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * context
     */
    public Context context = this;
    /**
     * 网络变化广播接收者
     */
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * 是否是第一次广播接收者通知
     */
    public boolean isFirstNetBroadcastReceiver = true;
    /**
     * 网络异常置空
     */
    public LinearLayout no_network_layout;
    /**
     * 空数据置空
     */
    public LinearLayout null_data_layout;
    /**
     * 空网络提示
     */
    public LinearLayout null_net_layout_common;
    /**
     * 加载动画
     */
    public FrameLayout progress;
    /**
     * 监听
     */
    protected CompositeDisposable compositeDisposable;
    /**
     * 用户id
     */
    protected String wx_user_id = "";
    /**
     * 是否是Android10（API 29）
     */
    protected boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of -1 skips setContentView and every view lookup, leaving no_network_layout,
        // null_data_layout, null_net_layout_common and progress null.
        if (layoutId != -1) {
            setContentView(layoutId);
            no_network_layout = (LinearLayout) findViewById(R.id.linear_warning);
            null_data_layout = (LinearLayout) findViewById(R.id.linear_null_data);
            null_net_layout_common = (LinearLayout) findViewById(R.id.linear_null_net);
            if (null_net_layout_common != null) {
                null_net_layout_common.setVisibility(CommonUtils.isNetworkConnected(this) ? View.GONE : View.VISIBLE);
            }
            progress = (FrameLayout) findViewById(R.id.progress);
        }
        wx_user_id = (String) SpfUtils.get(context, "wx_user_id", "");
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // The hooks run in this fixed order, so each can rely on what the earlier ones set up;
        // initAdapter is optional and empty in this class.
        initView();
        initData();
        initAdapter();
        bindView();
        AppManager.getInstance().addActivity(this);
        // Runs after all hooks; the platform delivers the sticky CONNECTIVITY_ACTION broadcast to
        // a newly registered receiver, and isFirstNetBroadcastReceiver stays true until the first
        // onNetChange completes.
        registerBroadcastReceiver();
    }

    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化适配器
     */
    protected void initAdapter() {

    }

    /**
     * 绑定数据
     */
    protected abstract void bindView();

    /**
     * 组件点击
     *
     * @param v
     */
    protected abstract void widgetClick(View v);

    /**
     * 点击事件集合
     */
    @Override
    public void onClick(View v) {
        // clickTime moves only when 800 ms have passed, and inside that window only a repeat on
        // the same view id is dropped. Example: tap A at t=0 is handled, A at t=500 is dropped, B
        // at t=600 is handled (different id), and A at t=900 is handled because 900 > 800 opens a
        // new window.
        if ((System.currentTimeMillis() - clickTime) > 800) {
            clickTime = System.currentTimeMillis();
        } else if (tempViewId == v.getId()) {
            return;
        }
        tempViewId = v.getId();
        widgetClick(v);
    }

    /**
     * 尾部点击时间
     */
    private long clickTime = 0;

    /**
     * 临时的点击view id
     */
    private int tempViewId;

    /**
     * 单位转换
     *
     * @param context
     * @param dpValue
     * @return
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28.0, so 28 px, where plain truncation would give 27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 显示气泡
     *
     * @param str
     */
    public void showToast(String str) {
        if (context != null && str != null) {
            Toast.makeText(this.context, str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 返回上一页
     *
     * @param view
     */
    public void goBack(View view) {
        try {
            finish();
        } catch (Exception ex) {
            CrashReport.postCatchedException(ex);
        }
    }

    /**
     * 注册网络广播
     */
    private void registerBroadcastReceiver() {
        try {
            if (netBroadcastReceiver == null) {
                Log.e("==>>>", "registerBroadcastReceiver");
                netBroadcastReceiver = new NetBroadcastReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(netBroadcastReceiver, filter);
                netBroadcastReceiver.setStatusMonitor(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
        }
    }

    /**
     * 网络监听回调
     */
    @Override
    public void onNetChange(boolean isConnected) {
        try {
            // On reconnect both no-network placeholders are hidden; on loss the progress view is
            // hidden and only no_network_layout is shown, since null_net_layout_common is made
            // visible only in onCreate.
            if (isConnected) {
                if (no_network_layout != null) {
                    no_network_layout.setVisibility(View.GONE);
                }
                if (null_net_layout_common != null) {
                    null_net_layout_common.setVisibility(View.GONE);
                }
            } else {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                if (no_network_layout != null) {
                    no_network_layout.setVisibility(View.VISIBLE);
                }
            }
            // The flag is cleared only after onNetStatusChange returns, so subclasses see it as
            // true during the first callback; if that hook throws, the flag stays true and the
            // exception is reported to Bugly.
            onNetStatusChange(isConnected);
            isFirstNetBroadcastReceiver = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
        }
    }

    /**
     * 网络状态变化
     *
     * @param isConnected
     */
    protected abstract void onNetStatusChange(boolean isConnected);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // CompositeDisposable.clear disposes every current subscription but leaves the
            // container usable; all cleanup steps share one try block, so an exception in an
            // earlier step skips the later ones such as AppManager.finishActivity.
            if (compositeDisposable != null) {
                compositeDisposable.clear();
            }
            if (netBroadcastReceiver != null) {
                Log.e("==>>>", "unregisterReceiver");
                unregisterReceiver(netBroadcastReceiver);
            }
            EventBus.getDefault().unregister(this);
            AppManager.getInstance().finishActivity(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
        }
    }

    /**
     * 检查权限
     */
    public boolean checkPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 请求权限
     *
     * @param permission 权限
     * @param requestCode 请求码
     */
    public void requestPermission(String[] permission, int requestCode) {
        ActivityCompat.requestPermissions(this, permission, requestCode);
    }

    /**
     * uri转地址
     * @param uri uri 转地址
     * @return
     */
    protected String uriToPath(Uri uri) {
        String imagePath = null;
        // Below API 19 (KITKAT) nothing is resolved and null is returned; null also comes back for
        // document URIs from other providers and for schemes other than content and file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // DocumentProvider
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // MediaProvider
                // DownloadsProvider
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // A media document id has the form type:id, e.g. image:42, so the part after
                    // the colon becomes the selection "_id=42" against external images.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    try {
                        // Download document ids are parsed as numbers; a non-numeric id throws
                        // NumberFormatException, which is reported and leaves the result null.
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        imagePath = getImagePath(contentUri, null);
                    } catch (NumberFormatException ex) {
                        CrashReport.postCatchedException(ex);
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // content类型的uri
                imagePath = getImagePath(uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // file类型的uri
                imagePath = uri.getPath();
            }
        }
        return imagePath;
    }

    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            try {
                // Only the first row's DATA column is read; no row or a null cursor gives null,
                // and the finally block closes the cursor even if reading throws.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }
}
