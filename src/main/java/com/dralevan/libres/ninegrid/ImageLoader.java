package com.dralevan.libres.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;

import com.dralevan.libres.FaceBookImageView;

/**
 * 九宫格图片加载器,由应用实现并通过 NineGridView.setImageLoader 设置
 */
public interface ImageLoader {

    /**
     * 在 imageView 中显示 url 对应的图片
     */
    void onDisplayImage(Context context, FaceBookImageView imageView, String url);

    /**
     * 返回 url 已缓存的图片,没有时返回 null
     */
    Bitmap getCacheImage(String url);
}
