/*
 * Footer view that SmartRefreshLayout shows under its content while loading more. The constructor
 * inflates the spinner and label into this row and keeps both. The layout calls onStartAnimator
 * when a load begins and onFinish when it ends. onFinish resets the view and returns how many
 * milliseconds the footer stays before it is hidden.
 */
package com.sydario.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydario.R;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * SmartRefreshLayout footer: 上拉加载更多 while idle, a spinner with 正在加载... while the next
 * page loads, and 加载失败 for a moment when loading fails.
 */
public class CustomSmartLoadMoreView extends LinearLayout implements RefreshFooter {

    /** How long a failure stays on screen before the layout hides the footer. */
    private static final int FAIL_SHOW_MILLIS = 500;

    private ProgressBar progressBar;
    private TextView textView;

    public CustomSmartLoadMoreView(Context context) {
        this(context, null);
    }

    public CustomSmartLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The minimum height is 50dp converted to pixels for this screen's density.
        setMinimumHeight(DensityUtil.dip2px(context, 50));
        // With attachToRoot true, the layout's children are added to this LinearLayout, so the
        // findViewById calls below find them here.
        LayoutInflater.from(context).inflate(R.layout.view_smart_load_more, this, true);
        progressBar = findViewById(R.id.pb_smart_load_more);
        textView = findViewById(R.id.tv_smart_load_more);
    }

    @NonNull
    @Override
    public View getView() {
        // The footer is its own view, so the refresh layout places this LinearLayout directly.
        return this;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressBar.setVisibility(VISIBLE);
        textView.setText(R.string.str_view_loading);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The spinner is hidden on both outcomes; only the label differs.
        progressBar.setVisibility(GONE);
        if (success) {
            textView.setText(R.string.str_view_pull_up_load);
            // Zero closes the footer at once, with the idle text ready for the next pull.
            return 0;
        }
        textView.setText(R.string.str_view_load_failed);
        return FAIL_SHOW_MILLIS;
    }
}
