/*
 * Shows one banner row using XBanner in clip-children mode, which the code's own comment calls
 * several pages on one screen, with auto-play on. Bean paths are copied into urls in order.
 * XBanner hands each path to loadBanner as the page model, where it is loaded with rounded
 * corners. A click looks up the bean at the page index and passes its link to the click listener.
 * The current page is saved on detach and restored on attach through XBanner's own index methods.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.ralvedex.ibrarybasic.util.ImageLoaderHelper;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class BannerSty5Adapter extends DelegateAdapter.Adapter<BannerSty5Adapter.BannerViewHolder> {

    /**
     * Created with the field, so a null models list leaves it empty and the banner gets no pages.
     */
    private List<String> urls = new ArrayList<>();
    private Context mContext;
    private List<ModelBean.DatasetBean> models;
    private OnHomeExternalClickListener listener;
    /**
     * Read with getBannerCurrentItem and written back with setBannerCurrentItem; it starts at 0.
     */
    private int currentItem;

    public BannerSty5Adapter(Context context, List<ModelBean.DatasetBean> models) {
        this.mContext = context;
        this.models = models;
        if (models!=null){
            for(ModelBean.DatasetBean model:models){
                urls.add(model.getPath());
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A new helper is created on every call instead of one kept in a field.
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every instance reports this view type. Other rows in the same DelegateAdapter need
        // different types so their holders are not mixed up.
        return DelegateInterface.viewType.typeBannerSty5;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // plugins_layout_banner5 must contain an XBanner with id banner5.
        return new BannerViewHolder(LayoutInflater.from(mContext).inflate( R.layout.plugins_layout_banner5, viewGroup,false));
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, int position) {
        final XBanner banner = holder.banner;
        banner.setPageTransformer(Transformer.Default); //设置banner的效果,如切换效果
        //若果点击事件:
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner b, Object model, View view, int position) {
                // The listener must be set before a tap; position is also the index into models,
                // matching urls.
                listener.onItemClick(models.get(position).getLink());
            }
        });

        //广告图片加载:
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, String model, View view, int position) {
                // model is the path from urls, and view is the page inflated from
                // layout_fresco_imageview, so that layout's root has to be an ImageView for this
                // cast to work.
                ImageLoaderHelper.loadRoundPic((ImageView) view,model,10);
            }
        });
        //广告位置的显示：
        banner.setAutoPlayAble(true);//控制是否自动轮播
        banner.setIsClipChildrenMode(true);  //一屏多页模式
        // Comes last, after the transformer, click listener, loader and modes are set up, so the
        // pages are built with them.
        banner.setBannerData(R.layout.layout_fresco_imageview, urls); // 加载广告的图片和数据

    }
    @Override
    public void onViewDetachedFromWindow(@NonNull BannerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.banner!=null){
            // XBanner uses getBannerCurrentItem for its current page, so the saved value is read
            // through that method.
            currentItem = holder.banner.getBannerCurrentItem();
            holder.banner.stopAutoPlay();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BannerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.banner!=null){
            // Restores the saved page, then restarts auto-play whatever the page count is.
            holder.banner.setBannerCurrentItem(currentItem);
            holder.banner.startAutoPlay();
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{

        public XBanner banner;

        BannerViewHolder(View view){
            super(view);
            banner = view.findViewById(R.id.banner5);
        }
    }

    public void setBannerClickListener(OnHomeExternalClickListener listener){
        this.listener = listener;
    }
}
