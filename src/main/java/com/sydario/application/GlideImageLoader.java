/*
 * Adapter for the nine-grid ImageLoader interface that hands each URL to
 * FaceBookImageView.loadUrlWithListView and returns null from getCacheImage for every URL.
 */
package com.sydario.application;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.ninegrid.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void onDisplayImage(Context context, FaceBookImageView imageView, String url) {
        imageView.loadUrlWithListView(url,context);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        return null;
    }
}
