/*
 * Base fragment for pager pages that keeps its root view across onCreateView calls. The first call
 * inflates the layout, reads wx_user_id and runs initView, initData, initAdapter and bindView
 * once. Every later call only runs notifyData, so a page whose view is rebuilt keeps its widgets
 * and state and just refreshes its content. Clicks use the same 800 ms same-view debounce before
 * widgetClick. showToast keeps the last toast it made so onDestroy can cancel it.
 */
package com.sydario.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydario.R;
import com.ralvedex.ibrarybasic.SpfUtils;

public abstract class BaseFragmentForVP extends Fragment implements View.OnClickListener {

    public LinearLayout null_net_layout, null_data_layout;
    protected View view;
    protected Context context;
    private Toast toast;
    private long clickTime = 0;
    private int tempViewId;
    public String wx_user_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();

        // The root lives as long as this fragment instance, not the fragment's view lifecycle.
        // That is why the init hooks must not assume a fresh layout after the first call.
        if (view == null) {

            // With -1 the root stays null, so every later onCreateView call takes this branch
            // again and repeats all the init hooks.
            int layoutId = getLayoutId();
            if (layoutId != -1) {
                view = inflater.inflate(layoutId, container, false);
                null_data_layout = view.findViewById(R.id.linear_null_data);
                null_net_layout = view.findViewById(R.id.linear_null_net);
            }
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

    public boolean checkPermission(String _permission) {
        int result = ActivityCompat.checkSelfPermission(getAttachActivity(), _permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    public void requestPermission(Fragment _fragment, String[] _permission, int _requestCode) {
        _fragment.requestPermissions(_permission, _requestCode);
    }

    /**
     * 获取布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化适配器等
     */
    protected void initAdapter() {
    }

    /**
     * 统一绑定监听器
     */
    protected abstract void bindView();

    /**
     * 点击事件的实现
     */
    protected abstract void widgetClick(View view);

    /**
     * 点击事件,用于限制点击速度
     */
    @Override
    public void onClick(View view) {
        // Drops a second click on the same view id within 800 ms of the last accepted click, while
        // a different view still gets through.
        if (System.currentTimeMillis() - clickTime > 800) {
            clickTime = System.currentTimeMillis();
        } else {
            if (tempViewId == view.getId()) {
                return;
            }
        }
        tempViewId = view.getId();
        widgetClick(view);
    }

    /**
     * T is unbounded and the cast is unchecked, so a wrong type only fails with ClassCastException
     * where the result is assigned. A null root makes this throw NullPointerException.
     */
    protected <T> T findViewWithId(int id) {
        return (T) view.findViewById(id);
    }

    protected BaseActivity getAttachActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * A null context or null text is ignored silently. Each call replaces the stored toast, so
     * onDestroy cancels only the most recent one.
     */
    protected void showToast(String s) {
        if (context != null && s != null) {
            toast = Toast.makeText(context, s, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 刷新界面数据，当fragment被替换了需要刷新界面
     */
    protected abstract void notifyData();


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
    }

}
