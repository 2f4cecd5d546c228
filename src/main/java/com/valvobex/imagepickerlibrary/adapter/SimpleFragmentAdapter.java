package com.valvobex.imagepickerlibrary.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valvobex.imagepickerlibrary.R;
import com.valvobex.imagepickerlibrary.bean.LocalMedia;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Pages of zoomable pictures, one per media (a file path or a content URI string). The list is
 * the caller's: after removing from it, notifyDataSetChanged rebuilds the pages.
 */
public class SimpleFragmentAdapter extends PagerAdapter {

    private final List<LocalMedia> images;
    private final Context context;

    public SimpleFragmentAdapter(List<LocalMedia> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.fragment_image_preview, container, false);
        final ImageView preview = page.findViewById(R.id.preview_image);
        final PhotoViewAttacher attacher = new PhotoViewAttacher(preview);
        Glide.with(context).asBitmap().load(images.get(position).getPath()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                preview.setImageBitmap(resource);
                attacher.update();
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Every page is rebuilt on a change, so a removed picture does not stay on screen. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
