/*
 * Shows the first three pictures of an adapter as square thumbnails in one row, reusing its image
 * views between setAdapter calls. setAdapter rebuilds the children and requests layout, onMeasure
 * derives the cell side from the width, and onLayout places the cells left to right. No click
 * listener is set on the image views.
 */
package com.dralevan.libres.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dralevan.libres.FaceBookImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行最多3张的方形缩略图;图片多于3张时,最后一格右下角显示总张数。
 * 图片不处理点击,点击落在所在的列表项上。
 */
public class ThreeGridView extends ViewGroup {

    private static final int MAX_SIZE = 3;

    private int gridSpacing;//格子间距
    private int gridSize;//格子边长
    private List<FaceBookImageView> imageViews = new ArrayList<>();//view重用

    public ThreeGridView(Context context) {
        this(context, null);
    }

    public ThreeGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float scale = context.getResources().getDisplayMetrics().density;
        gridSpacing = (int) (3 * scale + 0.5f);
    }

    /**
     * 显示 adapter 的前3张图片,没有图片时隐藏
     */
    public void setAdapter(ThreeGridViewAdapter adapter) {
        List<ImageInfo> imageInfo = adapter.getImageInfo();
        // Children are removed before the empty check, so empty data leaves no stale pictures
        // behind the hidden view.
        removeAllViews();
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        int imageCount = Math.min(imageInfo.size(), MAX_SIZE);
        for (int i = 0; i < imageCount; i++) {
            FaceBookImageView imageView;
            if (i < imageViews.size()) {
                imageView = imageViews.get(i);
            } else {
                imageView = adapter.generateImageView(getContext());
                imageViews.add(imageView);
            }
            // Clears a count left from earlier data before the view is reused.
            imageView.setImgNum(0);
            addView(imageView, generateDefaultLayoutParams());
            // Uses the thumbnail only, without the fallback to the big image that NineGridView
            // has.
            NineGridView.displayImage(getContext(), imageView, imageInfo.get(i).thumbnailUrl);
        }
        // 多于3张时在最后一格标出总张数
        if (imageInfo.size() > MAX_SIZE) {
            // Marks the total, not the remainder: 5 pictures fill 3 cells and the third shows 5.
            imageViews.get(MAX_SIZE - 1).setImgNum(imageInfo.size());
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 330, no padding and spacing 3 give (330 - 6) / 3 = 108 px cells.
        gridSize = (width - getPaddingLeft() - getPaddingRight() - gridSpacing * (MAX_SIZE - 1)) / MAX_SIZE;
        int childSpec = MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        // The height is one cell plus padding even when fewer than three pictures are shown; the
        // row keeps its full width.
        setMeasuredDimension(width, gridSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (gridSize + gridSpacing) * i;
            getChildAt(i).layout(left, getPaddingTop(), left + gridSize, getPaddingTop() + gridSize);
        }
    }
}
