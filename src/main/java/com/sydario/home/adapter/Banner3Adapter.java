/*
 * Shows one swipeable banner row inside a vlayout DelegateAdapter, with images taken from a list
 * of dataset beans. The constructor copies each bean's path into bannerUrls in list order, so a
 * banner page index points to the same entry in both bannerUrls and datasetBeans. A click uses
 * that index to pass the bean's link to the click listener. A page change passes the selected URL
 * and the holder's background view to the change listener. The page index is saved on detach and
 * restored on attach, so auto-play resumes where it stopped.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.OnBannerChangeListener;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class Banner3Adapter extends DelegateAdapter.Adapter<Banner3Adapter.BannerViewHolder> {

    /**
     * Comes from the caller and is returned unchanged by onCreateLayoutHelper.
     */
    private LayoutHelper mLayoutHelper;
    /**
     * Returned as the view type of the single row, so it must not clash with the types of other
     * adapters in the same DelegateAdapter.
     */
    private int mViewTypeItem;
    private Context mContext;
    /**
     * Image paths in the same order as datasetBeans; fillBannerItem and onPageSelected both index
     * it with the banner's page position.
     */
    private ArrayList<String> bannerUrls;
    List<ModelBean.DatasetBean> datasetBeans;
    private OnHomeExternalClickListener listener;
    private OnBannerChangeListener changeListener;



    /**
     * Written in onViewDetachedFromWindow and read in onViewAttachedToWindow; it starts at 0, so
     * the first attach shows the first page.
     */
    private int currentItem;

    public Banner3Adapter(Context context, LayoutHelper layoutHelper, int viewTypeItem, List<ModelBean.DatasetBean> datasetBeans) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mViewTypeItem = viewTypeItem;
        this.datasetBeans = datasetBeans;
        // The loop below has no null check, so datasetBeans must not be null; an empty list gives
        // a banner with no pages.
        bannerUrls = new ArrayList();
        for(ModelBean.DatasetBean bean:datasetBeans){
            bannerUrls.add(bean.getPath());
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        // The whole banner is one RecyclerView item; its pages are managed inside BGABanner, not
        // as separate rows.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate( R.layout.plugins_layout_banner3, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, int position) {
        // The delegate, adapter and page listener are set again on every bind, and setData then
        // rebuilds the pages from bannerUrls.
        BGABanner banner = holder.banner;
        //处理点击事件
        banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                // The listener is read only when a page is tapped, so setBannerClickListener has
                // to be called before then; position matches the bean index because bannerUrls was
                // built from datasetBeans in order.
                listener.onItemClick(datasetBeans.get(position).getLink());
            }
        });

        //绑定图片加载
        banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                ImageView fresco = itemView.findViewById(R.id.fresco_img);
                // Every page image gets a fixed height of 134 dp and 15 dp side margins, each
                // converted to pixels by DensityUtil.dip2px.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext,134));
                lp.setMargins(DensityUtil.dip2px(mContext,15),0,DensityUtil.dip2px(mContext,15),0);
                fresco.setLayoutParams(lp);
                // Loads this page's URL with a corner radius of 10, in the unit that
                // ImageLoaderHelper uses.
                ImageLoaderHelper.loadRoundPic(fresco,bannerUrls.get(position),10);
            }
        });
        // Passing null as the last argument gives the pages no tip text.
        banner.setData(R.layout.plugins_item_banner, bannerUrls, null);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The change listener must be set before the first page change; it receives the
                // URL of the newly selected page and the row's v_bg view.
                changeListener.onItemChange(bannerUrls.get(i),holder.v_bg);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    @Override
    public void onViewDetachedFromWindow(@NonNull BannerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.banner!=null){
            // The page is read before auto-play stops, so the next attach can go back to it.
            currentItem = holder.banner.getCurrentItem();
            holder.banner.stopAutoPlay();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BannerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.banner!=null){
            holder.banner.setCurrentItem(currentItem);
            // Calling onPageSelected directly repeats the selection of the restored page, so the
            // page-change handling runs again after the row is reattached.
            holder.banner.onPageSelected(currentItem);
            holder.banner.startAutoPlay();
        }
    }

    /**
     * Holds the BGABanner and the v_bg background image from plugins_layout_banner3.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder{

        public BGABanner banner;
        public FaceBookImageView v_bg;

        BannerViewHolder(View view){
            super(view);
            banner = view.findViewById(R.id.banner_plugins);
            v_bg=view.findViewById(R.id.v_bg);
        }
    }
    public void setBannerClickListener(OnHomeExternalClickListener listener){
        this.listener = listener;
    }

    /**
     * This listener receives every page change, starting with the replay done on attach.
     */
    public void setBannerChangeListener(OnBannerChangeListener listener){
        this.changeListener = listener;
    }
}
