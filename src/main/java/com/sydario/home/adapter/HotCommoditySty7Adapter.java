/*
 * Shows one home-page block as an XBanner image carousel, one page per dataset entry with its
 * picture, title and price. The constructor copies each entry's image path into urls in dataset
 * order. The banner's loader and click callbacks use the page position to index datasetBeans, fill
 * in the text and send the entry's link to the listener from setExternalClickListener. Autoplay is
 * stopped after loading, on each page change, and on attach and detach. The current page is saved
 * in bannerCurrentItem on detach and restored on attach.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.dralevan.libres.FaceBookImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.sydario.home.iview.DelegateInterface;
import com.sydario.home.iview.OnHomeExternalClickListener;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class HotCommoditySty7Adapter extends DelegateAdapter.Adapter<HotCommoditySty7Adapter.TestAdapterViewHolder> {
    private Context mContext;
    /**
     * Image paths in dataset order. A null dataset leaves this list empty, which gives a banner
     * with no pages.
     */
    private List<String> urls = new ArrayList<>();
    private ModelBean modelBean;
    private List<ModelBean.DatasetBean> datasetBeans;

    /**
     * Banner page kept across detach and attach. It is held in the adapter because the block is a
     * single row, and it starts on the first page.
     */
    private int bannerCurrentItem = 0;

    public HotCommoditySty7Adapter(Context context, ModelBean modelBean) {
        mContext = context;
        this.modelBean = modelBean;
        datasetBeans = modelBean.getDataset();
        if (datasetBeans !=null) {
            for (ModelBean.DatasetBean db :datasetBeans) {
                urls.add(db.getPath());
            }
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public TestAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new TestAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.plugins_rq7, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(@NonNull final TestAdapterViewHolder holder, final int position) {
        final XBanner xBanner = holder.banner;
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // The page position equals the dataset index because urls was built from
                // datasetBeans in the same order.
                externalClickListener.onItemClick(datasetBeans.get(position).getLink());
            }
        });
        // The loader receives each page's path as model, together with its position. The image is
        // center-cropped, and the entry at the same position supplies the title and the price,
        // which gets a currency-sign prefix.
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, String model, View view, int position) {
                ((FaceBookImageView) view.findViewById(R.id.igh)).loadUrl(model, ScalingUtils.ScaleType.CENTER_CROP,0,0);
                ((TextView)view.findViewById(R.id.tlk)).setText(datasetBeans.get(position).getTitle());
                ((TextView)view.findViewById(R.id.yg)).setText("¥"+datasetBeans.get(position).getPreprice());
            }
        });
        xBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stopping on each selected page means any play that has started halts once the
                // page changes.
                xBanner.stopAutoPlay();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // 设置XBanner数据
        xBanner.setAutoPlayAble(true);
        xBanner.setIsClipChildrenMode(true);
        xBanner.setBannerData(R.layout.plugins_item_gfh, urls);
        // The data is set with autoplay allowed, then play is stopped at once, so the banner
        // starts still.
        xBanner.stopAutoPlay();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull TestAdapterViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.banner != null) {
            bannerCurrentItem = holder.banner.getBannerCurrentItem();
            holder.banner.stopAutoPlay();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final TestAdapterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.banner != null) {
            holder.banner.setBannerCurrentItem(bannerCurrentItem);
            // Play is stopped again after moving to the saved page, so the banner stays still once
            // it is reattached.
            holder.banner.stopAutoPlay();
        }
    }

    class TestAdapterViewHolder extends RecyclerView.ViewHolder {
        XBanner banner;
        TestAdapterViewHolder(View item) {
            super(item);
            banner = item.findViewById(R.id.xbba);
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
        return DelegateInterface.viewType.typehotCommoditySty7;
    }
}
