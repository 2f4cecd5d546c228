package com.sydario.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list drawn bottom-up, as a chat is: position 0 (the newest message) sits at the bottom and
 * older items follow upwards, so pulling down at the top reaches the oldest ones. This is its
 * layout manager until the caller sets another.
 */
public class ReversalRecyclerView extends RecyclerView {

    public ReversalRecyclerView(Context context) {
        this(context, null);
    }

    public ReversalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReversalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A layoutManager named in the layout file was set by super; keep it.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true));
        }
    }
}
