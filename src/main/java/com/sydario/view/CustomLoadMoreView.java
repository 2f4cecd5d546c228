package com.sydario.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.sydario.R;

/**
 * 上拉加载布局: the row under a vertical list while it loads its next page (正在加载...,
 * 加载失败 or 没有更多了).
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
