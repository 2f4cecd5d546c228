/*
 * Shows one banner row in a vlayout DelegateAdapter, using a layout resource chosen by the caller
 * and a LinearLayoutHelper that the adapter creates itself. Paths from the dataset beans are
 * collected into urls to feed the banner. Page filling and clicks read the beans by page index,
 * which works because urls keeps the beans' order. An optional padding in dp insets every page
 * image on all four sides. On attach the current page is restored, and auto-play restarts only
 * when there is more than one image.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.ralvedex.ibrarybasic.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerCommonAdapter extends DelegateAdapter.Adapter<BannerCommonAdapter.BannerViewHolder> {
    private Context mContext;
    private List<String> urls;
    private List<ModelBean.DatasetBean> datasetBeans;
    private int viewType;
    private OnHomeExternalClickListener listener;

    /**
     * The layout resource inflated for the row; it must contain a BGABanner with id banner_common.
     */
    private int plugins_layout;
    /**
     * Saved on detach and restored on attach; it starts at 0.
     */
    private int currentItem;
    /**
     * Read as dp; 0, the value the four-argument constructor passes, keeps the image's own layout
     * params.
     */
    private int padding; //图片的padding值

    public BannerCommonAdapter(Context context, List<ModelBean.DatasetBean> datasetBeans, int viewType, int plugins_layout) {
        // Calls the five-argument constructor with padding 0, so images are not inset.
        this(context,datasetBeans,viewType,plugins_layout,0);
    }
    public BannerCommonAdapter(Context context, List<ModelBean.DatasetBean> datasetBeans, int viewType, int plugins_layout, int padding) {
        this.mContext = context;
        this.datasetBeans = datasetBeans;
        this.viewType = viewType;
        this.plugins_layout = plugins_layout;
        this.padding = padding;
        urls = new ArrayList();
        // A null list leaves urls empty, so the banner gets no pages and nothing indexes
        // datasetBeans.
        if (datasetBeans!=null){
            for(ModelBean.DatasetBean bean:datasetBeans){
                urls.add(bean.getPath());
            }
        }

    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new helper is created on every call instead of one kept in a field.
        return  new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate( plugins_layout, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        BGABanner banner = holder.banner;
        //处理点击事件
        banner.setDelegate(new BGABanner.Delegate<RelativeLayout, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, RelativeLayout itemView, String model, int position) {
                // The page index matches the bean index because urls was filled from datasetBeans
                // in order.
                listener.onItemClick(datasetBeans.get(position).getLink());
            }
        });

        //绑定图片加载
        banner.setAdapter(new BGABanner.Adapter<RelativeLayout, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, RelativeLayout itemView, String model, int position) {
                FaceBookImageView fresco = itemView.findViewById(R.id.facbook);
                // Only a positive padding replaces the layout params; for example, padding 8
                // becomes dip2px(8) pixels on every side while the image stays MATCH_PARENT both
                // ways.
                if (padding>0){
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    int px = DensityUtil.dip2px(mContext,padding);
                    lp.setMargins(px,px,px,px);
                    fresco.setLayoutParams(lp);
                }
                // The path comes from the bean instead of model; both hold the same getPath value
                // because urls was copied from it.
                fresco.loadUrlPlaceholderFitXy(datasetBeans.get(position).getPath());
            }
        });
        // Each page is inflated from layout_facebookimg, which must contain a FaceBookImageView
        // with id facbook.
        banner.setData(R.layout.layout_facebookimg, urls, null);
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
            holder.banner.setCurrentItem(currentItem);
            // With one page or none, auto-play is stopped instead; for example, urls of size 1
            // takes the else branch and keeps the single image still.
            if (urls.size()>1){
                holder.banner.startAutoPlay();
            }else {
                holder.banner.stopAutoPlay();
            }
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{

        public BGABanner banner;

        BannerViewHolder(View view){
            super(view);
            banner = view.findViewById(R.id.banner_common);
        }
    }

    /**
     * The listener is used only inside the click delegate, so it needs to be set before the first
     * tap.
     */
    public void setBannerClickListener(OnHomeExternalClickListener listener){
        this.listener = listener;
    }


}
