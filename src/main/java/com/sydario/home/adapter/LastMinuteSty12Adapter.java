/*
 * Shows one full-width block holding a horizontally scrolling RecyclerView, filled by
 * HorizontalSty12ItemAdapter from the model's dataset. A tap on an inner item passes that item's
 * link to the external click listener. When the block detaches, the inner list's first visible
 * position and its pixel offset are stored in adapter fields. On attach it scrolls back to them,
 * so the strip keeps its place while the outer list recycles and rebinds it.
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

public class LastMinuteSty12Adapter extends DelegateAdapter.Adapter<LastMinuteSty12Adapter.TestAdapterViewHolder> {
  private Context mContext;
  private List<ModelBean.DatasetBean> dataset;
  /**
   * Saved scroll place of the inner list; both start at 0, so the first attach shows item 0 at the
   * left edge.
   */
  private int xOffset, firstVisibleItemPosition;

  /**
   * Looked up when an item is tapped, not when bound, so it can be set after binding.
   */
  private OnHomeExternalClickListener externalClickListener;

  public LastMinuteSty12Adapter(Context context, ModelBean modelBean) {
    this.mContext = context;
    this.dataset = modelBean.getDataset();
  }

  @Override
  public LayoutHelper onCreateLayoutHelper() {
    // One item laid out by SingleLayoutHelper, matching getItemCount.
    return new SingleLayoutHelper();
  }

  @Override
  public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new TestAdapterViewHolder(LayoutInflater.from(mContext)
            .inflate(R.layout.plugins_hon_sty12, parent, false));
  }

  @Override
  public void onBindViewHolder(final TestAdapterViewHolder holder, int position) {
    // Rebuilt on every bind, which resets the inner scroll; the saved place is put back in
    // onViewAttachedToWindow.
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
    mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    holder.recyclerView.setLayoutManager(mLayoutManager);
    holder.horizontalLRvAdapter = new HorizontalSty12ItemAdapter(mContext, dataset);
    holder.horizontalLRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position is an index into the same dataset list given to the inner adapter.
        LastMinuteSty12Adapter.this.externalClickListener.onItemClick(dataset.get(position).getLink());
      }
    });

    holder.recyclerView.setAdapter(holder.horizontalLRvAdapter);
  }

  @Override
  public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (holder.recyclerView != null) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();

      // When nothing in the inner list is visible no view is found, and xOffset keeps its last
      // value.
      firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
      View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);

      if (firstVisibleItemView != null) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) firstVisibleItemView.getLayoutParams();

        // Subtracting the margin makes the offset refer to the item's margin edge: getLeft() of
        // -30 with leftMargin 10 stores -40, which restores the item 30 px past the left edge.
        xOffset = firstVisibleItemView.getLeft() - layoutParams.leftMargin;
      }
    }
  }

  @Override
  public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    if (holder.recyclerView != null) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
      // Casts to the LinearLayoutManager set up in onBindViewHolder.
      layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
    }
  }

  public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
    this.externalClickListener = externalClickListener;
  }


  @Override
  public int getItemViewType(int position) {
    // This view type differs from the other style adapters, so their holders are kept apart in the
    // recycled pool.
    return DelegateInterface.viewType.typeLastMinuteSty12;
  }

  @Override
  public int getItemCount() {
    return 1;
  }

  class TestAdapterViewHolder extends RecyclerView.ViewHolder {
    HorizontalSty12ItemAdapter horizontalLRvAdapter;
    RecyclerView  recyclerView;

    TestAdapterViewHolder(View itemView) {
      super(itemView);
      // The inner adapter for this list is created in onBindViewHolder, not here.
      recyclerView = itemView.findViewById(R.id.rvs122);
    }
  }

}
