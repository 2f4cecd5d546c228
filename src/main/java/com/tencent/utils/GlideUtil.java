/*
 * Static helpers that load an image into an ImageView through Glide with disk caching turned off,
 * either from a string source reshaped by GlideCircleTransform or from an int resource id shown
 * unchanged.
 */
package com.tencent.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.glideutils.GlideCircleTransform;

/***
 * 图片加载工具类
 **/
public class GlideUtil {

    // 显示圆形图片
    public static void showImage(Context context, String mRes, ImageView ivIcon) {
        Glide.with(context).load(mRes).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideCircleTransform(context,2,0))
                .into(ivIcon);
    }


    // 显示资源图片
    public static void showImage(Context context, int mRes, ImageView ivIcon) {
        Glide.with(context).load(mRes).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(ivIcon);
    }


}
