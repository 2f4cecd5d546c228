/*
 * Supplies a grid's picture list and builds its image views. NineGridView calls generateImageView
 * for each new cell and onImageItemClick with the cell's index and the full list. The base click
 * does nothing, so a subclass overrides it to react to taps.
 */
package com.dralevan.libres.ninegrid;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.R;
import com.facebook.drawee.drawable.ScalingUtils;

import java.util.List;

/**
 * 九宫格的数据和点击事件;子类重写 onImageItemClick 处理图片点击
 */
public class NineGridViewAdapter {

    protected Context context;
    private List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    /**
     * 点击第 index 张图片
     */
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
    }

    /**
     * 生成一个格子的图片控件:居中裁剪,未加载时显示灰色占位
     */
    protected FaceBookImageView generateImageView(Context context) {
        FaceBookImageView imageView = new FaceBookImageView(context);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // The gray placeholder shows until the image arrives, and center crop fills the square
        // cell without stretching.
        imageView.getHierarchy().setPlaceholderImage(R.drawable.shape_rectangle_gray);
        return imageView;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }
}
