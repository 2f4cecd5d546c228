/*
 * Shows one full-width block whose content is a horizontally scrolling RecyclerView, filled by
 * HorizontalSty10ItemAdapter from the model's dataset. A tap on an inner item sends that item's
 * link to the external click listener. When the block leaves the window, the inner list's first
 * visible position and its pixel offset are saved in adapter fields. They are restored when it
 * comes back, so the strip keeps its scroll place across recycling and rebinding.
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

public class LastMinuteSty10Adapter extends DelegateAdapter.Adapter<LastMinuteSty10Adapter.TestAdapterViewHolder> {

  private Context mContext;
  private List<ModelBean.DatasetBean> dataset;
  /**
   * Saved scroll place of the inner list, written in onViewDetachedFromWindow and read in
   * onViewAttachedToWindow; both start at 0, so the first attach scrolls to item 0 with no offset.
   */
  private int xOffset, firstVisibleItemPosition;

  /**
   * Read at tap time rather than at bind time, so setting it after binding still takes effect.
   */
  private OnHomeExternalClickListener externalClickListener;

  public LastMinuteSty10Adapter(Context context, ModelBean modelBean) {
    this.mContext = context;
    this.dataset = modelBean.getDataset();
  }

  @Override
  public LayoutHelper onCreateLayoutHelper() {
    // SingleLayoutHelper lays out a single item, which matches getItemCount returning 1.
    return new SingleLayoutHelper();
  }

  @Override
  public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new TestAdapterViewHolder(LayoutInflater.from(mContext)
            .inflate(R.layout.plugins_hon_sty10, parent, false));
  }

  @Override
  public void onBindViewHolder(final TestAdapterViewHolder holder, int position) {
    // A new layout manager and inner adapter are built on every bind, which resets the inner list
    // to its start; the saved place is applied afterwards in onViewAttachedToWindow.
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
    mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    holder.recyclerView.setLayoutManager(mLayoutManager);
    holder.horizontalLRvAdapter = new HorizontalSty10ItemAdapter(mContext, dataset);
    holder.horizontalLRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position here is the inner adapter's index, used on the same dataset list that was
        // handed to that adapter.
        LastMinuteSty10Adapter.this.externalClickListener.onItemClick(dataset.get(position).getLink());
      }
    });

    holder.recyclerView.setAdapter(holder.horizontalLRvAdapter);
  }

  @Override
  public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (holder.recyclerView != null) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();

      // If no inner item is visible, no view is found for the returned position, so xOffset keeps
      // its previous value.
      firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
      View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItemPosition);

      if (firstVisibleItemView != null) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) firstVisibleItemView.getLayoutParams();

        // The left margin is subtracted so the restore offset measures the item's margin edge; for
        // example, getLeft() of -40 with a leftMargin of 8 gives -48, and the item is put back 40
        // px past the left edge as before.
        xOffset = firstVisibleItemView.getLeft() - layoutParams.leftMargin;
      }
    }
  }

  @Override
  public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    if (holder.recyclerView != null) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
      // The cast relies on the LinearLayoutManager installed in onBindViewHolder.
      layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
    }
  }

  public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
    this.externalClickListener = externalClickListener;
  }

  @Override
  public int getItemViewType(int position) {
    // Each style adapter returns its own constant so holders of different layouts
    // are not reused for each other.
    return DelegateInterface.viewType.typeLastMinuteSty10;
  }

  @Override
  public int getItemCount() {
    return 1;
  }

  class TestAdapterViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept on the holder so the adapter built in each bind belongs to the view it was set on.
     */
    HorizontalSty10ItemAdapter horizontalLRvAdapter;
    RecyclerView  recyclerView;

    TestAdapterViewHolder(View itemView) {
      super(itemView);
      recyclerView = itemView.findViewById(R.id.swd);
    }
  }


}
