/*
 * Shows one home-page block: a center-cropped header image and a horizontal list of every dataset
 * entry, drawn by RqItem8Adapter. Each bind installs a fresh horizontal LinearLayoutManager and
 * item adapter, and taps on the header or on an entry forward that link to the listener from
 * setExternalClickListener. On detach, the first visible entry and the pixel offset of its outer
 * edge are saved into two adapter fields. On attach, they are passed to
 * scrollToPositionWithOffset, so the list reopens where the user left it.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.drawable.ScalingUtils;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.OnHomeExternalClickListener;

import java.util.List;

public class HotCommoditySty8Adapter extends DelegateAdapter.Adapter<HotCommoditySty8Adapter.TestAdapterViewHolder> {
    /**
     * Shared scroll state for the single row. Both start at zero, so before any detach the list
     * opens at its first entry.
     */
    private int xOffset;
    private int firstVisibleItemPosition;

    private Context mContext;
    private ModelBean modelBean;
    private List<ModelBean.DatasetBean> datasetBeans;

    public HotCommoditySty8Adapter(Context context, ModelBean modelBean) {
        mContext = context;
        this.modelBean = modelBean;
        datasetBeans = modelBean.getDataset();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public TestAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_rq8, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TestAdapterViewHolder holder, final int position) {
        // Rebuilt on every bind. The detach and attach hooks cast this manager to
        // LinearLayoutManager, so it must stay that type.
        LinearLayoutManager layout = new LinearLayoutManager(mContext);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layout);
        holder.itemAdapter = new RqItem8Adapter(mContext,datasetBeans);
        holder.itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the same list that RqItem8Adapter draws, keeping a tapped
                // row and its link aligned.
                externalClickListener.onItemClick(datasetBeans.get(position).getLink());
            }
        });
        holder.recyclerView.setAdapter(holder.itemAdapter);


        // The image and its link both come from the first entry of the extend data's image list,
        // so that list needs at least one entry.
        holder.faceBookImageView.loadUrl(modelBean.getExtend_data().getImg().get(0).getPath(), ScalingUtils.ScaleType.CENTER_CROP,0,0);
        holder.faceBookImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                externalClickListener.onItemClick(modelBean.getExtend_data().getImg().get(0).getLink());
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull HotCommoditySty8Adapter.TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.recyclerView != null) {
            // 获取源RecyclerView的滚动位置
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // An empty list yields RecyclerView.NO_POSITION and no matching view, so xOffset keeps
            // its earlier value.
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            if (firstVisibleView != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) firstVisibleView.getLayoutParams();
                // Example: a left edge at -30 px with an 8 px left margin stores -38, and
                // reattaching places the same entry at -38 again.
                xOffset = firstVisibleView.getLeft()-layoutParams.leftMargin;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final HotCommoditySty8Adapter.TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.recyclerView != null) {
            // 恢复RecyclerView的滚动位置
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // Attach follows bind, so the manager cast here is the one that onBindViewHolder
            // installed.
            layoutManager.scrollToPositionWithOffset(firstVisibleItemPosition,xOffset);
        }
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        RqItem8Adapter itemAdapter;
        FaceBookImageView faceBookImageView;
        TestAdapterViewHolder(View item) {
            super(item);
            // Both ids come from the app's resources.
            recyclerView = item.findViewById(R.id.efg);
            faceBookImageView = item.findViewById(R.id.svc);
        }
    }


    private OnHomeExternalClickListener externalClickListener;

    public void setExternalClickListener(OnHomeExternalClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return DelegateInterface.viewType.typehotCommoditySty8;
    }
}
