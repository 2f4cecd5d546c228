package com.sydario.view;

import com.sydario.R;

/**
 * Load-more cell for a horizontal list: a narrow column with its text written top to bottom (the
 * same views as CustomLoadMoreView).
 */
public class CustomLoadMoreViewVertical extends CustomLoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more_vertical;
    }
}
