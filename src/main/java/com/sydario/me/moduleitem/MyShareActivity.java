/*
 * Shows the current user's shared materials by placing a ShareFragment for wx_user_id into
 * fl_share. The fragment does all the loading; the activity only sets the title.
 */
package com.sydario.me.moduleitem;

import android.view.View;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.base.BaseActivity;
import com.sydario.other.ShareFragment;

/**
 * 我的分享：the materials the user shared, by date (the list is a ShareFragment of the user).
 */
public class MyShareActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_share;
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.tv_title);
        title.setText(getString(R.string.str_my_share));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindView() {
        // replace rather than add, so running this again swaps in a fresh fragment instead of
        // stacking a second one in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_share, ShareFragment.newInstance(wx_user_id))
                .commit();
    }

    @Override
    protected void widgetClick(View v) {
    }

    @Override
    protected void onNetStatusChange(boolean isConnected) {
    }
}
