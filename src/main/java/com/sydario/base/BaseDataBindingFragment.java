/*
 * Base for data-binding fragments: onCreateView takes the host activity as context, reads
 * wx_user_id from it, inflates the layout into binding without attaching it to the container,
 * calls bind, and then returns whatever onFragmentCreateView builds as the fragment's view. Clicks
 * are filtered as in the activity bases before widgetClick.
 */
package com.sydario.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralvedex.ibrarybasic.SpfUtils;

public abstract class BaseDataBindingFragment<P extends BasePresenter, B extends ViewDataBinding> extends Fragment implements View.OnClickListener {

    /**
     * context
     */
    protected Context context;

    /**
     * Presenter层
     */
    protected P presenter;

    /**
     * 数据绑定类
     */
    protected B binding;

    /**
     * 用户id
     */
    public String wx_user_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // If getActivity returns null, wx_user_id stays null rather than empty and showToast does
        // nothing.
        if (context != null) {
            wx_user_id = (String) SpfUtils.get(context, "wx_user_id", "");
        }
        int layoutId = getLayoutId();
        if (layoutId != -1) {
            // attachToParent is false because the fragment manager adds the returned view to the
            // container itself; the binding root is not returned here, so onFragmentCreateView
            // must return it, or a view holding it, for the bound layout to be shown.
            binding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        }
        bind();
        return onFragmentCreateView(inflater,container,savedInstanceState);
    }

    /**
     * 布局ID
     *
     * @return
     */
    protected abstract int getLayoutId();


    /**
     * 绑定视图
     */
    protected abstract void bind();


    /**
     * 点击事件
     *
     * @param v
     */
    protected abstract void widgetClick(View v);

    /**
     * 布局解析
     */
    protected abstract ViewGroup onFragmentCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void showToast(String toast) {
        // Unlike the activity bases, an empty string is skipped here as well as null.
        if (!TextUtils.isEmpty(toast) && context != null) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击事件集合
     */
    @Override
    public void onClick(View v) {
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
     * 请求权限
     *
     * @param permission  权限
     * @param requestCode 请求码
     */
    public void requestPermission(Fragment fragment, String[] permission, int requestCode) {
        // Calls requestPermissions on the given fragment, so the result arrives in that fragment's
        // onRequestPermissionsResult rather than the activity's.
        fragment.requestPermissions(permission, requestCode);
    }
}
