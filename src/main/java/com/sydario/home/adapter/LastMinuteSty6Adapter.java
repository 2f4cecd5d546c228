/*
 * Shows one row of a vlayout page holding a horizontal list made from the model's dataset, and
 * restores that list's scroll spot when the row comes back on screen. Each bind builds a new
 * horizontal LinearLayoutManager and a HorizontalSty6ItemAdapter over the dataset list. Detach
 * saves the first visible item's position and left edge in adapter fields, and attach scrolls to
 * them. Tapping an inner item passes that entry's link to the listener from
 * setExternalClickListener, which must be set before any tap.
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

public class LastMinuteSty6Adapter extends DelegateAdapter.Adapter<LastMinuteSty6Adapter.TestAdapterViewHolder> {


    private Context mContext;
    /**
     * Kept as a reference; the inner adapter and the click handler share it, so an inner position
     * indexes it directly.
     */
    private List<ModelBean.DatasetBean> dataset;


    /**
     * One pair of saved values is enough because getItemCount is 1. Both start at 0, so the first
     * attach shows the start of the list.
     */
    private int firstVisibleItemPosition;
    private int xOffset;


    private OnHomeExternalClickListener externalClickListener;

    public LastMinuteSty6Adapter(Context mContext, ModelBean data_list) {
        this.mContext = mContext;
        this.dataset = data_list.getDataset();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One item only, in line with getItemCount returning 1.
        return new SingleLayoutHelper();
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //进行布局文件进行绑定
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_lm_sty6, parent, false));
    }


    @Override
    public void onBindViewHolder(TestAdapterViewHolder holder, int position) {
        //设置Recycleview为横向
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(linearLayoutManager);
        holder.horizontalLRvAdapter = new HorizontalSty6ItemAdapter(mContext, dataset);

        // The inner list's position is used as the index into dataset, so the two must stay in the
        // same order.
        holder.horizontalLRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                externalClickListener.onItemClick(dataset.get(position).getLink());
            }
        });

        //设置适配器
        holder.recyclerView.setAdapter(holder.horizontalLRvAdapter);
    }


    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return DelegateInterface.viewType.typeLastMinuteSty6;
    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (holder.recyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
        // Held in a local so the field changes only when a view is found; with NO_POSITION (-1) or
        // no view, the earlier pair stays and the next attach goes back there, or to the start if
        // nothing was saved yet.
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleItem = layoutManager.findViewByPosition(position);
        if (firstVisibleItem == null) {
            return;
        }
        firstVisibleItemPosition = position;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) firstVisibleItem.getLayoutParams();

        // Distance of the item's outer edge, margin included, from the list's left. Example: left
        // at -90 px with a leftMargin of 10 gives -100, which scrollToPositionWithOffset uses to
        // put the item back 100 px past the left edge.
        xOffset = firstVisibleItem.getLeft() - params.leftMargin;
    }

    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder.recyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();

        // Uses the last saved pair on the layout manager the holder has at this moment.
        layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
    }


    class TestAdapterViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        HorizontalSty6ItemAdapter horizontalLRvAdapter;

        TestAdapterViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rvslm);
        }
    }

    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }
}
