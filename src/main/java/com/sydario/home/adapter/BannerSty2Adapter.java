/*
 * Shows one banner row in a vlayout DelegateAdapter, with a title for each page. The constructor
 * fills two parallel lists from the beans, urls for paths and titles, and BGABanner receives them
 * as page models and tip texts. Page images are loaded from the bean at the page index with a
 * fixed 163 dp height. A click passes that bean's link to the click listener. The page index is
 * saved on detach and restored on attach, where auto-play restarts.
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

public class BannerSty2Adapter extends DelegateAdapter.Adapter<BannerSty2Adapter.BannerViewHolder> {

    private LayoutHelper mLayoutHelper;
    private int mViewTypeItem;
    private Context mContext;
    /**
     * Created with the field, so a null models list leaves it empty instead of null.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Kept parallel to urls: entry i is the title of the bean whose path is at urls index i.
     */
    private List<String> titles= new ArrayList<>();

    /**
     * Read by page index in the click and fill callbacks.
     */
    private List<ModelBean.DatasetBean> models;
    private OnHomeExternalClickListener listener;
    private int currentItem;

    public BannerSty2Adapter(Context context, LayoutHelper layoutHelper, int viewTypeItem, List<ModelBean.DatasetBean> models) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mViewTypeItem = viewTypeItem;
        this.models = models;

        // A null list gives the banner no pages; if a bean's title is null, that null is stored as
        // its tip.
        if (models!=null){
            for(ModelBean.DatasetBean model:models){
                urls.add(model.getPath());
                titles.add(model.getTitle());
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // plugins_layout_banner must contain a BGABanner with id banner_plugins.
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate( R.layout.plugins_layout_banner, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        BGABanner banner = holder.banner;
        //处理点击事件
        banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                // The listener must be set before a tap; position is also the index into models.
                listener.onItemClick(models.get(position).getLink());
            }
        });

        //绑定图片加载
        banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                ImageView fresco = itemView.findViewById(R.id.fresco_img);
                // Only the height is fixed, at 163 dp converted by dip2px, with no margins; the
                // width fills the page.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(mContext,163));
                fresco.setLayoutParams(lp);
                ImageLoaderHelper.load(fresco,models.get(position).getPath());
            }
        });
        // titles is given as the tip list, so each page shows the title at its own index.
        banner.setData(R.layout.plugins_item_banner, urls, titles);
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
            // Restores the saved page and restarts auto-play whatever the page count is.
            holder.banner.setCurrentItem(currentItem);
            holder.banner.startAutoPlay();
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{

        public BGABanner banner;

        BannerViewHolder(View view){
            super(view);
            banner = view.findViewById(R.id.banner_plugins);
        }
    }

    public void setBannerClickListener(OnHomeExternalClickListener listener){
        this.listener = listener;
    }
}
