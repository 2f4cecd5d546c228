/*
 * Base fragment that inflates the layout a subclass supplies, looks up two optional empty-state
 * containers in it, and reads the stored wx_user_id before running the subclass hooks. The hooks
 * run in a fixed order: initView, initData, initAdapter, bindView. Every click handed to onClick
 * passes an 800 ms same-view debounce before it reaches widgetClick. Each call to onCreateView
 * builds a fresh root, so the hooks run again whenever the view is recreated.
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

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public LinearLayout null_net_layout, null_data_layout;
    protected View view = null;
    public Context context;
    private Toast toast;
    private long clickTime = 0;
    private int tempViewId;
    public String wx_user_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getActivity();
        int layoutId = getLayoutId();
        // A layout id of -1 skips inflation, so view stays null and the hooks still run with no
        // root to search. The two empty-state fields come back null when the layout lacks those
        // ids.
        if (layoutId != -1) {
            view = inflater.inflate(layoutId, container, false);
            null_data_layout = view.findViewById(R.id.linear_null_data);
            null_net_layout = view.findViewById(R.id.linear_null_net);
        }
        // The id is read before the hooks so initView and initData can already use wx_user_id. An
        // empty string is the default.
        wx_user_id = (String) SpfUtils.get(context, "wx_user_id", "");
        initView();
        initData();
        initAdapter();
        bindView();
        // Detaches the root if a hook has attached it somewhere. The fragment manager adds the
        // returned view to its container, and a view that already has a parent cannot be added
        // again.
        ViewGroup viewGroup = view != null ? (ViewGroup) view.getParent() : null;
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        return view;
    }

    /**
     * Checks against the host activity, which getAttachActivity casts to BaseActivity. Any other
     * host makes this throw ClassCastException.
     */
    public boolean checkPermission(String _permission) {
        int result = ActivityCompat.checkSelfPermission(getAttachActivity(), _permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The request goes through the given fragment, so the result is delivered to that fragment's
     * onRequestPermissionsResult.
     */
    public void requestPermission(Fragment _fragment, String[] _permission, int _requestCode) {
        _fragment.requestPermissions(_permission, _requestCode);
    }

    public void showToast(String s) {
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
        // The window runs from the last click that passed this test. Example: tap A at 0 ms is
        // handled; tap A at 500 ms is dropped; tap B at 600 ms is handled because its id differs,
        // and clickTime stays at 0.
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

    protected <T extends View> T findViewWithId(int id) {
        return (T) view.findViewById(id);
    }

    protected BaseActivity getAttachActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Cancels the toast held in the toast field so it does not stay on screen after the fragment
     * leaves the foreground.
     */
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
