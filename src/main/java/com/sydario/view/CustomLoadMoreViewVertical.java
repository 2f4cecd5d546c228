package com.sydario.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.sydario.R;

/**
 * Load-more cell for a horizontal list: a narrow column with its text written top to bottom.
 */
public class CustomLoadMoreViewVertical extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_vertical;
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
