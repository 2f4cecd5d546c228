/*
 * Shows up to maxSize pictures from a NineGridViewAdapter: setAdapter works out rows and columns,
 * reuses or creates one image view per picture and requests layout, then onMeasure sizes the cells
 * and onLayout places them row by row. A single picture gets one cell shaped by its aspect ratio;
 * more pictures use three square columns. When there are more pictures than maxSize, the last cell
 * carries the overflow count. Images load through a static ImageLoader shared by every grid, or
 * through the view's own loadUrl when none is set.
 */
package com.dralevan.libres.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dralevan.libres.FaceBookImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片:最多 getMaxSize() 张,每行3张;只有1张时按图片宽高比显示大图,
 * 超出的张数以遮罩文字显示在最后一格上。
 */
public class NineGridView extends ViewGroup {

    /**
     * Static, so one setImageLoader call affects every grid, including the loads ThreeGridView
     * makes through displayImage.
     */
    private static ImageLoader mImageLoader;//全局图片加载器

    protected int maxSize = 9;//最多显示的图片数
    protected int gridSpacing;//格子间距
    private int singleImageSize;//单张图片的最大边长
    private float singleImageRatio = 1.0f;//单张图片宽高比

    private int columnCount;
    private int rowCount;
    private int gridWidth;
    private int gridHeight;

    /**
     * Kept across setAdapter calls; the view at index i always shows picture i, and its click
     * listener reports that index.
     */
    private List<FaceBookImageView> imageViews = new ArrayList<>();//view重用
    private List<ImageInfo> mImageInfo;
    protected NineGridViewAdapter mAdapter;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gridSpacing = dp2Px(3);
        singleImageSize = dp2Px(250);
    }

    public static void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * 用设置的 ImageLoader 显示图片;没有设置时直接用 Fresco 加载
     */
    static void displayImage(Context context, FaceBookImageView imageView, String url) {
        if (mImageLoader != null) {
            mImageLoader.onDisplayImage(context, imageView, url);
        } else {
            imageView.loadUrl(url);
        }
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * 显示 adapter 的图片,没有图片时隐藏
     */
    public void setAdapter(NineGridViewAdapter adapter) {
        mAdapter = adapter;
        List<ImageInfo> imageInfo = adapter.getImageInfo();
        if (imageInfo == null || imageInfo.isEmpty()) {
            mImageInfo = null;
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mImageInfo = imageInfo;

        // Only the first maxSize pictures get cells; the rest count toward the overflow mark.
        int imageCount = Math.min(imageInfo.size(), maxSize);
        if (imageCount == 1) {
            rowCount = 1;
            columnCount = 1;
            ImageInfo info = imageInfo.get(0);
            // The ratio falls back to 1 when either size is unknown or zero, which also avoids
            // dividing by zero.
            singleImageRatio = info.imageViewWidth > 0 && info.imageViewHeight > 0
                    ? info.imageViewWidth * 1.0f / info.imageViewHeight : 1.0f;
        } else {
            columnCount = 3;
            // Rounds up: 4 pictures give (4 + 2) / 3 = 2 rows, 9 give 3.
            rowCount = (imageCount + 2) / 3;
        }

        removeAllViews();
        for (int i = 0; i < imageCount; i++) {
            FaceBookImageView imageView = getImageView(i);
            // Clears an overflow mark left from earlier data before the view is reused.
            imageView.setMoreNum(0);
            addView(imageView, generateDefaultLayoutParams());
            // a picture given without a thumbnail shows its big image
            ImageInfo info = imageInfo.get(i);
            displayImage(getContext(), imageView, info.thumbnailUrl != null ? info.thumbnailUrl : info.bigImageUrl);
        }
        // 超出的张数显示在最后一格
        if (imageInfo.size() > maxSize) {
            // Only the last shown cell gets the mark: 12 pictures with maxSize 9 fill 9 cells and
            // the ninth shows 3.
            imageViews.get(maxSize - 1).setMoreNum(imageInfo.size() - maxSize);
        }
        requestLayout();
    }

    /**
     * 重用View;点击时交给 adapter 处理,index 为格子位置
     */
    private FaceBookImageView getImageView(final int position) {
        if (position < imageViews.size()) {
            return imageViews.get(position);
        }
        // The listener reads the mAdapter field at click time, so a reused view reports to
        // whichever adapter was set last, with that adapter's full list.
        FaceBookImageView imageView = mAdapter.generateImageView(getContext());
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.onImageItemClick(getContext(), NineGridView.this, position, mAdapter.getImageInfo());
            }
        });
        imageViews.add(imageView);
        return imageView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        if (mImageInfo != null && !mImageInfo.isEmpty()) {
            if (columnCount == 1) {
                // 横图以宽为准,竖图以高为准
                if (singleImageRatio >= 1) {
                    // A wide picture keeps the width: singleImageSize 500, ratio 2 and totalWidth
                    // 900 give 500 by 250.
                    gridWidth = Math.min(singleImageSize, totalWidth);
                    gridHeight = (int) (gridWidth / singleImageRatio);
                } else {
                    // A tall picture keeps the height: ratio 0.5 gives 500 high and 250 wide, the
                    // width still capped by totalWidth.
                    gridHeight = singleImageSize;
                    gridWidth = Math.min((int) (gridHeight * singleImageRatio), totalWidth);
                }
            } else {
                // Three columns share the width minus two gaps: 900 px and a 9 px gap give 294 px
                // squares.
                gridWidth = (totalWidth - gridSpacing * 2) / 3;
                gridHeight = gridWidth;
            }
            // The measured width shrinks to the cells actually used, so a single picture does not
            // take the full row.
            width = gridWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(childWidthSpec, childHeightSpec);
            }
        }
        // With no pictures the height stays 0, so the hidden grid takes no space.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int row = i / columnCount;
            int column = i % columnCount;
            int left = (gridWidth + gridSpacing) * column + getPaddingLeft();
            int top = (gridHeight + gridSpacing) * row + getPaddingTop();
            getChildAt(i).layout(left, top, left + gridWidth, top + gridHeight);
        }
    }

    protected int dp2Px(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
