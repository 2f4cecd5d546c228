/*
 * Loads pictures into an ImageView through Glide, tied to the view's context; loadRoundPic first
 * converts its dp radius to pixels.
 */
package com.ralvedex.ibrarybasic.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralvedex.ibrarybasic.DensityUtil;

/**
 * Loads pictures into ImageViews with Glide.
 */
public class ImageLoaderHelper {

    public static void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * Loads url centre-cropped with rounded corners of radius dp.
     */
    public static void loadRoundPic(ImageView imageView, String url, int radius) {
        int px = DensityUtil.dip2px(imageView.getContext(), radius);
        // CenterCrop runs before RoundedCorners; in the other order the corners would be rounded
        // on the uncropped picture and then cut off by the crop.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(px)))
                .into(imageView);
    }
}
