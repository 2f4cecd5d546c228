/*
 * Abstract fragment base that inflates and initializes its view once per instance and reuses it
 * afterwards. The first onCreateView inflates the layout unless getLayoutId returns -1, loads
 * wx_user_id, and runs initView, initData, initAdapter and bindView. Later calls on the same
 * instance return the cached view and call notifyData instead. Clicks pass the same 800 ms
 * per-view debounce as BaseActivity before reaching widgetClick. showToast keeps the last toast so
 * that onDestroy can cancel it.
 */
package com.ralvedex.ibrarybasic.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvedex.ibrarybasic.SpfUtils;

public abstract class BaseFragmentForVP extends Fragment implements View.OnClickListener {
    protected Context context;
    protected View view;
    private Toast toast;
    public LinearLayout null_data_layout;
    public LinearLayout null_net_layout;
    public String wx_user_id = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // 视图已创建时复用，只刷新数据
        context = getActivity();
        // If getLayoutId returns -1, view stays null, so every later call also takes this branch
        // and runs the init methods again.
        if (view == null) {
            int layoutResID = getLayoutId();
            if (layoutResID != -1) {
                view = inflater.inflate(layoutResID, container, false);
            }
            // wx_user_id is read only on first creation, so a value stored later is not seen by
            // this instance.
            wx_user_id = (String) SpfUtils.get(context, "wx_user_id", "");
            initView();
            initData();
            initAdapter();
            bindView();
        } else {
            notifyData();
        }
        return view;

    }

    protected abstract void bindView();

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
     * Called on each onCreateView after the first. Refresh the shown data here, because initView
     * and initData do not run again.
     */
    protected abstract void notifyData();

    /**
     * check permission
     *
     * @param permission
     * @return
     */
    public boolean checkPermission(String permission) {
        return ActivityCompat.checkSelfPermission(getAttachActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * request permission
     */
    public void requestPermission(Fragment fragment, String[] permissions, int requestcode) {
        fragment.requestPermissions(permissions, requestcode);
    }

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

    private int tempViewId;
    private long clickTime = 0;

    /**
     * 初始化点击事件
     *
     * @param v
     */
    protected abstract void widgetClick(View v);

    protected <T> T findViewWithId(int id) {
        // Unchecked cast to the caller's target type, and view must be non-null.
        return (T) view.findViewById(id);
    }

    /**
     * 获得关联的activity
     *
     * @return
     */
    protected BaseActivity getAttachActivity() {
        return (BaseActivity) getActivity();
    }

    protected void showToast(final String str) {
        if (context != null && str != null) {
            // Only the most recent toast is kept, so onDestroy cancels that one alone.
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
    }

}
