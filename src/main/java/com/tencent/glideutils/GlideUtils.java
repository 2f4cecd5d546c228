package com.tencent.glideutils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide loads of the live room's pictures.
 */
public class GlideUtils {

    /** A round picture (an avatar). */
    public static void LoadCircleImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).transform(new GlideCircleTransform(activity, 0, 0)).into(imageView);
    }
}
