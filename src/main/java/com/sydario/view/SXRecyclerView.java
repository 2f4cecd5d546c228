package com.sydario.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Chat list whose order is turned upside down (上下): any LinearLayoutManager given to it lays
 * out in reverse, so position 0 (the newest message) sits at the bottom and older pages, added at
 * the end of the data, appear above it.
 */
public class SXRecyclerView extends RecyclerView {

    public SXRecyclerView(Context context) {
        super(context);
    }

    public SXRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SXRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layout).setReverseLayout(true);
        }
        super.setLayoutManager(layout);
    }
}
