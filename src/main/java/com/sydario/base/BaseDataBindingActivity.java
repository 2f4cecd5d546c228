/*
 * Base for data-binding screens with a presenter: onCreate adds the activity to AppManager, reads
 * wx_user_id, inflates the layout through DataBindingUtil into binding, creates the presenter from
 * initPresenter and then calls bind. Clicks pass the same 800 ms same-view filter as BaseActivity
 * before widgetClick, IBaseView.toast forwards to showToast, and onDestroy removes the activity
 * from AppManager and detaches the presenter.
 */
package com.sydario.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.sydario.application.AppManager;
import com.ralvedex.ibrarybasic.SpfUtils;

public abstract class BaseDataBindingActivity<P extends BasePresenter, B extends ViewDataBinding> extends AppCompatActivity implements View.OnClickListener, IBaseView {

    /**
     * context
     */
    public Context context = this;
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the layout is inflated, so the activity is tracked by
        // AppManager even if inflation throws.
        AppManager.getInstance().addActivity(this);
        wx_user_id = (String) SpfUtils.get(context, "wx_user_id", "");
        int layoutId = getLayoutId();
        if (layoutId != -1) {
            // With -1 no layout is set and binding stays null, which bind and presenter code must
            // tolerate.
            binding = DataBindingUtil.setContentView(this, layoutId);
        }
        // The presenter is created after binding exists and before bind, so bind can use both.
        this.presenter = initPresenter();
        bind();
    }

    /**
     * 布局ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化Presenter
     *
     * @return
     */
    protected abstract P initPresenter();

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
     * 点击事件集合
     */
    @Override
    public void onClick(View v) {
        // Same rule as BaseActivity.onClick: within 800 ms of the window start only a repeat on
        // the same view id is dropped.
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


    @Override
    public void toast(String toast) {
        showToast(toast);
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
        // Unlike BaseActivity.goBack, finish is not wrapped in a try block here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
        // detachView runs only when initPresenter returned a non-null presenter.
        if (null != presenter) {
            presenter.detachView();
        }
    }

    /**
     * 检查权限
     */
    public boolean checkPermission(String permission) {

        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * 请求权限
     *
     * @param permission  权限
     * @param requestCode 请求码
     */
    public void requestPermission(String[] permission, int requestCode) {
        ActivityCompat.requestPermissions(this, permission, requestCode);
    }
}
