/*
 * Adds nothing to NineGridViewAdapter; the inherited empty onImageItemClick leaves picture taps
 * unhandled.
 */
package com.dralevan.libres.ninegrid;

import android.content.Context;

import java.util.List;

/**
 * ThreeGridView 的数据;图片不处理点击,点击交给所在的列表项
 */
public class ThreeGridViewAdapter extends NineGridViewAdapter {

    public ThreeGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }
}
