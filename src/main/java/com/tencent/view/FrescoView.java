/*
 * A Fresco image view that loads pictures from URLs, resources, content providers, assets or
 * files, can round its corners, and can fix its height to a ratio of its width. The load,
 * loadRound and loadRes paths build an ImageRequest and reuse the view's current drawee hierarchy
 * when one exists. They apply rounding and scale type to it, then swap in a new controller that
 * takes over from the old one. When imgNum is positive, onDraw paints a translucent wash over the
 * image and centres a count caption on it.
 */
package com.tencent.view;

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

    private int moreNum=0;

    private int imgNum=0;// 大于0时绘制遮罩和图片张数

    private float textSize = 35;

    private int textColor = 0xFFFFFFFF;

    private float txtX;

    private String text= "";

    /**
     * Height-to-width ratio used by onMeasure; the default of 0 leaves measuring to the parent
     * class.
     */
    private double mHeightRatio;

    private TextPaint textPaint;
    private RectF rectF;
    private Paint bgPaint;


    public FrescoView(Context context) {
        this(context, null);
    }

    public FrescoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public FrescoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);//抗锯齿
        // The caption size is 10sp converted to pixels. Centre alignment makes the x passed to
        // drawText the middle of the text.
        textPaint.setTextSize(sp2px(10));
        textPaint.setColor(textColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The overlay is drawn after super.onDraw so that it covers the loaded image.
        super.onDraw(canvas);
        // 绘制文字
        if(imgNum>0){
            // Fills the whole canvas with #77000000, which is semi-transparent black in ARGB.
            canvas.drawColor(Color.parseColor("#77000000"));
            // Ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down to centre the glyphs. For example, height 200, ascent -30 and descent
            // 8 give 100 + 11 = 111.
            float baseline = (getHeight() / 2) - (textPaint.ascent() + textPaint.descent())/2;
            canvas.drawText(text, getWidth()/2, baseline, textPaint);
        }
    }



    public void setImgNum(int imgNum){
        this.imgNum=imgNum;
        // The caption reads 共N张, for example 共5张 for 5. A value of 0 or below still sets the text,
        // but onDraw skips it.
        this.text="共"+imgNum+"张";
        requestLayout();
        // invalidate reruns onDraw, so the overlay and caption appear or disappear at once.
        invalidate();
    }

    /**
     * 设置宽高比。
     */
    public void setHeightRatio(double ratio) {
        // Only a changed ratio triggers a new layout pass.
        if (ratio != mHeightRatio) {
            mHeightRatio = ratio;
            requestLayout();
        }
    }

    /**
     * 获取宽高比。
     */
    public double getHeightRatio() {
        return mHeightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows width, truncated: width 1080, ratio 0.5625 gives 607. A ratio of 0 or
        // below falls back to normal measuring.
        if (mHeightRatio > 0.0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width * mHeightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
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

    /**
     * Shared by the public load and loadRound overloads. A radius of 0 or a null scaleType leaves
     * that setting as it already is on the hierarchy.
     */
    private void load(String url, int cornersRadius, ScalingUtils.ScaleType scaleType) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();


        GenericDraweeHierarchy hierarchy;
        // An existing hierarchy is kept, so settings from an earlier load or from loadRes persist
        // unless they are overwritten below.
        if (getHierarchy() == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .build();
        } else {
            hierarchy = getHierarchy();
        }

        // A radius of 0 does not clear rounding, so after a rounded load the view stays rounded.
        if (cornersRadius > 0) {
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(dp2Px(cornersRadius));
            // With an overlay colour, Fresco paints the area outside the rounded corners white
            // instead of clipping the bitmap, so the corners blend only with a white background.
            roundingParams.setOverlayColor(Color.WHITE);

            hierarchy.setRoundingParams(roundingParams);
        }
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        setHierarchy(hierarchy);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .setAutoPlayAnimations(true)
                .build();
        setController(controller);


    }

    /**
     * Rounds the top corners with cornersRadius and the bottom corners with cornersRadius2, both
     * in dp. Unlike the private load, it always sets rounding, even for 0, and adds no overlay
     * colour.
     */
    public void loadRound(String url, ScalingUtils.ScaleType scaleType, int cornersRadius, int cornersRadius2) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();


        GenericDraweeHierarchy hierarchy;

        if (getHierarchy() == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .build();
        } else {
            hierarchy = getHierarchy();
        }

        //设置 Top 的圆角半径
        //设置 Bottom 的圆角半径
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(dp2Px(cornersRadius), dp2Px(cornersRadius), dp2Px(cornersRadius2), dp2Px(cornersRadius2));
        hierarchy.setRoundingParams(roundingParams);

        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        setHierarchy(hierarchy);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .setAutoPlayAnimations(true)
                .build();
        setController(controller);


    }

    public void loadRes(int loadResource) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("res:///" + loadResource))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        GenericDraweeHierarchy hierarchy;
        if (getHierarchy() == null) {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
        } else {
            // FIT_XY is also set on an existing hierarchy, so later loads on this view keep
            // stretching unless they pass another scaleType.
            getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            hierarchy = getHierarchy();
        }
        setHierarchy(hierarchy);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(getController())
                .setAutoPlayAnimations(true)
                .build();
        setController(controller);
    }

    public void loadContentProvider(String content) {
        try {
            setImageURI(Uri.parse("content://" + content));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAsset(String asset) {
        try {
            setImageURI(Uri.parse("asset://" + asset));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFile(String path) {
        try {
            setImageURI(Uri.parse("file://" + path));
        } catch (Exception e) {
        }
    }

    private int dp2Px(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 2.75 is 13.75,
        // plus 0.5 is 14.25, which gives 14.
        return (int) (dp * scale + 0.5f);
    }

    private int sp2px(float spValue) {
        // scaledDensity includes the user's font-size setting, so the caption grows with the
        // system text size.
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
