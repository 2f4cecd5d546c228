/*
 * Shows one banner row in a vlayout DelegateAdapter, using a layout helper and row layout supplied
 * by the caller. Each page image is loaded either with rounded corners or plain, depending on
 * isRound. Bean paths are copied into urls in order to feed the banner, and both image loading and
 * clicks look up the bean at the page index, which lines up because of that order. Every page
 * image has a fixed 154 dp height with 15 dp side and 5 dp top and bottom margins. The page index
 * is saved on detach and restored on attach, where auto-play starts again.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class BannerSty1Adapter extends DelegateAdapter.Adapter<BannerSty1Adapter.BannerViewHolder> {

    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;
    private Context mContext;
    private List<String> urls;
    /**
     * The row layout must contain a BGABanner with id banner_plugins_corners.
     */
    private int layout;
    private List<ModelBean.DatasetBean> datasetBeans;
    private OnHomeExternalClickListener listener;

    /**
     * Decides for every page whether loadRoundPic with radius 10 or the plain load is used.
     */
    private boolean isRound;
    /**
     * Saved on detach and restored on attach; it starts at 0.
     */
    private int currentItem;

    public BannerSty1Adapter(Context context, LayoutHelper layoutHelper, int viewTypeItem, int layout,List<ModelBean.DatasetBean> datasetBeans,boolean isRound) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mViewTypeItem = viewTypeItem;
        this.layout = layout;
        this.datasetBeans = datasetBeans;
        this.isRound = isRound;
        urls = new ArrayList();
        // A null list leaves urls empty, so the banner is given no pages.
        if (datasetBeans!=null){
            for(ModelBean.DatasetBean bean:datasetBeans){
                urls.add(bean.getPath());
            }
        }

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // The whole banner is one RecyclerView item.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate( layout, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        BGABanner banner = holder.banner;
        //处理点击事件
        banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                // The listener must be set before a tap; the page position is also the bean index.
                listener.onItemClick(datasetBeans.get(position).getLink());
            }
        });

        //绑定图片加载
        banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                ImageView fresco = itemView.findViewById(R.id.fresco_img);
                // A fixed 154 dp image height; the margins are 15 dp left and right and 5 dp top
                // and bottom, each converted by dip2px.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(mContext,154));
                lp.setMargins(DensityUtil.dip2px(mContext,15),DensityUtil.dip2px(mContext,5),DensityUtil.dip2px(mContext,15),DensityUtil.dip2px(mContext,5));
                fresco.setLayoutParams(lp);
                if (isRound){
                    ImageLoaderHelper.loadRoundPic(fresco,datasetBeans.get(position).getPath(),10);
                }else {
                    ImageLoaderHelper.load(fresco,datasetBeans.get(position).getPath());
                }

            }
        });
        // Pages come from plugins_item_banner, which must contain an ImageView with id fresco_img;
        // null means no tip text.
        banner.setData(R.layout.plugins_item_banner, urls, null);
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull BannerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.banner!=null){
            // The page is saved before auto-play stops, so the next attach can restore it.
            currentItem = holder.banner.getCurrentItem();
            holder.banner.stopAutoPlay();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BannerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.banner!=null){
            // Restores the saved page, then starts auto-play whatever the page count is.
            holder.banner.setCurrentItem(currentItem);
            holder.banner.startAutoPlay();
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{

        public BGABanner banner;

        BannerViewHolder(View view){
            super(view);
            banner = view.findViewById(R.id.banner_plugins_corners);
        }
    }

    /**
     * Used only inside the click delegate set in onBindViewHolder.
     */
    public void setBannerClickListener(OnHomeExternalClickListener listener){
        this.listener = listener;
    }

}
