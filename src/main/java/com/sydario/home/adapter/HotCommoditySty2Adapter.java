/*
 * A vlayout section that always occupies one row. The row is a header built from modelBean's
 * extend_data (image, title, subtitle, price) plus a nested horizontal RecyclerView that lists the
 * dataset through RqItemAdapter. Taps on nested items and on the header image both forward a link
 * to the OnHomeExternalClickListener set through setExternalClickListener. When the row detaches,
 * the nested list's first visible position and pixel offset are saved, and they are restored on
 * reattach, so the horizontal scroll survives the row leaving the screen. Errors while binding are
 * printed and reported rather than thrown.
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class HotCommoditySty2Adapter extends DelegateAdapter.Adapter<HotCommoditySty2Adapter.TestAdapterViewHolder> {
    private Context mContext;
    private List<ModelBean.DatasetBean> datasetBeans;
    /**
     * Supplies both the header data and the dataset list; the header reads image index 0 of
     * extend_data.
     */
    private ModelBean modelBean;
    private OnHomeExternalClickListener externalClickListener;
    private int firstVisibleItemPosition;//记录偏移
    /**
     * Both fields start at 0, so before any detach the nested list is sent to its start.
     */
    private int xOffset;//记录偏移值

    /**
     * The dataset list reference is read once here and reused on every bind.
     */
    public HotCommoditySty2Adapter(Context context,  ModelBean modelBean) {
        this.mContext = context;
        this.modelBean = modelBean;
        this.datasetBeans = modelBean.getDataset();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public TestAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_rq, parent, false));
    }

    @Override
    public void onBindViewHolder(final TestAdapterViewHolder holder, int position) {
        try {
        // A new layout manager and item adapter are built on every bind, so the nested list starts
        // fresh each time the row is bound.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(manager);
            //实现横向滚动的记忆
            holder.itemAdapter = new RqItemAdapter(mContext, datasetBeans);
            holder.itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The nested position indexes datasetBeans directly, which works because
                    // RqItemAdapter was given that same list.
                    externalClickListener.onItemClick(datasetBeans.get(position).getLink());
                }
            });
            holder.recyclerView.setAdapter(holder.itemAdapter);
            // A missing extend_data or an empty image list throws here. Control then jumps to the
            // catch, and the title, subtitle and price stay unfilled.
            holder.facimg.loadUrlPlaceholderFitXy(modelBean.getExtend_data().getImg().get(0).getPath());
            holder.tf.setText(modelBean.getExtend_data().getTitle());
            holder.ts.setText(modelBean.getExtend_data().getSubtitle());
            // The header price is the currency sign plus preprice, for example ￥59.
            holder.tp.setText("￥" + modelBean.getExtend_data().getPreprice());
            holder.facimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    externalClickListener.onItemClick(modelBean.getExtend_data().getImg().get(0).getLink());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Also reports the caught exception to Bugly as a handled exception, so the row fails
            // without crashing the list.
            CrashReport.postCatchedException(e);
        }

    }

    @Override
    public void onViewDetachedFromWindow(TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.recyclerView != null) {
            //记录滑动的位置
            LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
            // Plain fields are enough here because getItemCount returns 1, so only one nested list
            // ever saves its position.
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View itemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // The view is null when nothing is visible, for example an empty nested list. In that
            // case the previous xOffset is kept.
            if (itemView != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                // The offset is the item's left edge minus its left margin. For example, a left
                // edge of -40 with a margin of 10 stores -50.
                xOffset = itemView.getLeft() - layoutParams.leftMargin;
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.recyclerView != null) {
            ((LinearLayoutManager) holder.recyclerView.getLayoutManager()).scrollToPositionWithOffset(firstVisibleItemPosition, xOffset);
        }
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        FaceBookImageView facimg;
        TextView tf, ts, tp;
        RqItemAdapter itemAdapter;

        TestAdapterViewHolder(View itemView) {
            super(itemView);
            tf = (TextView) itemView.findViewById(R.id.tf);
            ts = (TextView) itemView.findViewById(R.id.ts);
            tp = (TextView) itemView.findViewById(R.id.tp);
            recyclerView = (RecyclerView) itemView.findViewById(com.dralevan.libres.R.id.rv);
            facimg = (FaceBookImageView) itemView.findViewById(R.id.facimg);
        }
    }

    @Override
    public int getItemCount() {
        // This section always holds exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed view type constant.
        return DelegateInterface.viewType.typehotCommoditySty2;
    }

    /**
     * Must be set before any tap, because both click handlers read it only when a click happens.
     */
    public void setExternalClickListener(OnHomeExternalClickListener iOnHomeExternalClickListener) {
        this.externalClickListener = iOnHomeExternalClickListener;
    }

}
