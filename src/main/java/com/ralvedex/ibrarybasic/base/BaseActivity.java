/*
 * Abstract activity base that fixes the startup order and click handling for subclasses. onCreate
 * sets the layout unless getLayoutId returns -1 and loads wx_user_id through SpfUtils. It then
 * creates the CompositeDisposable and calls initView, initData, initAdapter and bindView in that
 * order, and finally adds the activity to AppManager. Clicks arrive at onClick, are debounced, and
 * only then reach widgetClick. The other methods help with dp conversion, toasts, permissions and
 * turning a picked Uri into a file path.
 */
package com.ralvedex.ibrarybasic.base;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.application.AppManager;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Context context = this;
    public FrameLayout progress;
    public LinearLayout no_network_layout;
    public LinearLayout null_data_layout;
    public LinearLayout null_net_layout_common;
    public boolean isFirstNetBroadcastReceiver = true;
    protected CompositeDisposable compositeDisposable;
    protected String wx_user_id = "";
    /**
     * 是否是Android Q版本的系统
     */
    protected boolean isAndroidQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A return of -1 means no layout, and setContentView is skipped.
        int layoutResID = getLayoutId();
        if (layoutResID != -1) {
            setContentView(layoutResID);
        }
        wx_user_id = (String) SpfUtils.get(context, "wx_user_id", "");
        // The disposable is created only if still null, so one a subclass assigned before this
        // point is kept.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        initView();
        initData();
        initAdapter();
        bindView();
        AppManager.getInstance().addActivity(this);
    }


    protected abstract void bindView();

    /**
     * Example: a tap on A more than 800 ms after the last recorded click runs. A second tap on A
     * at +500 ms is dropped. A tap on B at +600 ms runs, because only a repeat of the last view id
     * is blocked. A tap on B at +700 ms is dropped. A click that runs inside the window does not
     * move clickTime.
     */
    @Override
    public void onClick(View v) {
        // 800ms 内重复点击同一控件时忽略
        if (System.currentTimeMillis() - clickTime > 800) {
            clickTime = System.currentTimeMillis();
        } else if (tempViewId == v.getId()) {
            return;
        }
        tempViewId = v.getId();
        widgetClick(v);
    }

    /**
     * tempViewId is the id of the last dispatched view. clickTime is the moment the current 800 ms
     * window opened, and it starts at 0, so the first click always passes.
     */
    private int tempViewId;
    private long clickTime = 0;

    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 子类继承实现,初始化适配器
     */
    protected void initAdapter() {

    }

    /**
     * 初始化点击事件
     *
     * @param v
     */
    protected abstract void widgetClick(View v);

    /**
     * dip转换px
     */
    public int dip2px(Context context, float dpValue) {
        // The +0.5f rounds positive values to the nearest pixel: 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void showToast(final String str) {
        if (context != null && str != null) {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击返回按钮 返回前一页
     *
     * @param v
     */
    public void goBack(View v) {
        // Any exception from finish is reported through CrashReport.postCatchedException instead
        // of propagating.
        try {
            finish();
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * check permission
     *
     * @param permission
     * @return
     */
    public boolean checkPermission(String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * request permission
     */
    public void requestPermission(String[] permissions, int requestcode) {
        ActivityCompat.requestPermissions(this, permissions, requestcode);
    }

    /**
     * Q 版本之前的 通过uri 得到 地址
     */
    protected String uriToPath(Uri uri) {
        String imagePath = null;
        // Below KITKAT no branch runs and the result is null. Document Uris from other
        // authorities, and other schemes, also give null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // DocumentProvider 类型的uri 通过document id 进行处理
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // A media document id has the form type:number, for example "image:42", which
                    // becomes the selection _id=42 against external images.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Only a numeric download document id is resolved; any other id leaves the
                    // path null.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        imagePath = getImagePath(contentUri, null);
                    } catch (NumberFormatException e) {
                        imagePath = null;
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                // 如果是 Content 类型的uri ， 使用普通方式处理
                imagePath = getImagePath(uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                // 如果是 file 类型的uri ，直接获取图片对应的路径
                imagePath = uri.getPath();
            }
        }
        return imagePath;
    }

    private String getImagePath(Uri uri, String selection) {
        String path = null;
        // Only the DATA column of the first row is read. The result is null when the query gives
        // no cursor or no rows, and the cursor is closed whenever one is returned.
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

}
