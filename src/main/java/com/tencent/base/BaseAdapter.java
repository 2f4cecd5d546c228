/*
 * Base for RecyclerView adapters that use a single row layout. The subclass binds each row in
 * convert. A tap on a row goes to the row listener. A tap on a view that a holder registered comes
 * back through onChildClick to the child listener. Both listeners receive the adapter position at
 * the moment of the tap.
 */
package com.tencent.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of one row layout: each row is bound by convert. Taps on a row and on the
 * views its holder registered (BaseViewHolder.addOnClickListener) go to the listeners.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The constructor keeps the given list itself rather than a copy, so an owner that changes
     * this list must also call a notify method to refresh the rows.
     */
    protected List<T> mData;
    private final int mLayoutId;
    private OnRowClickListener mOnRowClickListener;
    private OnChildClickListener mOnChildClickListener;

    /** A null list starts empty. */
    public BaseAdapter(List<T> data, int layoutId) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutId = layoutId;
    }

    protected abstract void convert(VH holder, T item);

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        // The holder is always a plain BaseViewHolder that is linked to this adapter; the cast to
        // VH is unchecked.
        final VH holder = (VH) new BaseViewHolder(view, this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRowClickListener != null) {
                    // The position is read when the tap happens, not when the row is created, so
                    // it follows moves and removals. While a row is being removed it can be
                    // RecyclerView.NO_POSITION, and it is passed on unchanged.
                    mOnRowClickListener.onRowClick(BaseAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnRowClickListener(OnRowClickListener listener) {
        mOnRowClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /**
     * Called by BaseViewHolder click handlers, which have already dropped taps that have no
     * adapter position.
     */
    void onChildClick(View view, int position) {
        if (mOnChildClickListener != null) {
            mOnChildClickListener.onChildClick(this, view, position);
        }
    }

    public interface OnRowClickListener {
        void onRowClick(BaseAdapter adapter, View view, int position);
    }

    public interface OnChildClickListener {
        void onChildClick(BaseAdapter adapter, View view, int position);
    }
}
