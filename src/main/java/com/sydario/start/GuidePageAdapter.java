/*
 * Feeds a ViewPager a fixed list of prepared ImageViews. Each page adds the view for its position
 * to the container, and removing a page detaches that same view, so the views are reused rather
 * than rebuilt.
 */
package com.sydario.start;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页适配器：每页一张引导图
 */
public class GuidePageAdapter extends PagerAdapter {

    private List<ImageView> imgs;

    public GuidePageAdapter(List<ImageView> imgs) {
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView img = imgs.get(position);
        // addView throws if the ImageView already has a parent, so destroyItem must detach it
        // before the pager instantiates that position again.
        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the exact view that instantiateItem returned, keeping it free for reuse.
        container.removeView((View) object);
    }
}
