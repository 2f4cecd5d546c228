/*
 * ImageLoader variant that loads each URL into the FaceBookImageView scaled with FIT_CENTER, so
 * the whole image stays visible and may leave empty bands; getCacheImage always returns null.
 */
package com.sydario.application;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.ninegrid.ImageLoader;
import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 不裁剪;显示全部
 */
public class GlideImageLoaderNoCorners implements ImageLoader {

    @Override
    public void onDisplayImage(Context context, FaceBookImageView imageView, String url) {
            imageView.loadUrl(url,ScalingUtils.ScaleType.FIT_CENTER,0,0);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        return null;
    }
}
