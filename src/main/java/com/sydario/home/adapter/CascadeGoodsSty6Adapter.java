/*
 * Shows a dataset as one horizontally scrolling goods strip inside a single-layout vlayout row.
 * Each bind gives the inner RecyclerView a fresh horizontal LinearLayoutManager and a new
 * CascadeGoodsSty6ItemAdapter over the same dataset list. Taps are sent with the tapped bean's
 * link to the listener set through setExternalClickListener. Detach records the first visible
 * position and its left edge in two fields, and attach scrolls back to them, so the strip keeps
 * its place when the row scrolls off screen and returns.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.OnHomeExternalClickListener;

import java.util.List;

public class CascadeGoodsSty6Adapter extends DelegateAdapter.Adapter<CascadeGoodsSty6Adapter.TestAdapterViewHolder> {
    private Context mContext;
    /**
     * Shared by detach and attach; -1 when the strip had no visible item at detach.
     */
    private int firstVisibleItemPosition;
    /**
     * Left edge in pixels of the first visible item, margin included; it is 0 until the first
     * detach with items.
     */
    private int xOffset;
    private OnHomeExternalClickListener externalClickListener;

    private  List<ModelBean.DatasetBean> dataset;
    public CascadeGoodsSty6Adapter(Context context,ModelBean modelBean) {
        this.mContext = context;
        // modelBean must not be null; the dataset list itself is shared, not copied.
        dataset = modelBean.getDataset();
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        return DelegateInterface.viewType.typeCascadeGoodsSty6;
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_hon_sty6,parent,false));
    }

    @Override
    public void onBindViewHolder(final TestAdapterViewHolder holder,int position) {
        // A new manager and adapter are made on every bind, so a rebind starts at the first item
        // until the next attach scrolls back.
        final LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(manager);
        holder.horizontalLRvAdapter = new CascadeGoodsSty6ItemAdapter(mContext,dataset);
        holder.horizontalLRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The inner adapter's position indexes the same dataset list it was given.
                externalClickListener.onItemClick(dataset.get(position).getLink());
            }
        });
        holder.recyclerView.setAdapter(holder.horizontalLRvAdapter);
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder.recyclerView!=null){
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // On an empty strip this is -1, stored before the early return, while xOffset keeps
            // its last value.
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View item = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // 列表为空时没有可见的item
            if (item == null) {
                return;
            }
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();  // 包含margin值的LayputParams
            // Example: an item whose left is -40 px and whose leftMargin is 8 px gives -48, so
            // attach puts its margin edge 48 px left of the start.
            int left = item.getLeft() - mlp.leftMargin;  // 加上margin值才是item实际占的宽度  （防止margin导致替换后还有部分空间剩余）
            xOffset = left;
        }
    }

    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder.recyclerView!=null){
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // Puts the saved item back at the saved pixel offset rather than just making it
            // visible.
            layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        CascadeGoodsSty6ItemAdapter horizontalLRvAdapter;
        TestAdapterViewHolder(View itemView) {
            super(itemView);
            recyclerView = ((RecyclerView) itemView.findViewById(R.id.rvs6));
        }
    }

    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }
}
