/*
 * Adapts a list to one vlayout section: DelegateAdapter asks onCreateLayoutHelper how to place the
 * section, then creates and binds holders as a plain RecyclerView adapter does, handing each item
 * with its position to the subclass's convert. The list is kept by reference, so callers change it
 * and notify the adapter themselves.
 */
package com.ralvedex.ibrarybasic.vlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A vlayout section: one row per item of the list, each inflated from the given layout and bound
 * by convert; viewType keys the section's rows in the shared recycled view pool.
 */
public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {

    private final Context context;
    private final LayoutHelper layoutHelper;
    private final int layoutId;
    private final List<T> data;
    private final int viewType;

    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper, int layoutId, List<T> data, int viewType) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        this.data = data;
        this.viewType = viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row of this section reports the same type, which must differ from other sections'
        // types, or the shared pool could hand this section a holder of another layout.
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never reads from null data.
        return data == null ? 0 : data.size();
    }

    public abstract void convert(BaseViewHolder holder, T item, int position);
}
