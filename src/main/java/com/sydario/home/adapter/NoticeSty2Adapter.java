/*
 * Shows one notice block: a title, a background image and a two-line vertical marquee built from
 * the dataset's titles and subtitles. Binding turns the ModelBean dataset into ComplexItemEntity
 * items for a ComplexViewMF factory. Marquee clicks are mapped back to dataset links by position.
 * Flipping starts on window attach and stops on detach, so the marquee animates only while the row
 * is on screen. The layout helper and view type are fixed at construction.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dralevan.libres.ComplexItemEntity;
import com.dralevan.libres.ComplexViewMF;
import com.dralevan.libres.FaceBookImageView;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.gongwen.marqueen.util.OnItemClickListener;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.OnHomeExternalClickListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeSty2Adapter extends DelegateAdapter.Adapter<NoticeSty2Adapter.ViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * The view type is chosen by the caller and returned for the only position.
     */
    private int mViewTypeItem;
    private OnHomeExternalClickListener listener;
    private ModelBean bean;

    public NoticeSty2Adapter(Context context, ModelBean bean, int type) {
        this.mContext = context;
        // One SingleLayoutHelper is created here and reused by every onCreateLayoutHelper call.
        this.mLayoutHelper = new SingleLayoutHelper();
        this.mViewTypeItem = type;
        this.bean = bean;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }


    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_layout_marquee_two_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A new list and factory are built on each bind, and the marquee takes the factory from
        // the latest bind.
        List<ComplexItemEntity> marqueeList = new ArrayList<>();
        for (ModelBean.DatasetBean ent : bean.getDataset()) {
            // Each dataset entry yields one marquee entry, in the same order and with an empty
            // third field. That one-to-one order is what lets the click handler index the dataset
            // by marquee position.
            marqueeList.add(new ComplexItemEntity(ent.getTitle(), ent.getSubtitle(), ""));
        }
        MarqueeFactory<RelativeLayout, ComplexItemEntity> marqueeFactory = new ComplexViewMF(mContext);
        marqueeFactory.setData(marqueeList);
        holder.marqueeView.setMarqueeFactory(marqueeFactory);
        holder.marqueeView.setOnItemClickListener(new OnItemClickListener<RelativeLayout, ComplexItemEntity>() {
            @Override
            public void onItemClickListener(RelativeLayout mView, ComplexItemEntity mData, int mPosition) {
                // mPosition indexes bean.getDataset() directly. For example, a click on the third
                // marquee entry (position 2) sends the link of dataset entry 2. The listener must
                // already be set.
                listener.onItemClick(bean.getDataset().get(mPosition).getLink());
            }
        });
        holder.tv_name.setText(bean.getExtend_data().getTitle());
        // Takes the first image of extend_data, so that list must not be empty.
        holder.img_bg.loadUrl(bean.getExtend_data().getImg().get(0).getPath());


    }

    @Override
    public int getItemCount() {
        // A single row for the whole notice block.
        return 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        MarqueeView<RelativeLayout, ComplexItemEntity> marqueeView;
        FaceBookImageView img_bg;
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);

            marqueeView = itemView.findViewById(R.id.tv_updown);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_bg = itemView.findViewById(R.id.img_bg);
        }
    }

    public void setItemClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // findViewById returns null when the id is missing from the inflated layout, so both
        // lifecycle callbacks check the marquee before using it.
        if (holder.marqueeView != null) {
            // Stops flipping while off screen; onViewAttachedToWindow restarts it.
            holder.marqueeView.stopFlipping();
            Log.i("----", "onViewDetachedFromWindow: ");
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.marqueeView != null) {
            holder.marqueeView.startFlipping();
            Log.i("----", "onViewDetachedFromWindow: ");
        }
    }
}
