package com.sydario.shop;

import android.view.View;
import android.widget.FrameLayout;

import com.sydario.base.BaseActivity;

/**
 * A plain screen hosting ShopFragment.newInstance(url) as the shop-only mode of MainActivity
 * does (that screen comes with the main screen); leaving the shop closes it.
 */
public class ShopHostActivity extends BaseActivity implements ShopFragment.OnFragmentInteractionListener {

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected void initView() {
        FrameLayout frame = new FrameLayout(this);
        frame.setId(View.generateViewId());
        setContentView(frame);
        getSupportFragmentManager().beginTransaction()
                .add(frame.getId(), ShopFragment.newInstance(getIntent().getStringExtra("url")))
                .commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindView() {
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void onNetStatusChange(boolean isConnected) {
    }

    @Override
    public void onExit() {
        finish();
    }
}
