/*
 * Extends the Fresco drawee view in three ways: an optional fixed aspect ratio in onMeasure, an
 * optional dark overlay with a centred image-count caption drawn over the image, and helpers that
 * turn a URL, resource id or path into a Fresco request. The load variants reuse the existing
 * hierarchy when there is one and change only the rounding or scale type asked for. Each then
 * installs a new controller built from the old one, so settings from an earlier call stay on the
 * view until they are overwritten. The overlay appears once setImgNum is given a positive count.
 */
package com.sydario.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoView extends SimpleDraweeView {
    private Paint bgPaint;
    private RectF rectF;

    /**
     * Field initializers run before this body, so textColor is already opaque white here. The text
     * size is 10sp, not the textSize field.
     */
    public FrescoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(sp2px(10));
        textPaint.setColor(textColor);
    }

    private double mHeightRatio;
    private int moreNum = 0;
    private int imgNum = 0;

    private float textSize = 35f;
    private int textColor = 0xffffffff;
    private String text = "";
    private TextPaint textPaint;// 画笔
    private float txtX;

    // 设置宽高比例
    public void setHeightRatio(double ratio) {
        // The view lays out again only when the value actually changes.
        if (ratio != mHeightRatio) {
            mHeightRatio = ratio;
            requestLayout();
        }
    }

    public double getHeightRatio() {
        return mHeightRatio;
    }

    /**
     * 将dp转换成px值
     */
    private int dp2Px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private int sp2px(float spValue) {
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public FrescoView(Context context) {
        this(context, null);
    }

    public FrescoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (imgNum>0) {
            // 绘制矩形背景
            canvas.drawColor(Color.parseColor("#77000000"));

            // 文字垂直居中的基线
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Moves the baseline so the text's ascent-to-descent box is centred. With height 100,
            // ascent -30 and descent 8, baseY is 50 - (-22)/2 = 61.
            float baseY = getHeight() / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;

            canvas.drawText(text, getWidth() / 2, baseY, textPaint);
        }
    }

    public void setImgNum(int imgNum){
        this.imgNum = imgNum;
        // The caption reads 共3张 for a count of 3. requestLayout and invalidate make onDraw run
        // again with the new count, and a count of 0 or less hides the overlay.
        text = "共"+imgNum+"张";
        requestLayout();
        invalidate();
    }

    public void load(String url) {
        load(url, 0, null);
    }

    public void load(String url, ScalingUtils.ScaleType scaleType) {
        load(url, 0, scaleType);
    }

    public void loadRound(String url, int cornersRadius) {
        load(url, cornersRadius, null);
    }

    public void loadRound(String url, int cornersRadius, ScalingUtils.ScaleType scaleType) {
        load(url, cornersRadius, scaleType);
    }

    private void load(String url, int cornersRadius, ScalingUtils.ScaleType scaleType) {
        ImageRequest requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        GenericDraweeHierarchy hierarchy;
        if (getHierarchy() == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .build();
        } else {
            hierarchy = getHierarchy();
        }

        // A radius of 0 leaves any rounding already on the hierarchy in place. The white overlay
        // colour makes Fresco paint the corners white instead of clipping the bitmap.
        if (cornersRadius > 0) {
            RoundingParams params = RoundingParams.fromCornersRadius(dp2Px(cornersRadius));
            params.setOverlayColor(Color.WHITE);
            hierarchy.setRoundingParams(params);
        }
        // Null likewise keeps the current scale type.
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }

        setHierarchy(hierarchy);
        // Passing the old controller lets Fresco reuse it rather than build one from scratch, and
        // animated images start playing on their own.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder)
                .setOldController(getController())
                .setAutoPlayAnimations(true)
                .build();
        setController(controller);
    }

    public void loadRound(String url, ScalingUtils.ScaleType scaleType, int upRound, int downRound) {
        ImageRequest requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        GenericDraweeHierarchy hierarchy;
        if (getHierarchy() == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .build();
        } else {
            hierarchy = getHierarchy();
        }

        // The radii are top-left, top-right, bottom-right and bottom-left, so upRound rounds the
        // top edge and downRound the bottom. This always replaces existing rounding and sets no
        // overlay colour.
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(
                dp2Px(upRound), dp2Px(upRound), dp2Px(downRound), dp2Px(downRound)));
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }

        setHierarchy(hierarchy);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder)
                .setOldController(getController())
                .setAutoPlayAnimations(true)
                .build();
        setController(controller);
    }

    public void loadRes(int i) {
        ImageRequest requestBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("res:///" + i))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        GenericDraweeHierarchy hierarchy;
        if (getHierarchy() == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
        } else {
            // FIT_XY is written into the shared hierarchy, so it stays in effect for later load
            // calls that pass no scale type.
            getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            hierarchy = getHierarchy();
        }

        setHierarchy(hierarchy);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(requestBuilder)
                .setOldController(getController())
                .setAutoPlayAnimations(true)
                .build();
        setController(controller);
    }

    public void loadContentProvider(String path) {
        try {
            setImageURI(Uri.parse("content://" + path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAsset(String path) {
        try {
            setImageURI(Uri.parse("asset://" + path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFile(String path) {
        try {
            setImageURI(Uri.parse("file://" + path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a positive ratio the height spec is ignored and the height is the width times the
        // ratio, truncated: 300 wide at 0.75 gives 225. A zero or negative ratio falls back to the
        // normal measurement.
        if (mHeightRatio > 0.0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * mHeightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
