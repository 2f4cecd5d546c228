/*
 * Shows a flash-sale row in a vlayout list as one item holding a horizontal list of TestData. The
 * caller chooses the layout helper and view type. The first bind creates a HorizontalLRvAdapter2
 * over the strings list; later binds only refresh it. The detach and attach callbacks share the
 * first visible position and its pixel offset, so the horizontal list comes back where it was
 * left.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.sydario.R;
import com.sydario.home.entity.TestData;

import java.util.List;

public class FlashSaleTimeHorizontalRvAdapter
        extends DelegateAdapter.Adapter<FlashSaleTimeHorizontalRvAdapter.TestAdapterViewHolder>{
    private Context mContext;
    /**
     * Returned for every position, so the caller controls how this row is matched to its holders.
     */
    private int mViewTypeItem;
    private LayoutHelper mLayoutHelper;
    private int firstVisibleItemPosition;
    private int xOffset;
    /**
     * The same list is shared with the inner adapter, so later changes to it show after a rebind.
     */
    private List<TestData> strings;
    public FlashSaleTimeHorizontalRvAdapter(Context context,
                                            LayoutHelper layoutHelper, int viewTypeItem, List<TestData> strings) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mViewTypeItem = viewTypeItem;
        this.strings = strings;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.plugins_flash_sale_time, parent,false));
    }

    @Override
    public void onBindViewHolder(final TestAdapterViewHolder holder,
                                 int position) {
        // A new horizontal manager is set on each bind, so any scroll state held by the old
        // manager is dropped.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(manager);
        // The inner adapter is created only once per holder; a rebound holder reuses it and
        // redraws from the shared list.
        if (holder.horizontalLRvAdapter == null) {
            holder.horizontalLRvAdapter = new HorizontalLRvAdapter2(mContext,strings);
            holder.recyclerView.setAdapter(holder.horizontalLRvAdapter);
        }else {
            holder.horizontalLRvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // On an empty list this is -1, and the saved offset keeps its earlier value.
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View item = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // 列表为空时没有可见的item
            if (item == null) {
                return;
            }
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
            // 包含margin值的LayputParams
            int left = item.getLeft() - mlp.leftMargin;
            // 加上margin值才是item实际占的宽度  （防止margin导致替换后还有部分空间剩余）
            xOffset = left;
        }
    }

    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // Restores both position and pixel offset taken at the last detach; before any detach
            // both are 0.
            layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }

    }

    @Override
    public int getItemCount() {
        // The whole time strip is a single item.
        return 1;
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView tv_time;
        TextView tv_title;
        HorizontalLRvAdapter2 horizontalLRvAdapter;
        TestAdapterViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            // tv_title uses the library's R id, so the layout must declare it from
            // com.dralevan.libres.
            tv_title = (TextView) itemView.findViewById(com.dralevan.libres.R.id.tv_title);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_horizontal);
        }
    }
}
