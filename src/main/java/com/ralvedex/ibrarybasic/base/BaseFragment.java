/*
 * Abstract fragment base that builds a new view on every onCreateView. It takes the host activity
 * as context, inflates the layout unless getLayoutId returns -1, loads wx_user_id, and runs
 * initView, initData, initAdapter and bindView. It then detaches the view from any parent before
 * returning it. Clicks pass the same 800 ms per-view debounce as BaseActivity before reaching
 * widgetClick. The toast field is cancelled in both onPause and onDestroy.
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

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;
    protected View view = null;
    private Toast toast;
    public LinearLayout null_data_layout;
    public LinearLayout null_net_layout;
    public String wx_user_id = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        context = getActivity();
        int layoutResID = getLayoutId();
        // A return of -1 leaves view null, so the fragment returns no view and findViewWithId must
        // not be used.
        if (layoutResID != -1) {
            view = inflater.inflate(layoutResID, container, false);
        }
        wx_user_id = (String) SpfUtils.get(context, "wx_user_id", "");
        initView();
        initData();
        initAdapter();
        bindView();
        // inflate with attachToRoot false gives a view with no parent, so this removal only acts
        // if an init method attached the view somewhere. Removing it lets the framework add the
        // view to the container.
        ViewGroup parent = view != null ? (ViewGroup) view.getParent() : null;
        if (parent != null) {
            parent.removeView(view);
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
        // The result is delivered to onRequestPermissionsResult of the fragment passed in, which
        // need not be this one.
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
        // Unchecked cast to whatever type the caller assigns it to, so a wrong type throws
        // ClassCastException at the call site. The view must already be inflated.
        return (T) view.findViewById(id);
    }

    /**
     * 获得关联的activity
     *
     * @return
     */
    protected BaseActivity getAttachActivity() {
        // Throws ClassCastException if the host is not a BaseActivity; checkPermission depends on
        // this.
        return (BaseActivity) getActivity();
    }

    protected void showToast(final String str) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (toast != null) {
            toast.cancel();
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
