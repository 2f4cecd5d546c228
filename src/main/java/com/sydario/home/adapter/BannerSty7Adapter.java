/*
 * Shows one XBanner carousel of image paths as a single vlayout row, with rounded images and
 * clip-children mode turned on. The constructor builds urls from the beans' paths in list order.
 * Each bind sets the click listener, the image loader and the data. Detach saves the current page
 * into currentItem and stops auto-play; attach restores that page and starts auto-play again.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class BannerSty7Adapter extends DelegateAdapter.Adapter<BannerSty7Adapter.BannerViewHolder> {
    private int currentItem;
    private Context mContext;
    private List<ModelBean.DatasetBean> models;
    /**
     * Filled once in the constructor; it stays empty if models is null.
     */
    private List<String> urls=new ArrayList<>();
    private OnHomeExternalClickListener listener;
    public BannerSty7Adapter(Context mContext, List<ModelBean.DatasetBean> models) {
        this.mContext=mContext;
        this.models=models;
        if(models!=null){
            for(ModelBean.DatasetBean su:models){
                urls.add(su.getPath());
            }
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        return DelegateInterface.viewType.typeBannerSty7;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_layout_banner7, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        XBanner banner=holder.banner;
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The page position indexes models directly, because urls keeps the same order.
                listener.onItemClick(models.get(position).getLink());
            }
        });

        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, String model, View view, int position) {
               // Each page view inflated from layout_fresco_imageview7 is cast to
               // FaceBookImageView, so that layout's root must be one.
               FaceBookImageView viewById = (FaceBookImageView) view;
                viewById.loadUrl(model);
                // The same URL is loaded again through loadUrlRound with the context and a value
                // of 10.
                viewById.loadUrlRound(model,mContext,10);
            }
        });
        banner.setAutoPlayAble(true);//自动播放
        banner.setIsClipChildrenMode(true);//剪切父组件
        // The data is set after the loader and the flags, and each page is inflated from
        // layout_fresco_imageview7.
        banner.setBannerData(R.layout.layout_fresco_imageview7, urls);
    }

    @Override
    public void onViewDetachedFromWindow(BannerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder.banner!=null){
            // XBanner uses getBannerCurrentItem and setBannerCurrentItem for the page index.
            currentItem=holder.banner.getBannerCurrentItem();
            holder.banner.stopAutoPlay();
        }
    }

    @Override
    public void onViewAttachedToWindow(BannerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder.banner!=null){
            holder.banner.setBannerCurrentItem(currentItem);
            holder.banner.startAutoPlay();
        }
    }

    public void setBannerClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{
        XBanner banner;
        BannerViewHolder(View itemView) {
            super(itemView);
            banner = (XBanner) itemView.findViewById(R.id.banner7);
        }
    }
}
