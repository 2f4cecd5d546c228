// Stand-in for com.stx.xhb.xbanner.XBanner (not served by Maven Central): a paging banner over a
// ViewPager. Each page is inflated from the layout given to setBannerData and filled by the
// XBannerAdapter; a tap reports the page's model; auto play moves to the next page, wrapping round.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout around one ViewPager with a page per model: setBannerData swaps in a new adapter
 * and restarts auto play, whose task moves to the next page every 3000 ms, wraps from the last
 * page to the first, and posts itself again until removed. The pager's count is just the model
 * count, so swiping stops at both ends.
 */
public class XBanner extends FrameLayout {

    /** Fills the view of one page with its model. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, String model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private static final int AUTO_PLAY_INTERVAL = 3000;
    /** Width of the neighbouring pages left visible in clip-children mode, in dp. */
    private static final int CLIP_CHILDREN_MARGIN_DP = 30;

    private final ViewPager viewPager;
    private List<String> models = new ArrayList<>();
    private int layoutResId;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean autoPlayAble;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size(), true);
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The argument is ignored in this stub, while the real XBanner installs a page transformer for
     * the chosen effect.
     */
    public void setPageTransformer(Transformer transformer) {
        // Transformer.Default is the ViewPager's own slide, so no transformer is installed.
        viewPager.setPageTransformer(true, null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void loadImage(XBannerAdapter adapter) {
        this.bannerAdapter = adapter;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (onPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(onPageChangeListener);
        }
        onPageChangeListener = listener;
        if (listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
    }

    /** One screen shows the current page with the edges of its neighbours. */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        int margin = clipChildrenMode
                ? Math.round(CLIP_CHILDREN_MARGIN_DP * getResources().getDisplayMetrics().density) : 0;
        setClipChildren(!clipChildrenMode);
        viewPager.setClipChildren(!clipChildrenMode);
        viewPager.setOffscreenPageLimit(clipChildrenMode ? 2 : 1);
        viewPager.setPageMargin(margin / 3);
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        viewPager.setLayoutParams(params);
    }

    /** Shows one page per model, each inflated from layoutResId, and starts auto play if enabled. */
    public void setBannerData(int layoutResId, List<String> models) {
        stopAutoPlay();
        this.layoutResId = layoutResId;
        this.models = models != null ? models : new ArrayList<String>();
        viewPager.setAdapter(new BannerPagerAdapter());
        startAutoPlay();
    }

    public int getBannerCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setBannerCurrentItem(int position) {
        if (position >= 0 && position < models.size()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    public void startAutoPlay() {
        removeCallbacks(autoPlayTask);
        if (autoPlayAble) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(autoPlayTask);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final View page = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
            final String model = models.get(position);
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, model, page, position);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(XBanner.this, model, page, position);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
