/*
 * Shows one auto-playing BGABanner carousel as a single row of a vlayout list. The constructor
 * copies each dataset bean's path into urls, in the same order as the beans. onBindViewHolder
 * attaches a click delegate and a page filler, then hands urls to the banner. The detach and
 * attach callbacks share currentItem, so a banner that scrolls away and comes back resumes on the
 * same page and only auto-plays while on screen. A tap is sent to the listener given through
 * setBannerClickListener, so that listener has to be set before the banner is used.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播banner
 */
public class BannerSty6Adapter extends DelegateAdapter.Adapter<BannerSty6Adapter.BannerViewHolder> {
    private Context mContext;
    /**
     * Image paths in the same order as datasetBeans, so one banner position indexes both lists.
     */
    private List<String> urls;
    private List<ModelBean.DatasetBean> datasetBeans;
    /**
     * Page index saved on detach and restored on attach; it is 0 until the first detach.
     */
    private int currentItem;
    private OnHomeExternalClickListener listener;

    public BannerSty6Adapter(Context mContext, List<ModelBean.DatasetBean> bannerUrls){
            this.mContext=mContext;
        this.datasetBeans =bannerUrls;
            urls=new ArrayList<>();
            // A null list leaves urls empty, so the banner is given no pages.
            if(this.datasetBeans!=null){

                for(ModelBean.DatasetBean su:this.datasetBeans){
                    urls.add(su.getPath());
                }
            }
    }
    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        holder.banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                // position is the banner page, which lines up with datasetBeans because urls was
                // built from it in order.
                listener.onItemClick(datasetBeans.get(position).getLink());
            }
        });
        //数据绑定
        holder.banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                ImageView fresco = ((ImageView) itemView.findViewById(R.id.fresco_img));
                // The height is fixed at 154 dp, converted to pixels by DensityUtil, and the width
                // fills the page.
                RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext,154));

                fresco.setLayoutParams(params);
                // The path is read again from datasetBeans at this position; model holds the same
                // string because urls was copied from these beans.
                ImageLoaderHelper.load(fresco, datasetBeans.get(position).getPath());
            }
        });
        // setData runs after the delegate and adapter are set, and each page is inflated from
        // plugins_item_banner.
        holder.banner.setData(R.layout.plugins_item_banner, urls, null);
    }

    @Override
    public void onViewDetachedFromWindow(BannerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder.banner!=null){
            currentItem=holder.banner.getCurrentItem();
            holder.banner.stopAutoPlay();
        }
    }

    @Override
    public void onViewAttachedToWindow(BannerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.banner != null) {
            holder.banner.setCurrentItem(currentItem);
            holder.banner.startAutoPlay();
        }
    }

    @Override
    public int getItemCount() {
        // The whole carousel is one item, whatever the number of pages.
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        return DelegateInterface.viewType.typeBannerSty6;
    }
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_layout_banner_sty6, parent, false));
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{
        BGABanner banner;
        BannerViewHolder(View itemView) {
            super(itemView);
            banner = (BGABanner) itemView.findViewById(R.id.banner_plugins_corners);
        }
    }

    public void setBannerClickListener(OnHomeExternalClickListener listener) {
        this.listener = listener;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }
}
